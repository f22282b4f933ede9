/*
 * Keeps one shared real-time messaging session for a room: it logs the RTM client in, joins a main
 * room channel and any number of per-team channels, and turns incoming channel text into
 * InfoMessage entries in shared lists. initChatLogin starts the chain. A successful login joins
 * the main channel, fetches its members and then reports onJoinRoom, and it also registers a
 * broadcast receiver. That receiver calls check about once a minute on each time tick, which logs
 * in again and rejoins the current team when the online-status query fails. Listeners filter each
 * message, store it in a capped list or an unread list, and forward it to the Callback. release
 * tears the session down.
 */
package net.dalralor.dianjing.utils;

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
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.BeanMessage;
import net.dalralor.dianjing.bean.InfoEmojis;
import net.dalralor.dianjing.bean.InfoMessage;

public class RtmUtils{

    /**
     * Team channels that have been created and joined. Each is found by comparing its id with the
     * id built from the getTId() prefix, room_id, "_" and the car id.
     */
    private List<RtmChannel> mTeamChannelList = new ArrayList<>();

    public RtmChannel channel() {
        return mRtmChannel;
    }

    public RtmChannel teamChannel(String car_id) {
        // For room_id "100" and car_id "7", the id is the getTId() prefix followed by "100_7". The
        // first channel in the list with that id is returned, or null if none matches.
        String channel_id = LXUtils.getTId() + room_id + "_" + car_id;
        RtmChannel team_channel = null;
        for(int ii = 0 ; ii < mTeamChannelList.size(); ii++) {
            if (channel_id.equals(mTeamChannelList.get(ii).getId())) {
                team_channel = mTeamChannelList.get(ii);
                return team_channel;
            }
        }
        return null;
    }

    //添加车队频道
    public void addTeamChannel(RtmChannel channel) {
        mTeamChannelList.add(channel);
    }

    public void removeTeamChannel(String car_id) {
        String channel_id = LXUtils.getTId() + room_id + "_" + car_id;
        // Iterator removal allows entries to be dropped during the traversal. Every matching entry
        // is removed from the list only; leave and release are not called here.
        for (Iterator iterator = mTeamChannelList.iterator(); iterator.hasNext(); ) {
            RtmChannel next = (RtmChannel) iterator.next();
            if (channel_id.equals(next.getId())){
                iterator.remove();
            }
        }
    }

    public void clearTeamChannel(JSONArray array) {
        // Nothing is pruned until more than 10 team channels are held. With 11 channels and an
        // array listing 3 car ids, every channel whose id matches none of those 3 is left,
        // released and removed.
        if (mTeamChannelList.size() > 10) {
            for (Iterator iterator = mTeamChannelList.iterator(); iterator.hasNext(); ) {
                RtmChannel next = (RtmChannel) iterator.next();
                if(!isInArray(array,next.getId())) {
                    next.leave(null);
                    next.release();
                    iterator.remove();
                }
            }
        }
    }

    private boolean isInArray(JSONArray array, String id) {
        for(int ii = 0 ; ii < array.size(); ii++) {
            JSONObject object = JsonUtils.getJsonObject(array,ii);
            // Each array element's integer "id" field is treated as a car id and expanded to a
            // full channel id, so the comparison works on whole channel ids.
            String channel_id = LXUtils.getTId() + room_id + "_" + JsonUtils.getJsonInteger(object,"id");
            if(id.equals(channel_id)) {
                return true;
            }
        }
        return false;
    }

    public interface Callback {

        /**
         * onJoinRoom and onTeamJoinRoom receive the status value last passed to initChatLogin.
         * onFinish is raised when login fails or when the main channel cannot be created or
         * joined.
         */
        void onJoinRoom(int status);

        void onTeamJoinRoom(int status);

        void onMessageReceived(BeanMessage message);

        void onTeamMessageReceived(BeanMessage team_message);

        void onSendOver();

        void onFinish();

        void toastShort(String str);
    }

    private static RtmUtils instance;

    /**
     * Creates the single instance lazily. The listeners also reach the shared lists through get(),
     * so both channel types write into the same object.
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

    private RtmUtils() {

    }

    private Callback mCallback;

    private LXApplication mApp;

    private RtmChannel mRtmChannel;
    private TimeChangeReceiver mReceiver;
    private IntentFilter mFilter;
    /**
     * Passed back unchanged through onJoinRoom and onTeamJoinRoom. check overwrites it with 131002
     * when it re-enters initChatLogin.
     */
    private int status;

    public String chat_type = "";
    public void setChatType(String chat_type) {
        this.chat_type = chat_type;
    }

