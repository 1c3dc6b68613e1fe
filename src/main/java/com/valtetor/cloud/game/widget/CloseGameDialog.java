/*
 * Shows a non-cancelable dialog that lists the multi-open accounts as numbered labels and reports
 * the user's pick through OnGameSelectedListener. onCreate reads the uid list from AccountManager
 * and finds the current uid from AccountState. It then builds one label per account, and in
 * MODE_CLOSE_CURRENT it drops the current account's label. Tapping a label maps it back to a uid,
 * builds the list passed as closeList, notifies the listener and dismisses. onCreate registers the
 * dialog with MessageBus and dismiss unregisters it, so the two must stay paired.
 */
package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import base.display.DensityUtils;

import com.netease.wdonmyoji.gmc.R;

import core.common.util.tools.Logger;
import core.common.util.tools.MessageBus;
import core.common.util.tools.ResourceUtils;
import micro.cloud.game.core.mvp.model.account.AccountState;
import e.g.a.a.support.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 关闭游戏选择窗口
 */
public class CloseGameDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public TextView tvLeft;

    /**
     * onCreate and the label clicks compare mode against these two values. With any other mode no
     * message text is set, every label is shown, and a tap passes an empty closeList.
     */
    public static int MODE_SWITCH = 1; // 1- 秒开切换
    public static int MODE_CLOSE_CURRENT = 2; // 2- 秒开时关闭当前游戏
    public int mode;
    public OnGameSelectedListener listener;
    /**
     * Position of the current uid in uidList. It stays 0 when the current uid is not in the list.
     */
    public int selectedIndex;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_close_game);
        MessageBus.Holder.INSTANCE.register(this);
        getWindow().setDimAmount(0.6F);
        setCancelable(false);

        TextView tvMessage = findViewById(R.id.tv_msg);
        tvLeft = findViewById(R.id.tv_left);
        tvLeft.setOnClickListener(this);
        tvLeft.setText(ResourceUtils.getString(R.string.cancel));
        GridLayout glGame = findViewById(R.id.gl_game);
        final List<String> uidList = AccountManager.getInstance().uidList;
        if (uidList != null) {
            Logger.log(3, "--UID", new Object[] {"--multi open CloseGameDialog multiOpenUidList== " + uidList.toString()});
        }
        selectedIndex  = 0;
        final String currentUid = AccountState.INSTANCE.getUid();
        // 需要展示的游戏列表（按序号显示）
        ArrayList<String> showList = new ArrayList<>(); // 1,2,3,4 ....
        // Labels are 1-based positions, so three accounts give "1", "2", "3". If the current uid
        // is second, selectedIndex becomes 1.
        for (int i = 0; i < uidList.size(); i++) {
            String u = uidList.get(i);
            if (currentUid.equals(u)) {
                selectedIndex = i;
            }
            showList.add(String.valueOf(i+1));
        }
        final List<String> result = new ArrayList<>();
        if (mode == MODE_SWITCH) {
            tvMessage.setText(ResourceUtils.getString(R.string.dialog_title_close_multi_open_switch));
        } else if (mode == MODE_CLOSE_CURRENT) {
            tvMessage.setText(ResourceUtils.getString(R.string.dialog_title_close_current_game));
            // remove(int) drops by position. With labels "1", "2", "3" and selectedIndex 1, label
            // "2" goes, leaving "1", "3", so each remaining label still names its original
            // position.
            showList.remove(selectedIndex);
        }

        for (int i = 0; i<showList.size(); i++) {
            final String label = showList.get(i);
            TextView tv = (TextView) View.inflate(context, R.layout.item_text_view, null);
            tv.setText(label);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.height = DensityUtils.dpToPx(28);
            lp.rightMargin = DensityUtils.dpToPx(10);
            tv.setLayoutParams(lp);
            tv.setSelected(true);
            // Selected was set just above, so every label gets the 14 sp size.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, tv.isSelected() ? 14 : 12);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns the 1-based label back into a 0-based index for getUid.
                    int ix  = Integer.parseInt(label);
                    // The label is 1-based and getUid takes a 0-based index, e.g. label "3" gives
                    // ix 3 and getUid(2).
                    String selectUid = AccountManager.getInstance().getUid(ix-1);
                    if (mode == MODE_SWITCH) {
                        // In switch mode closeList is every uid except the tapped one. For uids
                        // [a, b, c], tapping "2" gives selectUid b and closeList [a, c].
                        // remove(Object) drops only the first match.
                        result.addAll(uidList);
                        result.remove(selectUid);
                    } else if (mode == MODE_CLOSE_CURRENT) {
                        // In close-current mode closeList holds just the current uid, whichever
                        // label was tapped.
                        result.add(currentUid);
                    }
                    if (CloseGameDialog.this.listener != null) {
                        CloseGameDialog.this.listener.onSelected(selectUid, result);
                    }
                    dismiss();
                }
            });
            // Labels past the first row get a 10 dp top margin to space the rows. With 4 columns,
            // the fifth label (index 4) is the first to get it.
            if (i >= glGame.getColumnCount()) {
                GridLayout.LayoutParams lp1 = (GridLayout.LayoutParams) tv.getLayoutParams();
                lp1.topMargin = DensityUtils.dpToPx(10);
                tv.setLayoutParams(lp1);
            }
            glGame.addView(tv);
        }


    }

    /**
     * mode must be set here, before show triggers onCreate, because onCreate reads it to pick the
     * texts and labels.
     */
    public CloseGameDialog(Context context, int mode, OnGameSelectedListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters after super.dismiss, balancing the register call in onCreate.
        MessageBus.Holder.INSTANCE.unregister(this);
    }

    public interface OnGameSelectedListener {
        void onSelected(String selectedUid, List<String> closeList);
    }
}
