package com.haima.hmcp.enums;

/**
 * Stand-in of the cloud game stream SDK: the kind of a message sent into the cloud game.
 */
public enum MessageType {
    PAY_TYPE
}
