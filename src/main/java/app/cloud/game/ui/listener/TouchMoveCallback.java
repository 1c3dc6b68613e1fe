/*
 * Handles drag events from TouchMoveLayout for the activity's floating views and branches on which
 * view moved. A null parent opens the multi-open panel, the float view schedules a collapse after
 * three seconds, and the multi-open view only records which side it is on.
 */
package app.cloud.game.ui.listener;

import android.view.View;

import androidx.core.view.ViewCompat;

import base.display.DensityUtils;

import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.TouchMoveLayout;
import com.netease.wdonmyoji.gmc.R;

public class TouchMoveCallback implements TouchMoveLayout.OnDragViewTouchedListener {
    public final CloudGameActivity activity;

    public TouchMoveCallback(CloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFloatMoved(View parent, boolean left) {
        if (parent == null) {
            activity.multiOpenFloatButton.setSelected(false);
            // The side is stored as a Boolean tag on the panel before the panel is shown.
            activity.multiOpenPanel.setTag(Boolean.valueOf(left));
            CloudGameActivity.showMultiOpenPanel(activity);
        }else if (parent.getId() == R.id.cl_float) {
            // 3秒后半透明并贴边收起
            activity.delayedRunnable = (() -> {
                activity.hookNoticeLayout.setAlpha(0.7f);
                // Shifts the view by 25dp toward the edge it rests on: negative for left, positive
                // for right.
                ViewCompat.offsetLeftAndRight(activity.hookNoticeLayout, DensityUtils.dpToPx(left ? -25 : 25));
            });

            activity.uiHandler.postDelayed(activity.delayedRunnable, 3000);
        } else if (parent.getId() == R.id.multi_open) {
            activity.multiOpenPanel.setTag(Boolean.valueOf(left));
        }
    }

}
