/*
 * A no-op left-button handler for the install prompt, supplied where the dialog needs one but
 * cancelling needs no action.
 */
package micro.cloud.game.core.util;

import com.valtetor.cloud.game.widget.CommonDialog;

/**
 * Cancel button of the install prompt. The dialog closes itself (dismissOnLeft) and the game goes
 * on, so there is nothing more to do.
 */
public class InstallCancelListener implements CommonDialog.OnLeftClickListener {

    @Override
    public void onLeftClick() {
    }
}
