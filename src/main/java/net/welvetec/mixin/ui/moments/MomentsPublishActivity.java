/*
 * Runs the screen for writing and publishing a moment: text with @-mentions, plus one kind of
 * media (up to nine photos, one video or one voice clip), and optionally a topic, a linked skill
 * and a prize draw. Selections come back through onActivityResult. Video and voice files are
 * uploaded to OSS first, and their result URLs reach handler(Message) through the weakly held
 * UIHndler. That handler also receives the OSS token, the photo upload results and the publish
 * reply. setBtnStatus keeps the three media buttons mutually exclusive. publishRequest then sends
 * all input_* fields in one request, with force_publish set to "Y" only after the user confirms
 * the starred-out sensitive-word text.
 */
package net.welvetec.mixin.ui.moments;

import android.Manifest;
import android.app.Activity;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterPhotoMoments;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoRoomInvite;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.JsonConstants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogVideoPlay;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupSelectNormal;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.gold_apply.GoldRealNameActivity;
import net.welvetec.mixin.ui.my.other.FindFriendsActivity;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.OssUploadUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.ProgressDialogHelper;
import net.welvetec.mixin.utils.RtcUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.XGridLayoutManager;
import net.welvetec.mixin.widget.span.AtEdittext;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

public class MomentsPublishActivity extends BaseActivity {

    @BindView(R.id.btn_left)
    ImageButton btn_left;
    @BindView(R.id.tv_publish)
    TextView tv_publish;
    @BindView(R.id.ed_content)
    AtEdittext ed_content;
    @BindView(R.id.tv_num_cur)
    TextView tv_num_cur;
    @BindView(R.id.im_delete_video)
    ImageView im_delete_video;
    @BindView(R.id.im_video_thumb)
    ImageView im_video_thumb;
    @BindView(R.id.im_voice_thumb)
    ImageView im_voice_thumb;
    @BindView(R.id.im_voice_playing)
    ImageView im_voice_playing;
    @BindView(R.id.rl_video_thumb)
    RelativeLayout rl_video_thumb;
    @BindView(R.id.recyclerView_photo)
    RecyclerView recyclerView_photo;
    @BindView(R.id.rl_video)
    RelativeLayout rl_video;
    @BindView(R.id.rl_voice)
    RelativeLayout rl_voice;
    @BindView(R.id.tv_topic_title)
    TextView tv_topic_title;
    @BindView(R.id.ll_topic)
    LinearLayout ll_topic;
    @BindView(R.id.tv_skill_title)
    TextView tv_skill_title;
    @BindView(R.id.ll_skill)
    LinearLayout ll_skill;
    @BindView(R.id.tv_prize_title)
    TextView tv_prize_title;
    @BindView(R.id.ll_prize)
    LinearLayout ll_prize;
    @BindView(R.id.im_skill_delete)
    ImageView im_skill_delete;
    @BindView(R.id.im_skill_logo)
    ImageView im_skill_logo;
    @BindView(R.id.im_prize_delete)
    ImageView im_prize_delete;
    @BindView(R.id.im_prize_logo)
    ImageView im_prize_logo;

    @BindView(R.id.im_moments_topic)
    ImageView im_moments_topic;
    @BindView(R.id.im_moments_photo)
    ImageView im_moments_photo;
    @BindView(R.id.im_moments_voice)
    ImageView im_moments_voice;
    @BindView(R.id.im_moments_video)
    ImageView im_moments_video;
    @BindView(R.id.im_topic_delete)
    ImageView im_topic_delete;

    //播放音乐
    private ManagedMediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;

    private AdapterPhotoMoments adapterPhotoMoments;
    private DialogVideoPlay dialogVideoPlay;

