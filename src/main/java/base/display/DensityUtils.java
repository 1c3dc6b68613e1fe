/*
 * Static helpers that read the application's current display metrics on every call, so results
 * follow configuration changes.
 */
package base.display;

import com.valtetor.cloud.game.MicroApp;

/**
 * Sizes from the application's display metrics.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which rounds to 28.
        return Math.round(dp * MicroApp.INSTANCE.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return MicroApp.INSTANCE.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return MicroApp.INSTANCE.getResources().getDisplayMetrics().heightPixels;
    }
}
