/*
 * Left-button handler of the retry dialog; choosing it ends the app through ResourceUtils.exitApp
 * instead of trying the call again.
 */
package micro.cloud.game.core.util;

import com.valtetor.cloud.game.widget.CommonDialog;

import core.common.util.tools.ResourceUtils;

/**
 * Exit button of the retry dialog: closes the app.
 */
public class RetryExitListener implements CommonDialog.OnLeftClickListener {

    @Override
    public void onLeftClick() {
        ResourceUtils.exitApp();
    }
}