    /**
     * Permissions that must all be granted before the video picker opens; if any is missing, the
     * video button asks for them instead.
     */
    private String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};//动态权限要和Mainfest一致
    /**
     * Request codes must stay distinct from each other and from the 8726 and 8727 video results
     * (Constants.REQUEST_CODE_VIDEO_SELECT and REQUEST_CODE_VIDEO_TAKE) handled in
     * onActivityResult.
     */
    private final int REQUEST_CODE_IMAGE = 8725;
    private final int REQUEST_CODE_VOICE = 8728;
    private final int REQUEST_CODE_TOPIC = 8729;
    private final int REQUEST_CODE_SKILL = 8736;
    private final int REQUEST_CODE_PRIZE = 8737;
    /**
     * Whether each media button may be used. setBtnStatus clears the other two when one kind is
     * chosen, so at most one kind of media is attached.
     */
    private boolean is_can_photo = true;
    private boolean is_can_voice = true;
    private boolean is_can_video = true;
    /**
     * Either "", "pictures", "video" or "voice", set only by setBtnStatus. pub() uploads photos
     * only when it is "pictures", and publishRequest sends it as media_type.
     */
    private String input_media_type = "";
    /**
     * Counts the single-photo upload results handled in the handler branch that appends to
     * list_photo_url; publishing starts when this count equals list_photo_path.size().
     */
    private int oss_success_num = 0;
    /**
     * Local paths of the chosen photos, shared with the adapter by reference, so each change needs
     * notifyDataSetChanged. It is appended to, never replaced, so a second selection adds to the
     * first.
     */
    private ArrayList<String> list_photo_path = new ArrayList<>();
    private JSONArray list_photo_url = new JSONArray();
    /**
     * Photo URLs serialised as a JSON array string, which publishRequest sends under "pictures".
     */
    private String input_photo_url = "";
    private String input_video_path = "";
    private String input_video_url = "";
    private String input_voice_length = "";
    private String input_voice_path = "";
    private String input_voice_url = "";
    /**
     * The voice JSON sent as "voice", built in the handler as {"url":...,"time":...} from the
     * uploaded URL and input_voice_length.
     */
    private String input_voice_url_post = "";
    private String input_voice_bg_url = "";
    private String input_content = "";
    private String input_topic_code = "";
    private String input_topic_title = "";
    private String input_skill_approve_code = "";
    private String input_skill_feature_code = "";
    private String input_skill_title = "";
    /**
     * "1" once a prize draw has been set up in MomentsPrizeActivity and "0" after it is deleted;
     * goBack treats "1" as unsaved content.
     */
    private String input_is_lottery = "0";
    private String input_prize_title = "";
    private String input_prize_num = "";
    private String input_prize_way = "";
    private String input_prize_concern = "";
    private String input_prize_time = "";
    /**
     * The raw paths of the latest picker result, kept so selectGif's compression callbacks can
     * rebuild the original order by index.
     */
    private List<String> list_photos_all = new ArrayList<>();
    /**
     * Parsed "frozen_info" from local user storage, or null when none is stored; it gates the
     * skill button.
     */
    private JSONObject ob_frozen_info = null;

    /**
     * OSS client and the token data it was built from; both stay null until the token request
     * succeeds, and OssUploadUtils.checkInit tests them before any video or voice upload.
     */
    private OSS oss = null;
    private JSONObject object_oss;

    /**
     * The currently mentioned friends. The list is held by JsonConstants.get() rather than by this
     * activity, so it outlives the screen; that is why onCreate and onDestroy both clear it.
     */
    private List<InfoRoomInvite> list_all = JsonConstants.get().list_friends_select_all;
    PopupSelectNormal selectPopup;

    /**
     * Receives every async result on this screen (token, uploads, publish reply, dialog choices),
     * keyed by Message.what.
     */
    private Handler handler = new UIHndler(MomentsPublishActivity.this);

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive.
     * Messages that arrive after it has been collected are dropped silently.
     */
    private static class UIHndler extends Handler {
        //持有弱引用HandlerActivity,GC回收时会被回收掉.
        WeakReference<MomentsPublishActivity> activityRef;

        public UIHndler(MomentsPublishActivity activity) {
            this.activityRef = new WeakReference<MomentsPublishActivity>(activity);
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
     * Order matters here. Mentions are cleared before any event can arrive. The topic passed in
     * the intent is applied only when its code is non-empty. The OSS token request starts right
     * away, so the client is usually ready before the user taps video or voice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_moments);

        StatusBarUtil.setRedStatus(MomentsPublishActivity.this);
        // Clears mentions left over from an earlier screen, because the list is shared outside
        // this instance.
        list_all.clear();

        // Guarded, because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        input_topic_code = LXUtils.getIntentString(getIntent(), "topic_code");
        if (StringUtil.isNotNull(input_topic_code)) {
            input_topic_title = LXUtils.getIntentString(getIntent(), "topic_title");
            setTopic();
        }
        initView();
        getOssToken();

        initRecyclerView_video();

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Lets AtEdittext open the friend picker when the user starts a mention. The chosen
        // friends come back as an "event_select_friends" event in onEvent, not as an activity
        // result.
        ed_content.setOnJumpListener(new AtEdittext.OnJumpListener() {
            @Override
            public void goToChooseContact(int len) {
                Intent intent = new Intent(weak.get(), FindFriendsActivity.class);
                intent.putExtra("come_from", "momentsAt");
                startActivity(intent);
            }
        });
    }

    /**
     * Sets up the voice player and its playing animation, the live character counter, and the
     * skill entry, which is visible only for gold accounts. It also loads the frozen-account info.
     * Because this runs after onCreate's setRedStatus, setWhiteStatus is the status bar style that
     * remains.
     */
    private void initView() {
        setActionBarTitle("发表动态");
        StatusBarUtil.setWhiteStatus(MomentsPublishActivity.this);

        //音乐播放
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The cast needs the background of im_voice_playing to be an AnimationDrawable; it is
        // started and stopped with voice playback.
        animationDrawable = (AnimationDrawable) im_voice_playing.getBackground();

        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Updates the counter using StringUtil.filterLen rather than the raw length, and
            // writes the label only when the number changed. It then restyles the publish button
            // through isCanPub.
            @Override
            public void afterTextChanged(Editable s) {
                String num_cur = tv_num_cur.getText().toString().trim();
                input_content = s.toString().trim();
                String input_num_cur = StringUtil.filterLen(input_content) + "";
                if (!num_cur.equals(input_num_cur)) {
                    tv_num_cur.setText(input_num_cur);
                }
                isCanPub();
            }
        });

        if (LXUtils.isGold(weak.get())) {
            ll_skill.setVisibility(View.VISIBLE);
        } else {
            ll_skill.setVisibility(View.GONE);
        }

        //判断账号是否被冻结
        String frozen_info = LxStorageUtils.getUserInfo(weak.get(), "frozen_info");
        if (StringUtil.isNotNull(frozen_info)) {
            ob_frozen_info = JSONObject.parseObject(frozen_info);
        }
    }


    /**
     * Click handler for every control on this screen. Most branches first drop rapid repeat taps
     * through ClickUtils.isFastClick, then check the media exclusivity flags and the OSS readiness
     * before opening another activity.
     */
    public void click(final View v) {
        switch (v.getId()) {
            case R.id.tv_publish:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Reads the text through AtEdittext.getContent, not getText, so mentions are taken
                // in that view's own form. Publishing is allowed with text alone, or with no text
                // when a video, photos or a voice URL is present.
                input_content = ed_content.getContent().trim();
                if (!StringUtil.isNull(input_content)) {
                    pub();
                    return;
                } else {
                    if (StringUtil.isNotNull(input_video_url) || list_photo_path.size() != 0 || StringUtil.isNotNull(input_voice_url)) {
                        pub();
                    } else {
                        ToastUtils.toastShort("请输入发表内容");
                    }
                }

                break;

            // Clears only the video URL and then resets the media type. input_video_path keeps the
            // old local path, which the next pick or recording overwrites.
            case R.id.im_delete_video:
                input_video_url = "";
                stopVideo();
                setBtnStatus(0);
                break;
            case R.id.rl_voice:
                playMusic();
                break;
            case R.id.im_delete_voice:
                input_voice_url_post = "";
                input_voice_path = "";
                input_voice_bg_url = "";
                input_voice_length = "";
                setBtnStatus(0);
                stopMusic();
                break;
            case R.id.ll_skill:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // A frozen account ("is_frozen" equal to "Y") may not link a skill; the toast
                // shows the "end_at" value from the stored info.
                if (ob_frozen_info != null && "Y".equals(JsonUtils.getJsonString(ob_frozen_info, "is_frozen"))) {
                    ToastUtils.toastShort("该账号已被冻结至" + JsonUtils.getJsonString(ob_frozen_info, "end_at"));
                    return;
                }
                openActivityForResult(MomentsSkillActivity.class, REQUEST_CODE_SKILL);
                break;
            case R.id.im_skill_delete:
                input_skill_approve_code = "";
                input_skill_feature_code = "";
                input_skill_title = "";
                setSkill();
                break;
            case R.id.ll_prize:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // When a prize already exists, its values are passed back in so the prize screen
                // opens pre-filled for editing.
                Intent intent = new Intent(weak.get(), MomentsPrizeActivity.class);
                if (StringUtil.isNotNull(input_prize_title)) {
                    intent.putExtra("title", input_prize_title);
                    intent.putExtra("num", input_prize_num);
                    intent.putExtra("way", input_prize_way);
                    intent.putExtra("concern", input_prize_concern);
                    intent.putExtra("time", input_prize_time);
                }
                startActivityForResult(intent, REQUEST_CODE_PRIZE);
                break;
            case R.id.im_prize_delete:
                input_is_lottery = "0";
                input_prize_title = "";
                input_prize_num = "";
                input_prize_way = "";
                input_prize_concern = "";
                input_prize_time = "";
                setPrize();
                break;
            case R.id.ll_topic:
            case R.id.im_moments_topic:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivityForResult(MomentsTopicActivity.class, REQUEST_CODE_TOPIC);
                break;
            case R.id.im_topic_delete:
                input_topic_code = "";
                input_topic_title = "";
                setTopic();
                break;
            case R.id.im_moments_photo:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Refused while a video or voice clip is attached, because setBtnStatus clears
                // is_can_photo for those.
                if (!is_can_photo) {
                    ToastUtils.toastShort("图片/视频/语音不可同时选择");
                    return;
                }
                if (list_photo_path.size() == 9) {
                    ToastUtils.toastShort("最多选择9张图片");
                    return;
                }
                // Asks only for the remaining slots. For example, with 4 photos already chosen the
                // picker allows 9 - 4 = 5 more, so the total stays at most nine.
                CameraUtils.getInstance().selectPic(weak.get(), REQUEST_CODE_IMAGE, true, 9 - list_photo_path.size());
                break;
            case R.id.im_moments_video:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (!is_can_video) {
                    ToastUtils.toastShort("图片/视频/语音不可同时选择");
                    return;
                }
                // Without a ready OSS client the tap only re-requests the token; the user has to
                // tap again once handler has built the client.
                if (!OssUploadUtils.checkInit(object_oss, oss)) {
                    getOssToken();
                    return;
                }

                if (EasyPermissions.hasPermissions(weak.get(), perms)) {
                    // 已经打开权限
                    selectPopup = new PopupSelectNormal(weak.get(), "选择视频", "拍摄视频");
                    selectPopup.show();
                    if (selectPopup != null) {
                        selectPopup.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {
                            @Override
                            public void onSelectOne(String position) {
                                //打开系统
                                CameraUtils.getInstance().goSelectVideo(weak.get());
                            }

                            @Override
                            public void onSelectTwo(String position) {
                                //自己拍照
                                CameraUtils.getInstance().goTakeVideo(weak.get());
                            }

                            @Override
                            public void onSelectThree(String position) {

                            }

                            @Override
                            public void onSelectFour(String position) {
                            }
                        });
                    }
                } else {
                    // 没有打开相关权限、申请权限
                    EasyPermissions.requestPermissions(weak.get(), "请同意添加必要的权限，否则会影响程序的正常使用", 6666, perms);
                }
                break;
            case R.id.im_moments_voice:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (!is_can_voice) {
                    ToastUtils.toastShort("图片/视频/语音不可同时选择");
                    return;
                }
                // Leaves at once when RtcUtils reports that recording is not possible; any message
                // to the user comes from canRecord itself.
                if (!RtcUtils.getInstance().canRecord()) {
                    return;
                }
                if (!OssUploadUtils.checkInit(object_oss, oss)) {
                    getOssToken();
                    return;
                }
                // The recorder returns the length, voice_path and im_bg_url extras that
                // onActivityResult reads under REQUEST_CODE_VOICE.
                openActivityForResultWithExtra(RecordVoiceActivity.class, REQUEST_CODE_VOICE, "come_from", "moment_publish");
                break;
            case R.id.im_moments_at:
                Intent intent2 = new Intent(weak.get(), FindFriendsActivity.class);
                intent2.putExtra("come_from", "momentsAt");
                startActivity(intent2);
                break;
        }
    }

    /**
     * Merges a new friend selection into the text as a diff against the previous one. Friends no
     * longer selected have their mentions deleted and new friends are inserted. The edit is
     * rejected when it would push the text past 500 characters. Every event, whatever its type, is
     * then forwarded to onFloatEvent and onMatchEvent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent message) {
        if (message.getType().equals("event_select_friends")) {
            int edtext_len = ed_content.getText().length();

            List<InfoRoomInvite> list_send = (List<InfoRoomInvite>) message.getObject();
            List<InfoRoomInvite> list_old = new ArrayList<>();
            List<InfoRoomInvite> list_delete = new ArrayList<>();
            List<InfoRoomInvite> list_add = new ArrayList<>();
            List<Integer> list_temp_ids_old = new ArrayList<>();
            List<Integer> list_temp_ids_send = new ArrayList<>();

            // list_all is replaced with the new selection before the limit check, which is why the
            // reject path below restores list_old.
            list_old.addAll(list_all);
            list_all.clear();
            list_all.addAll(list_send);

            //把接受的用户id放到临时数组中
            for (int j = 0; j < list_send.size(); j++) {
                InfoRoomInvite infoRoomInvite = list_send.get(j);
                int input_id = infoRoomInvite.account_id;
                list_temp_ids_send.add(input_id);
            }

            //找出删除的成员
            for (int j = 0; j < list_old.size(); j++) {
                InfoRoomInvite infoRoomInvite = list_old.get(j);
                int input_id = infoRoomInvite.account_id;
                list_temp_ids_old.add(input_id);

                boolean flag = list_temp_ids_send.contains(input_id);
                if (!flag) {
                    list_delete.add(infoRoomInvite);
                    // Each mention is counted as its nickname plus one character. Removing "Amy"
                    // therefore frees 4 characters.
                    edtext_len -= (infoRoomInvite.nickname.length() + 1);
                }
            }

            //找出添加的成员
            for (int i = 0; i < list_send.size(); i++) {
                InfoRoomInvite infoRoomInvite = list_send.get(i);
                int input_id = infoRoomInvite.account_id;

                boolean flag = list_temp_ids_old.contains(input_id);
                if (!flag) {
                    list_add.add(infoRoomInvite);
                    // For example, with 495 characters, adding "Alice" gives 495 + 6 = 501, which
                    // is over the limit, so the whole selection is rolled back and the text is not
                    // changed.
                    edtext_len += (infoRoomInvite.nickname.length() + 1);
                }
            }

            if (edtext_len > 500) {
                ToastUtils.toastShort("已经超过最大输入限制");
                list_all.clear();
                list_all.addAll(list_old);
                return;
            }

            // Deletions are applied before insertions, and both go through AtEdittext so its
            // mention spans stay in step with list_all.
            ed_content.deleteResult(list_delete);
            ed_content.handleResult(list_add);
        }
        onFloatEvent(message);
        onMatchEvent(message);
    }


    /**
     * Styles the publish button from the text alone, so attached media do not light it up even
     * though click still lets media-only posts through.
     */
    public boolean isCanPub() {
        if (StringUtil.isNotNull(input_content)) {
            tv_publish.setBackgroundResource(R.drawable.shape_bg_red_gradient_black_r50);
            return true;
        } else {
            tv_publish.setBackgroundResource(R.drawable.shape_bg_red50_r50);
            return false;
        }
    }

    /**
     * Photos must be uploaded before the post, so this path waits for the upload results in
     * handler, which then calls publishRequest. Every other media type is already uploaded or
     * absent, so those posts go out at once with an empty force_publish.
     */
    public void pub() {
        if ("pictures".equals(input_media_type)) {
            // PicUtils.getFilesLen checks the chosen files against the 50 (MB, per the toast)
            // limit; an oversize set is refused before any upload starts.
            boolean is_too_big = PicUtils.getFilesLen(list_photo_path, 50);
            if (is_too_big) {
                ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                return;
            }
            LxRequest.getInstance().upLoadPicMore(weak.get(), handler, 2, list_photo_path, "上传中");
        } else {
            publishRequest("");
        }
    }

    /**
     * 初始化recyclerView_photo
     */
    private void initRecyclerView_video() {
        // The adapter is given both the live path list and handler, so it works on the same
        // list_photo_path this activity appends to.
        adapterPhotoMoments = new AdapterPhotoMoments(list_photo_path, weak.get(), handler);
        recyclerView_photo.setLayoutManager(new XGridLayoutManager(weak.get(), 5));
        recyclerView_photo.setAdapter(adapterPhotoMoments);
    }

    /**
     * Toggles voice playback. A tap while playing stops it, and any other tap reloads and plays
     * the uploaded URL from the start. Playback needs a successful upload, because it uses
     * input_voice_url and not the local file.
     */
    private void playMusic() {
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
            return;
        }
        // reset() returns the player to its idle state, which setDataSource requires after any
        // earlier playback or stop.
        mediaPlayer.reset();
        try {
            //这里可以设置本地文件地址（filepath)或者网络地址
            mediaPlayer.setDataSource(input_voice_url);
            // prepareAsync does not block the UI thread; playback and the animation start only in
            // onPrepared.
            mediaPlayer.prepareAsync();

            //准备完成监视器，准备完成后调用此方法并执行given代码块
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

        //播放完成监听器
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
        });
    }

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
        //友盟统计
        MobclickAgent.onPageStart("page_fabudongtaiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("page_fabudongtaiye");
        MobclickAgent.onPause(this);
    }

    /**
     * Stops sound and closes the video dialog when the screen leaves the foreground, so neither
     * keeps playing unseen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopMusic();
        stopVideo();
    }

    /**
     * Releases the player and nulls it, so a later playMusic would build a new one. It also
     * removes pending messages so no upload or publish result runs against a destroyed screen, and
     * clears the shared mention list.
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
     * Type 0 clears the media and enables all three buttons. Types 1, 2 and 3 pick pictures, video
     * or voice, leaving only that button enabled. Visibility is derived from the flags: a panel
     * shows only when both other kinds are disabled. For example, type 2 leaves only is_can_video
     * true, so rl_video shows and the photo grid and voice panel are hidden.
     */
    private void setBtnStatus(int type) {
        //重置
        if (type == 0) {
            // A reset clears the uploaded URLs, but not list_photo_path or the voice path and
            // length; the delete branches in click clear those themselves.
            input_media_type = "";
            input_photo_url = "";
            input_video_url = "";
            input_voice_url = "";

            is_can_photo = true;
            is_can_video = true;
            is_can_voice = true;
        }//选择
        else {
            is_can_photo = false;
            is_can_video = false;
            is_can_voice = false;
            if (type == 1) {
                is_can_photo = true;
                input_media_type = "pictures";
            }
            if (type == 2) {
                is_can_video = true;
                input_media_type = "video";
            }
            if (type == 3) {
                is_can_voice = true;
                input_media_type = "voice";
            }
        }

        if (is_can_photo) {
            im_moments_photo.setImageResource(R.mipmap.ic_moments_photos_can);//可选图片
        } else {
            im_moments_photo.setImageResource(R.mipmap.ic_moments_photos_no);//不可选图片
        }

        if (is_can_video) {
            im_moments_video.setImageResource(R.mipmap.ic_moments_video_can);//可选视频
        } else {
            im_moments_video.setImageResource(R.mipmap.ic_moments_video_no);//不可选视频
        }

        if (is_can_voice) {
            im_moments_voice.setImageResource(R.mipmap.ic_moments_voice_can);//可选语音
        } else {
            im_moments_voice.setImageResource(R.mipmap.ic_moments_voice_no);//不可选语音
        }

        // Both panels hidden here end up hidden again by the checks below, since all flags are
        // true.
        if (is_can_photo && is_can_video && is_can_voice) {
            recyclerView_photo.setVisibility(View.GONE);
            rl_video.setVisibility(View.GONE);
        }

        if (!is_can_video && !is_can_voice) {
            recyclerView_photo.setVisibility(View.VISIBLE);
        } else {
            recyclerView_photo.setVisibility(View.GONE);
        }

        if (!is_can_photo && !is_can_voice) {
            rl_video.setVisibility(View.VISIBLE);
        } else {
            rl_video.setVisibility(View.GONE);
        }

        if (!is_can_photo && !is_can_video) {
            rl_voice.setVisibility(View.VISIBLE);
        } else {
            rl_voice.setVisibility(View.GONE);

        }
    }

    /**
     * Shows the uploaded video's thumbnail by appending Constants.OSS_VIDEO_SNAPSHOT to its URL.
     * Tapping the thumbnail plays the video through the application's proxy URL in a single reused
     * DialogVideoPlay.
     */
    private void setVideo() {
        if (StringUtil.isNull(input_video_url)) {
            return;
        }

        //通过代理获取播放地址
        String proxyUrl = LXApplication.getProxy(weak.get()).getProxyUrl(input_video_url);

        String snapshot = input_video_url + (Constants.OSS_VIDEO_SNAPSHOT);
        LXUtils.setImage(weak.get(), snapshot, im_video_thumb);

        im_video_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created lazily and kept, so stopVideo can dismiss it from onStop and the delete
                // button.
                if (dialogVideoPlay == null) {
                    dialogVideoPlay = new DialogVideoPlay(weak.get());
                }
                dialogVideoPlay.setUp(proxyUrl, 0L);
                dialogVideoPlay.show();
            }
        });
    }

    /**
     * Called by both the title back button and the hardware back key. If any text, topic, media,
     * skill or prize is present it asks first through DialogWarning, and a confirmation comes back
     * to handler as WHAT_WARMING_SURE. Otherwise it posts "refresh_web" and closes.
     */
    public void goBack() {
        input_content = ed_content.getText().toString().trim();
        if (StringUtil.isNotNull(input_content) || StringUtil.isNotNull(input_topic_code) || StringUtil.isNotNull(input_voice_bg_url) ||
                StringUtil.isNotNull(input_photo_url) || !list_photo_path.isEmpty() || StringUtil.isNotNull(input_video_url) || StringUtil.isNotNull(input_voice_url_post) ||
                StringUtil.isNotNull(input_skill_feature_code) || StringUtil.isNotNull(input_skill_approve_code) || "1".equals(input_is_lottery)) {
            new DialogWarning(weak.get(), "", "退出后内容将被清空,确定要退出吗?", handler).show();
        } else {
            EventBus.getDefault().post(new IEvent("refresh_web", ""));
            finish();
        }
    }

    /**
     * Sends an empty request for temporary OSS credentials. The reply is handled in the handler
     * branch that builds the OSS client from its "data" object.
     */
    public void getOssToken() {
        try {
            org.json.JSONObject requestData = new org.json.JSONObject();
            LxRequest.getInstance().request(weak.get(), WebUrl.UTIL_STS_TEMP_OSS, requestData, handler, 1, true, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends every input_* field in one request, whatever the media type, with empty strings for
     * anything unset. force_publish is "" on a normal publish and "Y" after the user accepts the
     * starred text.
     */
    public void publishRequest(String force_publish) {
        org.json.JSONObject attrs = new org.json.JSONObject();
        try {
            attrs.put("content", input_content);
            attrs.put("topic_id", input_topic_code);
            attrs.put("media_type", input_media_type);
            // A voice post sends its background image as a one-element JSON array string: a bg URL
            // u becomes ["u"].
            if ("voice".equals(input_media_type)) {
                attrs.put("pictures", "[\"" + input_voice_bg_url + "\"]");
            } else {
                attrs.put("pictures", input_photo_url);
            }
            attrs.put("video", input_video_url);
            attrs.put("voice", input_voice_url_post);
            attrs.put("approve_id", input_skill_approve_code);
            attrs.put("goods_id", input_skill_feature_code);
            attrs.put("is_lottery", input_is_lottery);
            attrs.put("lottery_title", input_prize_title);
            attrs.put("lottery_prize_num", input_prize_num);
            attrs.put("lottery_join_type", input_prize_way);
            attrs.put("lottery_is_concern", input_prize_concern);
            attrs.put("lottery_open_at", input_prize_time);

            attrs.put("force_publish", force_publish);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_POST_ESTABLISH, attrs, handler, 3, true, "");
    }

    /**
     * Only RESULT_OK with a non-null Intent is handled, so cancelled pickers change nothing. Video
     * and voice results start uploads whose URLs arrive later in handler. Topic, skill and prize
     * results update the state and their chips at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                // The picker returns only the newly chosen paths; selectGif appends them to the
                // existing list after compression.
                case REQUEST_CODE_IMAGE: //只返回选择后的图片列表
                    list_photos_all.clear();
                    list_photos_all.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    selectGif(list_photos_all);
                    break;

                case Constants.REQUEST_CODE_VIDEO_SELECT://本地上传视频,视频地址在data里面
                    input_video_path = CameraUtils.getInstance().doSelectVideo(data);
                    // An empty path from CameraUtils means nothing usable came back, so no upload
                    // starts.
                    if (StringUtil.isNull(input_video_path)) {
                        return;
                    }
                    try {
                        OssUploadUtils.uploadOss(weak.get(), input_video_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS_TWO, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case Constants.REQUEST_CODE_VIDEO_TAKE://录制视频
                    input_video_path = CameraUtils.getInstance().doTakeVideo(weak.get(), data);
                    if (StringUtil.isNull(input_video_path)) {
                        return;
                    }
                    try {
                        OssUploadUtils.uploadOss(weak.get(), input_video_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS_TWO, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CODE_VOICE://返回语音文件
                    input_voice_length = data.getStringExtra("length");
                    input_voice_path = data.getStringExtra("voice_path");
                    input_voice_bg_url = data.getStringExtra("im_bg_url");

                    // The progress dialog covers only the MP3 conversion; the upload shows its own
                    // progress through uploadOss. Both callbacks dismiss the dialog before
                    // uploading.
                    ProgressDialogHelper.show(weak.get());
                    Logs.tag("录制音频地址=" + input_voice_path);
                    File fileForMp3 = new File(input_voice_path);
                    IConvertCallback callback = new IConvertCallback() {
                        @Override
                        public void onSuccess(File convertedFile) {
                            ProgressDialogHelper.dismissDialog();
                            Logs.tag("音频转换成功");
                            input_voice_path = convertedFile.getAbsolutePath();
                            Logs.tag("转换后音频地址=" + input_voice_path);
                            OssUploadUtils.uploadOss(weak.get(), input_voice_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS, true);
                        }

                        @Override
                        public void onFailure(Exception error) {
                            ProgressDialogHelper.dismissDialog();
                            Logs.tag("音频转换失败");
                            // If conversion fails, the unconverted recording is uploaded instead,
                            // so the voice post still goes through.
                            OssUploadUtils.uploadOss(weak.get(), input_voice_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS, true);
                        }
                    };

                    AndroidAudioConverter.with(weak.get())
                            // Your current audio file
                            .setFile(fileForMp3)

                            // Your desired audio format
                            .setFormat(AudioFormat.MP3)

                            // An callback to know when conversion is finished
                            .setCallback(callback)

                            // Start conversion
                            .convert();
                    break;

                case REQUEST_CODE_TOPIC:
                    input_topic_code = data.getStringExtra("topic_code");
                    input_topic_title = data.getStringExtra("topic_title");
                    // A topic code of "0" means no topic was chosen, so topic and title are both
                    // cleared and the chip is hidden.
                    if ("0".equals(input_topic_code)) {
                        input_topic_code = "";
                        input_topic_title = "";
                    }
                    setTopic();
                    break;

                case REQUEST_CODE_SKILL:
                    input_skill_title = data.getStringExtra("skill_title");
                    try {
                        input_skill_approve_code = data.getStringExtra("approve_code");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        input_skill_feature_code = data.getStringExtra("feature_code");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The approve and feature codes are passed through StringUtil.checkStringNull
                    // before being stored, since either extra may be missing from the result.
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
                    input_is_lottery = "1";
                    setPrize();
                    break;
            }
        }
    }

    /**
     * Compresses the non-GIF images and keeps any path containing "gif" as it is, then appends all
     * of them to list_photo_path in the order the picker returned them. GIFs are keyed by their
     * index in the selection, so the compressed list can be interleaved back correctly.
     */
    private void selectGif(List<String> list) {
        List<String> list_wait = new ArrayList<>();
        JSONObject ob_gif = new JSONObject();
        for (int i = 0; i < list.size(); i++) {
            String temp_input = list.get(i);
            //存放gif文件
            if (temp_input.contains("gif")) {
                ob_gif.put(i + "", temp_input);
            } else {
                //存放非gif文件
                list_wait.add(temp_input);
            }
        }

        if (list_wait.size() > 0) {
            // PicUtils.compressPhotoMore reports through two callbacks: one with the compressed
            // list, and one on failure that processes the files through PicUtils.doProcess. Both
            // rebuild the order the same way.
            PicUtils.compressPhotoMore(weak.get(), list_wait, new PicUtils.onCompressSuccessList() {
                @Override
                public void onCompressList(List<String> list_out) {
                    Logs.tag("onCompressList");
                    int gif_count = 0;
                    int input_position = 0;
                    // For example, with [a.jpg, b.gif, c.png], the compressed output is [a', c'].
                    // At j=0 a' is taken from index 0. At j=1 b.gif is taken as is, and gif_count
                    // becomes 1. At j=2 index 2 - 1 = 1 gives c'.
                    for (int j = 0; j < list_photos_all.size(); j++) {
                        if (ob_gif.containsKey(j + "")) {
                            list_photo_path.add(ob_gif.getString(j + ""));
                            gif_count++;
                        } else {
                            input_position = j - gif_count;
                            // The bounds check skips an image when the compressor returned fewer
                            // files than it was given, rather than throwing.
                            if (input_position < list_out.size()) {
                                list_photo_path.add(list_out.get(input_position));
                            }
                        }
                    }
                    adapterPhotoMoments.notifyDataSetChanged();
                    if (list_photo_path != null && list_photo_path.size() != 0) {
                        // Entering photo mode disables the video and voice buttons and shows the
                        // photo grid.
                        setBtnStatus(1);
                    }
                }
            }, new PicUtils.onCompressFail() {
                @Override
                public void onFail(List<String> list) {
                    Logs.tag("onCompressFail");
                    ProgressDialogHelper.show(weak.get(), "压缩中...");
                    List<String> li = PicUtils.doProcess(weak.get(), list, 100);
                    ProgressDialogHelper.dismissDialog();
                    int gif_count = 0;
                    int input_position = 0;
                    for (int j = 0; j < list_photos_all.size(); j++) {
                        if (ob_gif.containsKey(j + "")) {
                            list_photo_path.add(ob_gif.getString(j + ""));
                            gif_count++;
                        } else {
                            input_position = j - gif_count;
                            if (input_position < li.size()) {
                                list_photo_path.add(li.get(input_position));
                            }
                        }
                    }
                    adapterPhotoMoments.notifyDataSetChanged();
                    if (list_photo_path != null && list_photo_path.size() != 0) {
                        setBtnStatus(1);
                    }
                }
            });
        } else {
            // When every pick is a GIF, nothing needs compressing and the paths are appended as
            // they are.
            list_photo_path.addAll(list);
            adapterPhotoMoments.notifyDataSetChanged();
            if (list_photo_path != null && list_photo_path.size() != 0) {
                setBtnStatus(1);
            }
        }
    }

    /**
     * Shows the topic chip only when a title is present; the title, not the code, decides
     * visibility.
     */
    private void setTopic() {
        if (StringUtil.isNotNull(input_topic_title)) {
            ll_topic.setVisibility(View.VISIBLE);
            tv_topic_title.setText(input_topic_title);
        } else {
            ll_topic.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the skill chip between its linked style (title, delete icon, white text) and its
     * empty "关联技能" style. Visibility is left alone, so the gold-only rule from initView is kept.
     */
    private void setSkill() {
        if (StringUtil.isNotNull(input_skill_title)) {
            ll_skill.setBackgroundResource(R.drawable.shape_bg_red_gradient_black_r50);
            tv_skill_title.setText(input_skill_title);
            im_skill_delete.setVisibility(View.VISIBLE);
            im_skill_logo.setImageResource(R.mipmap.ic_moments_skill_set);
            tv_skill_title.setTextColor(getResources().getColor(R.color.white));
        } else {
            ll_skill.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_skill_title.setText("关联技能");
            im_skill_delete.setVisibility(View.GONE);
            im_skill_logo.setImageResource(R.mipmap.ic_moments_skill_not);
            tv_skill_title.setTextColor(getResources().getColor(R.color.color_text_3));
        }
    }

    private void setPrize() {
        if (StringUtil.isNotNull(input_prize_title)) {
            ll_prize.setBackgroundResource(R.drawable.shape_bg_red10_r50);
            tv_prize_title.setText(input_prize_title);
            im_prize_delete.setVisibility(View.VISIBLE);
            im_prize_logo.setImageResource(R.mipmap.ic_moments_prize_set);
            tv_prize_title.setTextColor(getResources().getColor(R.color.color_red));
        } else {
            ll_prize.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_prize_title.setText("发布抽奖");
            im_prize_delete.setVisibility(View.GONE);
            im_prize_logo.setImageResource(R.mipmap.ic_moments_prize_not);
            tv_prize_title.setTextColor(getResources().getColor(R.color.color_text_3));
        }
    }


    /**
     * The central dispatcher for everything posted to handler: the token reply, the voice, video
     * and photo upload results, the publish reply, dialog confirmations and the photo grid codes.
     * Results arrive on the main thread, so UI changes here are safe to make directly.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject temp = (JSONObject) msg.obj;
                // Builds the OSS client only when the reply's status is 0 and it carries a data
                // object; otherwise oss stays as it was and the media buttons keep requesting a
                // new token.
                if (temp.getInteger("status") == 0) {
                    object_oss = temp.getJSONObject("data");
                    if (object_oss != null) {
                        oss = OssUploadUtils.initOss(weak.get(), object_oss);
                    }
                }
                break;
            case Constants.WHAT_OSS_LOAD_SUCCESS://上传单个音频完成
                input_voice_url = (String) msg.obj;
                Logs.tag("input_voice_url=" + input_voice_url);
                // The voice URL is stored first and checked afterwards. An empty URL means the
                // upload failed, so the media state is reset and the user is asked to record
                // again.
                input_voice_url_post = "{\"url\":\"" + input_voice_url + "\",\"time\":\"" + input_voice_length + "\"}";

                if (StringUtil.isNotNull(input_voice_url)) {
                    setBtnStatus(3);
                    // Loads the voice background through LXUtils.convertUrl with the arguments 73
                    // and true before showing it as the voice thumbnail.
                    String url = LXUtils.convertUrl(input_voice_bg_url, 73, true);
                    LXUtils.setImage(weak.get(), url, im_voice_thumb);
                } else {
                    ToastUtils.toastShort("语音上传失败,请重新录制");
                    setBtnStatus(0);
                }
                break;
            case Constants.WHAT_OSS_LOAD_SUCCESS_TWO://上传单个视频完成
                input_video_url = (String) msg.obj;
                Logs.tag("上传的视频地址=" + input_video_url);
                if (StringUtil.isNotNull(input_video_url)) {
                    setBtnStatus(2);
                    setVideo();
                }
                break;
            // Each message adds one URL and one to the counter; the post goes out only once every
            // chosen photo has reported back.
            case 2105://上传多个图片文件完成
                String str = (String) msg.obj;
                oss_success_num += 1;
                list_photo_url.add(str);
                if (oss_success_num == list_photo_path.size()) {
                    input_photo_url = list_photo_url.toString();
                    publishRequest("");
                }
                break;

            // This branch receives all photo URLs in one reply under data.url, replaces any
            // collected ones, and publishes at once. A non-zero status only shows the server
            // message.
            case Constants.WHAT_LOAD_SUCCESS_TWO:// 上传多个文件结果（URL）
                JSONObject upload_result = (JSONObject) msg.obj;
                if (upload_result.getInteger("status") == 0) {
                    JSONObject temp_result = upload_result.getJSONObject("data");
                    list_photo_url.clear();
                    list_photo_url.addAll(temp_result.getJSONArray("url"));
                    input_photo_url = list_photo_url.toString();
                    publishRequest("");
                } else {
                    ToastUtils.toastShort(upload_result.getString("message"));
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_THREE://发表动态
                JSONObject result = (JSONObject) msg.obj;
                if (result.getInteger("status") == 0) {
                    ToastUtils.toastShort(result.getString("message"));
                    // Sets a static flag and posts "refresh_web" so other screens can reload. The
                    // publish time is still saved after finish(), because finish() does not stop
                    // the rest of this method.
                    Constants.IS_MOMENTS_PUBLISH_REFRESH_LIST = true;
                    EventBus.getDefault().post(new IEvent("refresh_web", ""));
                    finish();
                    //记住发布的时间
                    SharedPreferencesUtil.setSettingLong(weak.get(), "establish_interval", System.currentTimeMillis());
                } else if (result.getInteger("status") == 141002) {
                    // This status opens dialog "2", which asks for real-name verification;
                    // confirming arrives as WHAT_WARMING_SURE_TWO and opens GoldRealNameActivity.
                    new DialogWarning(weak.get(), "2", "实名认证后才可发布抽奖动态,是否前往认证?", handler).show();
                } else if (result.getInteger("status") == 141003) {
                    // This status returns illegal_words. Each word in the text is replaced by
                    // stars of the same length and the starred text is put back into the editor.
                    // Dialog "3" then asks the user to publish anyway, which arrives as
                    // WHAT_WARMING_SURE_THREE and forces the post.
                    JSONObject data = JsonUtils.getJsonObject(result, "data");
                    JSONArray json_arr = JsonUtils.getJsonArray(data, "illegal_words");
                    String content = "";
                    String input = input_content;
                    for (int j = 0; j < json_arr.size(); j++) {
                        String input_temp = json_arr.getString(j);
                        // Replacements are chained through input, so each later word is masked in
                        // the already starred text. For example, "so bad" with ["bad"] becomes "so
                        // ***".
                        content = input.replace(input_temp, getStar(input_temp));

                        input = content;
                    }
                    ed_content.setText(content);
                    ViewUtils.setEdSelect(ed_content);
                    new DialogWarning(weak.get(), "3", "文字中包含敏感词系统默认用符号“*”替换,确定发布么?", "确定", "我再改改", handler).show();
                } else {
                    ToastUtils.toastShort(result.getString("message"));
                }
                break;
            // After a photo is deleted, an empty list resets all media buttons and a non-empty one
            // stays in photo mode.
            case 4097://删除photo
                if (list_photo_path.size() == 0) {
                    setBtnStatus(0);
                } else {
                    setBtnStatus(1);
                }
                break;
            // Opens the picker for the remaining slots, as the photo button does, and refuses when
            // nine photos are already chosen.
            case 4098:
                if (list_photo_path.size() == 9) {
                    ToastUtils.toastShort("最多选择9张图片");
                    return;
                }
                CameraUtils.getInstance().selectPic(weak.get(), REQUEST_CODE_IMAGE, true, 9 - list_photo_path.size());
                break;
            case Constants.WHAT_WARMING_SURE_TWO://实名认证提示
                Intent intent_name = new Intent(weak.get(), GoldRealNameActivity.class);
                intent_name.putExtra("card_type", "card");
                startActivity(intent_name);
                break;
            case Constants.WHAT_WARMING_SURE_THREE://发敏感词确认
                publishRequest("Y");
                break;
            case Constants.WHAT_WARMING_SURE://退出-清空内容
                EventBus.getDefault().post(new IEvent("refresh_web", ""));
                finish();
                break;
        }
    }

    /**
     * Returns one '*' per char of the input, so "abc" gives "***" and an empty string gives "".
     */
    private String getStar(String str) {
        StringBuilder builder = new StringBuilder();
        for (int j = 0; j < str.length(); j++) {
            builder.append("*");
        }
        return builder.toString();
    }

    /**
     * Sends the hardware back key through goBack so unsaved content gets the same confirmation;
     * returning true stops the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
