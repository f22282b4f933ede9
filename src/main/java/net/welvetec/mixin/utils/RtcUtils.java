/*
 * Runs the Agora voice engine for one chat room and forwards speaker volumes to a UI Callback.
 * initAgoraRtc stores the room data, then on the main thread creates the engine, joins the voice
 * channel, applies saved volume and in-ear settings, subscribes to the room message channel and
 * reports onInitFinish. Volume reports from the engine's event handler are reposted to the main
 * thread, where each speaker uid is matched against the host and the seat list read from
 * object_room_info, which updateRoomInfo has to set before reports arrive. Seat changes, muting
 * and kickRoom share the engine, falling back to LXApplication.mRtcEngine when this instance has
 * none, and keep the mute state in Constants.is_voice_mute_status.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.constants.Constants;

public class RtcUtils {

    private static RtcUtils instance; //单例
    private Context mContext;
    private Callback callback;
    private RtcEngine mRtcEngine;
    private IRtcEngineEventHandler mRtcEventHandler;

    public boolean isRecording = false; //是否在麦位上录音
    private JSONObject object_room_info; //房间信息
    private int myAccountId = 0; //自己账号
    private JSONArray list_sequence = new JSONArray(); //座位列表
    private JSONObject object_base_info;
    private JSONObject object_host_info;//房主信息
    private JSONObject object_user_info; //自己信息
    /**
     * Set after a report with speakers, so the UI reset for an empty report runs once per silent
     * stretch instead of on every empty report.
     */
    private boolean is_zero = false; //上次回调是否有发言者
    private Handler handler = new Handler(Looper.getMainLooper());

    public static RtcUtils getInstance() {
        if (instance == null) {
            synchronized (RtcUtils.class) {
                if (instance == null) {
                    instance = new RtcUtils();
                }
            }
        }
        return instance;
    }

    public RtcUtils() {
        // The handler reaches this instance only through a weak reference.
        mRtcEventHandler = new RtcEventHandler(this);
    }

    //初始化声网RTC
    public void initAgoraRtc(Context context, JSONObject data, Callback callback) {
        // The application context is kept so the long-lived singleton does not hold the caller's
        // Activity.
        this.mContext = context.getApplicationContext();
        this.callback = callback;
        object_base_info = data.getJSONObject("base_info");
        object_host_info = data.getJSONObject("host_info");
        object_user_info = data.getJSONObject("user_info");
        // The seat list is refilled in place from the new room data.
        list_sequence.clear();
        list_sequence.addAll(data.getJSONArray("sequence"));
        try {
            // If the stored id is missing or not a number, the previous value stays (0 on first
            // use).
            myAccountId = Integer.parseInt(LxStorageUtils.getUserInfo(mContext, "account_id"));
        } catch (Exception e) {
        }
        // Engine setup runs later on the main looper, so initAgoraRtc returns before the engine
        // exists.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (object_user_info == null) return;
                if (RtcUtils.this.callback != null) {
                    // Setup stops here, with no engine created, when user info is absent or the
                    // callback reports no recording permission.
                    if (!RtcUtils.this.callback.checkSelfPermission()) {
                        return;
                    }
                }

                try {
                    // An engine creation failure is rethrown unchecked with its stack trace, which
                    // ends the app on the main thread.
                    mRtcEngine = RtcEngine.create(mContext, LXUtils.getAgoraAppId(), mRtcEventHandler);
                } catch (Exception e) {
                    throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
                }
                String voice_token = object_user_info.getString("voice_token");
                String voice_channel = object_user_info.getString("voice_channel");
                String room_channel = object_user_info.getString("room_channel");
                int rtc_audio_profile = JsonUtils.getJsonInteger(object_user_info, "rtc_audio_profile");
                int rtc_audio_scenario = JsonUtils.getJsonInteger(object_user_info, "rtc_audio_scenario");
                int accountId = object_user_info.getInteger("account_id");
                mRtcEngine.setAudioProfile(rtc_audio_profile, rtc_audio_scenario);
                // Profile 1 is Agora's live-broadcasting profile, which lets goSequence and
                // leaveSequence switch between broadcaster and audience roles.
                mRtcEngine.setChannelProfile(1);
                // Volume reports arrive every 2000 ms with smoothing factor 3 and without
                // voice-activity detection.
                mRtcEngine.enableAudioVolumeIndication(2000, 3, false);
                // The account id is used as the Agora uid, so uids in volume reports can be
                // matched against account_id fields in the seat list.
                mRtcEngine.joinChannel(voice_token, voice_channel, "", accountId);
                mRtcEngine.muteAllRemoteAudioStreams(false);
                mRtcEngine.adjustRecordingSignalVolume(100);
                // Playback volume comes from the saved preference, falling back to the
                // device-derived default.
                int vol = SharedPreferencesUtil.getPrefInt(mContext, "chat_room_play_voice", LXUtils.getDefVolume(mContext, 100));
                mRtcEngine.adjustPlaybackSignalVolume(vol);
                mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);

                boolean is_ear_open = SharedPreferencesUtil.getPrefBoolean(mContext, "chat_room_is_open_ear", false);
                setChatRoomEar(is_ear_open);

                Constants.IS_CENTRIFUGE_DOWN = false;
                // Emulators subscribe through Centrifuge V1 plus a socket.io room channel; real
                // devices subscribe through Centrifuge V2 with the room id.
                if (LXUtils.isAndroidSimulator(mContext)) {
                    CentrifugeUtilsV1.getInstance().connectCentrifuge(mContext, room_channel);
                    // socket.io：订阅房间频道（房间 id），重连后 onConnect 会重新加入
                    SocketIoUtils.getInstance().subscribeRoomChannel(mContext, object_base_info.getInteger("id") + "");
                } else {
                    String id = object_base_info.getInteger("id") + "";
                    Logs.socket("chat_rtc id= " + id + "/room_channel = " + room_channel);
                    CentrifugeUtilsV2.getInstance().subscribeRoomChannel(mContext, id, room_channel);
                }
                if (RtcUtils.this.callback != null) RtcUtils.this.callback.onInitFinish();
                // The stored mute state is reapplied after init, and rooms of type car put the
                // user straight on a seat with that same state.
                setMute(Constants.is_voice_mute_status);
                if ("car".equals(JsonUtils.getJsonString(object_base_info, "type")))
                    getInstance().goSequence(Constants.is_voice_mute_status);
            }
        });
    }

    //设置房间的音量
    public int setChatRoomVoice(int progress) {
        // Returns 1 when no engine exists yet, distinct from Agora's 0 for success.
        if (mRtcEngine == null) return 1;
        return mRtcEngine.adjustPlaybackSignalVolume(progress);
    }

    //设置耳返
    public int setChatRoomEar(boolean is_ear_open) {
        if (mRtcEngine == null) return 1;
        return mRtcEngine.enableInEarMonitoring(is_ear_open);
    }

    //更新房间的数据
    public void updateRoomInfo(JSONObject data) {
        // Must be called before volume reports are handled, since getUserIndex reads the host and
        // seats from this object.
        object_room_info = data;
        object_host_info = data.getJSONObject("host_info");
    }

    //声网事件回调
    private class RtcEventHandler extends IRtcEngineEventHandler {
        WeakReference<RtcUtils> utilsRef;

        public RtcEventHandler(RtcUtils utils) {
            this.utilsRef = new WeakReference<>(utils);
        }

        @Override
        public void onAudioVolumeIndication(final io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo[] speakerInfo, int totalVolume) {
            final RtcUtils utils = utilsRef.get();
            if (utils != null) {
                utils.onAudioVolumeIndication(speakerInfo);
            }
        }

        @Override
        public void onUserOffline(int i, int i1) {
        }

        @Override
        public void onJoinChannelSuccess(String s, int i, int i1) {
            super.onJoinChannelSuccess(s, i, i1);
            // Reapplies the stored mute state through the enclosing instance once the channel is
            // joined.
            setMute(Constants.is_voice_mute_status);
        }
    }


    //音量回调
    public void onAudioVolumeIndication(io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo[] speakerInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (speakerInfo == null || speakerInfo.length == 0) {
                    // After a silent report following speakers, the host indicator and all seat
                    // volumes are reset once.
                    if (is_zero) {
                        if (callback != null) {
                            callback.showHostVol(false);
                            callback.setVol(true, -1, -1);
                            callback.refreshVol();
                        }
                        is_zero = false;
                    }
                } else {
                    if (callback != null) callback.setVol(true, -1, -1);

                    for (IRtcEngineEventHandler.AudioVolumeInfo info : speakerInfo) {
                        is_zero = true;
                        int uid = 0;
                        // Agora reports the local user with uid 0, so it is replaced with the
                        // stored account id.
                        if (info.uid != 0) {
                            uid = info.uid;
                        } else {
                            uid = myAccountId;
                        }
                        // The host has no seat index, so the host indicator is switched on only
                        // for a volume above 0.
                        if (uid == object_host_info.getInteger("account_id")) {
                            if (info.volume > 0 && callback != null) callback.showHostVol(true);
                        } else {
                            int index = getUserIndex(uid);
                            if (index >= 0 && callback != null) {
                                callback.setVol(false, index, info.volume);
                            }
                        }
                    }
                    if (callback != null) callback.refreshVol();
                }
            }
        });
    }

    /**
     * Reloads host and seats from object_room_info on every lookup so it matches the latest
     * updateRoomInfo; e.g. a uid in the third seat returns 2, and an absent uid returns -1.
     */
    private int getUserIndex(int uid) {
        object_host_info = object_room_info.getJSONObject("host_info");
        list_sequence.clear();
        list_sequence.addAll(object_room_info.getJSONArray("sequence"));

        for (int i = 0; i < list_sequence.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(list_sequence, i);
            if (uid == JsonUtils.getJsonInteger(object, "account_id")) return i;
        }
        return -1;
    }

    //回调接口
    public interface Callback {
        boolean checkSelfPermission(); //检查录制权限

        void setVol(boolean isHost, int finalIndex, int vol); //设置音量

        void showHostVol(boolean isShow); //房主音量显示

        void refreshVol(); //刷新音量

        void initMute();

        void onInitFinish();
    }

    public void setMute(boolean flag) {
        if (mRtcEngine == null) mRtcEngine = LXApplication.mRtcEngine;
        // flag true publishes local audio and false stops it, so the stored status tracks an open
        // microphone; it changes only when the engine returns 0.
        int code = mRtcEngine.muteLocalAudioStream(!flag);
        if (code == 0) {
            Constants.is_voice_mute_status = flag;
            if (callback != null) callback.initMute();
        }
    }

    //离开麦位
    public int leaveSequence() {
        if (mRtcEngine == null) mRtcEngine = LXApplication.mRtcEngine;
        // Role 2 is audience; on success the microphone is closed and recording is cleared.
        int code = mRtcEngine.setClientRole(2);
        if (code == 0) {
            setMute(false);
            isRecording = false;
        }
        return code;
    }

    //上麦位
    public int goSequence(boolean flag) {
        if (mRtcEngine == null) mRtcEngine = LXApplication.mRtcEngine;
        // Role 1 is broadcaster; on success the requested mute state is applied.
        int code = mRtcEngine.setClientRole(1);
        if (code == 0) {
            setMute(flag);
            isRecording = true;
        }
        return code;
    }

    //被踢出房间
    public void kickRoom(boolean leaveChannel) {
        if (mRtcEngine == null) mRtcEngine = LXApplication.mRtcEngine;
        // Each step has its own try so one failing step does not skip the later cleanup.
        try {
            mRtcEngine.setClientRole(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Constants.is_voice_mute_status = false;
        try {
            mRtcEngine.muteLocalAudioStream(!Constants.is_voice_mute_status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FloatUtils.get().close();
            RtmUtils.get().release(0);
            RewardUtils.get().release();
            LXUtils.leaveChannel(leaveChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //检查是否可以录制音频
    public boolean canRecord() {
        // Recording is allowed only when the floating room window is not shown and no room is
        // being entered.
        if (!FloatUtils.isShow && !LXApplication.onGotoRoom) {//不在聊天室中
            return true;
        } else {
            ToastUtils.toastShort("录制音频需先退出聊天室!");
            return false;
        }
    }

    public void clearCallback() {
        // Dropping the callback makes pending and later volume runnables skip every UI call.
        if (callback != null) callback = null;
    }
}
