/*
 * Stand-in for NiceVideoPlayerManager (com.xiao.nicevideoplayer). Not the real package: it is not
 * served here. Remembers the player that started last, so starting another one or
 * releaseNiceVideoPlayer() stops and releases it; pauseNiceVideoPlayer() pauses it.
 */
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {

    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();

    private NiceVideoPlayer mCurrent;

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (mCurrent != player) {
            releaseNiceVideoPlayer();
            mCurrent = player;
        }
    }

    public void pauseNiceVideoPlayer() {
        if (mCurrent != null) {
            mCurrent.pause();
        }
    }

    public void releaseNiceVideoPlayer() {
        if (mCurrent != null) {
            mCurrent.release();
            mCurrent = null;
        }
    }
}
