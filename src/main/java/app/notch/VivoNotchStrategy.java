/*
 * Detects the notch through a reflected feature query. applyNotchPadding pads the decor view by
 * fixed density-scaled sizes, not measured ones, and paints it black. addNotchFlags does nothing.
 */
package app.notch;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;

public class VivoNotchStrategy implements NotchStrategy {
    @Override
    public boolean hasNotch(Activity activity) {
        boolean mHasNotch = false;
        try {
            Class<?> ftFeatureUtil = Class.forName("android.util.FtFeature");
            Method get = ftFeatureUtil.getMethod("isFtFeatureSupport", int.class);
            // Any reflection failure is logged and reported as no notch.
            mHasNotch = (boolean) get.invoke(ftFeatureUtil.newInstance(), 0x00000020);
        } catch (Exception e) {
            Log.e("tag", "get error() ", e);
        }
        return mHasNotch;
    }

    @Override
    public void addNotchFlags(Activity activity) {
    }

    @Override
    public void applyNotchPadding(Activity activity) {
        int notchHeight = 0;
        int notchWidth = 0;

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Sizes are 27 dp and 100 dp truncated to whole pixels, e.g. density 2.75 gives 74 and
        // 275.
        notchHeight = (int) (27 * dm.density);
        notchWidth = (int) (100 * dm.density);

        int top = 0;
        int left = 0;


        //横屏下
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            left = notchWidth;
        } else {
            top = notchHeight;
        }

        // Orientations that are neither landscape nor portrait, such as unspecified, take the
        // height and apply it as left padding.
        View decorView = activity.getWindow().getDecorView();
        //设置非安全区底色
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            decorView.setPadding(0, top, 0, 0);
        } else {
            // Only one of them is set above: left in landscape, top otherwise.
            decorView.setPadding(left + top, 0, 0, 0);
        }
        decorView.setBackgroundColor(0xFF000000);
    }
}
