/*
 * Keeps one process-wide chat session on an Agora RTM client. initChatLogin logs in, and on
 * success joins the room's main channel and starts a time-tick receiver. createAndJoinTeamChannel
 * joins per-car team channels whose ids are built from LXUtils.getTId(), room_id and the car id.
 * The two channel listeners turn incoming JSON text into InfoMessage entries, store them in the
 * display or unread lists, and notify the single registered Callback. Each minute tick runs
 * check(), which tears down and logs in again after a failed status query, while release and
 * teamRelease reset this shared state.
 */
package net.welvetec.mixin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.BeanMessage;
import net.welvetec.mixin.bean.InfoEmojis;
import net.welvetec.mixin.bean.InfoMessage;

public class RtmUtils {
    /**
     * Listener for the main room channel; only onMessageReceived does work, and all other channel
     * events are ignored.
     */
    class MyChannelListener implements RtmChannelListener {
        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            String fromUid = fromMember.getUserId();
            String text = message.getText();
            Logs.tag("rtm_msg = " + text);
            BeanMessage beanMessage = new BeanMessage(fromUid, text);
            // The raw text is parsed as JSON, and its type, identity and car_id values drive the
            // filtering below.
            JSONObject jsonObject = JsonUtils.parseJsonObject(beanMessage.getMessage());

            String type = JsonUtils.getJsonString(jsonObject, "type");
            String identity = JsonUtils.getJsonString(jsonObject, "identity");
            String car_id = JsonUtils.getJsonString(jsonObject, "car_id");

            if("emoji".equals(type) || "chat".equals(type)) {
                // With room_is_public_screen set to "N", chat and emoji messages are kept only
                // from the owner, host and host_down identities. Any other sender returns here, so
                // nothing is stored and the callback is not called.
                if("N".equals(room_is_public_screen)) {
                    // 非公屏显示
                    if(!"owner".equals(identity) && !"host".equals(identity) && !"host_down".equals(identity)) {
                        return;
                    }
                }
                // A chat or emoji message is stored when it has no car_id, car_id "0", or the
                // car_id of the current team. For example, with curr_car_id "7", car_id "7" is
                // stored and tagged, while car_id "5" is not stored but still reaches the callback
                // below.
                if(StringUtil.isNull(car_id) || "0".equals(car_id) || (StringUtil.isNotNull(car_id) && !"0".equals(car_id) && curr_car_id.equals(car_id))) {
                    if (StringUtil.isNotNull(car_id) && !"0".equals(car_id) && curr_car_id.equals(car_id)) {
                        // The "team" key is added before getMessage serializes the JSON, so it is
                        // kept in the stored json text.
                        jsonObject.put("team", "true");
                    }
                    // While isUnread is set, messages go to list_unread, which has no size cap;
                    // otherwise they go to list_data.
                    if (get().isUnread) {
                        get().list_unread.add(getMessage(type, jsonObject));
                    } else {
                        // Keeps list_data at MaxMsgNum entries at most: at 200 entries the oldest,
                        // at index 0, is removed before the append, so the size stays 200.
                        if (get().list_data.size() >= MaxMsgNum) {
                            get().list_data.remove(0);
                        }
                        get().list_data.add(getMessage(type, jsonObject));
                    }
                }
            } else {
                // Any other type value skips the public-screen and car filters and is stored the
                // same way.
                if (get().isUnread) {
                    get().list_unread.add(getMessage(type, jsonObject));
                } else {
                    if (get().list_data.size() >= MaxMsgNum) {
                        get().list_data.remove(0);
                    }
                    get().list_data.add(getMessage(type, jsonObject));
                }
            }

            // The callback receives the original BeanMessage, not the built InfoMessage. It runs
            // for every message except those dropped by the public-screen rule.
            if (callback != null) {
                callback.onMessageReceived(beanMessage);
            }
        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {
        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) {
        }

        @Override
        public void onMemberCountUpdated(int i) {
        }

        @Override
        public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {
        }

