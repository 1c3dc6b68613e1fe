/*
 * Detects the notch through a system feature and sizes it from a system property read through
 * reflection. applyNotchPadding pads the decor view by that size and paints it black.
 * addNotchFlags does nothing.
 */
package app.notch;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Method;

public class OppoNotchStrategy implements NotchStrategy {
    @Override
    public boolean hasNotch(Activity activity) {
        boolean ret = false;
        try {
            // Throwables are swallowed, so a failed check reports no notch.
            ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable e) {
        }
        return ret;
    }

    @Override
    public void addNotchFlags(Activity activity) {
    }

    @Override
    public void applyNotchPadding(Activity activity) {
        int[] notchSize = new int[2];
        String ret = "";
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class);
            ret = (String) get.invoke(null, "ro.oppo.screen.heteromorphism");
        } catch (Throwable e) {
        }
        // The property is parsed as "left,top:right,bottom", e.g. "0,0:324,80" gives a width of
        // 324 and a height of 80. If it is empty or malformed, both stay 0 and only the black
        // background changes.
        if (!TextUtils.isEmpty(ret)) {
            try {
                String[] split = ret.split(":");
                String[] split1 = split[0].split(",");
                String[] split2 = split[1].split(",");

                int leftX = Integer.parseInt(split1[0]);
                int topY = Integer.parseInt(split1[1]);
                int rightX = Integer.parseInt(split2[0]);
                int bottomY = Integer.parseInt(split2[1]);

                notchSize[0] = rightX - leftX;
                notchSize[1] = bottomY - topY;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the height is applied: as top padding in portrait, as left padding in every other
        // orientation.
        View decorView = activity.getWindow().getDecorView();
        //设置非安全区底色
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            decorView.setPadding(0, notchSize[1], 0, 0);
        } else {
            decorView.setPadding(notchSize[1], 0, 0, 0);
        }
        decorView.setBackgroundColor(0xFF000000);
    }
}
