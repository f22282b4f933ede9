/*
 * Stand-in for AppData of OpenInstall, which is served by no registry here and needs OpenInstall's
 * cloud (see OpenInstall). Install data with an empty channel and empty carried data.
 */
package com.fm.openinstall.model;

public class AppData {

    private String channel = "";
    private String data = "";

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
