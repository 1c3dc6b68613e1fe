/*
 * Builds a CommonDialog on a bare Activity with an empty title, a message and only a right button.
 * It checks that the empty or unset texts hide their views while the set ones show, and that the
 * right button runs its listener and dismisses the dialog.
 */
package com.valtetor.cloud.game.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.wdonmyoji.gmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void emptyTextsAreHiddenAndTheOthersShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, because the lambda can capture only effectively final locals, while
        // the element itself can still be changed.
        boolean[] clicked = new boolean[1];
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        // An empty title hides its view; the left text is never set and is hidden too.
        builder.title = "";
        builder.message = "Download the full game?";
        builder.rightBtnText = "OK";
        builder.onRightClickListener = () -> clicked[0] = true;
        CommonDialog dialog = builder.createDialog();
        dialog.show();

        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_left).getVisibility());
        TextView message = dialog.findViewById(R.id.tv_msg);
        TextView right = dialog.findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Download the full game?", message.getText().toString());
        assertEquals("OK", right.getText().toString());

        right.performClick();
        assertTrue(clicked[0]);
        // The click dismisses the dialog as well as calling the listener.
        assertTrue(!dialog.isShowing());
    }
}
