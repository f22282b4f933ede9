/*
 * Wraps one Agora RtcEngine for a voice chat room. initAgoraRtc stores the room JSON and then, on
 * the UI thread and after a record-audio permission check, creates the engine, joins the voice
 * channel, applies saved volume and in-ear settings, and subscribes to the room's message channel.
 * Volume reports from the inner event handler go to onAudioVolumeIndication, which maps each
 * speaker's uid to the host or to a seat index and passes levels to the Callback. setMute,
 * goSequence and leaveSequence switch the local stream and client role, keeping
 * Constants.is_voice_mute_status and isRecording in step. kickRoom resets role and mute, releases
 * related helpers and drops the activity and callback.
 */
package net.dalralor.dianjing.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.constants.Constants;

public class RtcUtils {

    private static RtcUtils instance;

    public static RtcUtils getInstance() {
        if (instance == null){
            synchronized (RtcUtils.class){
                if (instance == null){
                    instance = new RtcUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Set by initAgoraRtc and cleared by kickRoom; volume reports are dropped while it is null.
     */
    private Activity mActivity;
    private RtcEngine mRtcEngine;

    /**
     * Cleared by kickRoom, after which init, mute and volume events reach no receiver.
     */
    private Callback mCallback;
    /**
     * Passed to RtcEngine.create; it forwards volume reports through a weak reference to this
     * object.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new RtcEventHandler(this);

    private JSONObject object_user_info;
    private JSONObject object_base_info;
    private JSONObject object_host_info;
    private JSONObject object_room_info;

    /**
     * In this class it becomes true only when goSequence succeeds and false when leaveSequence
     * succeeds.
     */
    public boolean isRecording = false;

    public void initAgoraRtc(Activity mActivity, JSONObject object_room_info, Callback mCallback) {
        this.mActivity = mActivity;
        this.mCallback = mCallback;

        // The room JSON must carry base_info, host_info, user_info and sequence, and list_sequence
        // is replaced with this room's seats.
        this.object_base_info = object_room_info.getJSONObject("base_info");
        this.object_host_info = object_room_info.getJSONObject("host_info");
        this.object_user_info = object_room_info.getJSONObject("user_info");
        this.list_sequence.clear();
        this.list_sequence.addAll(object_room_info.getJSONArray("sequence"));

        try {
            // A missing or non-numeric stored account_id is only logged, and myAccountId keeps its
            // earlier value (0 at first).
            myAccountId = Integer.parseInt(LxStorageUtils.getUserInfo(mActivity, "account_id"));
        } catch (Exception e) {
            Log.e("tag", e.toString());
        }
        // When user_info is absent nothing happens. When RECORD_AUDIO is not granted, the
        // permission is requested with code 2300 and this method stops without resuming on its
        // own.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (object_user_info == null) return;
                if (!checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO, 2300))
                    return;
                try {
                    mRtcEngine = RtcEngine.create(mActivity, LXUtils.getAgoraAppId(), mRtcEventHandler);
                } catch (Exception e) {
                    // A creation failure is rethrown unchecked with its stack trace instead of
                    // leaving mRtcEngine null.
                    throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
                }
                String voice_token = object_user_info.getString("voice_token");

                String voice_channel = object_user_info.getString("voice_channel");
                String room_channel = object_user_info.getString("room_channel");

                int rtc_audio_profile = JsonUtils.getJsonInteger(object_user_info, "rtc_audio_profile");
                int rtc_audio_scenario = JsonUtils.getJsonInteger(object_user_info, "rtc_audio_scenario");
                int account_id = object_user_info.getInteger("account_id");

                // The audio profile and scenario come per user from user_info. Volume reports are
                // requested every 2000 ms, and joining with account_id as uid is why reported uids
                // are compared with account ids.
                mRtcEngine.setAudioProfile(rtc_audio_profile, rtc_audio_scenario);
                mRtcEngine.setChannelProfile(1);
                mRtcEngine.enableAudioVolumeIndication(2000, 3, false);
                mRtcEngine.joinChannel(voice_token, voice_channel, "", account_id);
                mRtcEngine.muteAllRemoteAudioStreams(false);
                mRtcEngine.adjustRecordingSignalVolume(100);

                // Playback volume comes from the saved chat_room_play_voice preference, defaulting
                // to LXUtils.getDefVolume(activity, 100). In-ear monitoring follows
                // chat_room_is_open_ear, which is off by default.
                int volume = SharedPreferencesUtil.getPrefInt(mActivity, "chat_room_play_voice", LXUtils.getDefVolume(mActivity, 100));
                mRtcEngine.adjustPlaybackSignalVolume(volume);
                mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
                boolean is_open = SharedPreferencesUtil.getPrefBoolean(mActivity, "chat_room_is_open_ear", false);
                setChatRoomEar(is_open);
                Constants.IS_CENTRIFUGE_DOWN = false;
                // When isAndroidSimulator is true, the message channel goes through
                // CentrifugeUtilsV1 with room_channel only. Otherwise it goes through
                // CentrifugeUtilsV2 with the room id and room_channel.
                if (LXUtils.isAndroidSimulator(mActivity)) {
                    CentrifugeUtilsV1.getInstance().connectCentrifuge(mActivity, room_channel, null);
                } else {
                    String id = object_base_info.getInteger("id") + "";
                    Log.d("socket", "chat_rtc id= " + id + "/room_channel = " + room_channel);
                    CentrifugeUtilsV2.getInstance().subscribeRoomChannel(mActivity, id, room_channel);
                }

                // onInitFinish fires before the saved mute state is reapplied. A "car" room also
                // switches to broadcaster through goSequence with that same state.
                if (RtcUtils.this.mCallback != null) RtcUtils.this.mCallback.onInitFinish();

                setMute(Constants.is_voice_mute_status);
                if ("car".equals(JsonUtils.getJsonString(object_base_info, "type"))) getInstance().goSequence(Constants.is_voice_mute_status);
            }
        });
    }

