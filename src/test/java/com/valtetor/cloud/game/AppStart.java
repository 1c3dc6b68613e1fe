/*
 * Drives the screen like a JUnit test but asserts nothing: it launches, taps two dialogs, waits
 * for loading to end, and after each step prints the visible views and open dialogs to standard
 * output.
 */
package com.valtetor.cloud.game;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.widgets.HmcpVideoView;
import com.netease.wdonmyoji.gmc.R;
import com.valtetor.cloud.game.ui.CloudGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts MicroApp and CloudGameActivity under Robolectric (the host)
 * against the backend stand-in, taps through the first screens as a new user would, and prints
 * what the screen shows after each step. Not part of the test suite (its name matches no test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends GameTestBase {

    @Test
    public void run() throws Exception {
        CloudGameActivity activity = launch(false);
        print("launched", activity);
        // The first dialog's right button agrees to the protocol; the next dialog's left button
        // declines the permission guide, as the printed step names say.
        tap(R.id.tv_right);
        print("agreed to the protocol", activity);
        tap(R.id.tv_left);
        waitFor(() -> activity.loadingImage.getVisibility() == View.GONE);
        print("permission guide declined, game started", activity);
    }

    private void tap(int id) {
        // Acts on the latest dialog shown, so the taps depend on the dialogs appearing in this
        // order.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    private void print(String step, CloudGameActivity activity) {
        StringBuilder screen = new StringBuilder("== " + step + " ==\n");
        describe(activity.getWindow().getDecorView(), screen, "  ");
        // The shown-dialogs list can hold dialogs since closed, so only those still showing are
        // printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                screen.append("  dialog ").append(dialog.getClass().getSimpleName()).append(":\n");
                describe(dialog.getWindow().getDecorView(), screen, "    ");
            }
        }
        System.out.println(screen);
    }

    /**
     * Depth-first walk in which a hidden view cuts off its whole subtree. The stream view prints
     * whether it has a play bundle, text views print non-empty text, and image views with an id
     * print their resource entry name. Children keep the parent's indent, so only dialogs are
     * indented further.
     */
    private void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof HmcpVideoView) {
            out.append(indent).append("[stream ").append(((HmcpVideoView) view).getPlayBundle() == null
                    ? "not started" : "playing, cloud id " + HmcpManager.getInstance().getCloudId()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            out.append(indent).append("[image ").append(view.getResources().getResourceEntryName(view.getId()))
                    .append("]\n");
        }
        // A view that matched a case above is still walked for children when it is a ViewGroup.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }
}
