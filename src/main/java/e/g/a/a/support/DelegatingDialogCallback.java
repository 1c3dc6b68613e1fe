/*
 * Wraps a right-button listener and forwards onRightClick to it; a null delegate turns the press
 * into a no-op instead of a NullPointerException.
 */
package e.g.a.a.support;

import com.valtetor.cloud.game.widget.CommonDialog;

/**
 * 委托给具体实现者的对话框右侧回调事件
 */
public final class DelegatingDialogCallback implements CommonDialog.OnRightClickListener {
    public final CommonDialog.OnRightClickListener delegate;

    public DelegatingDialogCallback(CommonDialog.OnRightClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onRightClick() {
        if (delegate != null) {
            delegate.onRightClick();
        }
    }
}
