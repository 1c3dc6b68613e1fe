package app.gamepanel;

import android.view.View;

import com.valtetor.cloud.game.widget.InfoPopUtils;

import cloud.game.app.core.settings.GameSettings;
import cloud.game.app.core.toggle.ToggleSettings;

public class AutoToggleListener implements View.OnClickListener {

    /**
     * Clicks are ignored while GameSettings is disabled. Otherwise ToggleSettings.enabled follows
     * the view's new selected state.
     */
    @Override
    public void onClick(View v) {
        if (GameSettings.getInstance().disabled) {
            return;
        }
        v.setSelected(!v.isSelected());
        ToggleSettings.getInstance().enabled = v.isSelected();
    }

    public AutoToggleListener(InfoPopUtils utils) {
    }

}
