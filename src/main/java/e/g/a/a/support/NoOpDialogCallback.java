package e.g.a.a.support;

import com.valtetor.cloud.game.widget.CommonDialog;

import e.c.a.a.a;

public final class NoOpDialogCallback implements CommonDialog.OnRightClickListener {

    /**
     * Takes nothing from the dialog, so every right click makes the same call.
     */
    @Override
    public void onRightClick() {
        a.a();
    }
}
