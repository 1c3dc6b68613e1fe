/*
 * Generic marker interface with no methods; the multi-open listeners cast it to MultiOpenContext.
 */
package app.ui.multiopen;

public interface Host<T> {
}
