/*
 * On click, dismisses the popup window held by the given InfoPopUtils, or does nothing if none has
 * been created.
 */
package app.gamepanel;

import android.view.View;
import android.widget.PopupWindow;

import com.valtetor.cloud.game.widget.InfoPopUtils;

public class PopupCloseListener implements View.OnClickListener {

    public final   InfoPopUtils utils;

    @Override
    public void onClick(View v) {
        PopupWindow popupWindow = utils.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public PopupCloseListener(InfoPopUtils utils) {
        this.utils = utils;
    }

}
