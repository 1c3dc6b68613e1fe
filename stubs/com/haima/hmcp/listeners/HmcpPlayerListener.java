package com.haima.hmcp.listeners;

/**
 * Stand-in of the cloud game stream SDK (see README): the listener that the presenter registers
 * on HmcpVideoView. The stand-in plays nothing; it reports these events to the listener.
 */
public interface HmcpPlayerListener {
    int STATUS_READY = 1;
    int STATUS_FIRST_FRAME = 2;
    /** value: the queue position. */
    int STATUS_QUEUE = 3;
    int STATUS_NO_INPUT = 4;
    int STATUS_TIME_OVER = 5;
    int STATUS_NETWORK_UNAVAILABLE = 6;
    int STATUS_SERVER_BUSY = 7;
    int STATUS_NET_STATE_POOL = 8;
    /** value: the latency in ms. */
    int STATUS_LATENCY = 9;
    int STATUS_STOPPED = 10;
    /** data: the id of the quality the stream now plays. */
    int STATUS_RESOLUTION_SWITCHED = 11;
    /** data: the name of the file the cloud game now has. */
    int STATUS_UPLOADED = 12;

    void onPlayStatus(int status, long value, String data);

    /**
     * A message from the game: type is "pay", "share", "share_image" (a picture saved on the device
     * to share: {"path", "channel"}), "screen_cap", "upload_pic" or "permission".
     */
    void onMessage(String type, String payload);
}
