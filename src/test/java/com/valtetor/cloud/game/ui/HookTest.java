/*
 * Tests hooking a running game for a set time. play() turns hooking on with two quick options and
 * a custom range, then waits for the first frame. The tests pick options from the popup grid that
 * opens behind hookNoticeLayout. A confirmed 30 minutes sends /api/game/hook with the stream's
 * cloud id and millis, shows the notice with the end time, and clears the cloud id; return starts
 * the game again. Times over the play left or outside the custom range are refused locally, and a
 * server refusal shows its message as a toast.
 */
package com.valtetor.cloud.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.haima.hmcp.HmcpManager;
import com.netease.wdonmyoji.gmc.R;
import com.valtetor.cloud.game.GameTestBase;
import com.valtetor.cloud.game.widget.CommonDialog;
import com.valtetor.cloud.game.widget.CustomHookTimeDialog;
import com.valtetor.cloud.game.widget.InfoPopUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import micro.cloud.game.core.base.net.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class HookTest extends GameTestBase {

    /** Options 30, 150 minutes, custom (5..120); 60 minutes of game left. */
    private CloudGameActivity play() throws Exception {
        backend.userFields.put("onHookSwitch", "1");
        backend.userFields.put("autoDefOnHookSwitch", "1");
        // 1,800,000 ms is 30 minutes and 9,000,000 ms is 150; the custom bounds, 300,000 and
        // 7,200,000 ms, are 5 and 120 minutes.
        backend.userFields.put("fastOnHookPlayTimeList", new JSONArray().put(1_800_000L).put(9_000_000L));
        backend.userFields.put("onHookPerMinPlayTime", 300_000L);
        backend.userFields.put("onHookPerMaxPlayTime", 7_200_000L);
        // Split at | into the three rotating tips a, b and c.
        backend.userFields.put("waitShowMsg", "a|b|c");
        backend.userFields.put("userOnHookCid", "old");
        CloudGameActivity activity = launch(true);
        waitFor(() -> activity.loadingImage.getVisibility() == View.GONE);
        return activity;
    }

    private static String endTime() {
        // Now plus 30 minutes as HH:mm, the end time a 30-minute hook shows.
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + 1_800_000L));
    }

    private void tapHookOption(CloudGameActivity activity, int index) {
        // Opens the popup; grid children 0 and 1 are the quick options and child 2 is the custom
        // one.
        activity.hookNoticeLayout.performClick();
        ((GridLayout) InfoPopUtils.Holder.INSTANCE.popupWindow.getContentView().findViewById(R.id.gl_on_hook))
                .getChildAt(index).performClick();
    }

    /** 30 minutes confirmed: hook request, notice with the end time; return restarts. */
    @Test
    public void hookThirtyMinutesThenReturn() throws Exception {
        CloudGameActivity activity = play();
        String cloudId = HmcpManager.getInstance().getCloudId();
        // The tip rotates every 3 s; the hook cid report carries this stream's id.
        TextView tip = activity.findViewById(R.id.tv_hook_tip);
        // Seeing a and then b shows that the tip moves on.
        waitFor(() -> "a".contentEquals(tip.getText()));
        waitFor(() -> "b".contentEquals(tip.getText()));
        waitFor(() -> !backend.requests(ApiUrls.REPORT_HOOK_CID).isEmpty());
        assertEquals(cloudId, backend.requests(ApiUrls.REPORT_HOOK_CID).get(0).params.get("cid"));
        tapHookOption(activity, 0);
        CommonDialog confirm = (CommonDialog) ShadowDialog.getLatestDialog();
        // Taken before the click and computed again after it, so the check holds if the minute
        // turns over in between.
        String before = endTime();
        confirm.findViewById(R.id.tv_right).performClick();

        View notice = activity.findViewById(R.id.hooking_notice);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        Map<String, String> hook = backend.requests("/api/game/hook").get(0).params;
        // The 30-minute option sends 1800000 millis together with the cloud id read before
        // hooking.
        assertEquals(cloudId + " 1800000", hook.get("cid") + " " + hook.get("millis"));
        String text = ((TextView) activity.findViewById(R.id.tv_hook_notice)).getText().toString();
        assertTrue(text, text.endsWith(" " + before) || text.endsWith(" " + endTime()));
        assertEquals(activity.getString(R.string.dialog_content_hook_success),
                ((CommonDialog) ShadowDialog.getLatestDialog()).message);
        // Hooking clears the cloud id, so return has to get a new one.
        assertEquals("", HmcpManager.getInstance().getCloudId());

        activity.findViewById(R.id.tv_hook_return).performClick();
        assertEquals(View.GONE, notice.getVisibility());
        // Return sends a second start request, and a cloud id is set again.
        waitFor(() -> backend.requests("/api/game/start").size() == 2);
        waitFor(() -> !HmcpManager.getInstance().getCloudId().isEmpty());
    }

    /** 150 minutes, a custom 3 (under 5) or 90 (over the time left) are refused; a refusal toasts. */
    @Test
    public void hookTimeBoundsAndRefusal() throws Exception {
        CloudGameActivity activity = play();
        tapHookOption(activity, 1);
        // 150 minutes is over the 60 minutes left, so there is a toast and no confirm dialog.
        assertEquals(activity.getString(R.string.hook_time_error), ShadowToast.getTextOfLatestToast());
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof CommonDialog));
        tapHookOption(activity, 2);
        CustomHookTimeDialog dialog = (CustomHookTimeDialog) ShadowDialog.getLatestDialog();
        dialog.input.setText("3");
        // 3 is under the 5-minute minimum: the error names the range and tv_right leaves the
        // dialog open.
        assertEquals("Enter 5 to 120 minutes", dialog.errorText.getText().toString());
        dialog.findViewById(R.id.tv_right).performClick();
        dialog.input.setText("90");
        // 90 is within the range but over the 60 minutes left.
        assertEquals(activity.getString(R.string.hook_time_error), dialog.errorText.getText().toString());
        dialog.findViewById(R.id.tv_right).performClick();
        assertTrue(dialog.isShowing());

        backend.refuseHook = true;
        dialog.input.setText("30");
        // 30 is valid, so the error text is hidden.
        assertEquals(View.GONE, dialog.errorText.getVisibility());
        dialog.findViewById(R.id.tv_right).performClick();
        waitFor(() -> backend.hookRefusal.equals(ShadowToast.getTextOfLatestToast()));
        // Only one hook request was sent, carrying 30 minutes in millis, so the refused entries
        // sent nothing.
        assertEquals(1, backend.requests("/api/game/hook").size());
        assertEquals("1800000", backend.requests("/api/game/hook").get(0).params.get("millis"));
    }
}
