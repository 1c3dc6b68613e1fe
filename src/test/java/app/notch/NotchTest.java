package app.notch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;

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
    private final NotchStrategy chosen = NotchManager.INSTANCE.strategy;

    @After
    public void restoreDevice() {
        NotchManager.INSTANCE.strategy = chosen;
        ReflectionHelpers.setStaticField(RomInfo.class, "info", null);
    }

    /** J14: on an Oppo (API 27) with a notch, an account on the compatible screen keeps the game out of it. */
    @Test
    public void playingOnTheCompatibleScreenPadsTheNotch() throws Exception {
        NotchManager.INSTANCE.strategy = strategyOf("OPPO", 27);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "324,0:756,80");
        backend.userFields.put("compatibleScreen", 1);
        CloudGameActivity activity = launch(true);
        waitFor(() -> activity.videoView.getPlayBundle() != null);

        View decor = activity.getWindow().getDecorView();
        assertEquals(80, decor.getPaddingLeft());
        assertEquals(0xFF000000, ((ColorDrawable) decor.getBackground()).getColor());
    }

    /** The strategy by brand and API level: Huawei first, then the cutout API, then brands on 26-27. */
    @Test
    public void strategyFollowsBrandAndApiLevel() {
        assertEquals(HuaweiNotchStrategy.class, strategyOf("HUAWEI", 25).getClass());
        assertEquals(HuaweiNotchStrategy.class, strategyOf("HONOR", 30).getClass());
        assertEquals(CutoutNotchStrategy.class, strategyOf("google", 28).getClass());
        assertEquals(CutoutNotchStrategy.class, strategyOf("OPPO", 35).getClass());
        assertEquals(OppoNotchStrategy.class, strategyOf("OPPO", 27).getClass());
        assertEquals(VivoNotchStrategy.class, strategyOf("vivo", 26).getClass());
        assertEquals(XiaomiNotchStrategy.class, strategyOf("Redmi", 27).getClass());
        assertEquals(DefaultNotchStrategy.class, strategyOf("samsung", 27).getClass());
        assertEquals(DefaultNotchStrategy.class, strategyOf("OPPO", 25).getClass());
    }

    /** The strategy NotchManager picks on a device of that brand and API level. */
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
