/*
 * Bundles the activity, adapter and multi-open panel views so that GameCloseListener and
 * RemoveGameAction can reach them through one object. The InfoPopUtils argument is accepted but
 * not stored.
 */
package app.gamepanel;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.cloud.game.widget.InfoPopUtils;

import app.ui.multiopen.Host;
import app.ui.multiopen.MultiOpenAdapter;

public class MultiOpenContext implements Host {

    public final Activity activity;
    /**
     * The adapter whose titles list holds one entry per open slot, numbered from "1".
     */
    public final MultiOpenAdapter viewModel;
    public final View hintView;
    public final RecyclerView listView;
    public final View tipView;
    public final InfoPopUtils.Callback callback;

    public MultiOpenContext(
            InfoPopUtils utils,
            Activity activity,
            MultiOpenAdapter viewModel,
            View hintView, RecyclerView listView,
            View tipView, InfoPopUtils.Callback callback
    ) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.hintView = hintView;
        this.listView = listView;
        this.tipView = tipView;
        this.callback = callback;
    }
}
