package com.haima.hmcp.beans;

/**
 * Stand-in of the cloud game stream SDK: one sample of the stream's statistics (frames per
 * second, bit rate in bytes per second, packet loss in percent as text).
 */
public class VideoDelayInfo {
    private final long videoFps;
    private final long bitRate;
    private final String packetsLostRate;

    public VideoDelayInfo(long videoFps, long bitRate, String packetsLostRate) {
        this.videoFps = videoFps;
        this.bitRate = bitRate;
        this.packetsLostRate = packetsLostRate;
    }

    public long getVideoFps() {
        return videoFps;
    }

    public long getBitRate() {
        return bitRate;
    }

    public String getPacketsLostRate() {
        return packetsLostRate;
    }
}
