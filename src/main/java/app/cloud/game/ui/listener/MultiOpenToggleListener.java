/*
 * Click handler for the multi-open toggle: sets the game activity's float button against the
 * clicked view's selected state, then asks the activity to show its multi-open panel.
 */
package app.cloud.game.ui.listener;

import android.view.View;

import com.valtetor.cloud.game.ui.CloudGameActivity;

/**
 * 切换多开悬浮按钮的选中状态
 */
public class MultiOpenToggleListener implements View.OnClickListener {

    public final CloudGameActivity activity;

    public MultiOpenToggleListener(CloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The float button is set to the inverse of the clicked view's state, not its own, and
        // then the panel is refreshed.
        boolean selected = v.isSelected();

        activity.multiOpenFloatButton.setSelected(!selected);

        CloudGameActivity.showMultiOpenPanel(activity);
    }
}
