/*
 * Singleton wrapper over one private preferences file. Every getter and putter fetches the file
 * through MicroApp's context, and all writes go through apply.
 */
package cloud.common.util.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtetor.cloud.game.MicroApp;

/**
 * The app's key-value settings, stored in one SharedPreferences file.
 */
public final class SharedPrefs {

    private static final String FILE_NAME = "cloud_game";

    private static final SharedPrefs INSTANCE = new SharedPrefs();

    private SharedPrefs() {
    }

    public static SharedPrefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Needs MicroApp.INSTANCE to be set, so calls made before Application.onCreate fail.
        return MicroApp.INSTANCE.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // it sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * Stores an int, so read it back with getInt; reading the key with a getter of another type
     * fails.
     */
    public void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
