/*
 * Drives the screen for composing and publishing a moment: text with @-mentions, at most one media
 * kind (up to 9 photos, one video or one voice clip), plus an optional topic, linked skill and
 * lottery. Video and voice are uploaded to OSS as soon as they are picked, and the resulting URLs
 * reach handler(Message), which records them and locks the other media kinds through setBtnStatus.
 * Photos stay local until publish, when pub() uploads them and the URL reply calls publishRequest
 * with every input_ field. Network replies, dialog choices and adapter events all go through the
 * same UIHndler and are dispatched on message.what. OSS credentials are requested in onCreate and
 * again whenever a video or voice pick finds them missing.
 */
package net.dalralor.dianjing.ui.moments;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSS;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterPhotoMoments;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.bean.InfoRoomInvite;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.JsonConstants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogVideoPlay;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.dialog.PopupSelectNormal;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.gold.GoldIdCardActivity;
import net.dalralor.dianjing.ui.my.other.FindFriendsActivity;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.OssUploadUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.ProgressDialogHelper;
import net.dalralor.dianjing.utils.RtcUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.XGridLayoutManager;
import net.dalralor.dianjing.widget.span.AtEdittext;
import net.dalralor.dianjing.widget.voice.play.ManagedMediaPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The input_ fields hold the draft as strings. publishRequest sends them as the post's parameters,
 * and goBack checks them to decide whether anything would be lost.
 */
public class MomentsPublishActivity extends BaseActivity {
    @BindView(R.id.ed_content)
    AtEdittext ed_content;
    @BindView(R.id.btn_left)
    ImageButton btn_left;
    @BindView(R.id.recyclerView_photo)
    RecyclerView recyclerView_photo;
    @BindView(R.id.tv_num_cur)
    TextView tv_num_cur;
    @BindView(R.id.im_moments_photo)
    ImageView im_moments_photo;
    @BindView(R.id.im_moments_voice)
    ImageView im_moments_voice;
    @BindView(R.id.im_moments_video)
    ImageView im_moments_video;
    @BindView(R.id.im_moments_topic)
    ImageView im_moments_topic;
    @BindView(R.id.tv_topic_title)
    TextView tv_topic_title;
    @BindView(R.id.rl_video)
    RelativeLayout rl_video;
    @BindView(R.id.rl_video_thumb)
    RelativeLayout rl_video_thumb;
    @BindView(R.id.im_video_thumb)
    ImageView im_video_thumb;
    @BindView(R.id.im_delete_video)
    ImageView im_delete_video;
    @BindView(R.id.rl_voice)
    RelativeLayout rl_voice;
    @BindView(R.id.im_voice_thumb)
    ImageView im_voice_thumb;
    @BindView(R.id.im_voice_playing)
    ImageView im_voice_playing;
    @BindView(R.id.ll_topic)
    LinearLayout ll_topic;
    @BindView(R.id.im_topic_delete)
    ImageView im_topic_delete;
    @BindView(R.id.ll_skill)
    LinearLayout ll_skill;
    @BindView(R.id.im_skill_logo)
    ImageView im_skill_logo;
    @BindView(R.id.tv_skill_title)
    TextView tv_skill_title;
    @BindView(R.id.im_skill_delete)
    ImageView im_skill_delete;
    @BindView(R.id.ll_prize)
    LinearLayout ll_prize;
    @BindView(R.id.im_prize_logo)
    ImageView im_prize_logo;
    @BindView(R.id.tv_prize_title)
    TextView tv_prize_title;
    @BindView(R.id.im_prize_delete)
    ImageView im_prize_delete;

