/*
 * Stand-in for ConsultSource of NetEase Qiyu customer service (com.qiyukf.unicorn), which is served by no
 * registry here and needs the Qiyu cloud. Where a service chat was opened from.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
