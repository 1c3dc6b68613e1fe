/*
 * A NetUnavailableDialog that also stores a right-button callback in a public field; the
 * constructor passes only the context to the parent.
 */
package e.g.a.a.support;

import android.content.Context;

import com.valtetor.cloud.game.widget.CommonDialog;
import com.valtetor.cloud.game.widget.NetUnavailableDialog;

public final class NoNetworkDialog extends NetUnavailableDialog {
    public final CommonDialog.OnRightClickListener callback;

    public NoNetworkDialog(Context context, CommonDialog.OnRightClickListener callback) {
        super(context);
        this.callback = callback;
    }
}
