/*
 * Interface whose default isReady reads the active network from the system connectivity service,
 * so implementers get the check without writing it.
 */
package app.launch.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valtetor.cloud.game.MicroApp;

/**
 * Launch checker: the launch can go on once the device has a connected network.
 */
public interface LaunchHandler {

    default boolean isReady() {
        ConnectivityManager manager = (ConnectivityManager) MicroApp.INSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as not ready, as does a network that is
        // present but not yet connected.
        return info != null && info.isConnected();
    }
}
