package com.haima.hmcp;

/**
 * Stand-in of the cloud game stream SDK: the process-wide manager. It holds the cloud id of the
 * stream that HmcpVideoView started ("" while no stream is playing).
 */
public class HmcpManager {
    private static final HmcpManager INSTANCE = new HmcpManager();

    private volatile String cloudId = "";

    public static HmcpManager getInstance() {
        return INSTANCE;
    }

    public String getCloudId() {
        return cloudId;
    }

    /** Set by HmcpVideoView: a new id on play, "" on release. */
    public void setCloudId(String cloudId) {
        this.cloudId = cloudId == null ? "" : cloudId;
    }
}
