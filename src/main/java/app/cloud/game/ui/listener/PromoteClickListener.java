/*
 * Acts on a tap on the promotion control according to the promote type in AccountState. For type
 * "1" it installs the promote APK when handlePromoteApkIfNeeded succeeds, stops when the
 * store-version check handles the click, and otherwise shows a download toast and binds and starts
 * MCGPromoteService through the activity's promoteServiceConnection. Type "2" reports an event and
 * opens the promote URL in a web view, and any other type does nothing.
 */
package app.cloud.game.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valtetor.cloud.game.service.MCGPromoteService;
import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.netease.wdonmyoji.gmc.R;

import micro.cloud.game.core.base.net.Analytics;
import micro.cloud.game.core.mvp.model.account.AccountState;
import app.cloud.game.ui.download.promote.PackageManager;

import cloud.common.util.base.Toast;
import core.common.util.tools.ResourceUtils;

public class PromoteClickListener implements View.OnClickListener {
    public final CloudGameActivity activity;

    public PromoteClickListener(CloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (AccountState.INSTANCE.getPromoteType()) {
            case "1":
                // Each early return ends the click, so the toast and service start run only when
                // neither check takes it.
                if (PackageManager.instance.handlePromoteApkIfNeeded()) {
                    Analytics.track(1105);
                    ResourceUtils.installApp(ResourceUtils.getFileByPath(PackageManager.instance.getPromoteApkPath()));
                    return;
                }
                if (PackageManager.instance.handleStoreVerIfNeeded()) {
                    return;
                }
                // 提示下载
                Analytics.track(1101, "1");
                Toast.show(ResourceUtils.getString(R.string.download) + AccountState.INSTANCE.getDownloadHint());
                // 启动推广服务
                Intent serviceIntent = new Intent(activity, MCGPromoteService.class);
                // Binding with BIND_AUTO_CREATE gives the activity's connection a handle to the
                // service, while startService keeps the service running after an unbind.
                activity.bindService(serviceIntent, activity.promoteServiceConnection, Context.BIND_AUTO_CREATE);
                activity.startService(serviceIntent);
                break;
            case "2":
                Analytics.track(1108, "1");
                String promoteUrl = AccountState.INSTANCE.getPromoteUrl();
                CloudGameActivity.openWebView(activity, promoteUrl);
                break;
        }
    }
}