    /**
     * All four permissions must be granted before the video source popup opens. Otherwise they are
     * requested with request code 6666, and the user has to tap again.
     */
    private String[] perms = {Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
    PopupSelectNormal selectPopup;
    /**
     * These codes identify the sub-screens started for results. The two video results are matched
     * by the literal codes 8726 and 8727 in onActivityResult and have no constants here.
     */
    private final int REQUEST_CODE_IMAGE = 8725;//选择图片
    private final int REQUEST_CODE_VOICE = 8728;//语音录制
    private final int REQUEST_CODE_TOPIC = 8729;//选择话题
    private final int REQUEST_CODE_SKILL = 8736;//选择技能
    private final int REQUEST_CODE_PRIZE = 8737;//发布抽奖

    /**
     * True means that media kind can still be added. After setBtnStatus these are either all true
     * (nothing chosen) or exactly one is true (the chosen kind).
     */
    private boolean is_can_photo = true;
    private boolean is_can_voice = true;
    private boolean is_can_video = true;
    /**
     * One of "", "pictures", "video" or "voice", set only by setBtnStatus. pub() uploads photos
     * first only for "pictures".
     */
    private String input_media_type ="";
    /**
     * Counts per-photo 2105 replies. Publishing starts when it equals the number of local photo
     * paths.
     */
    private int oss_success_num = 0;
    /**
     * Local paths of the chosen photos, in display order. The same list object is given to the
     * photo adapter, so adding to it and calling notifyDataSetChanged updates the grid.
     */
    private ArrayList<String> list_photo_path = new ArrayList<>();
    /**
     * URLs of uploaded photos. Its JSON text is copied into input_photo_url, which becomes the
     * "pictures" parameter.
     */
    private JSONArray list_photo_url = new JSONArray();
    private String input_photo_url ="";
    private String input_video_path ="",input_video_url="";
    /**
     * input_voice_url is the raw uploaded URL used for playback. input_voice_url_post is the JSON
     * text holding that URL and the length, which is what gets published.
     */
    private String input_voice_length ="",input_voice_path="",input_voice_url ="",input_voice_url_post="";
    private String input_voice_bg_url="";
    private String input_content="";
    private String input_topic_code="",input_topic_title="";
    private String input_skill_approve_code="",input_skill_feature_code="",input_skill_title="";
    /**
     * "1" once a lottery has been set through the prize screen, "0" otherwise.
     */
    private String input_is_lottery = "0";
    private String input_prize_title = "";
    private String input_prize_num = "";
    private String input_prize_way = "";
    private String input_prize_concern = "";
    private String input_prize_time = "";
    private List<String> list_photos_all = new ArrayList<>();
    /**
     * Parsed from the stored "frozen_info" user value. When its is_frozen is "Y", opening the
     * skill picker is refused and its message is shown instead.
     */
    private JSONObject ob_frozen_info = null;
    private DialogVideoPlay dialogVideoPlay;
    private ManagedMediaPlayer mediaPlayer;     //音频播放器
    private AnimationDrawable animationDrawable;  //音频播放时的动画
    /**
     * Oss
     *
     */
    private JSONObject object_oss;
    private OSS oss = null;
    private AdapterPhotoMoments adapterPhotoMoments;
    /**
     * The currently @-mentioned friends, held in a list shared through JsonConstants. It is
     * cleared on create and on destroy so mentions do not carry over between screens, and onEvent
     * compares new selections against it.
     */
    private List<InfoRoomInvite> list_all = JsonConstants.get().list_friends_select_all;

    /**
     * Every asynchronous result in this screen is posted to this handler and arrives at
     * handler(Message) on the main thread.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity only weakly, so queued messages do not keep a closed screen alive. A
     * message that arrives after the activity is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<MomentsPublishActivity> activityRef;

        public UIHndler(MomentsPublishActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MomentsPublishActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * The OSS token is requested here so that video or voice uploads usually find the client
     * ready. The jump listener opens the friend picker, whose choice returns through EventBus
     * rather than onActivityResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_moments);
        StatusBarUtil.setRedStatus(this);
        list_all.clear();
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        getOssToken();
        initRecyclerView_video();
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        ed_content.setOnJumpListener(new AtEdittext.OnJumpListener() {
            @Override
            public void goToChooseContact(int selectAtGroup) {
                Intent intent = new Intent(MomentsPublishActivity.this, FindFriendsActivity.class);
                intent.putExtra("come_from", "momentsAt");
                startActivity(intent);
            }
        });
    }
    /**
     * Sets up the voice player and its animation, the live length counter, skill-row visibility
     * and the frozen-account info.
     */
    private void initView() {
        setActionBarTitle("发表动态");
        StatusBarUtil.setWhiteStatus(this);
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The background of im_voice_playing must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) im_voice_playing.getBackground();
        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows StringUtil.filterLen of the text. setText runs only when the
                // value actually changes.
                String cur_num =tv_num_cur.getText().toString().trim();
                String new_num = StringUtil.filterLen(editable.toString())+"";
                if(!cur_num.equals(new_num)) {
                    tv_num_cur.setText(new_num);
                }
            }
        });
        // The skill row is shown only to users for whom LXUtils.isGold is true.
        if(LXUtils.isGold(this)){
            ll_skill.setVisibility(View.VISIBLE);
        }else {
            ll_skill.setVisibility(View.GONE);
        }
        String ip_frozen_info = LxStorageUtils.getUserInfo(this,"frozen_info");
        if(StringUtil.isNotNull(ip_frozen_info)) {
            ob_frozen_info = JSONObject.parseObject(ip_frozen_info);
        }
    }

    /**
     * Dispatches clicks by view id. Most openers start with ClickUtils.isFastClick so a double tap
     * does not launch a screen twice.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Empty text is allowed only when a video URL, a local photo or a voice URL
                // exists. Otherwise a toast asks for content.
                input_content = ed_content.getContent().trim();
                if(StringUtil.isNull(input_content)){
                    if(StringUtil.isNotNull(input_video_url)||list_photo_path.size()!=0||StringUtil.isNotNull(input_voice_url)){
                        pub();
                    }else{
                        ToastUtils.toastShort("请输入发表内容");
                    }
                }else {
                    pub();
                }
                break;
            // setBtnStatus(0) also clears every media URL and the media type, so all three media
            // buttons become available again.
            case R.id.im_delete_video://删除视频
                input_video_url = "";
                stopVideo();
                setBtnStatus(0);
                break;
            case R.id.rl_voice://播放
                playMusic();
                break;
            // Clears the voice values that setBtnStatus(0) does not touch, namely the post JSON,
            // path, cover and length, then stops any playback.
            case R.id.im_delete_voice://删除音频
                input_voice_url_post ="";
                input_voice_path = "";
                input_voice_bg_url = "";
                input_voice_length = "";
                setBtnStatus(0);
                stopMusic();
                break;
            case R.id.ll_skill://添加技能
                if(ClickUtils.isFastClick()){
                    return;
                }
                if(ob_frozen_info!=null) {
                    if("Y".equals(ob_frozen_info.getString("is_frozen"))) {
                        ToastUtils.toastShort(ob_frozen_info.getString("message"));
                        return;
                    }
                }
                openActivityForResult(MomentsSkillActivity.class,REQUEST_CODE_SKILL);
                break;
            case R.id.im_skill_delete://删除技能
                input_skill_approve_code = "";
                input_skill_feature_code = "";
                input_skill_title = "";
                setSkill();
                break;
            case R.id.ll_prize://发布抽奖
                if(ClickUtils.isFastClick()){
                    return;
                }
                // The current lottery values are passed back only when a title already exists, so
                // the prize screen can edit them rather than start empty.
                Intent intent = new Intent(this,MomentsPrizeActivity.class);
                if(StringUtil.isNotNull(input_prize_title)) {
                    intent.putExtra("title", input_prize_title);
                    intent.putExtra("num", input_prize_num);
                    intent.putExtra("way", input_prize_way);
                    intent.putExtra("concern", input_prize_concern);
                    intent.putExtra("time", input_prize_time);
                }
                startActivityForResult(intent,REQUEST_CODE_PRIZE);
                break;
            // Resetting input_is_lottery to "0" stops the lottery fields from counting as content
            // in goBack.
            case R.id.im_prize_delete://删除抽奖
                input_is_lottery = "0";
                input_prize_title = "";
                input_prize_num = "";
                input_prize_way = "";
                input_prize_concern = "";
                input_prize_time = "";
                setPrize();
                break;
            case R.id.ll_topic://选择话题
                if(ClickUtils.isFastClick()){
                    return;
                }
                openActivityForResult(MomentsTopicActivity.class,REQUEST_CODE_TOPIC);
                break;
            case R.id.im_topic_delete://删除话题
                input_topic_code = "";
                input_topic_title = "";
                setTopic();
                break;
            case R.id.im_moments_photo://添加图片
                if(ClickUtils.isFastClick()){
                    return;
                }
                if (!is_can_photo) {
                    ToastUtils.toastShort("图片/视频/语音不可同时选择");
                    return;
                }else{
                    // Nine photos is the cap, and the picker gets the remaining room. For example,
                    // with 3 photos it may return at most 6.
                    if(list_photo_path.size()==9){
                        ToastUtils.toastShort("最多选择9张图片");
                        return;
                    }
                    CameraUtils.getInstance().selectPic(this,REQUEST_CODE_IMAGE, true,9-list_photo_path.size());
                }
                break;
            case R.id.im_moments_video://添加视频
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (!is_can_video) {
                    ToastUtils.toastShort("图片/视频/语音不可同时选择");
                    return;
                }
                // Without a ready OSS client, a new token is requested and the tap is ignored, so
                // the user taps again once the token reply has built the client.
                if (!OssUploadUtils.checkInit(object_oss, oss)) {
                    getOssToken();
                    return;
                }
                // Option one opens the video picker and option two the camera. The chosen file
                // comes back through onActivityResult.
                if (EasyPermissions.hasPermissions(this, perms)) {
                    selectPopup = new PopupSelectNormal(this, "选择视频", "拍摄视频");
                    selectPopup.show();
                    if (selectPopup != null) {
                        selectPopup.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {
                            @Override
                            public void onSelectFour(String four) {
                            }
                            @Override
                            public void onSelectThree(String three) {
                            }
                            @Override
                            public void onSelectTwo(String two) {
                                CameraUtils.getInstance().goTakeVideo(mContext);
                            }
                            @Override
                            public void onSelectOne(String one) {
                                CameraUtils.getInstance().goSelectVideo(mContext);
                            }
                        });
                    }
                }else {
                    EasyPermissions.requestPermissions(this, "请同意添加必要的权限，否则会影响程序的正常使用", 6666, perms);
                }
                break;
            case R.id.im_moments_topic://添加话题
                if(ClickUtils.isFastClick()){
                    return;
                }
                openActivityForResult(MomentsTopicActivity.class,REQUEST_CODE_TOPIC);
                break;
            case R.id.im_moments_at://添加@人
                Intent intent1 = new Intent(this, FindFriendsActivity.class);
                intent1.putExtra("come_from", "momentsAt");
                startActivity(intent1);

                break;
            case R.id.im_moments_voice://添加音频
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (!is_can_voice) {
                    ToastUtils.toastShort("图片/视频/语音不可同时选择");
                    return;
                }
                // If RtcUtils reports that recording is not possible, the tap does nothing.
                if (!RtcUtils.getInstance().canRecord()) {
                    return;
                }
                if (!OssUploadUtils.checkInit(object_oss, oss)) {
                    getOssToken();
                    return;
                }
                openActivityForResult(VoiceRecordActivity.class,REQUEST_CODE_VOICE,"come_from","moment_publish");
                break;
        }
    }

    /**
     * Turns a new friend selection into a list of mentions to delete and a list to add. It first
     * checks the text length the result would have, where each mention counts its nickname length
     * plus one. Example: text of length 490, old mentions {A}, new selection {A, B} with a
     * 6-character nickname for B gives 490 + 7 = 497. That is within 500, so B is inserted. With a
     * 10-character nickname it would be 501, so the selection is rejected and list_all is
     * restored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("event_select_friends")) {
            int cur_len = ed_content.getText().length();
            List<InfoRoomInvite> selectList = (List<InfoRoomInvite>) event.getObject();
            List<InfoRoomInvite> list_old = new ArrayList<>();
            List<InfoRoomInvite> listRemove = new ArrayList<>();
            List<InfoRoomInvite> listAdd = new ArrayList<>();
            List<Integer> list_old__ids = new ArrayList<>();
            List<Integer> list_select_ids = new ArrayList<>();
            // The old mentions are copied before list_all is overwritten, since they are needed
            // both for the diff and for the rollback.
            list_old.addAll(list_all);
            list_all.clear();
            list_all.addAll(selectList);

            for (int s = 0; s < selectList.size(); s++) {
                list_select_ids.add(selectList.get(s).account_id);
            }

            for (int e = 0; e < list_old.size(); e++) {
                InfoRoomInvite bean = list_old.get(e);
                int id = bean.account_id;
                list_old__ids.add(id);
                if (!list_select_ids.contains(id)) {//未被选中
                    listRemove.add(bean);
                    cur_len = cur_len - (bean.nickname.length() + 1);
                }
            }

            for (int one = 0; one < selectList.size(); one++) {
                InfoRoomInvite bean_one = selectList.get(one);
                int id = bean_one.account_id;
                if (!list_old__ids.contains(id)) {//原数组中未包含
                    listAdd.add(bean_one);
                    cur_len = cur_len + (bean_one.nickname.length() + 1);
                }
            }
            // Rejecting leaves the text untouched and puts the previous selection back into the
            // shared list.
            if (cur_len > 500) {
                ToastUtils.toastShort("已经超过最大输入限制");
                list_all.clear();
                list_all.addAll(list_old);
                return;
            }
            // Removals run before additions, so the text is edited against the already shortened
            // content.
            ed_content.deleteResult(listRemove);//删除@的人
            ed_content.handleResult(listAdd);//添加@的人
        }
        // Every event, including the friend selection, is also passed on to onFloatEvent.
        onFloatEvent(event);
    }

    /**
     * Photos are uploaded only at this point. Video and voice were uploaded when they were picked,
     * so their URLs are already set and the post goes out at once.
     */
    public void pub(){
        if("pictures".equals(input_media_type)) {
            // When PicUtils.getFilesLen returns true for the 50 limit, a toast reports the total
            // as too large and nothing is uploaded.
            if(PicUtils.getFilesLen(list_photo_path,50)){
                ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
            }else {
                LxRequest.upLoadPicMore(mContext, handler, 2, list_photo_path, "上传中");
            }
        }else{//语音/视频
            publishRequest("");
        }
    }

    /**
     * A 4-column grid. The adapter shares the photo path list and the screen's handler.
     */
    private void initRecyclerView_video(){
        adapterPhotoMoments = new AdapterPhotoMoments(list_photo_path, this, handler);
        recyclerView_photo.setLayoutManager(new XGridLayoutManager(this, 4));
        recyclerView_photo.setAdapter(adapterPhotoMoments);
    }

    /**
     * Toggles playback of the uploaded clip. The remote URL is streamed, not the local file.
     */
    private void playMusic() {
        // A missing URL means the upload did not produce one, so a toast asks the user to record
        // again.
        if (StringUtil.isNull(input_voice_url)) {
            ToastUtils.toastShort("语音上传失败请重新录制!");
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new ManagedMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        if (mediaPlayer.isPlaying()) {
            stopMusic();
        } else {
            // MediaPlayer only accepts a new data source from the idle state, so reset() comes
            // first on every replay.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(input_voice_url);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The wave animation stops when the clip ends, while the player stays in place for the
            // next tap.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                }
            });
        }
    }

    /**
     * Stops playback and the animation. onStop, onDestroy, voice deletion and a second tap all use
     * it.
     */
    private void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    private void stopVideo() {
        if (dialogVideoPlay != null) {
            dialogVideoPlay.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_fabudongtaiye");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_fabudongtaiye");
        MobclickAgent.onPause(this);
    }
    /**
     * Stopping audio and closing the video dialog here means nothing keeps playing once the screen
     * is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopMusic();
        stopVideo();
    }

    /**
     * The player is released and nulled, so playMusic would build a new one. Queued handler
     * messages are removed so no late reply touches the destroyed views, and the shared mention
     * list is emptied.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMusic();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        list_all.clear();
    }

    /**
     * Status 0 means nothing chosen, 1 photos, 2 video, 3 voice. Status 0 also clears the media
     * type and all three media URLs, but not the local paths or the voice post fields. Example:
     * status 2 leaves only is_can_video true, so the photo and voice buttons show their disabled
     * icons and only rl_video is visible.
     */
    private void setBtnStatus(int status){
        if(status==0){
            input_media_type="";
            input_photo_url = ""; input_video_url="";input_voice_url ="";
            is_can_photo = true;is_can_video = true;is_can_voice =true;
        }else {
            is_can_photo = false;is_can_video = false;is_can_voice =false;
            if (status == 1) {
                is_can_photo = true;
                input_media_type = "pictures";
            } else if (status == 2) {
                is_can_video = true;
                input_media_type = "video";
            } else if (status == 3) {
                is_can_voice = true;
                input_media_type = "voice";
            }
        }
        if (is_can_photo) {
            im_moments_photo.setImageResource(R.mipmap.ic_moments_photos_can);
        } else {
            im_moments_photo.setImageResource(R.mipmap.ic_moments_photos_no);
        }

        if (is_can_video) {
            im_moments_video.setImageResource(R.mipmap.ic_moments_video_can);
        } else {
            im_moments_video.setImageResource(R.mipmap.ic_moments_video_no);
        }

        if (is_can_voice) {
            im_moments_voice.setImageResource(R.mipmap.ic_moments_voice_can);
        } else {
            im_moments_voice.setImageResource(R.mipmap.ic_moments_voice_no);
        }

        // Each media container is visible only when its own flag is the single true flag. When all
        // three flags are true, every container is hidden.
        if(is_can_photo&&is_can_video&&is_can_voice){
            recyclerView_photo.setVisibility(View.GONE);
            rl_video.setVisibility(View.GONE);
        }

        if(is_can_video||is_can_voice){
            recyclerView_photo.setVisibility(View.GONE);
        }else{
            recyclerView_photo.setVisibility(View.VISIBLE);
        }

        if(is_can_photo||is_can_voice){
            rl_video.setVisibility(View.GONE);
        }else {
            rl_video.setVisibility(View.VISIBLE);
        }

        if(is_can_photo||is_can_video){
            rl_voice.setVisibility(View.GONE);
        }else {
            rl_voice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the thumbnail from the uploaded URL plus the OSS snapshot suffix, and plays through
     * the application proxy URL. The play dialog is created on first tap and reused afterwards.
     */
    private void setVideo(){
        if(StringUtil.isNull(input_video_url)){
            return;
        }
        final String url = LXApplication.getProxy(this).getProxyUrl(input_video_url);
        LXUtils.setImage(this,input_video_url+Constants.OSS_VIDEO_SNAPSHOT, im_video_thumb);
        im_video_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialogVideoPlay==null){
                    dialogVideoPlay=new DialogVideoPlay(MomentsPublishActivity.this);
                }
                dialogVideoPlay.setUp(url,0L);
                dialogVideoPlay.show();
            }
        });
    }

    /**
     * Requests temporary OSS credentials with empty parameters. The reply reaches the handler,
     * where a status of 0 builds the OSS client. Exceptions are only logged.
     */
    public void getOssToken() {
        try {
            org.json.JSONObject params_define = new org.json.JSONObject();
            LxRequest.getInstance().request(this, WebUrl.UTIL_STS_TEMP_OSS, params_define, handler, 1, true, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * force_publish is "" for a normal post and "Y" when the user confirms after the
     * sensitive-word warning. For voice, "pictures" is a one-element JSON array holding the cover
     * URL. Otherwise it is the photo URL array text, which is empty for video.
     */
    public void publishRequest(String force_publish) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("content", input_content);
            params.put("topic_id", input_topic_code);
            params.put("media_type", input_media_type);
            if("voice".equals(input_media_type)) {
                params.put("pictures", "[\"" + input_voice_bg_url + "\"]");
            }else{
                params.put("pictures", input_photo_url);
            }
            params.put("video", input_video_url);
            params.put("voice", input_voice_url_post);

            params.put("approve_id", input_skill_approve_code);
            params.put("goods_id", input_skill_feature_code);

            params.put("is_lottery", input_is_lottery);
            params.put("lottery_title", input_prize_title);
            params.put("lottery_prize_num", input_prize_num);
            params.put("lottery_join_type", input_prize_way);
            params.put("lottery_is_concern", input_prize_concern);
            params.put("lottery_open_at", input_prize_time);
            params.put("force_publish", force_publish);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(this, WebUrl.MOMENTS_POST_ESTABLISH, params, handler, 3, true, "");
    }

    /**
     * Only successful results with data are handled. A cancelled picker leaves the draft
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            if (data == null) {
                return;
            }
            switch (requestCode){
                case REQUEST_CODE_IMAGE:
                    // list_photos_all is replaced by this batch only. selectGif appends the batch
                    // to the photos already chosen.
                    list_photos_all.clear();
                    list_photos_all.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    selectGif(list_photos_all);
                    break;
                // The chosen video is uploaded at once. Its URL comes back as message 2104, which
                // sets status 2 and the thumbnail.
                case 8726://选择视频完成
                    input_video_path = CameraUtils.getInstance().doSelectVideo(data);
                    if(StringUtil.isNull(input_video_path)){
                        return;
                    }
                    try {
                        OssUploadUtils.uploadOss(mContext,input_video_path,handler,2104,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 8727://录制视频完成
                    input_video_path = CameraUtils.getInstance().doTakeVideo(mContext,data);
                    if(StringUtil.isNull(input_video_path)){
                        return;
                    }
                    try {
                        OssUploadUtils.uploadOss(mContext,input_video_path,handler,2104,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The recording is converted to MP3 before upload. If conversion fails, the
                // original file is uploaded instead, so both paths end in a 2103 message.
                case REQUEST_CODE_VOICE:
                    input_voice_length = data.getStringExtra("length");
                    input_voice_path = data.getStringExtra("voice_path");
                    input_voice_bg_url = data.getStringExtra("im_bg_url");
                    // The progress dialog covers the conversion and is dismissed in either
                    // callback.
                    ProgressDialogHelper.show(this);
                    Log.d("tag","录制音频地址="+input_voice_path);
                    File voice_path = new File(input_voice_path);
                    IConvertCallback callback = new IConvertCallback() {
                        @Override
                        public void onSuccess(File convertedFile) {
                            ProgressDialogHelper.dismissDialog();
                            Log.d("tag","音频转换成功");
                            input_voice_path = convertedFile.getAbsolutePath();
                            Log.d("tag","转换后音频地址="+input_voice_path);
                            OssUploadUtils.uploadOss(mContext,input_voice_path,handler,2103,true);
                        }
                        @Override
                        public void onFailure(Exception error) {
                            ProgressDialogHelper.dismissDialog();
                            Log.d("tag","音频转换失败");
                            OssUploadUtils.uploadOss(mContext,input_voice_path,handler,2103,true);
                        }
                    };
                    AndroidAudioConverter.with(this).setFile(voice_path).setFormat(AudioFormat.MP3).setCallback(callback).convert();
                    break;
                case REQUEST_CODE_TOPIC:
                    input_topic_code = data.getStringExtra("topic_code");
                    input_topic_title = data.getStringExtra("topic_title");
                    // A topic code of "0" is treated as no topic, so both values are cleared.
                    if("0".equals(input_topic_code)){
                        input_topic_code = "";
                        input_topic_title = "";
                    }
                    setTopic();
                    break;
                case REQUEST_CODE_SKILL:
                    input_skill_title = data.getStringExtra("skill_title");
                    try {
                        input_skill_approve_code = data.getStringExtra("approve_code");
                    } catch ( Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        input_skill_feature_code = data.getStringExtra("feature_code");
                    } catch ( Exception e) {
                        e.printStackTrace();
                    }

                    // StringUtil.checkStringNull normalizes values the skill screen did not
                    // return.
                    input_skill_approve_code = StringUtil.checkStringNull(input_skill_approve_code);
                    input_skill_feature_code = StringUtil.checkStringNull(input_skill_feature_code);
                    setSkill();
                    break;
                case REQUEST_CODE_PRIZE:
                    input_prize_title = data.getStringExtra("prize_title");
                    input_prize_num = data.getStringExtra("prize_num");
                    input_prize_way = data.getStringExtra("prize_way");
                    input_prize_concern = data.getStringExtra("prize_concern");
                    input_prize_time = data.getStringExtra("prize_time");
                    // Returning from the prize screen always turns the lottery on. Only the delete
                    // button turns it off.
                    input_is_lottery = "1";
                    setPrize();
                    break;
            }
        }
    }

    /**
     * GIFs (any path containing "gif") are kept as originals while the other photos are
     * compressed, then both are merged back in the picked order. The GIF count seen so far turns a
     * batch index into a compressed-list index. Example: [a.jpg, b.gif, c.png] gives compressed
     * [a', c']. Then k=0 takes a', k=1 takes b.gif and sets the count to 1, and k=2 takes index 1,
     * c'. The result is [a', b.gif, c'].
     */
    private void selectGif(List<String> list_input){
        List<String> list_photos = new ArrayList<>();
        JSONObject json_gif_photo_place = new JSONObject(); //gif 图片 和 其在list_photos_all中的位置
        for (int i = 0; i < list_input.size(); i++) {
            if (list_input.get(i).contains("gif")) {//gif 不做处理, 原图上传。
                // GIFs are keyed by their batch index as a string, so the merge loop can test each
                // position.
                json_gif_photo_place.put(i+"",list_input.get(i));
            } else {
                list_photos.add(list_input.get(i));
            }
        }

        if (list_photos.size() > 0) {
            PicUtils.compressPhotoMore(mContext, list_photos, new PicUtils.onCompressSuccessList() {
                @Override
                public void onCompressList(List<String> list_compress_success) {
                    Log.d("tag","onCompressList");
                    int gif_numbers = 0;///gif 图片出现之前的  gif 的 个数
                    for(int k = 0;k<list_photos_all.size();k++){
                        if(json_gif_photo_place.containsKey(k+"")){//是gif
                            list_photo_path.add(json_gif_photo_place.getString(k+""));//原图也就是 gif 加入LIST
                            gif_numbers ++;
                        }else {
                            int pic_location = k - gif_numbers;
                            // If compression returned fewer entries than expected, those positions
                            // are left out.
                            if(pic_location<list_compress_success.size()) {
                                list_photo_path.add(list_compress_success.get(pic_location));
                            }
                        }
                    }
                    adapterPhotoMoments.notifyDataSetChanged();
                    // Photo mode is set only when at least one path is present.
                    if(list_photo_path!=null&&list_photo_path.size()!=0){
                        setBtnStatus(1);
                    }
                }
            }, new PicUtils.onCompressFail() {
                // On failure, the list handed back is processed synchronously by
                // PicUtils.doProcess with 100 behind a progress dialog, and then merged exactly
                // like the success path.
                @Override
                public void onFail(List<String> list_compress_more) {
                    Log.d("tag","onCompressFail");
                    ProgressDialogHelper.show(mContext,"压缩中...");
                    List<String> list_compress_success_first =PicUtils.doProcess(mContext,list_compress_more,100);
                    ProgressDialogHelper.dismissDialog();
                    int gif_numbers = 0;///gif 图片出现之前的  gif 的 个数
                    for(int k = 0;k<list_photos_all.size();k++){
                        if(json_gif_photo_place.containsKey(k+"")){//是gif
                            list_photo_path.add(json_gif_photo_place.getString(k+""));
                            gif_numbers ++;
                        }else {
                            int pic_location = k - gif_numbers;
                            if(pic_location<list_compress_success_first.size()) {
                                list_photo_path.add(list_compress_success_first.get(pic_location));
                            }
                        }
                    }
                    adapterPhotoMoments.notifyDataSetChanged();
                    if(list_photo_path!=null&&list_photo_path.size()!=0){
                        setBtnStatus(1);
                    }
                }
            });
        } else {
            list_photo_path.addAll(list_input);
            adapterPhotoMoments.notifyDataSetChanged();
            if(list_photo_path!=null&&list_photo_path.size()!=0){
                setBtnStatus(1);
            }
        }
    }

    /**
     * The topic chip is shown only while a topic title is set.
     */
    private void setTopic(){
        if(StringUtil.isNotNull(input_topic_title)){
            ll_topic.setVisibility(View.VISIBLE);
            tv_topic_title.setText(input_topic_title);
        }else {
            ll_topic.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the skill row between its set look, with title and delete button, and its empty
     * placeholder look.
     */
    private void setSkill(){
        if(StringUtil.isNotNull(input_skill_title)){
            ll_skill.setBackgroundResource(R.drawable.shape_bg_red_gradient_light_r25);
            tv_skill_title.setText(input_skill_title);
            im_skill_delete.setVisibility(View.VISIBLE);
            im_skill_logo.setImageResource(R.mipmap.ic_moments_skill_set);
            tv_skill_title.setTextColor(getResources().getColor(R.color.white));

        }else {
            ll_skill.setBackgroundResource(R.drawable.shape_bg_color_bg_r25);
            tv_skill_title.setText("关联技能");
            im_skill_delete.setVisibility(View.GONE);
            im_skill_logo.setImageResource(R.mipmap.ic_moments_skill_not);
            tv_skill_title.setTextColor(getResources().getColor(R.color.color2));
        }
    }

    /**
     * Same two looks as the skill row. A set lottery shows a fixed label rather than the prize
     * title.
     */
    private void setPrize(){
        if(StringUtil.isNotNull(input_prize_title)){
            ll_prize.setBackgroundResource(R.drawable.shape_bg_red_gradient_light_r25);
            tv_prize_title.setText("已设置抽奖");
            im_prize_delete.setVisibility(View.VISIBLE);
            im_prize_logo.setImageResource(R.mipmap.ic_moments_prize_set);
            tv_prize_title.setTextColor(getResources().getColor(R.color.white));
        }else {
            ll_prize.setBackgroundResource(R.drawable.shape_bg_color_bg_r25);
            tv_prize_title.setText("发布抽奖");
            im_prize_delete.setVisibility(View.GONE);
            im_prize_logo.setImageResource(R.mipmap.ic_moments_prize_not);
            tv_prize_title.setTextColor(getResources().getColor(R.color.color2));
        }
    }

    /**
     * The hardware back key goes through the same draft check as the toolbar button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves at once, posting refresh_web, only when no text, topic, media, skill or lottery is
     * set. Otherwise a confirmation dialog is shown with this screen's handler. Message 2165
     * finishes the screen in the same way as the direct exit.
     */
    public void goBack(){
        input_content = ed_content.getText().toString().trim();
        if(!StringUtil.isNotNull(input_content)&&
                !StringUtil.isNotNull(input_topic_code)&&
                !StringUtil.isNotNull(input_voice_bg_url)&&
                !StringUtil.isNotNull(input_photo_url)&&list_photo_path.isEmpty()&&
                !StringUtil.isNotNull(input_video_url)&&
                !StringUtil.isNotNull(input_voice_url_post)&&
                !StringUtil.isNotNull(input_skill_feature_code)&&
                !StringUtil.isNotNull(input_skill_approve_code)&&
                !"1".equals(input_is_lottery)) {
            EventBus.getDefault().post(new IEvent("refresh_web", ""));
            finish();
        }else {
            new DialogWarning(this, "", "退出后内容将被清空,确定要退出吗?", handler).show();
        }
    }

    /**
     * Dispatches on message.what. Replies parsed as JSON treat status 0 as success.
     */
    private void handler(Message message) {
        switch (message.what) {
            // object_oss and oss must both be set before video or voice picking proceeds.
            case 2114://获得oss token
                JSONObject json_oss_token = (JSONObject) message.obj;
                if (json_oss_token.getInteger("status") == 0) {
                    object_oss = json_oss_token.getJSONObject("data");
                    if (object_oss != null) {
                        oss = OssUploadUtils.initOss(this, object_oss);
                    }
                }
                break;
            // Recomputes the mode from the photo count, returning to status 0 once the last photo
            // is gone.
            case 4097:
                if (list_photo_path.size() == 0) {
                    setBtnStatus(0);
                } else {
                    setBtnStatus(1);
                }
                break;
            // An empty URL means the upload failed, and the mode is reset. Example: length "12"
            // produces {"url":"<url>","time":"12"} as the post value.
            case 2103://ossUrl返回
                input_voice_url = (String)message.obj;
                Log.d("tag","input_voice_url="+ input_voice_url);
                input_voice_url_post = "{\"url\":\""+ input_voice_url +"\",\"time\":\""+input_voice_length+"\"}";
                if(StringUtil.isNotNull(input_voice_url)){
                    setBtnStatus(3);
                    LXUtils.setImage(this,input_voice_bg_url,im_voice_thumb);
                }else {
                    ToastUtils.toastShort("语音上传失败,请重新录制");
                    setBtnStatus(0);
                }
                break;
            // An empty video URL leaves the mode unchanged and shows no message.
            case 2104://ossUrl返回
                input_video_url = (String)message.obj;
                Log.d("tag","上传的视频地址="+input_video_url);
                if(StringUtil.isNotNull(input_video_url)){
                    setBtnStatus(2);
                    setVideo();
                }
                break;
            // Counts single-photo upload replies. With 3 local photos, the third reply serializes
            // the collected URLs and publishes.
            case 2105://ossUrl返回
                String pic_url = (String) message.obj;
                oss_success_num = oss_success_num +1;
                list_photo_url.add(pic_url);
                if(oss_success_num==list_photo_path.size()) {
                    input_photo_url = list_photo_url.toString();
                    publishRequest("");
                }
                break;
            // Batch upload reply. The URL array in data replaces any earlier URLs before
            // publishing.
            case 2115:
                JSONObject json_photo_url = (JSONObject) message.obj;
                if (json_photo_url.getInteger("status")== 0) {
                    list_photo_url.clear();
                    JSONObject jsonData = json_photo_url.getJSONObject("data");
                    JSONArray jsonPicArray = jsonData.getJSONArray("url");
                    list_photo_url.addAll(jsonPicArray);
                    input_photo_url = list_photo_url.toString();
                    publishRequest("");

                } else {
                    ToastUtils.toastShort(json_photo_url.getString("message"));
                }
                break;
            // 141002 offers identity verification, and 141003 masks the sensitive words and asks
            // whether to publish anyway. Any other non-zero status only shows the server message.
            case 2116://发表动态请求返回
                JSONObject json_establish = (JSONObject) message.obj;
                if(json_establish.getInteger("status")== 0){
                    ToastUtils.toastShort(json_establish.getString("message"));
                    Constants.IS_MOMENTS_PUBLISH_REFRESH_LIST = true;
                    EventBus.getDefault().post(new IEvent("refresh_web", ""));
                    finish();
                    // The publish time is stored under "establish_interval" only after a
                    // successful post.
                    SharedPreferencesUtil.setSettingLong(this,"establish_interval", System.currentTimeMillis());
                }else if(json_establish.getInteger("status")==141002){
                    new DialogWarning(this,"2","实名认证后才可发布抽奖动态,是否前往认证?",handler).show();
                }else if(json_establish.getInteger("status")==141003){
                    String s_res = "";
                    JSONObject jsData = JsonUtils.getJsonObject(json_establish,"data");
                    JSONArray jsArray = JsonUtils.getJsonArray(jsData,"illegal_words");
                    String string = input_content;
                    // Each word is replaced throughout the text, and the next word is applied to
                    // the already replaced result. Example: "abc xyz" with words ["xyz"] becomes
                    // "abc ***".
                    for (int p = 0;p<jsArray.size();p++){
                        String str_one = jsArray.getString(p);
                        s_res = string.replace(str_one, getStar(str_one));
                        string = s_res;//保证每次替换以后的新内容
                    }
                    input_content = string;
                    ed_content.setText(s_res);
                    ViewUtils.setEdSelect(ed_content);
                    new DialogWarning(this,"3","文字中包含敏感词系统默认用符号“*”替换,确定发布么?","确定","我再改改",handler).show();
                }else {
                    ToastUtils.toastShort(json_establish.getString("message"));
                }
                break;
            // Sends the same draft again with force_publish "Y".
            case 2169://继续发送
                publishRequest("Y");
                break;
            case 2168://实名认证
                Intent intent = new Intent(this, GoldIdCardActivity.class);
                intent.putExtra("card_type","card");
                startActivity(intent);
                break;
            case 2165:
                EventBus.getDefault().post(new IEvent("refresh_web", ""));
                finish();
                break;
            // Adds photos with the same 9-photo cap as the photo button, but without its
            // fast-click and media-kind checks.
            case 4098://添加图片
                if(list_photo_path.size()==9){
                    ToastUtils.toastShort("最多选择9张图片");
                    return;
                }
                CameraUtils.getInstance().selectPic(MomentsPublishActivity.this,REQUEST_CODE_IMAGE, true,9-list_photo_path.size());
                break;
        }
    }

    /**
     * Returns one asterisk per character of s, so a masked word keeps its length. An empty string
     * yields an empty string.
     */
    private String getStar(String s) {
        StringBuilder s1 = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            s1.append("*");
        }
        return s1.toString();
    }
}
