package com.haima.hmcp.beans;

/**
 * Stand-in of the cloud game stream SDK: a file moved between the device and the cloud game
 * (a local directory path and a file name).
 */
public class CloudFile {
    private String path;
    private String name;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
