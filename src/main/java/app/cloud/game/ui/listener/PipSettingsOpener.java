/*
 * Right-button handler that opens the system picture-in-picture settings screen for this app's
 * package. It uses the activity held by the given CloudGameCallback as the context.
 */
package app.cloud.game.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.valtetor.cloud.game.MicroApp;
import com.valtetor.cloud.game.widget.CommonDialog;

public class PipSettingsOpener implements CommonDialog.OnRightClickListener {
    public final CloudGameCallback owner;

    public PipSettingsOpener(CloudGameCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onRightClick() {
        Context context =  this.owner.activity;
        String packageName = MicroApp.INSTANCE.getPackageName();
        Intent intent = new Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task rather than on top of
        // the game activity's task.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
