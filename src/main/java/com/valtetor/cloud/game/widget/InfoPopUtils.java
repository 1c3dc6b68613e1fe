/*
 * Process-wide helper, reached through Holder.INSTANCE, that keeps the info popup's window,
 * current resolution and download share, and styles its option labels. selectResolution finds the
 * label tagged with an id in the popup's content view and moves the selected look from the
 * previous label to it. Progress messages raise sizePercent, and the label is redrawn only while
 * the popup exists. Callback is what the popup rows ask of the game screen.
 */
package com.valtetor.cloud.game.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.display.DensityUtils;

import com.netease.wdonmyoji.gmc.R;

import core.common.util.tools.ResourceUtils;

import java.lang.ref.WeakReference;

/**
 * State of the info popup that InfoPopupListener builds: the window, the chosen resolution and the
 * download share. One instance for the process.
 */
public class InfoPopUtils {
    /**
     * Set by the code that builds the popup; while it is null, selection and progress update only
     * the fields.
     */
    public PopupWindow popupWindow;
    /**
     * Share of the game package already on disk, 0 to 100.
     */
    public int sizePercent;
    /**
     * Id of the chosen quality, "" before any choice.
     */
    public String resolutionId = "";
    /**
     * The option view of the current resolution; a click on it is ignored.
     */
    public WeakReference<View> currentView = new WeakReference<>(null);
    /**
     * A quality switch was asked and the stream has not reported it yet; taps wait for it.
     */
    public boolean switching;

    /**
     * Holder idiom: the instance is created when Holder is first used, and class loading makes
     * that thread-safe.
     */
    public static final class Holder {
        public static final InfoPopUtils INSTANCE = new InfoPopUtils();
    }

    /**
     * What the popup's rows ask of the game screen.
     */
    public interface Callback {
        void onPromoteChoice(String action);

        void setControlsVisible(boolean visible);
    }

    /**
     * Selects view and deselects other, for the on/off pairs.
     */
    public static void updateNetworkView(InfoPopUtils utils, View view, TextView other) {
        view.setSelected(true);
        other.setSelected(false);
        if (view instanceof TextView) {
            // Only a TextView has a typeface to update; other is always one.
            utils.updateSwitchStyle((TextView) view);
        }
        utils.updateSwitchStyle(other);
    }

    /**
     * The selected switch text is bold; the background follows the selected state by itself.
     */
    public void updateSwitchStyle(TextView view) {
        // Passing null as the typeface keeps the default family and changes only the style.
        view.setTypeface(null, view.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * One option label for a GridLayout row (quality or on-hook time), with grid layout params.
     */
    public TextView createOptionView(Context context, String text, boolean selected) {
        TextView tv = (TextView) View.inflate(context, R.layout.item_text_view, null);
        tv.setText(text);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        // 28 dp tall with 10 dp to the right, so options sit in a row with gaps; at density 2 that
        // is 56 px and 20 px.
        lp.height = DensityUtils.dpToPx(28);
        lp.rightMargin = DensityUtils.dpToPx(10);
        tv.setLayoutParams(lp);
        markOption(tv, selected);
        return tv;
    }

    /**
     * Null and non-TextView views, such as a lost old selection, are skipped, so callers needn't
     * check first.
     */
    private static void markOption(View view, boolean selected) {
        if (view instanceof TextView) {
            // Selected options also grow from 12 sp to 14 sp.
            view.setSelected(selected);
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 14 : 12);
        }
    }

    /**
     * Marks the quality option tagged with id as the current one, and the previous one no longer.
     */
    public void selectResolution(String id) {
        // The id is kept even when no popup or label exists, so it stays the current choice.
        resolutionId = id;
        View view = popupWindow == null || popupWindow.getContentView() == null
                ? null : popupWindow.getContentView().findViewWithTag(id);
        // The previous label is held weakly and may be gone; markOption then does nothing.
        markOption(currentView.get(), false);
        markOption(view, true);
        // Held weakly, so a dismissed popup's views can still be garbage-collected.
        currentView = new WeakReference<>(view);
    }

    /**
     * Shows the download share on the popup's progress label, once the popup is built.
     */
    public void showSizePercent(int percent) {
        if (popupWindow == null || popupWindow.getContentView() == null) {
            return;
        }
        TextView tvProgress = popupWindow.getContentView().findViewById(R.id.tv_progress);
        // Example: 42 shows the real_game_progress text filled with "42%".
        tvProgress.setText(ResourceUtils.getString(R.string.real_game_progress, percent + "%"));
    }

    /**
     * Download progress from MessageBus (InfoPopupListener registers this instance).
     */
    public void receiveDownloadProgress(int progress) {
        // Only rises: with sizePercent at 60, a 55 is ignored and a 60 is drawn again.
        if (progress >= sizePercent) {
            sizePercent = progress;
            showSizePercent(progress);
        }
    }

    /**
     * Dims the activity behind the popup (1 restores it).
     */
    public void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha 0.5 shows the activity half transparent; the change takes effect once the
        // attributes are set back on the window.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
