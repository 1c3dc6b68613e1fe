/*
 * Fallback when no notch handling applies: it reports no notch and leaves window flags and padding
 * unchanged.
 */
package app.notch;

import android.app.Activity;

public class DefaultNotchStrategy implements NotchStrategy {
    @Override
    public boolean hasNotch(Activity activity) {
        return false;
    }

    @Override
    public void addNotchFlags(Activity activity) {

    }

    @Override
    public void applyNotchPadding(Activity activity) {

    }
}
