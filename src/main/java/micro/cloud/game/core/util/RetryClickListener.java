package micro.cloud.game.core.util;

import com.valtetor.cloud.game.widget.CommonDialog;

/**
 * Retry button of an error dialog: runs the retry the screen passed. A null retry does nothing.
 */
public class RetryClickListener implements CommonDialog.OnRightClickListener {
    public final CommonDialog.OnRightClickListener retry;

    public RetryClickListener(CommonDialog.OnRightClickListener retry) {
        this.retry = retry;
    }

    @Override
    public void onRightClick() {
        if (retry != null) {
            retry.onRightClick();
        }
    }
}
