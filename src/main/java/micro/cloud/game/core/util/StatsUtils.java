/*
 * Caches the latest VideoDelayInfo in a singleton. The static getDelayInfo both reads the stream
 * and updates the cache; reset clears it.
 */
package micro.cloud.game.core.util;

import com.haima.hmcp.beans.VideoDelayInfo;
import com.haima.hmcp.widgets.HmcpVideoView;

/**
 * The stream's latest statistics. When the stream has no sample at the moment, the last one read
 * stands, until reset() when the game screen goes.
 */
public class StatsUtils {

    public static final StatsUtils INSTANCE = new StatsUtils();

    public VideoDelayInfo lastInfo;

    public static VideoDelayInfo getDelayInfo(HmcpVideoView videoView) {
        VideoDelayInfo info = videoView == null ? null : videoView.getVideoDelayInfo();
        // Only a non-null sample replaces the cache. A null view or a null sample returns the
        // earlier value, which is null before the first sample and after reset.
        if (info != null) {
            INSTANCE.lastInfo = info;
        }
        return INSTANCE.lastInfo;
    }

    public void reset() {
        lastInfo = null;
    }
}
