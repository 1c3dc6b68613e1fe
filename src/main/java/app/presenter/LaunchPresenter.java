/*
 * Pairs the activity that reports a failure with the LaunchHandler to ask; both fields are set
 * once at construction and read by the check task.
 */
package app.presenter;

import android.app.Activity;

import app.launch.base.LaunchCallback;
import app.launch.base.LaunchHandler;

/**
 * Launch check of an activity: DelayedCheckTask asks checker and reports a failure on activity.
 */
public class LaunchPresenter implements LaunchCallback {
    public final Activity activity;
    public final LaunchHandler checker;

    public LaunchPresenter(Activity activity, LaunchHandler checker) {
        this.activity = activity;
        this.checker = checker;
    }
}