    public String uid = "";
    public String room_id = "";
    public String curr_car_id = ""; //当前车队车队ID
    public String rtm_token = "";
    public boolean isLogin=false;

    //维护两个数组，一个是自己相关的，一个是车队聊天内容。
    public ArrayList<InfoMessage> list_data = new ArrayList<>();
    public ArrayList<InfoMessage> list_team = new ArrayList<>();

    public ArrayList<InfoMessage> list_unread = new ArrayList<>();
    public ArrayList<InfoMessage> list_team_unread = new ArrayList<>();

    public boolean isUnread = false;
    public boolean isTeamUnread = false;

    //房间是否开放公屏
    public String room_is_public_screen = "Y";

    //全部消息数
    public int msg_num = 0;
    //车队消息数
    public int msg_team_num = 0;

    public String channel = "all";//channel Name

    //是否开启加载历史记录，全部
    public boolean isRecord = false;
    //是否开启加载历史记录，车队
    public boolean isTeamRecord = false;

    public int firstTeamItemPosition = 0;
    public int firstItemPosition = 0;
    //全部未读
    public int count_collect = 0;

    public boolean isActClose=false;


    /**
     * Session fields and the callback are overwritten even when already logged in, so a later
     * caller replaces the earlier callback. The login itself starts only while mApp is null. mApp
     * is set before the asynchronous result arrives, so a second call during a pending login does
     * not start another one.
     */
    public void initChatLogin(String uid, String roomId, String rtmToken, int status, Callback callback) {
        this.uid = uid;
        this.room_id = roomId;
        this.rtm_token = rtmToken;
        this.status = status;
        this.mCallback = callback;
        if (isLogin) {
            return;
        }
        if (mApp == null) {
            mApp = LXApplication.getInstance();

            mApp.client().login(rtmToken, uid, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {
                    isLogin = true;
                    createAndJoinChannel();
                    if (mReceiver == null) {
                        receiver();
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    Logs.e("login failed: " + errorInfo.getErrorCode());
                    isLogin = false;
                    // Clearing mApp lets a later initChatLogin call attempt the login again.
                    mApp = null;
                    if (mCallback != null) {
                        mCallback.onFinish();
                    }
                }
            });
            LXApplication.getInstance().client().setLogFile(PicUtils.getBaseDir(LXApplication.getInstance(), "huowan") + "/agorartm.log");
        }
    }

    /**
     * Only ever written as "onFailure" by check. A successful query leaves it unchanged.
     */
    String checkResult = "";

