/*
 * Runnable that drops its constructor arguments and, each time it runs, asks DialogManager for the
 * no-network dialog.
 */
package app.presenter;

import e.g.a.a.support.DialogManager;

/**
 * Shows the no-network dialog. Run on the UI thread.
 */
public class NetworkErrorRunnable implements Runnable {

    /**
     * Nothing is kept: every launch failure shows the same dialog.
     */
    public NetworkErrorRunnable(LaunchPresenter presenter, int type, int code, String message) {
    }

    @Override
    public void run() {
        DialogManager.showNoNetworkDialog();
    }
}
