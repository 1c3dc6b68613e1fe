package com.valtetor.cloud.game.ui;

import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import micro.cloud.game.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launches() throws Exception {
        BackendServer server = new BackendServer();
        server.start();
        System.setProperty("cloudgame.baseUrl", server.baseUrl());
        CloudGameActivity activity = Robolectric.buildActivity(CloudGameActivity.class).setup().get();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
        server.stop();
    }
}
