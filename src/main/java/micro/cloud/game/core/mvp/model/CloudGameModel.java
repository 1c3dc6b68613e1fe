/*
 * Plain mutable holder that CloudGamePresenter fills during one session; releaseGame() clears
 * isAppLoaded, and configInfo starts empty rather than null.
 */
package micro.cloud.game.core.mvp.model;

/**
 * State of one cloud game session.
 */
public class CloudGameModel {

    /** The stream's configuration from the start-game answer. */
    public String configInfo = "";
    /** The device had no network when the game was asked for. */
    public boolean isNetBroken;
    /** The stream has shown its first frame. */
    public boolean isAppLoaded;

    public String getConfigInfo() {
        return configInfo;
    }
}
