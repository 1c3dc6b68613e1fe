/*
 * Singleton, reached through Holder, with a volatile download state and a synchronized task list;
 * isDownloading only compares the state.
 */
package micro.cloud.game.core.download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import micro.cloud.game.core.mvp.model.DownloadInfo;

/**
 * State of the promote APK download, kept by DownloadThreadManager.
 */
public class DownloadStateManager {

    public enum State {
        NOT_DOWNLOAD,
        DOWNLOADING
    }

    public static class Holder {
        public static final DownloadStateManager INSTANCE = new DownloadStateManager();
    }

    /**
     * volatile, so a state written by a download thread is seen by other threads at once.
     */
    public volatile State state = State.NOT_DOWNLOAD;
    /** Promote downloads started and not yet ended. */
    public final List<DownloadInfo> tasks = Collections.synchronizedList(new ArrayList<>());

    public boolean isDownloading() {
        return state == State.DOWNLOADING;
    }
}
