/*
 * Per-device contract: detect a notch, set window flags and pad the decor view.
 */
package app.notch;

import android.app.Activity;

public interface NotchStrategy {

    boolean hasNotch(Activity activity);

    void addNotchFlags(Activity activity);

    void applyNotchPadding(Activity activity);

}
