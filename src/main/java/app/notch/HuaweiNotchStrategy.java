/*
 * Reaches vendor notch APIs through reflection. Where those classes are absent, hasNotch returns
 * false and the flag calls only print a stack trace. Both flag methods wrap the window's current
 * LayoutParams in a LayoutParamsEx and pass the same flag value. applyNotchPadding sets no
 * padding; it clears through clearHwFlags the flag that addNotchFlags adds through addHwFlags.
 */
package app.notch;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.O)
public class HuaweiNotchStrategy implements NotchStrategy {
    @Override
    public boolean hasNotch(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is invoked with the Class object as receiver; any failure, including a
            // missing class, leaves ret false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void addNotchFlags(Activity activity) {
        Window win = activity.getWindow();
        // Without a window there is nothing to flag, so the method returns early.
        if (win == null){
            return;
        }
        final WindowManager.LayoutParams params = win.getAttributes();

        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(params);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            // notch support flag
            method.invoke(layoutParamsExObj, 0x00010000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyNotchPadding(Activity activity) {
        Window win = activity.getWindow();
        // Same early return as addNotchFlags when the activity has no window.
        if (win == null){
            return;
        }

        final WindowManager.LayoutParams params = win.getAttributes();

        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(params);
            Method method = layoutParamsExCls.getMethod("clearHwFlags", int.class);
            // notch support flag
            method.invoke(layoutParamsExObj, 0x00010000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
