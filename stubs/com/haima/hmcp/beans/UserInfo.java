package com.haima.hmcp.beans;

/**
 * Stand-in of the cloud game stream SDK: the user the stream is played for.
 */
public class UserInfo {
    public String userId;
    public String userToken;
}
