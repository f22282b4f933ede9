/*
 * Drives background-music playback for the chat room by keeping the playlist, the current index,
 * the current track and the playing flag in shared static fields on Constants, and passing start,
 * stop, pause, resume and volume calls to LXApplication.mRtcEngine whenever that engine is
 * non-null. playMusic picks the next index from the stored play mode and starts mixing the URL
 * that getMusicUrl reads at that index. An index of -1 means no track is selected: stopMusic and
 * init set it, and resumeMusic, setMusicStatus and the getters all check for it. Each state change
 * posts a plain string event on EventBus ("playNext", "stopMusic", "pauseMusic") so listeners can
 * update.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicUtils {


    /**
     * 根据播放模式（顺序 / 随机）和操作类型（next、last、forceLast、forceNext）切换到目标歌曲并开始播放
     */
    public static int playMusic(Context context, String type) {
        // An empty playlist resets all shared state and returns -1 without touching the play mode.
        if (Constants.list_music.size() == 0) {
            stopMusic();
            return -1;
        }
        // The mode falls back to "order"; "next" and "last" only move the index under "order" or
        // "random", while the force variants treat any mode other than "random" as sequential.
        String order_music = SharedPreferencesUtil.getPrefString(context, "music_play_mode", "order");
        if ("next".equals(type)) {
            if ("order".equals(order_music)) {
                // Wraps around: with 3 tracks at index 2, "next" goes to 0. From the stopped index
                // -1, -1 >= 2 is false, so it goes to 0.
                if (Constants.music_position >= Constants.list_music.size() - 1) {
                    Constants.music_position = 0;
                } else {
                    Constants.music_position = Constants.music_position + 1;
                }
            } else if ("random".equals(order_music)) {
                Constants.music_position = new Random().nextInt(Constants.list_music.size());
            }
        } else if ("last".equals(type)) {
            if ("order".equals(order_music)) {
                // With 3 tracks, "last" from 0 or from the stopped index -1 goes to 2.
                if (Constants.music_position <= 0) {
                    Constants.music_position = Constants.list_music.size() - 1;
                } else {
                    Constants.music_position = Constants.music_position - 1;
                }
            } else if ("random".equals(order_music)) {
                Constants.music_position = new Random().nextInt(Constants.list_music.size());
            }
        } else if ("forceLast".equals(type)) {
            if ("random".equals(order_music)) {
                Constants.music_position = new Random().nextInt(Constants.list_music.size());
            } else {
                if (Constants.music_position <= 0) {
                    Constants.music_position = Constants.list_music.size() - 1;
                } else {
                    Constants.music_position = Constants.music_position - 1;
                }
            }
        }
        if ("forceNext".equals(type)) {
            if ("random".equals(order_music)) {
                Constants.music_position = new Random().nextInt(Constants.list_music.size());
            } else {
                if (Constants.music_position >= Constants.list_music.size() - 1) {
                    Constants.music_position = 0;
                } else {
                    Constants.music_position = Constants.music_position + 1;
                }
            }

        }
        // An unknown type leaves the index unchanged, so the current track is simply replayed.
        Constants.cur_music = getObject(Constants.list_music, Constants.music_position);
        int result = -1;
        // The result stays -1 when there is no engine, but the playing flag and event below are
        // still set.
        if (LXApplication.mRtcEngine != null)
            result = LXApplication.mRtcEngine.startAudioMixing(getMusicUrl(), false, false, 1);
        Constants.is_music_status = true;
        EventBus.getDefault().post("playNext");
        return result;
    }

    /**
     * Returns null for an out-of-range index, so cur_music may be null.
     */
    private static JSONObject getObject(JSONArray list, int position) {
        JSONObject obj = null;
        if (position >= 0 && position < list.size()) {
            obj = JsonUtils.getJsonObject(list, position);
        }
        return obj;
    }


    /**
     * Resets the index to -1, which makes resumeMusic and setMusicStatus refuse to act until
     * playMusic picks a track again.
     */
    public static int stopMusic() {
        Constants.is_music_status = false;
        Constants.music_position = -1;
        Constants.cur_music = null;
        int result = -1;
        if (LXApplication.mRtcEngine != null)
            try {
                // An exception from the engine is caught so that the reset state and the
                // "stopMusic" event still go out.
                result = LXApplication.mRtcEngine.stopAudioMixing();
            } catch (Exception e) {
                e.printStackTrace();
            }

        EventBus.getDefault().post("stopMusic");

        return result;
    }

    public static int pauseMusic() {
        int result = -1;
        if (LXApplication.mRtcEngine != null)
            result = LXApplication.mRtcEngine.pauseAudioMixing();
        Constants.is_music_status = false;
        EventBus.getDefault().post("pauseMusic");
        return result;
    }

    /**
     * Posts no event, unlike pauseMusic, and returns -1 without changing the flag when no track is
     * selected.
     */
    public static int resumeMusic() {
        if (Constants.music_position == -1) {
            return -1;
        }
        int result = -1;
        if (LXApplication.mRtcEngine != null)
            result = LXApplication.mRtcEngine.resumeAudioMixing();
        Constants.is_music_status = true;
        return result;
    }

    /**
     * Applies the current flag instead of toggling it: true resumes and false pauses, while index
     * -1 fully stops.
     */
    public static int setMusicStatus() {
        if (Constants.music_position == -1) {
            stopMusic();
            return -1;
        }
        return Constants.is_music_status ? resumeMusic() : pauseMusic();
    }

    //设置 音量
    public static int setMusicVoice(Context context) {
        int result = -1;
        int max = LXUtils.getDefVolume(context, 50);
        // Uses the saved "music_play_voice" preference, falling back to the value from
        // LXUtils.getDefVolume.
        int curVoice = SharedPreferencesUtil.getPrefInt(context, "music_play_voice", max);

        if (LXApplication.mRtcEngine != null)
            result = LXApplication.mRtcEngine.adjustAudioMixingVolume(curVoice);

        return result;
    }

    public static int getMusicVoice() {
        int result = -1;
        if (LXApplication.mRtcEngine != null)
            result = LXApplication.mRtcEngine.getAudioMixingPlayoutVolume();
        return result;
    }

    public static String getMusicUrl() {
        if (Constants.music_position == -1) {
            return "";
        }
        JSONObject obj;
        // An index past the end of the list gives an empty object, so the result is "" and nothing
        // is thrown.
        if (Constants.list_music.size() > Constants.music_position) {
            obj = Constants.list_music.getJSONObject(Constants.music_position);
        } else {
            obj = new JSONObject();
        }
        if (obj.containsKey("resource_url")) {
            return obj.getString("resource_url");
        }
        return "";
    }


    public static String getMusicName() {
        if (Constants.music_position == -1) {
            return "";
        }
        JSONObject obj;
        if (Constants.list_music.size() > Constants.music_position) {
            obj = Constants.list_music.getJSONObject(Constants.music_position);
        } else {
            obj = new JSONObject();
        }
        if (obj.containsKey("title")) {
            return obj.getString("title");
        }
        return "";
    }

    /**
     * Resets the same fields as stopMusic, but does not call the engine and posts no event.
     */
    public static void init() {
        Constants.is_music_status = false;
        Constants.music_position = -1;
        Constants.cur_music = null;


    }
}
