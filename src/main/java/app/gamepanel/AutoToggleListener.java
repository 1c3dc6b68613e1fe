package app.gamepanel;

import android.view.View;

import com.valtetor.cloud.game.widget.InfoPopUtils;

import micro.cloud.game.core.downloader.GameSettings;
import micro.cloud.game.core.download.ToggleSettings;

public class AutoToggleListener implements View.OnClickListener {

    /**
     * Clicks are ignored while GameSettings is disabled. Otherwise ToggleSettings.isEnabled follows
     * the view's new selected state.
     */
    @Override
    public void onClick(View v) {
        if (GameSettings.getInstance().isSpeedLocked) {
            return;
        }
        v.setSelected(!v.isSelected());
        ToggleSettings.getInstance().isEnabled = v.isSelected();
    }

    public AutoToggleListener(InfoPopUtils utils) {
    }

}
