/*
 * Adds only a final listener to VerifyFailDialog, set in the constructor; the parent gets just the
 * context, and the screen reads listener to know what retry runs.
 */
package micro.cloud.game.core.util;

import android.content.Context;

import com.valtetor.cloud.game.widget.CommonDialog;
import com.valtetor.cloud.game.widget.VerifyFailDialog;

/**
 * The verify-fail dialog the game screen opens; its retry button runs listener.
 */
public class VerifyFailRetryDialog extends VerifyFailDialog {
    public final CommonDialog.OnRightClickListener listener;

    public VerifyFailRetryDialog(Context context, CommonDialog.OnRightClickListener listener) {
        super(context);
        this.listener = listener;
    }
}
