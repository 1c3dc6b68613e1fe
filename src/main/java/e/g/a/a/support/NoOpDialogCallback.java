/*
 * Right-button listener whose press exits the whole app through ResourceUtils.exitApp.
 */
package e.g.a.a.support;

import com.valtetor.cloud.game.widget.CommonDialog;

import core.common.util.tools.ResourceUtils;

public final class NoOpDialogCallback implements CommonDialog.OnRightClickListener {

    @Override
    public void onRightClick() {
        ResourceUtils.exitApp();
    }
}
