/*
 * Checks the launch-time network check: no extra dialog with a network, and a server-not-found
 * dialog no sooner than 2 s after a launch without one.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.netease.wdonmyoji.gmc.R;
import com.valtetor.cloud.game.GameTestBase;
import com.valtetor.cloud.game.widget.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchCheckTest extends GameTestBase {

    /** A start with a network shows nothing more; without one the error shows after 2 s. */
    @Test
    public void networkErrorTwoSecondsAfterAStartWithoutNetwork() throws Exception {
        // With a network, waiting 2.5 s and running the main looper's tasks must add no dialog.
        launch(false);
        int shown = ShadowDialog.getShownDialogs().size();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline for the second launch.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The start time is taken before launching, so the check below measures launch to dialog,
        // at least 2000 ms.
        long start = System.currentTimeMillis();
        launch(false);
        String title = app.getString(R.string.dialog_title_find_not_server);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && title.equals(((CommonDialog) ShadowDialog.getLatestDialog()).title));
        assertTrue(System.currentTimeMillis() - start >= 2000);
    }
}
