/*
 * Waits two seconds on the thread running it, then, unless the presenter's checker is ready, posts
 * a network error runnable to the presenter activity's UI thread.
 */
package app.launch;

import app.launch.base.LaunchCallback;
import app.presenter.LaunchPresenter;
import app.presenter.NetworkErrorRunnable;

public class DelayedCheckTask implements Runnable {

    public final LaunchCallback listener;

    public DelayedCheckTask(LaunchHelper helper, LaunchCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            if (listener == null) {
                return;
            }
            LaunchPresenter presenter = (LaunchPresenter) listener;
            if (presenter.checker.isReady()) {
                return;
            }
            presenter.activity.runOnUiThread(new NetworkErrorRunnable(presenter,
                    1, 1, ""));
        } catch (InterruptedException e) {
            // An interrupted sleep prints the stack trace and skips the check entirely.
            e.printStackTrace();
        }
    }
}
