/*
 * When clicked, loads the URL held by the bound protocol entry into the given dialog through
 * ProtocolDialog.loadUrl.
 */
package app.gamepanel;

import android.view.View;

import com.valtetor.cloud.game.mvp.model.entity.ProtocolBean;
import com.valtetor.cloud.game.widget.ProtocolDialog;

/**
 * 协议
 */
public class ProtocolClickListener implements View.OnClickListener {

    public final ProtocolDialog dialog;
    public final ProtocolBean bean;

    public ProtocolClickListener(ProtocolDialog dialog, ProtocolBean bean) {
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The URL is read from the bean at click time, not at construction.
        ProtocolDialog.loadUrl(dialog, bean.getUrl());
    }
}