        @Override
        public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
        }
    }

    /**
     * Listener for one team channel; the car id given at construction is used to look the channel
     * up again on each message.
     */
    class MyTeamChannelListener implements RtmChannelListener {
        private String car_id = "";
        public MyTeamChannelListener(String car_id) {
            this.car_id = car_id;
        }

        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            String fromUid = fromMember.getUserId();
            String text = message.getText();
            BeanMessage beanMessage = new BeanMessage(fromUid, text);
            JSONObject jsonObject = JsonUtils.parseJsonObject(beanMessage.getMessage());

            String type = JsonUtils.getJsonString(jsonObject, "type");
            // 重新加入队友频道后，获取之前队友频道消息过滤
            RtmChannel teamChannel = teamChannel(car_id);
            if(teamChannel != null && (LXUtils.getTId() + room_id + "_" + curr_car_id).equals(teamChannel.getId())) {
                // Uses the same unread routing and MaxMsgNum cap as the main listener, applied to
                // list_team_unread and list_team.
                if (get().isTeamUnread) {
                    get().list_team_unread.add(getMessage(type, jsonObject));
                } else {
                    if (get().list_team.size() >= MaxMsgNum) {
                        get().list_team.remove(0);
                    }
                    get().list_team.add(getMessage(type, jsonObject));
                }
                if (callback != null) {
                    callback.onTeamMessageReceived(beanMessage);
                }
            }
        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {
        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) {
        }

        @Override
        public void onMemberCountUpdated(int i) {
        }

        @Override
        public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {
        }

        @Override
        public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
        }
    }

    /**
     * Main room channel; null before joining and after leaveAndReleaseChannel.
     */
    private RtmChannel mRtmChannel;
    /**
     * Team channels currently held; several can be held at once, and entries are matched only by
     * id.
     */
    private List<RtmChannel> mTeamChannelList = new ArrayList<>();

    public RtmChannel channel() {
        return mRtmChannel;
    }

    /**
     * Linear search by id that returns the first match or null. The id is getTId() followed by
     * room_id, an underscore and carId, so room "12" and car "3" give getTId() + "12_3".
     */
    public RtmChannel teamChannel(String carId) {
        String channelId = LXUtils.getTId() + room_id + "_" + carId;
        for (int i=0; i < mTeamChannelList.size(); i++) {
            if(channelId.equals(mTeamChannelList.get(i).getId())) {
                return mTeamChannelList.get(i);
            }
        }
        return null;
    }
    /**
     * Has no duplicate check; createAndJoinTeamChannel looks the id up before adding.
     */
    public void addTeamChannel(RtmChannel rtmChannel) {
        mTeamChannelList.add(rtmChannel);
    }
    /**
     * Removes every entry with the matching id from the list only. It neither leaves nor releases
     * the channel, so the caller must do that.
     */
    public void removeTeamChannel(String carId) {
        String channelId = LXUtils.getTId() + room_id + "_" + carId;
        for(Iterator<RtmChannel> iterator = mTeamChannelList.iterator(); iterator.hasNext();){
            RtmChannel rtmChannel = iterator.next();
            if(channelId.equals(rtmChannel.getId())) {
                iterator.remove();
            }
        }
    }
    /**
     * Prunes only when more than 10 team channels are held. Each channel whose id matches no car
     * in json_cars is then left, released and removed through the iterator; with 10 or fewer
     * channels nothing happens.
     */
    public void clearTeamChannel(JSONArray json_cars) {
        if(mTeamChannelList.size() > 10) {
            for(Iterator<RtmChannel> iterator = mTeamChannelList.iterator(); iterator.hasNext();){
                RtmChannel rtmChannel = iterator.next();
                if(!isInArray(json_cars, rtmChannel.getId())) {
                    rtmChannel.leave(null);
                    rtmChannel.release();
                    iterator.remove();
                }
            }
        }
    }
    /**
     * A channel matches when its id equals the team id built from the integer "id" of some car
     * object in the array.
     */
    private boolean isInArray(JSONArray json_cars, String channelId) {
        JSONObject jsonObject;
        for(int i = 0; i < json_cars.size(); i++) {
            jsonObject = JsonUtils.getJsonObject(json_cars, i);
            if (channelId.equals(LXUtils.getTId() + room_id + "_" + JsonUtils.getJsonInteger(jsonObject, "id"))) {
                return true;
            }
        }
        return false;
    }

    private static RtmUtils instance;
    /**
     * Lazily creates the shared instance; the inner listeners also reach the shared lists and
     * flags through get().
     */
    public static RtmUtils get() {
        if (instance == null) {
            synchronized (RtmUtils.class) {
                if (instance == null) {
                    instance = new RtmUtils();
                }
            }
        }
        return instance;
    }

    public String chat_type = "";
    public String uid = "";
    public String room_id = "";
    public String curr_car_id = "";
    public String rtm_token = "";
    public boolean isLogin = false;
    /**
     * Display lists for main and team messages. The listeners cap list_data and list_team at
     * MaxMsgNum, but not the two unread lists.
     */
    public ArrayList<InfoMessage> list_data = new ArrayList<>();
    public ArrayList<InfoMessage> list_team = new ArrayList<>();
    public ArrayList<InfoMessage> list_unread = new ArrayList<>();
    public ArrayList<InfoMessage> list_team_unread = new ArrayList<>();
    /**
     * When true, incoming messages go to the matching unread list instead of the display list.
     */
    public boolean isUnread = false;
    public boolean isTeamUnread = false;
    public String room_is_public_screen = "Y";    // Y公屏显示 N非公屏显示

    public final int MaxMsgNum = 200;
    public int msg_num = 0;
    public int msg_team_num = 0;
    public boolean isRecord = false;
    public boolean isTeamRecord = false;
    public int count_collect = 0;
    public boolean isActClose = false;
    public String channel = "all";
    /**
     * Status passed to initChatLogin and returned unchanged through onJoinRoom and onTeamJoinRoom.
     */
    private int status;

    public void setChatType(String chat_type) {
        this.chat_type = chat_type;
    }


    /**
     * Always stores the new parameters and callback, even when already logged in, so later
     * notifications go to the newest caller. The login itself runs only when isLogin is false and
     * mApp is null.
     */
    public void initChatLogin(String uid, String room_id, String rtm_token, int status, Callback callback) {
        this.uid = uid;
        this.room_id = room_id;
        this.rtm_token = rtm_token;
        this.status = status;
        this.callback = callback;

        if (isLogin) return;

        // mApp also marks a login in progress: it is set before the asynchronous login completes,
        // so a second call does nothing meanwhile, and onFailure clears it so a retry can start.
        if(mApp == null) {
            mApp = LXApplication.getInstance();
            // Logs out of the shared client first, so any earlier session is ended before the new
            // token and uid are used.
            mApp.client().logout(null);
            mApp.client().login(rtm_token, uid, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {
                    isLogin = true;
                    // The main channel is joined only after login succeeds, and the time receiver
                    // is registered at most once, guarded by mReceiver.
                    createAndJoinChannel();
                    // 时间变更广播
                    if(mReceiver == null) {
                        receiver();
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    isLogin = false;
                    mApp = null;
                    if(callback != null) {
                        callback.onFinish();
                    }
                }
            });

            // Runs right after the asynchronous login starts, whatever its outcome.
            LXApplication.getInstance().client().setLogFile(PicUtils.getBaseDir(LXApplication.getInstance(), "huowan") + "/agorartm.log");
        }
    }

    String lastCallbackState = "";
    /**
     * Probes the connection by querying the online status of the user's own uid; success does
     * nothing. On failure, if uid, room_id and a callback are set, it leaves all channels, clears
     * the login state and calls initChatLogin again with status 131002. Because initChatLogin sets
     * mApp synchronously, the team channel rejoin that follows goes ahead at once.
     */
    public void check() {
        if( mApp != null) {
            Set<String> peers = new HashSet<>();
            peers.add(uid);
            mApp.client().queryPeersOnlineStatus(peers, new ResultCallback() {
                @Override
                public void onSuccess(Object responseInfo) {
                }
                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    lastCallbackState = "onFailure";
                    if(StringUtil.isNotNull(uid) && StringUtil.isNotNull(room_id)) {
                        if(callback != null) {
                            leaveAndReleaseChannel();
                            leaveAndReleaseTeamChannelAll();
                            isLogin = false;
                            mApp = null;
                            initChatLogin(uid, room_id, rtm_token, 131002, callback);
                            if (StringUtil.isNotNull(curr_car_id) && !"0".equals(curr_car_id)) {
                                createAndJoinTeamChannel(curr_car_id);
                            }
                        }
                    }
                }
            });
        }
    }

    // 一般聊天频道
    private void createAndJoinChannel() {
        // Needs a login that has started or finished.
        if ( mApp == null) {
            return;
        }

        // The main channel id is getTId() followed by room_id, and its listener feeds list_data.
        mRtmChannel = mApp.client().createChannel(LXUtils.getTId() + room_id, new MyChannelListener());
        if (channel() == null) {
            if(callback != null) {
                callback.onFinish();
                callback.toastShort("加入频道失败");
            }
            return;
        }


        // Joining is asynchronous. onJoinRoom is reported only after the member query that
        // follows; on failure the caller gets onFinish plus a toast.
        channel().join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                getChannelMemberList();
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if(callback != null) {
                    callback.onFinish();
                    callback.toastShort("加入频道失败");
                }
            }
        });
    }

    /**
     * curr_car_id is updated before the mApp check, so the listeners filter by the new car even
     * when no channel gets joined.
     */
    public void createAndJoinTeamChannel(String car_id) {
        curr_car_id = car_id;

        if ( mApp == null) {
            return;
        }
        String channelId = LXUtils.getTId()  + room_id + "_" + car_id;
        // If this team channel is already held, success is reported straight away without joining
        // again.
        if (teamChannel(car_id) != null && channelId.equals(teamChannel(car_id).getId())) {
            if(callback != null) {
                callback.onTeamJoinRoom(status);
            }
            return;
        }

        RtmChannel teamChannel = mApp.client().createChannel(channelId, new MyTeamChannelListener(car_id));
        if (teamChannel != null) {
            addTeamChannel(teamChannel);
        }
        // Handles a null result from createChannel, which is never added to the list.
        if (teamChannel(car_id) == null) {
            return;
        }
        teamChannel(car_id).join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                getTeamChannelMemberList(car_id);
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // After a failed join the channel is removed from the list and released, so a
                // later call creates it again.
                RtmChannel rtmChannel = teamChannel(car_id);
                removeTeamChannel(car_id);
                if (rtmChannel != null) {
                    rtmChannel.release();
                }
            }
        });
    }

    /**
     * The member list itself is not used: success and failure both end in onJoinRoom with the
     * stored status.
     */
    private void getChannelMemberList() {
        channel().getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(List<RtmChannelMember> responseInfo) {
                if(callback != null) {
                    callback.onJoinRoom(status);
                }
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if(callback != null) {
                    callback.onJoinRoom(status);
                }
            }
        });
    }

    /**
     * Expects the team channel to still be in the list; it is called from the join success
     * callback.
     */
    private void getTeamChannelMemberList(String car_id) {
        teamChannel(car_id).getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(List<RtmChannelMember> responseInfo) {
                if(callback != null) {
                    callback.onTeamJoinRoom(status);
                }
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if(callback != null) {
                    callback.onTeamJoinRoom(status);
                }
            }
        });
    }

    /**
     * Nothing is sent and no callback fires when no login has started or no main channel exists.
     */
    public void sendChannelMessage(String msg) {
        if ( mApp == null) {
            return;
        }
        RtmMessage message = mApp.client().createMessage();
        message.setText(msg);
        if (channel() == null) {
            return;
        }
        channel().sendMessage(message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.d("rtm", "sendMessage_onSuccess = " + message.getText());
                if (callback != null) {
                    callback.onSendOver();
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // Only error codes 1 and 2 produce a toast; other failures are silent.
                switch (errorInfo.getErrorCode()) {
                    case 1:
                    case 2:
                        if (callback != null) {
                            callback.toastShort("消息发送失败");
                        }
                        break;
                }
            }
        });
    }

    public void sendTeamChannelMessage(String msg, String car_id) {
        if ( mApp == null) {
            return;
        }
        RtmMessage message = mApp.client().createMessage();
        message.setText(msg);
        if (teamChannel(car_id) == null) {
            return;
        }
        // Uses the same success callback and toast rule as the main channel, but targets the team
        // channel for car_id.
        teamChannel(car_id).sendMessage(message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                if(callback != null) {
                    callback.onSendOver();
                }
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                switch (errorInfo.getErrorCode()) {
                    case 1:
                    case 2:
                        if (callback != null) {
                            callback.toastShort("消息发送失败");
                        }
                        break;
                }
            }
        });
    }

    // 用户对用户聊天频道
    public void sendP2PMessage(String type, int accountId, String message) {
        // Sends a JSON object with "type" and "message" to one peer by account id, with offline
        // messaging enabled. When mApp is null it falls back to the application instance's client,
        // so sending is tried even outside a login started here. The result is only logged.
        Logs.socket("rtm目标对象 account_id=" + accountId);
        SendMessageOptions op = new SendMessageOptions();
        op.enableOfflineMessaging = true;
        JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("message", message);
        LXApplication app = mApp;
        if (app == null) {
            app = LXApplication.getInstance();
        }
        RtmMessage rtmMessage = app.client().createMessage();
        rtmMessage.setText(object.toString());
        app.client().sendMessageToPeer("" + accountId, rtmMessage, op, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logs.socket("Rtm 发送成功");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                int errorCode = errorInfo.getErrorCode();
                // Error code 4 gets its own log line; every other failure logs its code.
                if (errorCode == 4) {
                    Logs.socket("Rtm 对方不在线，发出的离线点对点消息未被收到。但是服务器已经缓存这条消息并将在用户上线后重新发送。");
                } else {
                    Logs.socket("Rtm 发送失败,错误码=" + errorCode);
                }
            }
        });
    }

    /**
     * One listener serves the singleton: notifications go to the last one passed to initChatLogin,
     * and release clears it.
     */
    public interface Callback {
        void onSendOver();
        void onJoinRoom(int status);
        void onTeamJoinRoom(int status);
        void onMessageReceived(BeanMessage message);
        void onTeamMessageReceived(BeanMessage message);
        void onFinish();
        void toastShort(String msg);
    }
    private Callback callback;
    private LXApplication mApp;

    /**
     * Leaves without waiting for the result, then releases the main channel and clears the
     * reference.
     */
    private void leaveAndReleaseChannel() {
        if (channel() != null) {
            channel().leave(null);
            channel().release();
            mRtmChannel = null;
        }
    }

    /**
     * Leaves and releases every held team channel, then empties the list; the team message lists
     * are not touched.
     */
    public void leaveAndReleaseTeamChannelAll() {
        for (int i=0; i < mTeamChannelList.size(); i++) {
            if(mTeamChannelList.get(i) != null) {
                mTeamChannelList.get(i).leave(null);
                mTeamChannelList.get(i).release();
            }
        }
        mTeamChannelList.clear();
    }

    /**
     * A null jsonObject becomes an empty object, so the stored json is "{}". For emoji, the name
     * and frame select a resource id and a face entry from FaceManager. A closing animation is
     * loaded only when mApp is set (scale for lottery emoji, alpha otherwise) and stays null
     * otherwise, while other types keep only the type and JSON text.
     */
    public InfoMessage getMessage(String type, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        InfoMessage.Builder builder = new InfoMessage.Builder();
        if ("emoji".equals(type)) {
            String ename = JsonUtils.getJsonString(jsonObject, "emoji");
            int emoji_frame = JsonUtils.getJsonInteger(jsonObject, "emoji_frame");
            int resId = FaceManager.get().getResid(ename, emoji_frame);
            InfoEmojis infoEmojis = FaceManager.get().getFaceId(ename);
            Animation scale = null;
            if (mApp != null) {
                if(FaceManager.get().getLottery(ename)) {
                    scale = AnimationUtils.loadAnimation(mApp, R.anim.anim_enlarge_scale);
                } else {
                    scale = AnimationUtils.loadAnimation(mApp, R.anim.anim_show_alpha);
                }
            }
            builder.type(type)
                    .key(ename)
                    .json(jsonObject.toString())
                    .start(true)
                    .anim(infoEmojis.anim)
                    .resid(resId)
                    .end_anim(scale)
                    .update(System.currentTimeMillis());
        } else {
            builder.type(type)
                    .json(jsonObject.toString());
        }
        return builder.build();
    }

    /**
     * Resets team state: it stops each entry's dismiss timer before clearing both team lists, and
     * leaves the channels alone.
     */
    public void teamRelease() {
        curr_car_id = "";
        msg_team_num = 0;
        if (list_team != null && list_team.size() > 0) {
            for (int i = 0; i < list_team.size(); i++) {
                list_team.get(i).cancelDismissTimer();
            }
        }
        if (list_team_unread != null && list_team_unread.size() > 0) {
            for (int i = 0; i < list_team_unread.size(); i++) {
                list_team_unread.get(i).cancelDismissTimer();
            }
        }
        list_team.clear();
        list_team_unread.clear();
    }

    /**
     * A type of 0 also wipes the identity, flags, main lists and team state, while any other value
     * keeps those. Both paths clear curr_car_id, leave all channels, log out, unregister the time
     * receiver and reset mApp, isLogin and callback, so initChatLogin can log in again.
     */
    public void release(int type) {
       if(type == 0) {
           uid = "";
           room_id = "";
           rtm_token = "";
           isUnread = false;
           isTeamUnread = false;
           isRecord = false;
           isTeamRecord = false;
           msg_num = 0;
           if(list_data != null && list_data.size() > 0) {
               for(int i=0; i<list_data.size(); i++) {
                   list_data.get(i).cancelDismissTimer();
               }
           }
           if(list_unread != null && list_unread.size() > 0) {
               for(int i=0; i<list_unread.size(); i++) {
                   list_unread.get(i).cancelDismissTimer();
               }
           }
           list_data.clear();
           list_unread.clear();
           teamRelease();
       }
       curr_car_id = "";
       // Checks the application instance's client rather than mApp, so logout also runs when no
       // login was started here.
       if (LXApplication.getInstance().client() != null) {
           leaveAndReleaseChannel();
           leaveAndReleaseTeamChannelAll();
           LXApplication.getInstance().client().logout(null);
       }
       if(mApp != null && mReceiver != null) {
           // Unregistering a receiver that is not registered throws IllegalArgumentException; that
           // is caught and only printed.
           try {
               mApp.unregisterReceiver(mReceiver);
           } catch (Exception e) {
               e.printStackTrace();
           }
           mReceiver = null;
           mFilter = null;
       }
       mApp = null;
       isLogin = false;
       callback = null;
    }

    // 时间监听
    private IntentFilter mFilter;
    private TimeChangeReceiver mReceiver;
    /**
     * Listens for time tick, time set and timezone change broadcasts. mReceiver is assigned even
     * when mApp is null, in which case nothing is registered.
     */
    private void receiver() {
        mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_TIME_TICK);
        mFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        mFilter.addAction(Intent.ACTION_TIME_CHANGED);
        mReceiver = new TimeChangeReceiver();
        if (mApp != null) {
            mApp.registerReceiver(mReceiver, mFilter);
        }
    }
    /**
     * Only the per-minute tick does work, by running check(); the time set and timezone actions
     * are received but ignored.
     */
    class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_TIME_TICK://时间流逝
                    check();
                    break;
                case Intent.ACTION_TIME_CHANGED://时间设置
                    break;
                case Intent.ACTION_TIMEZONE_CHANGED://时区变化
                    break;
            }
        }
    }
}
