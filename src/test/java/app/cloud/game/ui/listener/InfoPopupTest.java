/*
 * Robolectric tests that launch the cloud game screen against the test backend, open the float
 * ball's info popup by clicking the hook notice layout, and check which rows show and what they
 * do. Most tests seed backend.userFields before start(), so the user info the backend returns
 * switches rows on; rowsFollowTheUserInfo instead edits the loaded UserInfo and reopens the popup
 * to see the new layout. The popup lives in the InfoPopUtils singleton, so each open() first
 * dismisses the one left from before.
 */
package app.cloud.game.ui.listener;

import static com.netease.wdonmyoji.gmc.R.id.cl_downloading;
import static com.netease.wdonmyoji.gmc.R.id.gl_on_hook;
import static com.netease.wdonmyoji.gmc.R.id.gl_quality;
import static com.netease.wdonmyoji.gmc.R.id.iv_promote;
import static com.netease.wdonmyoji.gmc.R.id.ll_download;
import static com.netease.wdonmyoji.gmc.R.id.ll_game_time;
import static com.netease.wdonmyoji.gmc.R.id.ll_on_hook;
import static com.netease.wdonmyoji.gmc.R.id.ll_on_multi_open;
import static com.netease.wdonmyoji.gmc.R.id.ll_pip_mode;
import static com.netease.wdonmyoji.gmc.R.id.ll_quality;
import static com.netease.wdonmyoji.gmc.R.id.ll_show_network;
import static com.netease.wdonmyoji.gmc.R.id.tv_back;
import static com.netease.wdonmyoji.gmc.R.id.tv_cid;
import static com.netease.wdonmyoji.gmc.R.id.tv_close;
import static com.netease.wdonmyoji.gmc.R.id.tv_game_time;
import static com.netease.wdonmyoji.gmc.R.id.tv_pip_mode_open;
import static com.netease.wdonmyoji.gmc.R.id.tv_right;
import static com.netease.wdonmyoji.gmc.R.id.tv_stop_downloading;
import static com.netease.wdonmyoji.gmc.R.id.tv_up_speed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.netease.wdonmyoji.gmc.R;
import com.valtetor.cloud.game.GameTestBase;
import com.valtetor.cloud.game.mvp.model.entity.UserInfo;
import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.CommonDialog;
import com.valtetor.cloud.game.widget.InfoPopUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import cloud.common.util.base.SharedPrefs;
import micro.cloud.game.core.mvp.model.account.AccountState;

/** The float ball's info popup and its picture-in-picture row. */
@RunWith(RobolectricTestRunner.class)
public class InfoPopupTest extends GameTestBase {
    /**
     * Shared across tests and reopenings; its popupWindow field refers to the popup created last.
     */
    static final InfoPopUtils POP = InfoPopUtils.Holder.INSTANCE;

    CloudGameActivity start() throws Exception {
        CloudGameActivity activity = launch(true);
        // Popup tests begin only once the loading image is gone, past the screen's loading stage.
        waitFor(() -> activity.loadingImage.getVisibility() == View.GONE);
        return activity;
    }

