package app.notch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Build;

import com.valtetor.cloud.game.GameTestBase;
import com.valtetor.cloud.game.ui.CloudGameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import cloud.common.util.base.RomInfo;

@RunWith(RobolectricTestRunner.class)
public class NotchTest extends GameTestBase {
    /**
     * The strategy the singleton picked for the test device, saved so restoreDevice can put it
     * back.
     */
    private final NotchStrategy chosen = NotchManager.INSTANCE.strategy;

    @After
    public void restoreDevice() {
        NotchManager.INSTANCE.strategy = chosen;
        // Clearing RomInfo's cached info stops a brand faked by one test from being read in the
        // next.
        ReflectionHelpers.setStaticField(RomInfo.class, "info", null);
    }

    /** An Oppo (API 27) notch, compatible screen: the game is padded out of it. */
    @Test
    public void playingOnTheCompatibleScreenPadsTheNotch() throws Exception {
        NotchManager.INSTANCE.strategy = strategyOf("OPPO", 27);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        // Declares the OPPO notch feature and property that the OPPO strategy reads for this
        // device.
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "324,0:756,80");
        // The backend turns on the compatible screen, the case in which the game is padded.
        backend.userFields.put("compatibleScreen", 1);
        CloudGameActivity activity = launch(true);
        // The padding check runs only after the stream has a play bundle.
        waitFor(() -> activity.videoView.getPlayBundle() != null);

        assertEquals(80, activity.getWindow().getDecorView().getPaddingLeft());
    }

    /** Vivo pads a landscape screen's left by the notch's width (100 dp). */
    @Test
    public void landscapeIsPaddedByTheNotchWidth() {
        CloudGameActivity activity = launch(true);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        new VivoNotchStrategy().applyNotchPadding(activity);
        // 100 dp converted to pixels by the display density and truncated, as the expected left
        // padding.
        assertEquals((int) (100 * activity.getResources().getDisplayMetrics().density),
                activity.getWindow().getDecorView().getPaddingLeft());
    }

    /** Huawei on any API, cutout on 28+, Oppo/Vivo/Xiaomi on 26-27. */
    @Test
    public void strategyFollowsBrandAndApiLevel() {
        // Each case is brand, SDK level and class-name prefix: OPPO gets Cutout on 28, Oppo on 27
        // and Default on 25, so the API level decides as much as the brand; HONOR counts as Huawei
        // and Redmi as Xiaomi.
        String[][] cases = {{"HUAWEI", "25", "Huawei"}, {"HONOR", "30", "Huawei"}, {"OPPO", "28", "Cutout"},
                {"OPPO", "27", "Oppo"}, {"vivo", "26", "Vivo"}, {"Redmi", "27", "Xiaomi"},
                {"samsung", "27", "Default"}, {"OPPO", "25", "Default"}};
        for (String[] c : cases) {
            assertEquals(c[2] + "NotchStrategy", strategyOf(c[0], Integer.parseInt(c[1])).getClass().getSimpleName());
        }
    }

    /**
     * Fakes brand, manufacturer and SDK_INT, clears the cached RomInfo so the brand is read again,
     * and lets a new NotchManager's constructor pick the strategy; the real SDK_INT comes back in
     * finally even if construction throws.
     */
    private static NotchStrategy strategyOf(String brand, int sdk) {
        int realSdk = Build.VERSION.SDK_INT;
        ShadowBuild.setBrand(brand);
        ShadowBuild.setManufacturer(brand);
        ReflectionHelpers.setStaticField(RomInfo.class, "info", null);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            return new NotchManager().strategy;
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", realSdk);
        }
    }
}
