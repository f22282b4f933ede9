/*
 * Drives background music for a chat room. The playlist cursor and play state live in static
 * fields on Constants, and each action is passed to the audio-mixing calls of
 * LXApplication.mRtcEngine. playMusic moves music_position through list_music by the saved play
 * mode, caches the chosen entry in cur_music and starts mixing its resource_url. stopMusic and
 * init reset the cursor to -1, which resumeMusic, setMusicStatus, getMusicUrl and getMusicName
 * read as nothing loaded. Engine calls give -1 when the engine is null, and play, stop and pause
 * each post a string on the default EventBus.
 */
package net.welvetec.mixin.ui.chatroom;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicUtils {

	/**
	 * 播放音乐
	 * @param actionType 播放方式
	 */
	public static int playMusic(Context context,String actionType) {
		// An empty playlist resets all state through stopMusic and returns -1 before any index
		// arithmetic, so nextInt is never called with 0.
		if (Constants.list_music.size()==0) {
			stopMusic();
			return -1;
		}

		// A mode other than order or random leaves the cursor unchanged for next and last, while
		// forceNext and forceLast treat it like order.
		String play_mode = SharedPreferencesUtil.getPrefString(context, "music_play_mode", "order");

		if ("next".equals(actionType)) {
			if ("order".equals(play_mode)) {
				// Order mode wraps: with 5 songs, position 4 or any larger stale value goes to 0,
				// and -1 after a stop becomes 0, the first song.
				if (Constants.music_position >= Constants.list_music.size()-1) {
					Constants.music_position = 0;
				}else {
					Constants.music_position++;
				}
			}else if ("random".equals(play_mode)) {
				Random random = new Random();
				Constants.music_position = random.nextInt(Constants.list_music.size());
			}
		}else if ("last".equals(actionType)) {
			if ("order".equals(play_mode)) {
				// Stepping back from 0, or from -1 after a stop, wraps to the last index, so with
				// 5 songs the cursor becomes 4.
				if (Constants.music_position <= 0) {
					Constants.music_position = Constants.list_music.size()-1;
				}else {
					Constants.music_position--;
				}
			}else if ("random".equals(play_mode)) {
				Random random = new Random();
				Constants.music_position = random.nextInt(Constants.list_music.size());
			}
		}else if ("forceLast".equals(actionType)) {
			if ("random".equals(play_mode)) {
				Random random = new Random();
				Constants.music_position = random.nextInt(Constants.list_music.size());
			}else {
				if (Constants.music_position <= 0) {
					Constants.music_position = Constants.list_music.size()-1;
				}else {
					Constants.music_position--;
				}
			}
		}

		// forceNext sits in its own if after the chain, and any other actionType keeps the current
		// position; if that is -1, cur_music becomes null and an empty URL is passed.
		if ("forceNext".equals(actionType)) {
			if ("random".equals(play_mode)) {
				Random random = new Random();
				Constants.music_position = random.nextInt(Constants.list_music.size());
			}else {
				if (Constants.music_position >= Constants.list_music.size()-1) {
					Constants.music_position = 0;
				}else {
					Constants.music_position++;
				}
			}
		}

		Constants.cur_music = getObject(Constants.list_music, Constants.music_position);
		int result = -1;
		if (LXApplication.mRtcEngine != null) {
			// getMusicUrl reads music_position, so the cursor must be moved before this call.
			result = LXApplication.mRtcEngine.startAudioMixing(getMusicUrl(), false, false, 1);
		}
		// The playing flag is set and playNext is posted even when there is no engine and result
		// stays -1.
		Constants.is_music_status = true;
		EventBus.getDefault().post("playNext");
		return result;
	}

	/**
	 * Returns null for -1 or any out-of-range index instead of reading past the array.
	 */
	private static JSONObject getObject(JSONArray array, int position){
		return position >= 0 && position < array.size() ? JsonUtils.getJsonObject(array,position) : null;
	}

	/**
	 * 停止播放音乐
	 */
	public static int stopMusic() {
		Constants.is_music_status = false;
		// -1 is the no-song marker that the other methods test before indexing list_music.
		Constants.music_position = -1;
		Constants.cur_music = null;
		int result = -1;
		if (LXApplication.mRtcEngine != null) {
			// Engine exceptions are printed and swallowed, so the local reset and the stopMusic
			// event still happen and -1 is returned.
			try {
				result = LXApplication.mRtcEngine.stopAudioMixing();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		EventBus.getDefault().post("stopMusic");
		return result;
	}

	/**
	 * 暂停播放音乐
	 */
	public static int pauseMusic() {
		int result = -1;
		if (LXApplication.mRtcEngine != null) {
			result = LXApplication.mRtcEngine.pauseAudioMixing();
		}
		Constants.is_music_status = false;
		EventBus.getDefault().post("pauseMusic");
		return result;
	}

	/**
	 * 恢复播放音乐
	 */
	public static int resumeMusic() {
		// Nothing can be resumed after a stop or before the first play; unlike pauseMusic, no
		// event is posted.
		if (Constants.music_position == -1) {
			return -1;
		}
		int result = -1;
		if (LXApplication.mRtcEngine != null) {
			result = LXApplication.mRtcEngine.resumeAudioMixing();
		}
		Constants.is_music_status = true;
		return result;
	}

	/**
	 * 根据状态改变播放状态
	 */
	public static int setMusicStatus() {
		// Reapplies the stored is_music_status to the engine rather than toggling it: true resumes
		// and false pauses.
		if (Constants.music_position == -1) {
			stopMusic();
			return -1;
		}
		if (Constants.is_music_status) {
			return resumeMusic();
		}else {
			return pauseMusic();
		}
	}

	/**
	 * 设置音乐音量
	 */
	public static int setMusicVoice(Context context) {
		// A saved volume wins; without one, the value comes from LXUtils.getDefVolume with 50
		// passed in.
		int music_voice = SharedPreferencesUtil.getPrefInt(context,"music_play_voice", LXUtils.getDefVolume(context,50));
		int result = -1;
		if (LXApplication.mRtcEngine != null) {
			result = LXApplication.mRtcEngine.adjustAudioMixingVolume(music_voice);
		}
		return result;
	}

	/**
	 * 获取音乐音量
	 */
	public static int getMusicVoice() {
		int result = -1;
		if (LXApplication.mRtcEngine != null) {
			result = LXApplication.mRtcEngine.getAudioMixingPlayoutVolume();
		}
		return result;
	}

	/**
	 * 获取音乐URL
	 */
	public static String getMusicUrl() {
		if (Constants.music_position == -1) {
			return "";
		}
		// Callers rely on the cursor being -1 or a valid index here, because this lookup has no
		// bounds check of its own.
		return JsonUtils.getJsonString(JsonUtils.getJsonObject(Constants.list_music, Constants.music_position), "resource_url");
	}

	/**
	 * 获取当前播放音乐名称
	 */
	public static String getMusicName(){
		if (Constants.music_position == -1) {
			return "";
		}
		return JsonUtils.getJsonString(JsonUtils.getJsonObject(Constants.list_music, Constants.music_position),"title");
	}

	/**
	 * 初始化音乐
	 */
	public static void init(){
		Constants.is_music_status = false;
		Constants.music_position = -1;
		Constants.cur_music = null;
	}
}
