/*
 * Adds a final listener to ExitDialog and passes isInstalled straight to the parent constructor.
 * No exit behaviour of its own is added here; the screen reads listener when exit is chosen.
 */
package micro.cloud.game.core.util;

import android.content.Context;

import com.valtetor.cloud.game.widget.CommonDialog;
import com.valtetor.cloud.game.widget.ExitDialog;

/**
 * The exit dialog the game screen opens; its exit button runs listener.
 */
public class ExitConfirmDialog extends ExitDialog {
    public final CommonDialog.OnRightClickListener listener;

    public ExitConfirmDialog(Context context, boolean isInstalled, CommonDialog.OnRightClickListener listener) {
        super(context, isInstalled);
        this.listener = listener;
    }
}
