/*
 * Singleton holding the opened uids in opening order, each uid's cloud id, and the uids with a
 * kept background game. Callers read and change the public lists and map directly.
 */
package e.g.a.a.support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The accounts opened on this device (multi-open), in the order they were opened.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public final List<String> uidList = new ArrayList<>();
    /** uid to the cloud id of its stream. */
    public final Map<String, String> uidCidMap = new HashMap<>();
    /** uids whose cloud game is kept in the background while another account plays. */
    public final List<String> sessionList = new ArrayList<>();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** null past the list: a new game's row is listed before its account logs in. */
    public String getUid(int index) {
        // For example, with two uids in the list, getUid(2) is null.
        return index < uidList.size() ? uidList.get(index) : null;
    }

    /** Adds the uid at the end unless it is there already. */
    public void addAccount(String uid) {
        if (!uidList.contains(uid)) {
            uidList.add(uid);
        }
    }

    /**
     * Drops the uid and its cloud id but leaves sessionList as it is, so
     * GameSessionManager.removeSession is a separate step.
     */
    public void removeAccount(String uid) {
        uidList.remove(uid);
        uidCidMap.remove(uid);
    }

    public void removeAccount(int index) {
        // Removes by position: List.remove(int) returns the uid, and its cid entry is then removed
        // too. An index past the list throws IndexOutOfBoundsException.
        uidCidMap.remove(uidList.remove(index));
    }
}
