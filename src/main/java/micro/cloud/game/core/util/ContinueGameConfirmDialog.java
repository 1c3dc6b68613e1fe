/*
 * Adds only a final listener to ContinueGameDialog. The listener is fixed at construction and the
 * parent receives just the context, so the dialog's own layout and behaviour stay the parent's.
 */
package micro.cloud.game.core.util;

import android.content.Context;

import com.valtetor.cloud.game.widget.CommonDialog;
import com.valtetor.cloud.game.widget.ContinueGameDialog;

/**
 * The continue-game dialog the game screen opens; its continue button runs listener.
 */
public class ContinueGameConfirmDialog extends ContinueGameDialog {
    public final CommonDialog.OnRightClickListener listener;

    public ContinueGameConfirmDialog(Context context, CommonDialog.OnRightClickListener listener) {
        super(context);
        this.listener = listener;
    }
}
