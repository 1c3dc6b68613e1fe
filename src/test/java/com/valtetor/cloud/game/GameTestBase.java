/*
 * Sets up and tears down every test. Before each test it starts a BackendServer and publishes its
 * base URL as a system property. It also resets the app's shared singletons and empties the bus
 * and FileProvider caches. After each test it closes the popup, the download and the activity,
 * then stops the server. Subclasses call launch to bind both services and create
 * CloudGameActivity. They call waitFor to pump the main looper until answers that arrive on HTTP
 * threads have been handled.
 */
package com.valtetor.cloud.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import com.haima.hmcp.HmcpManager;
import com.valtetor.cloud.game.service.MCGDownloadService;
import com.valtetor.cloud.game.service.MCGPromoteService;
import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.InfoPopUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cloud.common.util.base.SharedPrefs;
import core.common.util.tools.MessageBus;
import e.g.a.a.support.AccountManager;
import e.g.a.a.support.DialogManager;
import micro.cloud.game.backend.BackendServer;
import micro.cloud.game.core.download.DownloadStateManager;
import micro.cloud.game.core.download.ToggleSettings;
import micro.cloud.game.core.downloader.DownloadThreadManager;
import micro.cloud.game.core.downloader.GameSettings;
import micro.cloud.game.core.mvp.model.account.AccountState;

/**
 * Starts the backend stand-in for each test, points the app at it, and launches the game screen
 * the way the launcher does, with the services bound as the host binds them.
 */
public abstract class GameTestBase {
    /**
     * Created anew in each startBackend. Tests set its fields, such as the APK bytes and user
     * fields, before calling launch, so the app's first requests see them.
     */
    protected BackendServer backend;
    /**
     * Null until launch is called; stopBackend uses it to tell whether there is an activity to
     * tear down.
     */
    protected ActivityController<CloudGameActivity> controller;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        backend.start();
        // Set before any launch, since every test gets a new server and its URL must reach the
        // app.
        System.setProperty("cloudgame.baseUrl", backend.baseUrl());
        // The app's singletons outlive one test in the same sandbox.
        AccountState.INSTANCE.uid = "";
        AccountState.INSTANCE.userInfo = null;
        AccountManager.getInstance().uidList.clear();
        AccountManager.getInstance().uidCidMap.clear();
        AccountManager.getInstance().sessionList.clear();
        DialogManager.dialogs.clear();
        DialogManager.loadingDialog = null;
        DialogManager.firstAttempt = true;
        GameSettings.getInstance().isSpeedLocked = false;
        ToggleSettings.getInstance().isEnabled = false;
        HmcpManager.getInstance().setCloudId("");
        GameSettings.getInstance().verifyCallback = null;
        InfoPopUtils.Holder.INSTANCE.resolutionId = "";
        // Old screens would stay on the bus, and FileProvider would keep an old test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        busSubscribers().clear();
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** What MessageBus delivers to. */
    protected static List<?> busSubscribers() throws ReflectiveOperationException {
        // Reads the private list through reflection from the holder's INSTANCE and returns the
        // live list, so clear() on the result empties the bus itself.
        Field bus = MessageBus.class.getDeclaredField("subscribers");
        bus.setAccessible(true);
        return (List<?>) bus.get(MessageBus.Holder.INSTANCE);
    }

    @After
    public void stopBackend() {
        // The holder lives across tests and startBackend does not reset its popup, so the popup is
        // dismissed here and the reference dropped.
        PopupWindow popup = InfoPopUtils.Holder.INSTANCE.popupWindow;
        if (popup != null) {
            popup.dismiss();
            InfoPopUtils.Holder.INSTANCE.popupWindow = null;
        }
        if (controller != null) {
            // The download is stopped, its threads ended and its task table emptied before the
            // activity is destroyed, so no download is still running into the next test.
            if (controller.get().downloadService != null) {
                controller.get().downloadService.stopDownload();
            }
            DownloadThreadManager.getInstance().stop();
            DownloadStateManager.Holder.INSTANCE.tasks.clear();
            controller.destroy();
        }
        // The server stops last, after everything that might still send requests to it.
        backend.stop();
    }

    /** Launches CloudGameActivity; with agreed, the protocol and permission guide were accepted before. */
    protected CloudGameActivity launch(boolean agreed) {
        // Both flags are written before the activity is created; with agreed false, the protocol
        // dialog comes first, as GameStartTest shows.
        SharedPrefs.getInstance().putBoolean("sp_user_agree_protocol", agreed);
        SharedPrefs.getInstance().putBoolean("sp_permission_guide", agreed);
        // Each service is built with setupService and its binder registered before the activity
        // starts, so the activity's bindService calls connect to these instances.
        bind(MCGDownloadService.class, Robolectric.setupService(MCGDownloadService.class).onBind(null));
        bind(MCGPromoteService.class, Robolectric.setupService(MCGPromoteService.class).onBind(null));
        controller = Robolectric.buildActivity(CloudGameActivity.class).setup();
        return controller.get();
    }

    private void bind(Class<?> service, android.os.IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService whose Intent names this service class gets back this ComponentName and
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, service), new ComponentName(app, service), binder);
    }

    /** Runs the main looper until the condition holds: HTTP answers arrive from other threads. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time, checked after each pass; fail throws,
        // which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the tasks that other threads have posted to the main looper, so the
            // condition sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            // The short sleep gives the server and download threads time to post more work.
            Thread.sleep(10);
        }
    }
}