    /**
     * Only a failed query triggers recovery, and a successful online-status result is not
     * inspected. The recovery reuses the stored uid, room_id, token and callback. It only logs in
     * again when isLogin is false and mApp is null. It then rejoins the team channel recorded in
     * curr_car_id unless that is empty or "0".
     */
    public void check() {
        if (mApp == null) {
            return;
        }
        Set<String> set = new HashSet<>();
        set.add(uid);
        mApp.client().queryPeersOnlineStatus(set, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                checkResult = "onFailure";
                Logs.e("check onFailure " + errorInfo.toString());
                Logs.e("check uid " + uid + ", room_id " + room_id + ", rtm_token "
                        + (StringUtil.isNotNull(rtm_token) ? "***" : "") + ", mCallback " + mCallback);
                if (StringUtil.isNotNull(uid) && StringUtil.isNotNull(room_id) && mCallback != null) {
                    initChatLogin(uid, room_id, rtm_token, 131002, mCallback);
                    if (StringUtil.isNotNull(curr_car_id) && !"0".equals(curr_car_id)) {
                        createAndJoinTeamChannel(curr_car_id);
                    }
                }
            }
        });
    }

    /**
     * Requires a logged-in client, which is reached from the login success path. The member list
     * fetched after joining is not read. Both of its outcomes lead to onJoinRoom, so callers learn
     * only that the join finished.
     */
    private void createAndJoinChannel() {
        if (mApp == null) {
            return;
        }
        Logs.e("channel_id = " + LXUtils.getTId() + room_id);
        //创建全服公屏
        mRtmChannel = mApp.client().createChannel(LXUtils.getTId() + room_id, new MyChannelListener());
        if (channel() == null) {
            if (mCallback != null) {
                mCallback.onFinish();
                mCallback.toastShort("加入频道失败");
            }
            return;
        }
        channel().join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                getChannelMemberList();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (mCallback != null) {
                    mCallback.onFinish();
                    mCallback.toastShort("加入频道失败");
                }
            }
        });
    }

    /*******************************车队频道*******************************/
    public void createAndJoinTeamChannel(final String car_id) {
        // curr_car_id is recorded before the mApp check, so check can still rejoin this team later
        // even when the call happens before login. If a channel with this id already exists,
        // onTeamJoinRoom fires at once without creating or joining again. A join failure is only
        // logged and produces no callback.
        curr_car_id = car_id;
        if (mApp == null) {
            return;
        }
        String channel_id = LXUtils.getTId() + room_id + "_" + car_id;
        if (teamChannel(car_id) != null && channel_id.equals(teamChannel(car_id).getId())) {
            if (mCallback != null) {
                mCallback.onTeamJoinRoom(status);
            }
            return;
        }
        //创建车队公屏
        RtmChannel team_channel = mApp.client().createChannel(channel_id, new MyTeamChannelListener(car_id));
        if (team_channel != null) {
            addTeamChannel(team_channel);
        }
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
                Logs.e("team onFailure。。。");
            }
        });
    }

    private void getChannelMemberList() {
        channel().getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(List<RtmChannelMember> members) {
                if (mCallback != null) {
                    mCallback.onJoinRoom(status);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (mCallback != null) {
                    mCallback.onJoinRoom(status);
                }
            }
        });
    }

    private void getTeamChannelMemberList(String car_id) {
        // Called only after a successful join, so teamChannel(car_id) is expected to be present.
        // Success and failure both report onTeamJoinRoom.
        teamChannel(car_id).getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(List<RtmChannelMember> members) {
                if (mCallback != null) {
                    mCallback.onTeamJoinRoom(status);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (mCallback != null) {
                    mCallback.onTeamJoinRoom(status);
                }
            }
        });
    }

    /**
     * The message is created before the channel check, so with no main channel the call returns
     * silently. On failure, only error codes 1 and 2 raise a toast; other codes are ignored.
     */
    public void sendChannelMessage(String message) {
        if (mApp == null) {
            return;
        }
        RtmMessage rtmMessage = mApp.client().createMessage();
        rtmMessage.setText(message);
        if(channel() == null) {
            return;
        }

        channel().sendMessage(rtmMessage, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (mCallback != null) {
                    mCallback.onSendOver();
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                int error = errorInfo.getErrorCode();
                switch (error) {
                    case 1:
                    case 2:
                        if (mCallback != null) {
                            mCallback.toastShort("消息发送失败");
                        }
                        break;
                }
            }
        });
    }

    public void sendTeamChannelMessage(String message, String car_id) {
        if (mApp == null) {
            return;
        }
        RtmMessage rtmMessage = mApp.client().createMessage();
        rtmMessage.setText(message);
        if(teamChannel(car_id) == null) {
            return;
        }
        // Same outcome handling as sendChannelMessage, but failures are also logged with their
        // code.
        teamChannel(car_id).sendMessage(rtmMessage, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (mCallback != null) {
                    mCallback.onSendOver();
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                int error = errorInfo.getErrorCode();
                Logs.e("team errorCode " + error);
                switch (error) {
                    case 1:
                    case 2:
                        if (mCallback != null) {
                            mCallback.toastShort("消息发送失败");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends {"type": type, "message": message} as text to the peer whose user id is account_id in
     * decimal form, with offline messaging enabled. The result is only logged. mApp is filled in
     * here when it is null, and initChatLogin only starts a login while mApp is null.
     */
    public void sendP2PMessage(String type, int account_id, String message){
        Log.d("socket", "rtm目标对象 account_id="+account_id);
        SendMessageOptions option = new SendMessageOptions();
        option.enableOfflineMessaging = true;

        JSONObject obj = new JSONObject();
        obj.put("type", type);
        obj.put("message", message);

        if (mApp == null) {
            mApp = LXApplication.getInstance();
        }

        RtmMessage rtmMessage = mApp.client().createMessage();
        rtmMessage.setText(obj.toString());

        mApp.client().sendMessageToPeer("" + account_id, rtmMessage, option, new ResultCallback<Void>(){
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("socket", "Rtm 发送成功");
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                int error = errorInfo.getErrorCode();
                if(error == 4){
                    Log.d("socket", "Rtm 对方不在线，发出的离线点对点消息未被收到。但是服务器已经缓存这条消息并将在用户上线后重新发送。");
                }else{
                    Log.d("socket", "Rtm 发送失败,错误码="+error);
                }
            }
        });
    }

    //主动离开房间，解除频道
    private void leaveAndReleaseChannel() {
        // Leaves without a result callback, releases the channel, and clears the field so
        // channel() returns null afterwards.
        if (channel() != null) {
            channel().leave(null);
            channel().release();
            mRtmChannel = null;
        }
    }

    /**
     * Leaves and releases every team channel, then empties the list. createAndJoinTeamChannel will
     * build fresh channels afterwards.
     */
    public void leaveAndReleaseTeamChannelAll() {
        for(int ii= 0; ii < mTeamChannelList.size(); ii++) {
            if(mTeamChannelList.get(ii) != null) {
                mTeamChannelList.get(ii).leave(null);
                mTeamChannelList.get(ii).release();
            }
        }
        mTeamChannelList.clear();
    }

    /*******************************收机处理*******************************/
    class MyTeamChannelListener implements RtmChannelListener {

        /**
         * The car id this listener's channel was created for. It is compared with curr_car_id when
         * each message arrives.
         */
        private String car_id = "";
        public MyTeamChannelListener(String car_id) {
            this.car_id = car_id;
        }

        @Override
        public void onMemberCountUpdated(int i) {

        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
        }

        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            String uid = fromMember.getUserId();
            String messageStr = message.getText();
            BeanMessage msg = new BeanMessage(uid, messageStr);
            JSONObject obj = JSONObject.parseObject(msg.getMessage());
            String type = obj.getString("type");

            // Messages are kept only while this listener's channel is the one for the currently
            // selected team. For example, a listener for car "7" drops everything once curr_car_id
            // becomes "8".
            String channel_id = LXUtils.getTId() + room_id + "_" + curr_car_id;
            RtmChannel team_channel = teamChannel(car_id);
            if(team_channel == null || !channel_id.equals(team_channel.getId())) {
                return;
            }


            // While isTeamUnread is set, messages go to list_team_unread, which has no cap.
            // Otherwise list_team holds at most MaxMsgNum (200) entries: at 200, index 0, the
            // oldest, is removed before appending.
            if (RtmUtils.get().isTeamUnread) {
                RtmUtils.get().list_team_unread.add(getMessage(type, obj));
            } else {
                if (RtmUtils.get().list_team.size() >= MaxMsgNum) {
                    RtmUtils.get().list_team.remove(0);
                }
                RtmUtils.get().list_team.add(getMessage(type, obj));
            }

            if (mCallback != null) {
                mCallback.onTeamMessageReceived(msg);
            }
        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {

        }


        @Override
        public void onMemberLeft(RtmChannelMember member) {

        }
    }

    class MyChannelListener implements RtmChannelListener {

        @Override
        public void onMemberCountUpdated(int i) {

        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
        }

        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            String uid = fromMember.getUserId();
            String messageStr = message.getText();
            BeanMessage msg = new BeanMessage(uid, messageStr);
            JSONObject obj = JSONObject.parseObject(msg.getMessage());
            String type = obj.getString("type");
            // "identity", "car_id" and "type" come from the sender's JSON text. Only chat and
            // emoji types are filtered below; every other type is stored without checks.
            String identify = obj.getString("identity");
            String car_id = obj.getString("car_id");

            if("emoji".equals(type) || "chat".equals(type)) {

                // With the public screen closed ("N"), chat and emoji messages are kept only from
                // the identities owner, host and host_down.
                if("N".equals(room_is_public_screen)) {
                    if(!"owner".equals(identify) && !"host".equals(identify) && !"host_down".equals(identify)) {
                        return;
                    }
                }
                //首先排除，只显示本车队内容车队内容，其他不显示。
                if(StringUtil.isNull(car_id) || "0".equals(car_id)) {
                    //接收全部聊天
                }else if(StringUtil.isNotNull(car_id) && !"0".equals(car_id) && curr_car_id.equals(car_id)) {
                    //接收本车队的聊天
                }else {
                    return;
                }

                // Team messages are tagged with "team": "true" in the stored JSON so that they can
                // be told apart inside the shared list_data.
                if(StringUtil.isNotNull(car_id) && !"0".equals(car_id) && curr_car_id.equals(car_id)) {
                    //接收本车队的聊天
                    obj.put("team", "true");
                }

                // Same storage rule as the team listener: the uncapped list_unread while isUnread
                // is set, otherwise list_data trimmed from the front to MaxMsgNum.
                if (RtmUtils.get().isUnread) {
                    RtmUtils.get().list_unread.add(getMessage(type, obj));
                } else {
                    if (RtmUtils.get().list_data.size() >= MaxMsgNum) {
                        RtmUtils.get().list_data.remove(0);
                    }
                    RtmUtils.get().list_data.add(getMessage(type, obj));
                }

            }else {
                if (RtmUtils.get().isUnread) {
                    RtmUtils.get().list_unread.add(getMessage(type, obj));
                } else {
                    if (RtmUtils.get().list_data.size() >= MaxMsgNum) {
                        RtmUtils.get().list_data.remove(0);
                    }
                    RtmUtils.get().list_data.add(getMessage(type, obj));
                }
            }

            // The callback receives the raw BeanMessage, not the InfoMessage that was stored.
            if (mCallback != null) {
                mCallback.onMessageReceived(msg);
            }
        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {

        }


        @Override
        public void onMemberLeft(RtmChannelMember member) {

        }
    }

    /*******************************消息总和*******************************/
    public InfoMessage getMessage(String type, JSONObject obj) {
        // A null object is replaced by an empty one, so the JSON is always serialised. Emoji
        // messages read their "emoji" key and "emoji_frame" number to resolve a static resource
        // id. The animated id starts equal to the static id and is replaced by the FaceManager
        // entry's gifid when one exists. Every other type keeps only its type and JSON.
        if (obj == null) {
            obj = new JSONObject();
        }
        InfoMessage.Builder msgBuilder = new InfoMessage.Builder();
        if ("emoji".equals(type)) {
            String key = obj.getString("emoji");
            int frame  = obj.getInteger("emoji_frame");

            int staticid = 0;

            staticid = FaceManager.get().getResid(key, frame);

            int gifid = staticid;

            InfoEmojis INFO = FaceManager.get().getFaceId(key);
            Animation endAnim = null;
            if (INFO != null) {
                gifid = INFO.gifid;
            }

            //是否是幸运类型表情，放大适配
            if (mApp != null) {
                if (!FaceManager.get().getLottery(key)) {
                    endAnim = AnimationUtils.loadAnimation(mApp, R.anim.anim_show_alpha);
                } else {
                    endAnim = AnimationUtils.loadAnimation(mApp, R.anim.anim_enlarge_scale);
                }
            }
            msgBuilder.type(type)
                    .key(key)
                    .json(obj.toString())
                    .start(true)
                    .gifid(gifid)
                    .resid(staticid)
                    .end_anim(endAnim)
                    .update(System.currentTimeMillis());
        } else {
            msgBuilder.type(type)
                    .json(obj.toString());
        }

        return msgBuilder.build();
    }

    /**
     * Resets only team state; the main room lists and the channels are untouched.
     */
    public void teamRelease() {
        curr_car_id = "";
        msg_team_num = 0;
        list_team.clear();
        list_team_unread.clear();
    }

    /**
     * caseInt 0 also wipes the room identity, flags, main lists and team state. Any other value
     * keeps those but still drops the callback and the current team. Channel teardown and logout
     * happen only when the client exists. Ending with mApp null and isLogin false lets the next
     * initChatLogin log in afresh.
     */
    public void release(int caseInt) {
        if(caseInt == 0) {
            uid = "";
            room_id = "";
            rtm_token = "";

            isUnread = false;
            isTeamUnread = false;
            isRecord = false;
            isTeamRecord = false;
            msg_num = 0;
            list_data.clear();
            list_unread.clear();
            teamRelease();
        }

        curr_car_id = "";
        mCallback = null;

        if (LXApplication.getInstance().client() != null) {
            leaveAndReleaseChannel();
            leaveAndReleaseTeamChannelAll();
            LXApplication.getInstance().client().logout(null);
        }

        if (mApp != null && mReceiver != null) {
            mApp.unregisterReceiver(mReceiver);
            mReceiver = null;
            mFilter = null;
        }
        mApp = null;
        isLogin = false;
    }

    /**
     * The cap applies to list_data and list_team only. The unread lists grow without limit until
     * they are cleared.
     */
    public final int MaxMsgNum = 200;

    /*******************************重连接机制*******************************/
    //监听事件接收者
    private void receiver() {
        // Called once per login, guarded by the mReceiver null check in the success path.
        // Registration is skipped if mApp is null, while mReceiver is still assigned.
        mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_TIME_TICK);
        mFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        mFilter.addAction(Intent.ACTION_TIME_CHANGED);

        mReceiver = new TimeChangeReceiver();
        if(mApp != null) {
            mApp.registerReceiver(mReceiver, mFilter);
        }
    }

    //接收事件并取出Intent包含的内容
    class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only ACTION_TIME_TICK, which Android broadcasts once a minute, does anything. Time
            // and timezone changes are received but ignored, so the connection check runs about
            // once a minute.
            switch (intent.getAction()) {
                case Intent.ACTION_TIME_CHANGED:

                    break;

                case Intent.ACTION_TIMEZONE_CHANGED:

                    break;

                case Intent.ACTION_TIME_TICK:
                    check();
                    break;

            }
        }
    }
}
