/*
 * Shows and edits a user's profile in one Android screen: cached user info is drawn first, then
 * fresh info is fetched on every start and drawn again with an animated completion ring. Network
 * results arrive as Messages on the weakly bound UIHndler, which forwards them to
 * handler(Message); each branch there either redraws through setInfo or, after a successful edit,
 * triggers a new user-info request. Edits go out through setCityRequest from the sex, birthday and
 * city pickers, while nickname, signature, tags, voice and photos open other activities and show
 * up again through the onStart refresh. A new avatar goes through camera or gallery, then optional
 * cropping, then upload, and finally a profile-modify request that carries the uploaded URL.
 */
package net.welvetec.mixin.ui.my.info;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.BeanCity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupSelectNormal;
import net.welvetec.mixin.dialog.WheelPickerUtil;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.CircularProgressView2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/***
 * 我的资料页
 */
public class InfoSetActivity extends BaseActivity {

    @BindView(R.id.im_head)
    ImageView im_head_pic;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_city)
    TextView tv_city;
    /**
     * Review labels: city, birthday and signature can only show the placeholder, while photo, tag
     * and voice also show the under-review text when their status is "wait".
     */
    @BindView(R.id.tv_city_status)
    TextView tv_city_status;
    @BindView(R.id.tv_birthday_status)
    TextView tv_birthday_status;
    @BindView(R.id.tv_signature_status)
    TextView tv_signature_status;
    @BindView(R.id.tv_photo_status)
    TextView tv_photo_status;
    @BindView(R.id.tv_tag_status)
    TextView tv_tag_status;
    @BindView(R.id.tv_voice_status)
    TextView tv_voice_status;

    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.roundProgressBar)
    CircularProgressView2 roundProgressBar;
    @BindView(R.id.ll_tags_details)
    LinearLayout ll_tags_details;
    @BindView(R.id.tv_tag_1)
    TextView tv_tag_1;
    @BindView(R.id.tv_tag_2)
    TextView tv_tag_2;
    @BindView(R.id.tv_tag_3)
    TextView tv_tag_3;


    /**
     * Parsed from cached system info in onCreate, or from the dictionary response in handler();
     * only its "gif_avatar" text is read, into gif_avatar_toast.
     */
    private JSONObject object_vip_privilege_message;//VIP特权广告语
    private JSONObject object_info;//用户信息
    private JSONArray list_sex = new JSONArray();//性别数组
    private TimePickerView pvTime;
    /**
     * Id of the area chosen in the city picker; it is sent as the "area" value.
     */
    private String input_city_id = "";//所在地ID
    /**
     * Empty means sex is not set yet; only then does the ll_sex click open the sex picker.
     */
    private String input_sex = "";//性别
    /**
     * Last chosen province, city and area indexes, so the city picker reopens at the previous
     * choice.
     */
    private int position1 = 0, position2 = 0, position3 = 0;
    /**
     * Three parallel levels for the city picker: options2Items.get(i) holds the city titles of
     * province i, and options3Items.get(i).get(c) holds the area titles of city c.
     */
    private List<BeanCity> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();

    /**
     * Raw response string of the area-code request; stays empty until that response arrives, in
     * which case parseData yields no provinces.
     */
    private String city_result = "";//地区列表

    private String gif_avatar_toast = "";
    private JSONArray privilege;//特权列表
    /**
     * Each *_status and *_reason pair is refreshed by setInfo; status "wait" blocks the matching
     * click, which shows the reason or a default notice instead.
     */
    private String avatar_status = "";
    private String avatar_reason = "";
    private String pictures_status = "";
    private String pictures_reason = "";
    private String tag_status = "";
    private String tag_reason = "";
    private String voice_status = "";
    private String voice_reason = "";
    private OptionsPickerView pickerView_sex;
    /**
     * progress is the server's completion percentage; set_cur_progress is the value the ring
     * animation has reached so far.
     */
    private int progress = 0;
    private int set_cur_progress = 0;

    /**
     * Camera output file; it must survive until onActivityResult so the captured photo can be sent
     * to cropping.
     */
    private File tempFile;
    private PopupSelectNormal popupSelect;
    /**
     * Self-reposting animation step; kept in a field so setInfo can cancel the previous one before
     * starting another.
     */
    private Runnable runnable;

    /**
     * Runs on the main thread through UIHndler, so views can be touched directly; it branches on
     * msg.what, which the request helpers fill in.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://用户信息
                JSONObject object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    // A response without "data" yields an empty object, which setInfo ignores, so
                    // the screen keeps what it already shows.
                    object_info = object.containsKey("data") ? object.getJSONObject("data") : new JSONObject();
                    setInfo(object_info, true);
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://城市列表
                city_result = msg.obj.toString();
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                JSONObject jsonObject_204 = (JSONObject) msg.obj;
                ToastUtils.toastShort(jsonObject_204.getString("message"));
                if (jsonObject_204.getInteger("status") == 0) {
                    // A successful edit is followed by a full user-info reload, so the screen
                    // always shows the server's stored values.
                    handler.sendEmptyMessage(Constants.WHAT_EMPTY_MESSAGE);
                }
                break;
            case Constants.WHAT_EMPTY_MESSAGE:
                getUserInfoRequest(false);
                break;
            case Constants.WHAT_LOAD_SUCCESS_FIVE://数据字典
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Caching the dictionary lets later onCreate calls read vip_privilege_message
                    // from storage without waiting for this response.
                    LxStorageUtils.saveSystemInfo(weak.get(), data);
                    object_vip_privilege_message = JsonUtils.getJsonObject(data, "vip_privilege_message");
                    gif_avatar_toast = JsonUtils.getJsonString(object_vip_privilege_message, "gif_avatar");
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR://头像上传结果
                JSONObject object_avatar_upload = (JSONObject) msg.obj;
                if (object_avatar_upload.getInteger("status") == 0) {
                    JSONObject data = object_avatar_upload.getJSONObject("data");
                    JSONArray url_list;
                    if (data.containsKey("url")) {
                        url_list = data.getJSONArray("url");
                    } else {
                        url_list = new JSONArray();
                    }
                    // Turns the upload result into a profile edit: type "avatar" with the first
                    // returned URL, or "" when the server returned no URLs.
                    org.json.JSONObject jsonObject1 = new org.json.JSONObject();
                    try {
                        String avatar = "";
                        if (url_list.size() > 0) {
                            avatar = url_list.getString(0);
                        }
                        jsonObject1.put("type", "avatar");
                        jsonObject1.put("value", avatar);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_MODIFY, jsonObject1, handler, 3, true, "");//编辑用户资料
                } else {
                    ToastUtils.toastShort(object_avatar_upload.getString("message"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills every field and review label from one user-info object and also saves that object to
     * local storage; a null or empty object leaves everything unchanged.
     */
    private void setInfo(JSONObject jsonObject, boolean isAnim) {
        if (null == jsonObject || jsonObject.size() == 0) return;
        String avatar = JsonUtils.getJsonString(jsonObject, "avatar");//头像
        String nickname = JsonUtils.getJsonString(jsonObject, "nickname");//昵称
        String birthday = JsonUtils.getJsonString(jsonObject, "birthday");//生日
        String signature = JsonUtils.getJsonString(jsonObject, "signature");//个性签名
        input_sex = JsonUtils.getJsonString(jsonObject, "sex");//性别
        String area_title = JsonUtils.getJsonString(jsonObject, "area_title");//地区
        JSONArray privilege_user = JsonUtils.getJsonArray(jsonObject, "user_privilege");//特权列表
        // Saves the object before drawing it, so the next onCreate starts from this data.
        LxStorageUtils.saveUserInfo(weak.get(), jsonObject, true);
        progress = JsonUtils.getJsonInteger(jsonObject, "progress");
        tv_progress.setText(progress+"%");
        // Only the network load animates the ring; the cached draw in onCreate passes false and
        // leaves the ring alone.
        if (isAnim) {
            set_cur_progress = 5;
            if (null != runnable) handler.removeCallbacks(runnable);
            runnable = new Runnable() {
                @Override
                public void run() {
                    // The ring moves up in steps of 5 every 10 ms and stops at the first multiple
                    // of 5 at or above progress: with progress 42 it runs 10, 15 and so on to 45.
                    // With progress 5 or less it is never updated.
                    if (set_cur_progress < progress) {
                        set_cur_progress += 5;
                        roundProgressBar.setProgress(set_cur_progress);
                        handler.postDelayed(runnable, 10);
                    }
                }
            };
            // removeCallbacksAndMessages(null) in onDestroy also removes this runnable, which
            // stops the animation together with the activity.
            handler.postDelayed(runnable, 1);
        }
        LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(avatar, 42, true), R.mipmap.ic_register_avatar_male_s, im_head_pic);
        tv_nickname.setText(nickname);
        LXUtils.setRainbow(weak.get(), tv_nickname, R.color.color_text_3, privilege_user);
        tv_signature.setText(signature);
        if (StringUtil.isNull(input_sex)) {
            tv_sex.setText("待完善");
            tv_sex.setTextColor(getResources().getColor(R.color.color_text_2));
        } else {
            // Any non-empty value other than "male" is shown as female.
            tv_sex.setText("male".equals(input_sex) ? "男" : "女");
            tv_sex.setTextColor(getResources().getColor(R.color.color_text_3));
        }
        tv_birthday.setText(birthday);
        tv_city.setText(area_title);
        avatar_status = JsonUtils.getJsonString(jsonObject, "avatar_status");
        avatar_reason = JsonUtils.getJsonString(jsonObject, "avatar_reason");
        pictures_status = JsonUtils.getJsonString(jsonObject, "pictures_status");
        pictures_reason = JsonUtils.getJsonString(jsonObject, "pictures_reason");
        tag_status = JsonUtils.getJsonString(jsonObject, "tag_status");
        tag_reason = JsonUtils.getJsonString(jsonObject, "tag_reason");
        voice_status = JsonUtils.getJsonString(jsonObject, "voice_status");
        voice_reason = JsonUtils.getJsonString(jsonObject, "voice_reason");
        if (StringUtil.isNull(area_title)) {
            tv_city_status.setVisibility(View.VISIBLE);
            tv_city_status.setText("待完善");
        } else {
            tv_city_status.setVisibility(View.GONE);
        }
        if (StringUtil.isNull(birthday)) {
            tv_birthday_status.setVisibility(View.VISIBLE);
            tv_birthday_status.setText("待完善");
        } else {
            tv_birthday_status.setVisibility(View.GONE);
        }
        if (StringUtil.isNull(signature)) {
            tv_signature_status.setVisibility(View.VISIBLE);
            tv_signature_status.setText("待完善");
        } else {
            tv_signature_status.setVisibility(View.GONE);
        }
        // Photo and voice labels become INVISIBLE and keep their space, while the city, birthday
        // and signature labels become GONE.
        if (StringUtil.isNull(pictures_status)) {
            tv_photo_status.setVisibility(View.VISIBLE);
            tv_photo_status.setText("待完善");
        } else {
            if ("wait".equals(pictures_status)) {
                tv_photo_status.setVisibility(View.VISIBLE);
                tv_photo_status.setText("审核中");
            } else {
                tv_photo_status.setVisibility(View.INVISIBLE);
            }
        }
        // The tag row lists tag titles only once tags are set and not under review; otherwise a
        // placeholder or review label stands in its place.
        if (StringUtil.isNull(tag_status)){
            ll_tags_details.setVisibility(View.GONE);
            tv_tag_status.setVisibility(View.VISIBLE);
            tv_tag_status.setText("待完善");
        }else {
            if ("wait".equals(tag_status)) {
                ll_tags_details.setVisibility(View.GONE);
                tv_tag_status.setVisibility(View.VISIBLE);
                tv_tag_status.setText("审核中");
            } else {
                tv_tag_status.setVisibility(View.GONE);
                ll_tags_details.setVisibility(View.VISIBLE);
                JSONArray tags = JsonUtils.getJsonArray(jsonObject, "tag");
                if (tags.size() == 1){
                    tv_tag_1.setVisibility(View.VISIBLE);
                    tv_tag_2.setVisibility(View.GONE);
                    tv_tag_3.setVisibility(View.GONE);
                    JSONObject object = JsonUtils.getJsonObject(tags, 0);
                    tv_tag_1.setText(JsonUtils.getJsonString(object,"title"));
                }else if (tags.size() == 2){
                    tv_tag_1.setVisibility(View.VISIBLE);
                    tv_tag_2.setVisibility(View.VISIBLE);
                    tv_tag_3.setVisibility(View.GONE);
                    JSONObject object1 = JsonUtils.getJsonObject(tags, 0);
                    JSONObject object2 = JsonUtils.getJsonObject(tags, 1);
                    tv_tag_1.setText(JsonUtils.getJsonString(object1,"title"));
                    tv_tag_2.setText(JsonUtils.getJsonString(object2,"title"));
                }else if (tags.size() > 2){
                    tv_tag_1.setVisibility(View.VISIBLE);
                    tv_tag_2.setVisibility(View.VISIBLE);
                    tv_tag_3.setVisibility(View.VISIBLE);
                    JSONObject object1 = JsonUtils.getJsonObject(tags, 0);
                    JSONObject object2 = JsonUtils.getJsonObject(tags, 1);
                    JSONObject object3 = JsonUtils.getJsonObject(tags, 2);
                    tv_tag_1.setText(JsonUtils.getJsonString(object1,"title"));
                    tv_tag_2.setText(JsonUtils.getJsonString(object2,"title"));
                    tv_tag_3.setText(JsonUtils.getJsonString(object3,"title"));
                }
            }
        }
        if (StringUtil.isNull(voice_status)) {
            tv_voice_status.setVisibility(View.VISIBLE);
            tv_voice_status.setText("待完善");
        } else {
            if ("wait".equals(voice_status)) {
                tv_voice_status.setVisibility(View.VISIBLE);
                tv_voice_status.setText("审核中");
            } else {
                tv_voice_status.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Single click entry for the screen's rows; ClickUtils.isFastClick guards the rows that open
     * screens or dialogs against double taps.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_head_pic:
                if ("wait".equals(avatar_status)) {//如果当前处于审核状态
                    ToastUtils.toastShort(StringUtil.isNotNull(avatar_reason) ? avatar_reason : "已提交审核，请等待官方审核");
                    break;
                }
                // The popup lists camera first and gallery second; the camera branch makes
                // tempFile first so onActivityResult can crop the same file.
                popupSelect = new PopupSelectNormal(weak.get(), "拍照", "相册");
                popupSelect.show();
                if (popupSelect != null) {
                    popupSelect.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {
                        @Override
                        public void onSelectOne(String s) {
                            tempFile = CameraUtils.getInstance().getPhotoFile();
                            CameraUtils.getInstance().goCamera(weak.get(), tempFile);
                        }

                        @Override
                        public void onSelectTwo(String s) {
                            CameraUtils.getInstance().goGallery(weak.get());
                        }

                        @Override
                        public void onSelectThree(String s) {
                        }

                        @Override
                        public void onSelectFour(String s) {
                        }
                    });
                }
                break;
            case R.id.ll_nackName:
                if (ClickUtils.isFastClick()) break;
                LxStorageUtils.getUserInfo(weak.get(), "is_nickname_can_update");
                // The edit screen gets the field title and the current value, and the change
                // appears through the onStart reload when it closes.
                openActivityWithTwoExtras(InfoSomeSetActivity.class, "title", "昵称", "content", JsonUtils.getJsonString(object_info, "nickname"));
                break;
            case R.id.ll_tags:
                if (ClickUtils.isFastClick()) break;
                if ("wait".equals(tag_status)) {//如果当前处于审核状态
                    ToastUtils.toastShort(StringUtil.isNotNull(tag_reason) ? tag_reason : "已提交审核，请等待官方审核");
                    break;
                }
                openActivity(InfoTagsActivity.class);
                break;
            case R.id.ll_signature:
                if (ClickUtils.isFastClick()) break;
                openActivityWithTwoExtras(InfoSomeSetActivity.class, "title", "个性签名", "content", JsonUtils.getJsonString(object_info, "signature"));
                break;
            case R.id.ll_voices:
                if (ClickUtils.isFastClick()) break;
                if ("wait".equals(voice_status)) {//如果当前处于审核状态
                    ToastUtils.toastShort(StringUtil.isNotNull(voice_reason) ? voice_reason : "已提交审核，请等待官方审核");
                    break;
                }
                openActivity(InfoVoiceActivity.class);
                break;
            case R.id.ll_photos:
                if (ClickUtils.isFastClick()) break;
                if ("wait".equals(pictures_status)) {//如果当前处于审核状态
                    ToastUtils.toastShort(StringUtil.isNotNull(pictures_reason) ? pictures_reason : "已提交审核，请等待官方审核");
                    break;
                }
                openActivity(PhotoCardActivity.class);
                break;
            case R.id.ll_sex:
                // Sex can be set only once: an empty value opens the picker, and any stored value
                // shows a notice instead.
                if (StringUtil.isNull(input_sex)) {
                    if (pickerView_sex != null) {
                        WheelPickerUtil.get().onWheelShow(pickerView_sex);
                    }
                }else {
                    ToastUtils.toastShort("抱歉,性别一旦设定,不可修改!");
                }
                break;
            case R.id.ll_birthday://生日
                // pvTime is built in onCreate, so this click relies on initTimePicker having run
                // first.
                pvTime.show();
                break;
            case R.id.ll_city://所在地
                if (ClickUtils.isFastClick()) break;
                // Any exception from building the city picker is logged, and the click then does
                // nothing.
                try {
                    showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /***
     * 获取用户资料
     */
    public void getUserInfoRequest(boolean is_date) {
        // Fetches the user info; the response reaches handler(), which saves and redraws it with
        // the ring animation.
        LxRequest.getInstance().getUserInfoRequest(weak.get(), handler, 1, false);
    }

    /***
     * 修改用户资料
     */
    public void setCityRequest(String type, String value) {
        // Sends one profile field as a type/value pair; it is used for "area", "birthday" and
        // "sex" with the same request the avatar branch uses.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_MODIFY, jsonObject, handler, 3, true, "");//编辑用户资料
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_set);
        setActionBarTitle("我的资料");
        // Both pickers are built before any click can reach them.
        initTimePicker();
        initSexPicker();
        String string2 = LxStorageUtils.getSystemInfo(weak.get(), "vip_privilege_message", handler, 5);
        // "system_null" is the marker for no cached entry; in that case the privilege messages
        // come from the dictionary response in handler().
        if (!"system_null".equals(string2)) {
            object_vip_privilege_message = JSONObject.parseObject(string2);
            gif_avatar_toast = JsonUtils.getJsonString(object_vip_privilege_message, "gif_avatar");
        }

        object_info = JsonUtils.parseJsonObject(LxStorageUtils.getUserInfo(weak.get(), "all_info"));
        // Draws cached info at once, before any network result, so the screen is not empty while
        // loading.
        setInfo(object_info, false);

        privilege = JsonUtils.parseJsonArray(LxStorageUtils.getUserInfo(weak.get(), "user_privilege"));
        //获取城市列表
        LxRequest.getInstance().request(weak.get(), WebUrl.UTIL_AREA_CODE, new org.json.JSONObject(), handler, 2, false, "");
        // The check avoids registering twice if onCreate runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each return to this screen, so edits made in the nickname, tag, voice or photo
        // screens are shown.
        getUserInfoRequest(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_wodeziliaoye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_wodeziliaoye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the files stored under Constants.LX_PATH when the screen is destroyed.
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
        EventBus.getDefault().unregister(this);
        // Drops pending responses and the ring animation so nothing runs against destroyed views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // A "refresh_pic" event reloads the profile; every event is also passed to onFloatEvent
        // and onMatchEvent.
        if (event.getType().equals("refresh_pic")){
            getUserInfoRequest(true);
        }
        onFloatEvent(event);
        onMatchEvent(event);
    }
    /**
     * Builds a three-level picker from the cached area list and sends the chosen area's id when
     * the user confirms.
     */
    private void showDialog() {
        initJsonData();
        OptionsPickerView pvOptions = WheelPickerUtil.get().onPickerView(weak.get(), "选择城市", options1Items, options2Items, options3Items, position1, position2, position3,
                new WheelPickerUtil.OnWheelThreeSelectListener() {
                    @Override
                    public void onWheelSelect(int options1, int option2, int options3) {
                        position1 = options1;
                        position2 = option2;
                        position3 = options3;
                        // The id is read from the raw city_result JSON at the same three indexes,
                        // data then cities then areas, because the picker lists hold titles only.
                        JSONObject jsonObject = JsonUtils.parseJsonObject(city_result);
                        JSONArray data = JsonUtils.getJsonArray(jsonObject, "data");
                        JSONObject o1 = JsonUtils.getJsonObject(data, options1);
                        JSONArray cities = JsonUtils.getJsonArray(o1, "cities");
                        JSONObject o2 = JsonUtils.getJsonObject(cities, option2);
                        JSONArray areas = JsonUtils.getJsonArray(o2, "areas");
                        JSONObject o3 = JsonUtils.getJsonObject(areas, options3);
                        int id = JsonUtils.getJsonInteger(o3, "id");
                        input_city_id = "" + id;
                        setCityRequest("area", input_city_id);
                    }
                });
        WheelPickerUtil.get().onWheelShow(pvOptions);
    }

    /**
     * Builds the picker levels from city_result; a city with no areas gets one "" entry so each
     * level has one row per row of the level above.
     */
    private void initJsonData() {//解析数据
        List<BeanCity> jsonBean = parseData(city_result);//用Gson 转成实体
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<List<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < jsonBean.get(i).getCities().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCities().get(c).getTitle();
                CityList.add(cityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据,建议添加空字符串, 防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCities().get(c).getAreas().size() == 0) {
                    String s = "";
                    City_AreaList.add(s);
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCities().get(c).getAreas().size(); d++) {//该城市对应地区所有数据
                        String areaName = jsonBean.get(i).getCities().get(c).getAreas().get(d).getTitle();
                        City_AreaList.add(areaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * 拍照、相册等页面返回的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uriPath;
        switch (requestCode) {
            case Constants.REQUEST_CAPTURE://拍照后裁剪
                if (resultCode == RESULT_OK && tempFile != null) {
                    CameraUtils.getInstance().goClipActivity(weak.get(), Uri.fromFile(tempFile));
                }
                break;
            case Constants.REQUEST_PICK://相册获取的图片
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String filePath = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
                    //判断当前用户是否是VIP
                    if (!LXUtils.isPrivilege(privilege, "gif_avatar")){//判断属于特权
                        if (filePath.endsWith(".gif") || filePath.endsWith(".GIF")){
                            ToastUtils.toastShort(gif_avatar_toast);
                            return;
                        }
                    }
                    // GIFs skip cropping and are uploaded as they are, but only up to the 15 MB
                    // limit named in the notice.
                    if (filePath.endsWith(".gif") || filePath.endsWith(".GIF")){//GIF 不裁剪，直接上传
                        if (PicUtils.getFilesLen(filePath, 15)){
                            ToastUtils.toastShort("您上传的文件大于15M，请减少上传文件大小!");
                            return;
                        }
                        LxRequest.getInstance().upLoadPic(weak.get(), handler, 4, filePath);//图片单张上传 图片
                    }else{
                        CameraUtils.getInstance().goClipActivity(weak.get(), uri);
                    }
                }
                break;
            case Constants.REQUEST_CROP_PHOTO://上传返回的图片
                if (resultCode == RESULT_OK) {
                    uriPath = data.getData();
                    // A crop result without a URI is dropped and nothing is uploaded.
                    if (uriPath == null) return;
                    String filePath = FileUtil.getRealFilePathFromUri(getApplicationContext(), uriPath);
                    LxRequest.getInstance().upLoadPic(weak.get(), handler, 4, filePath);//图片单张上传 图片
                }
                break;
        }
    }

    /***
     * 获取系统权限后回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 260://授权后打开相机
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    tempFile = CameraUtils.getInstance().getPhotoFile();
                    CameraUtils.getInstance().goCamera(weak.get(), tempFile);
                }
                break;
            case 259://授权后打开相册
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CameraUtils.getInstance().goGallery(weak.get());
                }
                break;
        }
    }

    /**
     * Birthday range runs from January 1 of the year 99 years back up to today; for a current year
     * Y, startDate becomes January 1 of Y−99, since Calendar months start at 0. The dialog opens
     * on today.
     */
    private void initTimePicker() {//Dialog 时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int year = endDate.get(Calendar.YEAR);
        startDate.set(year - 99, 0, 1);
        endDate.set(year, endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
        pvTime = new TimePickerView.Builder(weak.get(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen day is sent as a "yyyy-MM-dd" string with type "birthday".
                String time = DateUtil.getDate("yyyy-MM-dd", date);
                setCityRequest("birthday", time);
            }
        }).setTitleText("选择生日")
                .setLabel("年", "月", "日", "", "", "")
                .setDate(selectedDate)
                .isCenterLabel(false)
                .setRangDate(startDate, endDate)
                .build();
    }

    /**
     * Maps each element of the response's "data" array to a BeanCity with Gson; any failure,
     * including empty or missing input, is logged and the elements parsed so far are returned.
     */
    public List<BeanCity> parseData(String result) {
        List<BeanCity> list = new ArrayList<>();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
            String data = jsonObject.getString("data");
            org.json.JSONArray jsonArray = new org.json.JSONArray(data);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), BeanCity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 性别
     */
    private void initSexPicker() {
        list_sex.add(getSexObject("male", "男"));
        list_sex.add(getSexObject("female", "女"));
        pickerView_sex = WheelPickerUtil.get().onPickerView(weak.get(), "选择性别", list_sex, "title", new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(int options1) {
                JSONObject jsonObject = JsonUtils.getJsonObject(list_sex, options1);
                String title = JsonUtils.getJsonString(jsonObject, "title");
                input_sex = JsonUtils.getJsonString(jsonObject, "key");
                tv_sex.setText(title);
                setCityRequest("sex", input_sex);
            }
        });
    }

    private JSONObject getSexObject(String key, String title) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", key);
        jsonObject.put("title", title);
        return jsonObject;
    }

    /**
     * Created in the field initializer, so it already exists in onCreate, where requests are given
     * it.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a destroyed activity
     * alive; once the activity is collected, messages are ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<InfoSetActivity> activityRef;

        public UIHndler(InfoSetActivity activity) {
            activityRef = new WeakReference<InfoSetActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InfoSetActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

}