    /**
     * 设置聊天室音量
     */
    public int setChatRoomVoice(int vol) {
        // Returns 1 when there is no engine; otherwise it returns the engine's result code.
        if (mRtcEngine == null) return 1;
        int value = mRtcEngine.adjustPlaybackSignalVolume(vol);
        return value;
    }

    /**
     * 设置是否开启耳返
     */
    public int setChatRoomEar(boolean na) {
        if (mRtcEngine == null) return 1;
        int ravl = mRtcEngine.enableInEarMonitoring(na);
        return ravl;
    }

    /**
     * This is the only assignment of object_room_info, which getUserIndex reads for its host and
     * seat lookups.
     */
    public void updateRoomInfo(JSONObject object_room_info) {
        this.object_room_info = object_room_info;
        this.object_host_info = object_room_info.getJSONObject("host_info");
    }

    public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] infos) {
        final Activity activity = mActivity;
        // Uses the activity captured at call time and posts to the UI thread. is_zero records that
        // the last handled report had speakers. An empty report clears the levels and the host
        // indicator once, and later empty reports are ignored until someone speaks.
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCallback == null) return;
                if (infos == null || infos.length == 0) {
                    if (!is_zero) return;
                    mCallback.showHostVol(false);
                    mCallback.setVol(true, -1, -1);
                    mCallback.refreshVol();
                    is_zero = false;
                    return;
                }

                // Each non-empty report first clears all seat levels and then sets one level per
                // speaker. uid 0 marks the local user and is replaced by myAccountId. Example: a
                // report of uid 0 at volume 40, with myAccountId 7 at sequence index 2, gives
                // setVol(false, 2, 40). If 7 is the host, showHostVol(true) is called instead, and
                // only when the volume is above 0.
                mCallback.setVol(true, -1, -1);
                for (IRtcEngineEventHandler.AudioVolumeInfo admin : infos) {
                    is_zero = true;
                    int uid = admin.uid == 0 ? myAccountId : admin.uid;
                    if (uid == object_host_info.getInteger("account_id")) {
                        if (admin.volume > 0)
                            mCallback.showHostVol(true);
                    } else {
                        int index = getUserIndex(uid);
                        if (index >= 0)
                            mCallback.setVol(false, index, admin.volume);
                    }
                }
                mCallback.refreshVol();
            }
        });
    }

    /**
     * Reloads host_info and the sequence from object_room_info on every call. It returns the index
     * of the first seat whose account_id equals uid, or -1 when there is none.
     */
    private int getUserIndex(int uid) {
        object_host_info = object_room_info.getJSONObject("host_info");
        list_sequence.clear();
        list_sequence.addAll(object_room_info.getJSONArray("sequence"));

        for (int i = 0; i < list_sequence.size(); i++) {
            JSONObject object_user = JsonUtils.getJsonObject(list_sequence, i);
            int account_id = JsonUtils.getJsonInteger(object_user, "account_id");
            if (account_id == uid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置静音开关
     */
    public void setMute(boolean is_voice_mute_status) {
        // muteLocalAudioStream receives the inverse of the flag, so a status of true sends local
        // audio. The global flag and initMute change only when the engine returns 0.
        if (mRtcEngine == null)
            mRtcEngine = LXApplication.mRtcEngine;
        int ravl = mRtcEngine.muteLocalAudioStream(!is_voice_mute_status);
        if (ravl == 0) {
            Constants.is_voice_mute_status = is_voice_mute_status;
            if (mCallback != null) mCallback.initMute();
        }
    }

    /**
     * On success it also stops sending local audio and clears isRecording; the engine code is
     * returned either way.
     */
    public int leaveSequence() {
        if (mRtcEngine == null) mRtcEngine = LXApplication.mRtcEngine;
        int ravl = mRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
        if (ravl == 0) {
            setMute(false);
            isRecording = false;
        }
        return ravl;
    }

    public int goSequence(boolean status){
        if (mRtcEngine == null) mRtcEngine = LXApplication.mRtcEngine;
        // On success it applies status through setMute and sets isRecording.
        int ravl = mRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
        if (ravl == 0) {
            setMute(status);
            isRecording = true;
        }
        return ravl;
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the system
     * request and returns false, and the outcome arrives in the activity's permission callback.
     */
    public boolean checkSelfPermission(Activity context, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * An entry's position here is the seat index passed to Callback.setVol.
     */
    private JSONArray list_sequence = new JSONArray();
    /**
     * Stands in for uid 0 in volume reports.
     */
    private int myAccountId = 0;
    private boolean is_zero = false;

    public interface Callback {

        void onInitFinish();

        void initMute();

        void refreshVol();

        /**
         * When isClear is true, all seat levels reset and index and volume are -1; when it is
         * false, volume applies to the seat at index.
         */
        void setVol(boolean isClear, int index, int volume);

        void showHostVol(boolean show);

    }

    private class RtcEventHandler extends IRtcEngineEventHandler {
        WeakReference<RtcUtils> utilsRef;

        public RtcEventHandler(RtcUtils rtcUtils) {
            utilsRef = new WeakReference<>(rtcUtils);
        }

        // 多人中声音监听
        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            RtcUtils rtcUtils = utilsRef.get();
            if (rtcUtils != null) {
                rtcUtils.onAudioVolumeIndication(speakers);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            setMute(Constants.is_voice_mute_status);
        }

        @Override
        public void onUserOffline(int uid, int reason) {

        }
    }

    /**
     * 用户退出房间
     */
    public void kickRoom(boolean is_open_room) {
        if (mRtcEngine == null) mRtcEngine = LXApplication.mRtcEngine;
        // Each engine call has its own try, so one failure does not skip the next. Setting the
        // flag to false before the call mutes local audio because of the inverted flag.
        try {
            mRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Constants.is_voice_mute_status = false;
        try {
            mRtcEngine.muteLocalAudioStream(!Constants.is_voice_mute_status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These release steps share one try, so an exception skips the calls after it. The
        // activity and callback are cleared last so that later events reach no UI.
        try {
            FloatUtils.get().close();
            RtmUtils.get().release(0);
            GiftUtils.get().release();
            LXUtils.leaveChannel(is_open_room);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mActivity = null;
        mCallback = null;
    }

    /**
     * Refuses recording with a toast while FloatUtils.isShow or LXApplication.onGotoRoom is set.
     */
    public boolean canRecord(){
        if(FloatUtils.isShow || LXApplication.onGotoRoom) {
            ToastUtils.toastShort("录制音频需先退出聊天室!");
            return false;
        }
        return true;
    }
}
