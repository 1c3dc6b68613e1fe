/*
 * Runs the game screen's start sequence and maps stream events onto the view. checkAccount()
 * registers playerListener, then stops at no network, hands off to view.continueGame() when a full
 * game is present, or calls login(). login's answer fills AccountState and leads to the update
 * download, the defend screen or startGameRequest(). That request's answer stores configInfo and,
 * with time left, asks the view to play. Failures set retryCode to 1001 or 1002 before showing the
 * retry dialog.
 */
package micro.cloud.game.core.mvp.presenter;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.haima.hmcp.widgets.HmcpVideoView;
import com.valtetor.cloud.game.MicroApp;
import com.valtetor.cloud.game.mvp.model.entity.UserInfo;
import com.valtetor.cloud.game.widget.InfoPopUtils;
import com.valtetor.cloud.game.widget.UpdateDialog;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import cloud.common.util.base.Toast;
import core.common.util.tools.FileHelper;
import core.common.util.tools.MessageBus;
import e.g.a.a.support.AccountManager;
import e.g.a.a.support.DialogManager;
import micro.cloud.game.core.base.net.ApiUrls;
import micro.cloud.game.core.base.net.HttpClient;
import micro.cloud.game.core.mvp.model.CloudGameModel;
import micro.cloud.game.core.mvp.model.DownloadInfo;
import micro.cloud.game.core.mvp.model.HookModel;
import micro.cloud.game.core.mvp.model.ReportSender;
import micro.cloud.game.core.mvp.model.account.AccountState;
import micro.cloud.game.core.mvp.view.CloudGameView;

/**
 * Drives the game screen: checks the network, logs in, handles a required update or a defended
 * game, asks the backend for the game and starts the stream, then turns the stream's events into
 * view calls (or MessageBus posts for the screen's receive* handlers).
 */
public class CloudGamePresenter {

    public final CloudGameView view;
    public CloudGameModel model = new CloudGameModel();
    public ReportSender reportSender = new ReportSender();
    public HookModel hookModel = new HookModel();
    /** The install prompt is open. */
    public boolean isInstallPrompted;
    /** The stream waits for the player's confirmation after a long time without input. */
    public boolean isHookMode;
    /** The call that failed last: 1001 login, 1002 start game. */
    public int retryCode;
    public Context context;
    /**
     * Set by login when an update is offered; retryUpdate() needs it non-null, so it must run
     * after that answer.
     */
    public File updateFile;

