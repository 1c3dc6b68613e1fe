/*
 * Drives the multi-open switch. Turning it on selects the view, shows the detail panel, hides the
 * hint, stores the switch preference and seeds an empty adapter with a single slot. Turning it off
 * takes effect at once when at most one slot exists. With more slots, a close-game dialog lets the
 * user pick one account to keep and others to close, and the switch state and preference change
 * only in that dialog's callback. Keeping the current account collapses the panel to one slot and
 * also clears the float switch.
 */
package app.gamepanel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.CloseGameDialog;
import com.valtetor.cloud.game.widget.InfoPopUtils;

import java.util.ArrayList;
import java.util.List;

import core.common.util.tools.Logger;
import cloud.common.util.base.SharedPrefs;
import micro.cloud.game.core.base.net.Analytics;
import micro.cloud.game.core.mvp.model.account.AccountState;
import app.ui.multiopen.MultiOpenAdapter;
import app.cloud.game.ui.listener.CloudGameCallback;
import e.g.a.a.support.AccountManager;
import e.g.a.a.support.DialogManager;
import e.g.a.a.support.GameSessionManager;

public class MultiOpenSwitchListener implements View.OnClickListener {

    public final   Activity activity;
    public final   View detailView;
    public final   View hintView;
    public final   RecyclerView listView;
    public final   InfoPopUtils.Callback callback;
    public final   View floatGroup;
    public final   MultiOpenAdapter viewModel;

    @Override
    public void onClick(View view) {
        // The view's state is not flipped here; each branch sets it only when the change actually
        // takes effect.
        final boolean isEnabled = !view.isSelected();

        // Read before any change, so it is the slot count the user saw, e.g. 3 open slots send a
        // switch-off through the dialog.
        int currentCount = viewModel.getItemCount();

        Analytics.track(2134, isEnabled ? "1" : "0");
        if (isEnabled) {
            view.setSelected(isEnabled);
            detailView.setVisibility(View.VISIBLE);
            SharedPrefs.getInstance().putBoolean("sp_multi_open_switch", isEnabled);

            hintView.setVisibility(View.GONE);
            // The first slot stands for the running session; with a single entry there is nothing
            // to list, so the list stays hidden.
            if (currentCount == 0) {
                viewModel.titles.add("1");
                viewModel.notifyDataSetChanged();
                listView.setVisibility(View.GONE);
            }
        } else {
            if (currentCount <= 1) {
                view.setSelected(isEnabled);
                SharedPrefs.getInstance().putBoolean("sp_multi_open_switch", isEnabled);
                detailView.setVisibility(View.GONE);

            } else {
                // Until onSelected runs, the view stays selected and the preference stays true.
                DialogManager.showCloseGameDialog(CloseGameDialog.MODE_SWITCH, new CloseGameDialog.OnGameSelectedListener() {
                    @Override
                    public void onSelected(String openUid, List<String> closeList) {
                        if (closeList != null)
                            Logger.log("--multi open close app action： openUid == " + openUid + " , closeList== " + closeList.toString());
                        // Each account in closeList loses both its session and its account record.
                        if (closeList.size() > 0) {
                            for (int i = 0; i < closeList.size(); i++) {
                                String account = closeList.get(i);
                                GameSessionManager.getInstance().removeSession(account);
                                AccountManager.getInstance().removeAccount(account);
                            }
                        }

                        // Keeping a different account relaunches the activity for that uid and
                        // finishes this one.
                        if (!TextUtils.equals(openUid, AccountState.INSTANCE.getUid())) {
                            CloudGameActivity.start(activity, openUid, "");
                            activity.finish();
                        } else {
                            // Rebuilding titles as a single "1" leaves only the current session's
                            // slot.
                            viewModel.titles = new ArrayList<String>();
                            viewModel.notifyDataSetChanged();
                            viewModel.titles.add("1");

                            viewModel.notifyDataSetChanged();

                            listView.setVisibility(View.GONE);
                            floatGroup.setVisibility(View.GONE);
                            detailView.setVisibility(View.GONE);
                            view.setSelected(false);
                            SharedPrefs.getInstance().putBoolean("sp_multi_open_game_float_switch", false);
                            InfoPopUtils.Callback callback = MultiOpenSwitchListener.this.callback;
                            if (callback != null) {
                                ((CloudGameCallback) callback).activity.refreshMultiOpenButton();
                            }
                        }
                        // Runs in both outcomes and writes false, since isEnabled is false on this
                        // path.
                        SharedPrefs.getInstance().putBoolean("sp_multi_open_switch", isEnabled);
                    }
                });
            }
        }
    }

    public MultiOpenSwitchListener(    InfoPopUtils utils,
                                       MultiOpenAdapter viewModel,
                                       View detailView,
                                       View hintView, RecyclerView listView,
                                       Activity activity, View floatGroup,
                                       InfoPopUtils.Callback callback) {
        this.viewModel = viewModel;
        this.detailView = detailView;
        this.hintView = hintView;
        this.listView = listView;
        this.activity = activity;
        this.floatGroup = floatGroup;
        this.callback = callback;
    }

}
