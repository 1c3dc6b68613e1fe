/*
 * Marker interface with no methods; DelayedCheckTask casts its instance to LaunchPresenter.
 */
package app.launch.base;

public interface LaunchCallback {
}
