package com.haima.hmcp.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.beans.CloudFile;
import com.haima.hmcp.beans.ResolutionInfo;
import com.haima.hmcp.beans.UserInfo;
import com.haima.hmcp.beans.VideoDelayInfo;
import com.haima.hmcp.enums.MessageType;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.haima.hmcp.listeners.OnSendMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the cloud game stream SDK: the view that shows the cloud game stream. It plays
 * nothing but keeps the stream's state: play(bundle) keeps the bundle, gives HmcpManager a new
 * cloud id and reports STATUS_READY then STATUS_FIRST_FRAME (data: the cloud id) to the
 * listener on the main looper, as startPlay does when the open stream plays again; release()
 * ends the stream. Messages sent into the game, files moved, permission answers and the chosen
 * quality are kept for the host to read. The host reports its other events through
 * getPlayerListener().
 */
public class HmcpVideoView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ResolutionInfo> resolutionList = new ArrayList<>();
    private final List<String> sentMessages = new CopyOnWriteArrayList<>();
    private final List<CloudFile> downloadedFiles = new CopyOnWriteArrayList<>();
    private final List<CloudFile> uploadedFiles = new CopyOnWriteArrayList<>();
    private final Map<String, Boolean> permissionResults = new HashMap<>();
    private HmcpPlayerListener playerListener;
    private Bundle playBundle;
    private UserInfo userInfo;
    private String configInfo;
    private ResolutionInfo currentResolution;
    private VideoDelayInfo videoDelayInfo;
    /** Counts plays and releases, so reports of an ended stream are dropped. */
    private int session;
    private boolean playing;
    private boolean recording;

    public HmcpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resolutionList.add(new ResolutionInfo("1", "540P", "0"));
        resolutionList.add(new ResolutionInfo("2", "720P", "1"));
        resolutionList.add(new ResolutionInfo("3", "1080P", "0"));
        currentResolution = resolutionList.get(1);
    }

    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        playerListener = listener;
    }

    /** The registered listener: the host (or a test) reports stream events and game messages to it. */
    public HmcpPlayerListener getPlayerListener() {
        return playerListener;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }

    public String getConfigInfo() {
        return configInfo;
    }

    public void play(Bundle bundle) {
        playBundle = bundle;
        final int playSession = ++session;
        final String cloudId = UUID.randomUUID().toString();
        HmcpManager.getInstance().setCloudId(cloudId);
        reportPlaying(playSession, cloudId);
    }

    /** Reports STATUS_READY then STATUS_FIRST_FRAME, as a stream does each time it plays. */
    private void reportPlaying(int playSession, String cloudId) {
        mainHandler.post(() -> report(playSession, HmcpPlayerListener.STATUS_READY, cloudId));
        mainHandler.post(() -> {
            if (playSession == session) {
                playing = true;
            }
            report(playSession, HmcpPlayerListener.STATUS_FIRST_FRAME, cloudId);
        });
    }

    private void report(int playSession, int status, String data) {
        if (playSession == session && playerListener != null) {
            playerListener.onPlayStatus(status, 0L, data);
        }
    }

    /** The bundle of the last play call. */
    public Bundle getPlayBundle() {
        return playBundle;
    }

    /** From the first frame until release; startPlay resumes a stream that is still open. */
    public boolean isPlaying() {
        return playing;
    }

    public void startPlay() {
        String cloudId = HmcpManager.getInstance().getCloudId();
        if (!cloudId.isEmpty()) {
            playing = true;
            reportPlaying(session, cloudId);
        }
    }

    public void release() {
        session++;
        playing = false;
        recording = false;
        videoDelayInfo = null;
        HmcpManager.getInstance().setCloudId("");
    }

    public void onStart() {
    }

    public void onRestart(int code) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        release();
        playerListener = null;
    }

    public void handlePermissionResult(String permission, boolean granted) {
        permissionResults.put(permission, granted);
    }

    /** The last answer given for the permission, or null. */
    public Boolean getPermissionResult(String permission) {
        return permissionResults.get(permission);
    }

    /** Starts sending the microphone to the game, until release. */
    public void startRecord() {
        recording = true;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Delivers the message into the game (kept in getSentMessages) and answers success on the
     * main looper.
     */
    public void sendMessage(String message, MessageType type, OnSendMessageListener listener) {
        sentMessages.add(message);
        if (listener != null) {
            mainHandler.post(() -> listener.result(true, message));
        }
    }

    public List<String> getSentMessages() {
        return Collections.unmodifiableList(sentMessages);
    }

    /** Fetches a file of the cloud game (e.g. a screenshot named by the game) to the device. */
    public void download(CloudFile file) {
        downloadedFiles.add(file);
    }

    public List<CloudFile> getDownloadedFiles() {
        return Collections.unmodifiableList(downloadedFiles);
    }

    /** Sends a device file (path + name) to the cloud game; reports STATUS_UPLOADED (data: its name) once it is there. */
    public void upload(CloudFile file) {
        uploadedFiles.add(file);
        int playSession = session;
        mainHandler.post(() -> report(playSession, HmcpPlayerListener.STATUS_UPLOADED, file.getName()));
    }

    public List<CloudFile> getUploadedFiles() {
        return Collections.unmodifiableList(uploadedFiles);
    }

    /** The stream's quality options. */
    public List<ResolutionInfo> getResolutionList() {
        return Collections.unmodifiableList(resolutionList);
    }

    /** Switches to the quality and reports STATUS_RESOLUTION_SWITCHED (data: its id) on the main looper. */
    public void onSwitchResolution(int level, ResolutionInfo resolution, int rate) {
        if (resolution != null) {
            currentResolution = resolution;
            int playSession = session;
            mainHandler.post(() -> report(playSession, HmcpPlayerListener.STATUS_RESOLUTION_SWITCHED, resolution.id));
        }
    }

    public ResolutionInfo getCurrentResolution() {
        return currentResolution;
    }

    /** The host's latest statistics of the stream; null until the host gives some, and after release. */
    public VideoDelayInfo getVideoDelayInfo() {
        return videoDelayInfo;
    }

    public void setVideoDelayInfo(VideoDelayInfo info) {
        videoDelayInfo = info;
    }
}
