/*
 * The constructor fills protocols with the two agreement entries, each a name string and the
 * backend address plus its path. onCreate turns each entry into an underlined link in ll_links,
 * and a click on it goes to a ProtocolClickListener given the dialog and the entry. loadUrl is the
 * static way to show such a page in a WebViewDialog over this one. The right button calls the
 * subclass's onAgree and leaves closing to it. The left one dismisses the dialog and finishes
 * every activity through ResourceUtils.exitApp.
 */
package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.display.DensityUtils;

import com.netease.wdonmyoji.gmc.R;
import com.valtetor.cloud.game.mvp.model.entity.ProtocolBean;

import java.util.ArrayList;
import java.util.List;

import app.gamepanel.ProtocolClickListener;
import core.common.util.tools.ResourceUtils;
import micro.cloud.game.core.base.net.ApiUrls;

/**
 * Asks to agree to the user agreement and privacy policy before playing. Each protocol is a link
 * that opens its page in a WebViewDialog; refusing closes the app.
 */
public abstract class ProtocolDialog extends Dialog implements View.OnClickListener {
    /**
     * Paths of the protocol pages under the backend's address.
     */
    public static final String USER_PROTOCOL_PATH = "/protocol/user";
    public static final String PRIVACY_PROTOCOL_PATH = "/protocol/privacy";

    /**
     * Filled in the constructor, before onCreate reads it, so a subclass can add entries in its
     * own constructor and get more links.
     */
    public final List<ProtocolBean> protocols = new ArrayList<>();

    public ProtocolDialog(Context context) {
        super(context, R.style.CommonDialog);
        // baseUrl is read once, at construction, so the links keep the address that was set at
        // that moment.
        protocols.add(new ProtocolBean(ResourceUtils.getString(R.string.protocol_user),
                ApiUrls.baseUrl() + USER_PROTOCOL_PATH));
        protocols.add(new ProtocolBean(ResourceUtils.getString(R.string.protocol_privacy),
                ApiUrls.baseUrl() + PRIVACY_PROTOCOL_PATH));
    }

    /**
     * The agree button.
     */
    public abstract void onAgree();

    /**
     * Shows the page at url in a web dialog over this one.
     */
    public static void loadUrl(ProtocolDialog dialog, String url) {
        new WebViewDialog(dialog.getContext(), url).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protocol);
        getWindow().setDimAmount(0.6F);
        // Only agree or refuse closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        LinearLayout links = findViewById(R.id.ll_links);
        // The link views are built in code, one per entry in list order, so the layout needs only
        // the empty ll_links container.
        for (ProtocolBean bean : protocols) {
            TextView link = new TextView(getContext());
            link.setText(bean.getName());
            link.setTextColor(0xFF2F80ED);
            link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            link.setPadding(0, DensityUtils.dpToPx(6), 0, DensityUtils.dpToPx(6));
            link.setOnClickListener(new ProtocolClickListener(this, bean));
            links.addView(link);
        }
        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Agree does not dismiss here: onAgree must close the dialog itself if it should go.
        if (v.getId() == R.id.tv_right) {
            onAgree();
        } else {
            dismiss();
            // Refusing ends the whole app, not just this dialog.
            ResourceUtils.exitApp();
        }
    }
}
