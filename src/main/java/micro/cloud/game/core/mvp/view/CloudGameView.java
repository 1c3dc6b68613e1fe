/*
 * Declares only void callbacks, so the presenter pushes each state change or dialog request to the
 * screen and never reads a value back from it. The implementing screen decides how each one is
 * shown. A boolean, int, long or String argument carries the only data the screen gets with each
 * call.
 */
package micro.cloud.game.core.mvp.view;

/**
 * What CloudGamePresenter asks of the game screen, from the backend's answers and the stream's
 * events.
 */
public interface CloudGameView {

    void onGameReady();

    void onFirstFrame();

    /** true: start the stream (play); false: the stream stopped. */
    void onPlayStateChanged(boolean play);

    /** Queued for a cloud instance at the given position. */
    void showHookTimeout(int position);

    void showNoNetDialog();

    /** An app update is downloading to this file. */
    void showUpdateDialog(String path);

    /** "error" (download failed) or "md5_fail". */
    void showUpdateError(String type);

    void showHookTip(String hookTip);

    void onHookSuccess(long millis);

    /** No input for a long time: ask before playing on. */
    void showHookConfirm();

    void showDownloadSpeed(int speed);

    void showNoGameTime();

    /** The full game is on the device: offer it before continuing in the cloud. */
    void continueGame();

    void hideLoading();

    void hideSplashOf(boolean b);

    void showGameDefend();

    void showInstallDialog();

    void showForceDownload();

    /** A backend call failed; the presenter's retryCode says which. */
    void showRetryDialog();

    void showNetUnavailableDialog();
}