    public static View open(CloudGameActivity activity) {
        // Dismissing an earlier popup first means the isShowing check below is about the popup
        // this click opens, not one left open by a previous call.
        if (POP.popupWindow != null) {
            POP.popupWindow.dismiss();
        }
        // The hook notice layout is the float ball; clicking it is what opens the popup.
        activity.hookNoticeLayout.performClick();
        assertTrue(POP.popupWindow.isShowing());
        return POP.popupWindow.getContentView();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The rows the user info enables, and what they do. */
    @Test
    public void floatBallOpensPopupWithEnabledRows() throws Exception {
        // Each switch set to 1 enables a popup row; the two on-hook switches are sent as the
        // string "1", not a number.
        backend.userFields.put("networkStatusSwitch", 1);
        backend.userFields.put("pictureQualitySwitch", 1);
        backend.userFields.put("cidPosition", 1);
        backend.userFields.put("onHookSwitch", "1");
        backend.userFields.put("autoDefOnHookSwitch", "1");
        // One fast on-hook time of 1 800 000 ms, which is 30 minutes: the hook grid shows it as
        // its first button, followed by Custom.
        backend.userFields.put("fastOnHookPlayTimeList", new JSONArray().put(1_800_000L));
        CloudGameActivity activity = start();

        View pop = open(activity);
        // The game-time row ends in the Chinese unit for minutes.
        assertTrue(text(pop.findViewById(tv_game_time)).endsWith("分钟"));
        assertEquals("CID: " + HmcpManager.getInstance().getCloudId(), text(pop.findViewById(tv_cid)));
        GridLayout hook = pop.findViewById(gl_on_hook);
        assertEquals("30 minutes", text(hook.getChildAt(0)));
        assertEquals("Custom", text(hook.getChildAt(1)));
        GridLayout quality = pop.findViewById(gl_quality);
        // Index 1 (720P, as the next test shows) is marked at start; clicking index 2 must switch
        // the stream to 1080P.
        assertTrue(quality.getChildAt(1).isSelected());
        quality.getChildAt(2).performClick();
        assertEquals("1080P", activity.videoView.getCurrentResolution().name);

        // The close button turns the network display off: the preference is saved as false and the
        // network info layout hides.
        pop.findViewById(tv_close).performClick();
        assertFalse(SharedPrefs.getInstance().getBoolean("sp_is_show_net_work", true));
        assertEquals(View.GONE, activity.netInfoLayout.getVisibility());
        // The back button closes the popup.
        pop.findViewById(tv_back).performClick();
        assertFalse(POP.popupWindow.isShowing());
    }

    /** The popup, open or reopened, marks the quality the stream switched to; the next switch waits for it. */
    @Test
    public void switchedQualityIsMarkedOnTheNextOpen() throws Exception {
        backend.userFields.put("pictureQualitySwitch", 1);
        CloudGameActivity activity = start();
        GridLayout shown = open(activity).findViewById(gl_quality);
        // Clicking index 0 starts a switch; a click arriving while it is pending is dropped.
        shown.getChildAt(0).performClick();
        shown.getChildAt(2).performClick(); // before the stream has switched: ignored
        // Running the main looper lets the stream's switch land, and the still-open grid then
        // marks index 0 rather than the 720P it started on.
        ShadowLooper.idleMainLooper();
        assertTrue(shown.getChildAt(0).isSelected());
        assertFalse(shown.getChildAt(1).isSelected());
        // Reopening builds a new grid, which must still mark index 0; with no switch pending, the
        // click on index 1 goes through, to 720P.
        GridLayout quality = open(activity).findViewById(gl_quality);
        assertTrue(quality.getChildAt(0).isSelected());
        quality.getChildAt(1).performClick();
        assertEquals("720P", activity.videoView.getCurrentResolution().name);
    }

    /**
     * The order of the digits shownRows returns: the first is the game-time row, the last the
     * promote image.
     */
    static final int[] ROWS = {ll_game_time, ll_show_network, ll_pip_mode, ll_quality, ll_on_hook, ll_on_multi_open,
            ll_download, cl_downloading, tv_stop_downloading, tv_up_speed, tv_cid, iv_promote};

    /**
     * Opens a fresh popup and writes 1 for each VISIBLE row and 0 for GONE or INVISIBLE, in ROWS
     * order; "100000000000" means only game time shows.
     */
    static String shownRows(CloudGameActivity activity) {
        View pop = open(activity);
        StringBuilder shown = new StringBuilder();
        for (int id : ROWS) {
            shown.append(pop.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return shown.toString();
    }

    /** Rows by play time, download switches and promote type. */
    @Test
    public void rowsFollowTheUserInfo() throws Exception {
        CloudGameActivity activity = start();
        UserInfo user = AccountState.INSTANCE.userInfo;
        // With the default user info only the game-time row shows.
        assertEquals("100000000000", shownRows(activity));
        // Unlimited play time hides the game-time row; a download URL and size show ll_download
        // and cl_downloading, the 7th and 8th digits.
        user.isUnLimitedPlayTime = 1;
        user.downloadUrl = backend.baseUrl() + "/apk/game.apk";
        user.appSize = 1000;
        assertEquals("000000110000", shownRows(activity));
        // Action 1 adds the stop-downloading button (9th digit); action 3 also shows the upload
        // speed (10th), while tv_cid stays hidden.
        user.downloadAction = 1;
        assertEquals("000000111000", shownRows(activity));
        user.downloadAction = 3;
        assertEquals("000000111100", shownRows(activity));

        user.promotionMaterial = new UserInfo.PromotionMaterial();
        user.promotionMaterial.promoteSwitch = "1";
        user.promotionMaterial.picUrl = backend.baseUrl() + "/promote.png";
        user.promotionMaterial.type = "1"; // unless installed
        // The target is this app's own package, which is installed, so type "1" keeps the promote
        // image hidden and only type "2" shows it.
        user.promotionMaterial.target = activity.getPackageName();
        assertEquals("000000111100", shownRows(activity));
        user.promotionMaterial.type = "2"; // always
        assertEquals("000000111101", shownRows(activity));
    }

    /**
     * Sets the picture-in-picture app-op for this app's uid and package to opMode, then opens the
     * popup and taps the row's open button.
     */
    static void tapPipRow(CloudGameActivity activity, int opMode) {
        AppOpsManager ops = activity.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode("android:picture_in_picture", activity.getApplicationInfo().uid, activity.getPackageName(), opMode);
        open(activity).findViewById(tv_pip_mode_open).performClick();
    }

    /** Refused -> settings offered; allowed -> PiP; a dialog deferred in PiP shows on leaving. */
    @Test
    public void pipRowEntersPipOrOffersItsSettings() throws Exception {
        backend.userFields.put("pictureInPictureSwitch", 1);
        CloudGameActivity activity = start();
        // The PiP system feature is declared after start but before any tap, so both taps see it.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);

        tapPipRow(activity, AppOpsManager.MODE_IGNORED);
        // With the op refused, the offered dialog's right button starts the PiP settings screen
        // for this package.
        ShadowDialog.getLatestDialog().findViewById(tv_right).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        tapPipRow(activity, AppOpsManager.MODE_ALLOWED);
        assertTrue(activity.isInPictureInPictureMode());
        // The activity is told it entered PiP, and the float ball must hide.
        activity.onPictureInPictureModeChanged(true, new Configuration()); // as the system reports it
        assertEquals(View.GONE, activity.hookNoticeLayout.getVisibility());
        // The no-input status arrives while in PiP; its dialog is checked only after leaving.
        activity.videoView.getPlayerListener().onPlayStatus(HmcpPlayerListener.STATUS_NO_INPUT, 0L, null);

        // Clearing the shadow's flag makes isInPictureInPictureMode report false, matching the
        // leave reported on the next line.
        ReflectionHelpers.setField(shadowOf(activity), "isInPictureInPictureMode", false);
        activity.onPictureInPictureModeChanged(false, new Configuration());
        // The long-time-no-input confirm is now the latest dialog, shown once PiP ended.
        assertEquals(activity.getString(R.string.dialog_long_time_no_input), ((CommonDialog) ShadowDialog.getLatestDialog()).message);
    }
}