    /**
     * Each status only updates flags and forwards to the view, MessageBus or dialogs; statuses not
     * listed fall into default and are ignored.
     */
    public final HmcpPlayerListener playerListener = new HmcpPlayerListener() {
        @Override
        public void onPlayStatus(int status, long value, String data) {
            switch (status) {
                case STATUS_READY:
                    isHookMode = false;
                    // The cloud id is captured at READY, so ReportSender posts and other cid users
                    // have a value only after the stream is ready.
                    MicroApp.INSTANCE.cloudId = HmcpManager.getInstance().getCloudId();
                    view.onGameReady();
                    break;
                case STATUS_FIRST_FRAME:
                    // The splash fades first (showing the hook tip, which resets the overlays), so
                    // that onFirstFrame's hiding of the loading image and its refreshes come last.
                    model.isAppLoaded = true;
                    view.hideSplashOf(true);
                    view.onFirstFrame();
                    break;
                case STATUS_QUEUE:
                    view.showHookTimeout((int) value);
                    break;
                case STATUS_NO_INPUT:
                    // isHookMode stays true until READY or releaseGame() clears it.
                    isHookMode = true;
                    view.showHookConfirm();
                    break;
                case STATUS_TIME_OVER:
                    view.showNoGameTime();
                    break;
                case STATUS_NETWORK_UNAVAILABLE:
                    view.showNetUnavailableDialog();
                    break;
                case STATUS_SERVER_BUSY:
                    MessageBus.post("server_busy");
                    break;
                case STATUS_NET_STATE_POOL:
                    MessageBus.post("net_state_pool");
                    break;
                case STATUS_LATENCY:
                    MessageBus.Holder.INSTANCE.postWithArg("cloud_game_latency", value);
                    break;
                case STATUS_STOPPED:
                    view.onPlayStateChanged(false);
                    break;
                case STATUS_RESOLUTION_SWITCHED:
                    InfoPopUtils.Holder.INSTANCE.switching = false;
                    InfoPopUtils.Holder.INSTANCE.selectResolution(data);
                    break;
                case STATUS_UPLOADED:
                    DialogManager.dismissLoadingDialog();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onMessage(String type, String payload) {
            // Every stream message is re-posted on MessageBus with its type as the event name and
            // the payload as the argument.
            MessageBus.Holder.INSTANCE.postWithArg(type, payload);
        }
    };

    public CloudGamePresenter(CloudGameView view) {
        this.view = view;
    }

    /**
     * Starts the game flow: no network shows the no-network dialog; a full game already on the
     * device is offered first (continueGame); otherwise login.
     */
    public void checkAccount(Context context, HmcpVideoView videoView) {
        this.context = context.getApplicationContext();
        videoView.setHmcpPlayerListener(playerListener);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A missing active network or one that is not connected stops here; nothing retries until
        // checkAccount() runs again.
        if (network == null || !network.isConnected()) {
            view.showNoNetDialog();
            return;
        }
        model.isNetBroken = false;
        // Either flag sends the player to the view's choice first; continueGame() then logs in
        // with the same gameKey.
        if (MicroApp.INSTANCE.isGameInstalled() || MicroApp.INSTANCE.isInstallRequired()) {
            view.continueGame();
        } else {
            login(this.context, MicroApp.INSTANCE.gameKey);
        }
    }

    /** The player chose to go on in the cloud rather than the full game. */
    public void continueGame() {
        login(context, MicroApp.INSTANCE.gameKey);
    }

    public void login(Context context, String gameKey) {
        this.context = context.getApplicationContext();
        HttpClient.getInstance().post(ApiUrls.LOGIN, UserInfo.class, new HttpClient.Callback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // userInfo is set before any branch, so AccountState getters used below and in
                // startGameRequest() already see the new account.
                AccountState.INSTANCE.userInfo = userInfo;
                AccountState.INSTANCE.uid = String.valueOf(userInfo.getUserId());
                AccountManager.getInstance().addAccount(AccountState.INSTANCE.getUid());
                UserInfo.VersionUpdate update = userInfo.getVersionUpdate();
                // An update with a URL takes precedence; neither the defend screen nor the game
                // start runs on this path.
                if (update != null && !TextUtils.isEmpty(update.getUrl())) {
                    updateFile = new File(CloudGamePresenter.this.context.getExternalFilesDir("apk"), "update.apk");
                    retryUpdate();
                } else if (userInfo.getIsGameDefend() == 1) {
                    view.showGameDefend();
                } else {
                    startGameRequest(CloudGamePresenter.this.context);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                retryCode = 1001;
                view.showRetryDialog();
            }
        }, "uid", AccountState.INSTANCE.getUid(), "gameKey", gameKey);
    }

    /** Asks the backend for a cloud game; with play time left, the stream starts. */
    public void startGameRequest(Context context) {
        HttpClient.getInstance().post(ApiUrls.START_GAME, String.class, new HttpClient.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    // optString gives "" when configInfo is missing; only unparsable JSON goes to
                    // onFailure.
                    model.configInfo = new JSONObject(data).optString("configInfo");
                } catch (Exception e) {
                    // Calling onFailure directly sets retryCode 1002 and shows the retry dialog,
                    // as a network failure would.
                    onFailure(-1, String.valueOf(e));
                    return;
                }
                AccountState state = AccountState.INSTANCE;
                // Only limited mode (0) with no time left blocks: mode 0 with 0 ms left shows
                // no-game-time, while mode 1 starts regardless.
                if (state.getHookMode() == 0 && state.getHookRemainingTime() <= 0) {
                    view.showNoGameTime();
                } else {
                    startPlay();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                retryCode = 1002;
                view.showRetryDialog();
            }
        }, "uid", AccountState.INSTANCE.getUid(), "token", AccountState.INSTANCE.getUserToken(),
                "gameKey", MicroApp.INSTANCE.gameKey);
    }

    public void startPlay() {
        view.onPlayStateChanged(true);
    }

    /** Plays again from the start. */
    public void restartGame() {
        // Resets the session flags first, so the new stream's first frame sets isAppLoaded afresh.
        releaseGame();
        startPlay();
    }

    /** Ends this session's stream state; the view releases the stream itself. */
    public void releaseGame() {
        model.isAppLoaded = false;
        isHookMode = false;
    }

    /**
     * Downloads the required app update again (also the first time) on its own thread, showing
     * its dialog: progress below 100 while it runs, 100 once the whole file is there.
     */
    public void retryUpdate() {
        // Reads the update from AccountState again rather than keeping it from login, so userInfo
        // must still hold a versionUpdate.
        UserInfo.VersionUpdate update = AccountState.INSTANCE.userInfo.getVersionUpdate();
        view.showUpdateDialog(updateFile.getPath());
        // Deleting first makes fetch() start from length 0 with no Range header, so this download
        // always writes the whole file.
        updateFile.delete();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        DownloadInfo download = new DownloadInfo(update.getUrl(), updateFile) {
            @Override
            protected void onProgress(long done, long total, long bytesPerSecond) {
                // Progress stops at 99 while running, so 100 appears only after fetch() returns
                // true; 3 MB of 4 MB gives 75, and an unknown total shows 0.
                int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                // The percent is computed on the download thread and posted, because the dialog is
                // touched only on the main thread.
                mainHandler.post(() -> showUpdateProgress(percent));
            }
        };
        new Thread(() -> {
            boolean complete;
            try {
                complete = download.fetch();
            } catch (IOException e) {
                complete = false;
            }
            // complete is assigned on two paths, so it is copied into a final local for the
            // lambda.
            boolean fetched = complete;
            mainHandler.post(() -> {
                if (!fetched) {
                    view.showUpdateError("error");
                    return;
                }
                showUpdateProgress(100);
                // The MD5 runs on the main thread after 100 is shown; a mismatch shows md5_fail,
                // and a match shows nothing more here.
                String md5 = FileHelper.getFileMD5String(updateFile.getPath());
                if (!md5.equalsIgnoreCase(AccountState.INSTANCE.getExpectedMd5())) {
                    view.showUpdateError("md5_fail");
                }
            });
        }, "update-download").start();
    }

    private void showUpdateProgress(int percent) {
        // Iterates over a snapshot array of DialogManager.dialogs; every open UpdateDialog
        // receives the value.
        for (Dialog dialog : DialogManager.dialogs.toArray(new Dialog[0])) {
            if (dialog instanceof UpdateDialog) {
                ((UpdateDialog) dialog).receiveDownloadProgress(percent);
            }
        }
    }

    /** Asks the backend to keep the cloud game idle for millis; failure toasts its message. */
    public void onHookTry(String cloudId, long millis) {
        HttpClient.getInstance().post(ApiUrls.HOOK, String.class, new HttpClient.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                // Success passes the requested millis, not a value from the answer, to the view.
                view.onHookSuccess(millis);
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the loading dialog is dismissed here; the success path leaves it to
                // the view.
                DialogManager.dismissLoadingDialog();
                Toast.show(message);
            }
        }, "uid", AccountState.INSTANCE.getUid(), "cid", cloudId, "millis", String.valueOf(millis));
    }
}
