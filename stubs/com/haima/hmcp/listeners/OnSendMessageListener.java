package com.haima.hmcp.listeners;

/**
 * Stand-in of the cloud game stream SDK: answers HmcpVideoView.sendMessage.
 */
public interface OnSendMessageListener {
    void result(boolean success, String response);
}
