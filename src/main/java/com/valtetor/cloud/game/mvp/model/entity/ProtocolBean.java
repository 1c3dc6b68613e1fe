/*
 * Plain holder of a protocol link's title and page address, both set by the constructor and
 * readable through the getters or the public fields.
 */
package com.valtetor.cloud.game.mvp.model.entity;

/**
 * One link of the protocol dialog: the title shown and the address of its page.
 */
public class ProtocolBean {

    public String name;
    public String url;

    public ProtocolBean(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
