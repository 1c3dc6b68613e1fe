/*
 * Reads notch presence from a system property and notch size from the platform dimen resources.
 * addNotchFlags sets window extra flags through a reflected Window method. applyNotchPadding pads
 * the decor view by the notch width in landscape or the height otherwise, and paints it black.
 */
package app.notch;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.O)
public class XiaomiNotchStrategy implements NotchStrategy {
    @Override
    public boolean hasNotch(Activity activity) {
        boolean ret = false;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            // The property defaults to 0, so only a value of exactly 1 counts; failures also give
            // false.
            ret = (int) get.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Throwable e) {
        }
        return ret;
    }

    @Override
    public void addNotchFlags(Activity activity) {
        try {
            // If Window has no addExtraFlags, the exception is swallowed and no flag is set.
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            // MIUI notch flags
            method.invoke(activity.getWindow(),
                    0x00000700);
        } catch (Exception e) {
        }
    }

    @Override
    public void applyNotchPadding(Activity activity) {
        int notchHeight = 0;
        int notchWidth = 0;

        int resourceId = activity.getResources().getIdentifier("notch_width", "dimen", "android");
        int notchwidth = 0;
        // getIdentifier returns 0 for an unknown resource, so a missing dimen leaves that size at
        // 0.
        if (resourceId > 0) {
            notchwidth = activity.getResources().getDimensionPixelSize(resourceId);
        }
        resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
        int notchheight = 0;
        if (resourceId > 0) {
            notchheight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        notchHeight = notchheight;
        notchWidth = notchwidth;

        int top = 0;
        int left = 0;


        //横屏下
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            left = notchWidth;
        } else {
            top = notchHeight;
        }

        // An orientation that is neither landscape nor portrait uses the height as left padding.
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
