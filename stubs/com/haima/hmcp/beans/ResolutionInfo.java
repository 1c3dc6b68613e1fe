package com.haima.hmcp.beans;

/**
 * Stand-in of the cloud game stream SDK: one quality option of the stream. defaultChoice is "1"
 * on the option the stream starts with.
 */
public class ResolutionInfo {
    public String id;
    public String name;
    public String defaultChoice;

    public ResolutionInfo(String id, String name, String defaultChoice) {
        this.id = id;
        this.name = name;
        this.defaultChoice = defaultChoice;
    }

    @Override
    public String toString() {
        return name + "(" + id + ")";
    }
}
