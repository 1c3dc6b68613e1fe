/*
 * Each run, on the timer's thread, picks the next tip and posts the text change to the main
 * looper, since views may only be touched there.
 */
package micro.cloud.game.core.download;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.TimerTask;

/**
 * Shows the tips in turn, one a run, in the helper's text view on the main thread.
 */
public class TipRotateTask extends TimerTask {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final FloatingTimerHelper helper;
    private final String[] tips;
    private int index;

    public TipRotateTask(FloatingTimerHelper helper, String[] tips) {
        this.helper = helper;
        this.tips = tips;
    }

    @Override
    public void run() {
        // For example, with three tips, runs 0, 1, 2 and 3 show tips 0, 1, 2 and 0. An empty array
        // throws, because the remainder is taken by zero.
        String tip = tips[index++ % tips.length];
        mainHandler.post(() -> {
            // helper.textView is read when the post runs, not when it was queued.
            TextView textView = helper.textView;
            if (textView != null) {
                textView.setText(tip);
            }
        });
    }
}
