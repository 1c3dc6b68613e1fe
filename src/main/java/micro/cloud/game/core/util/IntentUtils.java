/*
 * Copies launch extras into the shared AccountState and MicroApp singletons, so later code reads
 * the chosen account and game from them rather than from the intent.
 */
package micro.cloud.game.core.util;

import android.content.Intent;
import android.os.Bundle;

import com.valtetor.cloud.game.MicroApp;

import micro.cloud.game.core.mvp.model.account.AccountState;

/**
 * Reads the game screen's launch extras: "uid" picks the account to play, "createNew" "1" asks for
 * a new account (empty uid, so the backend makes one), "gameKey" the game's key. Reading the same
 * intent again gives the same state.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static void parseIntent(Intent intent) {
        // A null intent, or one with no extras, leaves both singletons exactly as they were.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        // uid takes precedence: when the key is present createNew is never looked at, and a uid
        // key mapped to null stores null.
        if (extras.containsKey("uid")) {
            AccountState.INSTANCE.uid = extras.getString("uid");
        } else if ("1".equals(extras.getString("createNew"))) {
            AccountState.INSTANCE.uid = "";
        }
        // A missing gameKey keeps the previous key rather than clearing it.
        if (extras.containsKey("gameKey")) {
            MicroApp.INSTANCE.gameKey = extras.getString("gameKey");
        }
    }
}
