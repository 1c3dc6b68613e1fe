/*
 * Implements NotchStrategy with the Android 9 cutout API. hasNotch reads the cutout from the decor
 * view's root insets. The two flag methods switch the window's layoutInDisplayCutoutMode between
 * short-edges and never, both through setCutoutMode, which edits the window attributes and applies
 * them again.
 */
package app.notch;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Android 9+ display cutout API. The window is laid out into the cutout for full screen, or kept
 * out of it (the system letterboxes the cutout area) for the compatible screen.
 */
@TargetApi(Build.VERSION_CODES.P)
public class CutoutNotchStrategy implements NotchStrategy {
    /**
     * The insets exist only once the decor view is attached; before that no cutout is reported.
     */
    @Override
    public boolean hasNotch(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        // A cutout object with no bounding rectangles still counts as no notch.
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    @Override
    public void addNotchFlags(Activity activity) {
        // Short-edges lets content extend into a cutout on the short edges of the screen.
        setCutoutMode(activity, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
    }

    @Override
    public void applyNotchPadding(Activity activity) {
        // No padding is set here; the never mode alone keeps the window's content out of the
        // cutout.
        setCutoutMode(activity, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
    }

    private void setCutoutMode(Activity activity, int mode) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.layoutInDisplayCutoutMode = mode;
        // Attribute changes take effect only once written back.
        win.setAttributes(params);
    }
}
