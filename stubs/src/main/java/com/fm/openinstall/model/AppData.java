package com.fm.openinstall.model;

/** Stand-in for OpenInstall (not served): the channel and parameters an install came with. */
public class AppData {
    private final String channel;
    private final String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
