/*
 * Holds the tip's views and the two things that animate it: a ValueAnimator, made by getAnimator,
 * that turns iconView, and a Timer field that callers assign to rotate the tips. stop undoes both
 * and hides rootView. It also clears timer, so a new Timer must be assigned before the next start.
 */
package micro.cloud.game.core.download;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;

/**
 * The floating hook tip: its views, the turning of its icon and the timer that rotates several
 * tips (TipRotateTask).
 */
public class FloatingTimerHelper {

    public View rootView;
    public View tipView;
    public TextView textView;
    public ImageView iconView;
    public ValueAnimator animator;
    public Timer timer;

    public FloatingTimerHelper(View rootView, TextView textView, ImageView iconView) {
        this.rootView = rootView;
        // tipView starts out as the same view as rootView.
        this.tipView = rootView;
        this.textView = textView;
        this.iconView = iconView;
    }

    /** Turns the icon once every 2 s, over and over; made on first use. */
    public ValueAnimator getAnimator() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(2000L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            // The listener reads iconView on every frame, so setting the field to null or to
            // another view takes effect at once. For example, 1 s into a turn the icon is at 180
            // degrees.
            animator.addUpdateListener(animation -> {
                if (iconView != null) {
                    iconView.setRotation((float) animation.getAnimatedValue());
                }
            });
        }
        return animator;
    }

    /** Hides the tip and stops the icon and the tip rotation. */
    public void stop() {
        if (animator != null) {
            // The animator is cancelled but kept, so getAnimator returns the same one for a later
            // start.
            animator.cancel();
        }
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer can't schedule again, so the field is set to null and a fresh
            // Timer is needed next time.
            timer = null;
        }
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }
}
