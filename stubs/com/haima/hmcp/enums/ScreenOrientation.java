package com.haima.hmcp.enums;

/**
 * Stand-in of the cloud game stream SDK: the orientation the stream is played in.
 */
public enum ScreenOrientation {
    LANDSCAPE,
    PORTRAIT
}
