/*
 * Keeps no state of its own: both calls edit AccountManager's sessionList, adding a uid at most
 * once and removing it if present.
 */
package e.g.a.a.support;

import java.util.List;

/**
 * Keeps or ends an account's background cloud game (AccountManager.sessionList).
 */
public class GameSessionManager {

    private static final GameSessionManager INSTANCE = new GameSessionManager();

    public static GameSessionManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the uid's game in the background while another account plays. */
    public void saveSession(String uid) {
        List<String> sessions = AccountManager.getInstance().sessionList;
        if (!sessions.contains(uid)) {
            sessions.add(uid);
        }
    }

    public void removeSession(String uid) {
        // A uid that is not in the list is ignored.
        AccountManager.getInstance().sessionList.remove(uid);
    }
}
