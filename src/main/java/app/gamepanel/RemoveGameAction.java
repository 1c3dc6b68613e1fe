/*
 * Removes the multi-open slot at index once the user confirms. It drops the title, the account's
 * session and the account itself. It then renumbers the remaining titles from "1" and updates the
 * hint, list, tip and multi-open button.
 */
package app.gamepanel;

import android.view.View;

import com.valtetor.cloud.game.widget.CommonDialog;
import com.valtetor.cloud.game.widget.InfoPopUtils;

import java.util.ArrayList;

import micro.cloud.game.core.mvp.model.account.AccountState;
import app.ui.multiopen.MultiOpenAdapter;
import app.cloud.game.ui.listener.CloudGameCallback;
import e.g.a.a.support.AccountManager;
import e.g.a.a.support.GameSessionManager;

public class RemoveGameAction implements CommonDialog.OnRightClickListener {

    public final   int index;
    public final   MultiOpenContext panel;

    @Override
    public void onRightClick() {
        MultiOpenAdapter viewModel = panel. viewModel;
        // An out-of-range index leaves titles untouched, but the account at that index is still
        // removed.
        if (index < viewModel.titles.size()) {
            viewModel.titles.remove(index);
            viewModel. notifyDataSetChanged();
        }
        // The uid is read before the account at that index is removed.
        String uid = AccountManager.getInstance().getUid(index);
        GameSessionManager.getInstance().removeSession(uid);
        AccountManager.getInstance().removeAccount(index);
        int count = panel. viewModel.getItemCount();
        // With no slots left, no view is updated.
        if (count > 0) {
            panel. viewModel.titles = new ArrayList<String>();

            panel. viewModel.notifyDataSetChanged();
            // Example: count 3 rebuilds "1", "2", "3", and the last pass leaves hint and list
            // visible; count 1 leaves them hidden.
            for (int i = 0; i < count; i++) {
                panel. viewModel.addItem(String.valueOf(i + 1));

                if (i == 0) {
                    panel. hintView.setVisibility(View.GONE);
                    panel. listView.setVisibility(View.GONE);
                } else {
                    panel. hintView.setVisibility(View.VISIBLE);
                    panel. listView.setVisibility(View.VISIBLE);
                }
            }
            // The tip is shown while slots are below the account maximum; it is never hidden here.
            if (panel. viewModel.getItemCount() < AccountState.INSTANCE.getMaxMultiOpenCount()) {
                panel. tipView.setVisibility(View.VISIBLE);
            }
            // When one slot or fewer remains, the multi-open button is refreshed.
            if (count <= 1) {
                InfoPopUtils.Callback callback = panel. callback;
                if (callback != null) {
                    ((CloudGameCallback) callback).activity.refreshMultiOpenButton();
                }
            }
        }

    }

    public RemoveGameAction(MultiOpenContext panel, int index) {
        this.panel = panel;
        this.index = index;
    }
}
