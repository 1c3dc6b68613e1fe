/*
 * Lists multi-open game entries as RecyclerView rows, one per title string, and marks the row
 * whose index maps to the current account uid. Each bind attaches switch and close listeners that
 * carry the row's position and reach back through this adapter's host. Because of that, host must
 * be set to a MultiOpenContext before any click.
 */
package app.ui.multiopen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.wdonmyoji.gmc.R;

import micro.cloud.game.core.mvp.model.account.AccountState;
import e.g.a.a.support.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class MultiOpenAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Row order must line up with AccountManager indices, since position also serves as the
     * account index.
     */
    public List<String> titles = new ArrayList<>();
    public Host host;

    public MultiOpenAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public void addItem(String link) {
        titles.add(link);
        // Refreshes every row, not just the new one, which also rebinds the selected highlight.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context)
                .inflate(R.layout.item_multi_open, parent, false);
        return new ItemHolder(root);
    }

    /**
     * Lint is suppressed for capturing position in the listeners; addItem refreshes all rows,
     * which rebinds them with current positions.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder item = (ItemHolder) holder;
        String url = titles.get(position);
        item.itemLayout.setOnClickListener(new GameSwitchClickListener(this, url, position));
        item.closeView.setOnClickListener(new GameCloseClickListener(this, url, position));
        item.titleView.setText(url);
        String uid = AccountManager.getInstance().getUid(position);
        String accountUid = AccountState.INSTANCE.getUid();
        if (accountUid.equals(uid)) {
            item.itemLayout.setSelected(true);
            // The current account's row is selected and drawn at 14sp and all others at 12sp; both
            // branches set both properties because holders are recycled.
            item.titleView.setTextSize(14.0F);
        } else {
            item.itemLayout.setSelected(false);
            item.titleView.setTextSize(12.0F);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public View itemLayout;
        public TextView titleView;
        public ImageView closeView;

        public ItemHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_item_layout);
            titleView = itemView.findViewById(R.id.item_title);
            closeView = itemView.findViewById(R.id.item_close);
        }
    }

}
