/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, city, signature,
 * and the review state of photos, tags and voice. The user record is read from local storage on
 * create and is fetched from the server again on each start. Every server reply comes back as a
 * Message to one handler method, which refreshes the screen or sends a follow-up request. Edits go
 * out as type/value pairs through setCityRequest. A successful edit makes the handler ask for the
 * user info again, which redraws the screen through setInfo.
 */
package net.dalralor.dianjing.ui.my.info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.BeanCity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.PopupSelectNormal;
import net.dalralor.dianjing.dialog.WheelPickerUtil;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.DateUtil;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Profile screen; the fields below hold the latest user record and the parsed area data that the
 * click handlers and pickers rely on.
 */
public class InfoSetActivity extends BaseActivity {

    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.im_head)
    ImageView im_head_pic;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    /**
     * Status labels next to each row; setInfo shows them with "待完善" when the value is empty or
     * "审核中" while a review is pending.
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

    /**
     * Area id of the last city pick, as a decimal string built from the server's integer id.
     */
    private String input_city_id = "";
    private TimePickerView pvTime;
    /**
     * Last chosen indices of the three city wheels, so the picker reopens on the previous choice.
     */
    private int position1 = 0;
    private int position2 = 0;
    private int position3 = 0;
    /**
     * First wheel of the city picker, built from city_result by initJsonData.
     */
    private List<BeanCity> options1Items = new ArrayList<>();
    /**
     * Second wheel: city names, one list per province index, kept in step with options1Items.
     */
    private List<List<String>> options2Items = new ArrayList<>();
    /**
     * Third wheel: area names indexed by province then city; a city with no areas holds a single
     * empty string.
     */
    private List<List<List<String>>> options3Items = new ArrayList<>();
    /**
     * Raw JSON text of the area tree; it stays empty until that response arrives, and parsing it
     * before then yields no provinces.
     */
    private String city_result = "";
    /**
     * Two entries, male and female, each with a "key" sent to the server and a "title" shown in
     * the wheel.
     */
    private JSONArray list_sex = new JSONArray();
    private OptionsPickerView pickerView_sex;
    /**
     * Sex code from the record; once it is non-empty the sex row refuses to open the picker.
     */
    private String input_sex = "";
    /**
     * Latest user record; it backs the texts passed to the nickname and signature editors.
     */
    private JSONObject object_info;
    /**
     * Message shown when a GIF avatar is picked without the "gif_avatar" privilege; filled from
     * stored system info or a later system-info reply.
     */
    private String gif_avatar_toast = "";
    /**
     * Privilege list read from storage and checked before a GIF avatar is accepted.
     */
    private JSONArray privilege;
    private JSONObject object_vip_privilege_message;

    /**
     * Review state and reason for each section, copied from the record by setInfo; a status of
     * "wait" blocks editing and shows the reason as a toast.
     */
    private String avatar_status = "";
    private String avatar_reason = "";
    private String pictures_status = "";
    private String pictures_reason = "";
    private String tag_status = "";
    private String tag_reason = "";
    private String voice_status = "";
    private String voice_reason = "";


    /**
     * Every network reply is delivered through this handler and ends in the private
     * handler(Message) method below.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity only through a WeakReference, so a pending message does not keep a
     * destroyed screen in memory; messages that arrive after it has been collected are dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<InfoSetActivity> activityRef;

        public UIHndler(InfoSetActivity activity) {
            activityRef = new WeakReference<InfoSetActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been garbage collected, in which case the message is
            // ignored.
            InfoSetActivity activity = activityRef.get();

            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_set);
        setActionBarTitle("我的资料");

        // Both pickers are built before any row can be clicked, so the birthday row and the sex
        // row can show them at once.
        initTimePicker();
        initSexPicker();

        //通知消息
        String vip_privilege_message_string = LxStorageUtils.getSystemInfo(InfoSetActivity.this, "vip_privilege_message", handler, 5);
        // When nothing is stored, the sentinel "system_null" comes back and gif_avatar_toast stays
        // an empty string.
        if (!"system_null".equals(vip_privilege_message_string)) {
            object_vip_privilege_message = JSONObject.parseObject(vip_privilege_message_string);
            gif_avatar_toast = JsonUtils.getJsonString(object_vip_privilege_message, "gif_avatar");
        }
        // Shows the cached record right away; setInfo skips a null or empty record, so a first
        // launch shows the layout defaults until the server reply arrives.
        object_info = JsonUtils.parseJsonObject(LxStorageUtils.getUserInfo(InfoSetActivity.this, "all_info"));
        setInfo(object_info);


        privilege = JSON.parseArray(LxStorageUtils.getUserInfo(InfoSetActivity.this, "user_privilege"));

        // Asks for the area tree with an empty body; the reply fills city_result, which the city
        // picker needs.
        LxRequest.getInstance().request(this, WebUrl.UTIL_AREA_CODE, new org.json.JSONObject(), handler, 2, false, "");


        // The check keeps a second register call from failing if the activity is already
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so returning from an edit screen reloads the record and redraws the
        // statuses.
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
        //退出的时候,清空所有的照片文件夹
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
        // Unregistering and clearing queued messages stop late events or replies from touching
        // views of a destroyed activity.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // A "refresh_pic" event reloads the user info; every event, whatever its type, is also
        // passed on to onFloatEvent.
        if (event.getType().equals("refresh_pic")) {
            getUserInfoRequest(true);
        }

        onFloatEvent(event);
    }

    /**
     * Single click entry for the profile rows; most rows first drop repeated taps through
     * ClickUtils.isFastClick and return early.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ll_head_pic:
                //头像
                if ("wait".equals(avatar_status)) {
                    // While the avatar is under review, the server's reason is shown, or a default
                    // notice when the reason is empty.
                    ToastUtils.toastShort(StringUtil.isNotNull(avatar_reason) ? avatar_reason : "已提交审核，请等待官方审核");
                } else {
                    // The popup offers camera as option one and gallery as option two; the camera
                    // path keeps the target file in tempFile so onActivityResult can crop it.
                    avatarPopup = new PopupSelectNormal(this, "拍照", "相册");
                    avatarPopup.show();
                    if (avatarPopup != null) {
                        avatarPopup.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {
                            @Override
                            public void onSelectOne(String value) {
                                tempFile = CameraUtils.getInstance().getPhotoFile();
                                CameraUtils.getInstance().goCamera(InfoSetActivity.this, tempFile);
                            }

                            @Override
                            public void onSelectTwo(String value) {
                                CameraUtils.getInstance().goGallery(InfoSetActivity.this);
                            }

                            @Override
                            public void onSelectThree(String value) {

                            }

                            @Override
                            public void onSelectFour(String value) {

                            }
                        });
                    }
                }
                break;
            case R.id.ll_nackName:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Editing is allowed only when the stored flag is exactly "Y"; any other value,
                // including a missing one, shows the once-a-day notice.
                if ("Y".equals(LxStorageUtils.getUserInfo(InfoSetActivity.this, "is_nickname_can_update"))) {
                    openActivity(InfoSomeSetActivity.class, "title", "昵称", "content",JsonUtils.getJsonString(object_info, "nickname"));
                } else {
                    ToastUtils.toastShort("昵称一天内只能修改一次,请明天再行修改!");
                }

                break;
            case R.id.ll_signature:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                openActivity(InfoSomeSetActivity.class, "title", "个性签名", "content", JsonUtils.getJsonString(object_info, "signature"));
                break;
            case R.id.ll_sex:
                // The picker opens only while no sex is set, so the value can be chosen once.
                if (StringUtil.isNull(input_sex)) {
                    if (pickerView_sex != null) {
                        WheelPickerUtil.get().onWheelShow(pickerView_sex);
                    }
                } else {
                    ToastUtils.toastShort("抱歉,性别一旦设定,不可修改!");
                }
                break;
            case R.id.ll_birthday:
                // Birthday can be changed any number of times; the chosen date is sent from the
                // picker's listener.
                pvTime.show();
                break;
            case R.id.ll_city:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                //选择城市
                try {
                    // Exceptions from building the picker are caught and printed, so a bad area
                    // response does not close the screen.
                    showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_photos:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Photos, tags and voice follow one rule: a pending review shows the reason,
                // otherwise the section's own screen opens.
                if ("wait".equals(pictures_status)) {
                    ToastUtils.toastShort(StringUtil.isNotNull(pictures_reason) ? pictures_reason : "已提交审核，请等待官方审核");
                } else {
                    openActivity(PhotoCardActivity.class);
                }
                break;
            case R.id.ll_tags:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if ("wait".equals(tag_status)) {
                    ToastUtils.toastShort(StringUtil.isNotNull(tag_reason) ? tag_reason : "已提交审核，请等待官方审核");
                } else {
                    openActivity(InfoTagsActivity.class);
                }
                break;
            case R.id.ll_voices:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if ("wait".equals(voice_status)) {
                    ToastUtils.toastShort(StringUtil.isNotNull(voice_reason) ? voice_reason : "已提交审核，请等待官方审核");
                } else {
                    openActivity(InfoVoiceActivity.class);
                }
                break;
        }
    }

    /**
     * Always fetches without a progress display; the isShowPro argument is not passed on.
     */
    public void getUserInfoRequest(boolean isShowPro) {
        LxRequest.getUserInfoRequest(this, handler, 1, false);
    }

    /**
     * Sends one profile field change as {"type", "value"}; it is used for "area", "birthday" and
     * "sex", and its reply goes to the handler.
     */
    public void setCityRequest(String type, String value) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_MODIFY, jsonObject, handler, 3, true, "");
    }

    //UI处理
    private void handler(Message message) {
        // Dispatches replies by message code; each reply object is a fastjson JSONObject whose
        // "status" of 0 means success and whose "message" holds the text for the user.
        JSONObject jsonObject;
        switch (message.what) {

            // Posted by the handler itself after a successful edit, to reload the record.
            case 2161:
                getUserInfoRequest(false);
                break;

            // A user-info reply; a success without "data" becomes an empty record, which setInfo
            // ignores, so the screen keeps its current values.
            case 2114:
                //获取信息
                jsonObject = (JSONObject) message.obj;
                if (jsonObject.getInteger("status") == 0) {
                    if (jsonObject.containsKey("data")) {
                        object_info = jsonObject.getJSONObject("data");
                    } else {
                        object_info = new JSONObject();
                    }
                    setInfo(object_info);
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;

            // Stores the area reply as text for parseData and the city picker to read later.
            case 2115:
                city_result = message.obj.toString();
                break;
            // System-info reply: it is saved locally and the GIF avatar notice is refreshed from
            // its "vip_privilege_message".
            case 2118:
                jsonObject = (JSONObject) message.obj;
                if (jsonObject.getInteger("status") == 0) {
                    jsonObject = jsonObject.getJSONObject("data");
                    LxStorageUtils.saveSystemInfo(InfoSetActivity.this, jsonObject);
                    object_vip_privilege_message = JsonUtils.getJsonObject(jsonObject, "vip_privilege_message");
                    gif_avatar_toast = JsonUtils.getJsonString(object_vip_privilege_message, "gif_avatar");
                }

                break;
            // An edit reply; the message is always shown, and on success code 2161 triggers a
            // reload.
            case 2116:
                //设置信息
                jsonObject = (JSONObject) message.obj;
                ToastUtils.toastShort(jsonObject.getString("message"));

                if (jsonObject.getInteger("status") == 0) {
                    handler.sendEmptyMessage(2161);
                }
                break;
            // Reply carrying a "url" array under "data"; its first entry becomes the new avatar
            // value, and an empty array sends an empty string.
            case 2117:

                jsonObject = (JSONObject) message.obj;
                if (jsonObject.getInteger("status") == 0) {
                    jsonObject = jsonObject.getJSONObject("data");

                    JSONArray array;
                    if (jsonObject.containsKey("url")) {
                        array = jsonObject.getJSONArray("url");
                    } else {
                        array = new JSONArray();
                    }

                    org.json.JSONObject jsonObject_avatar = new org.json.JSONObject();
                    String avatar_value = "";
                    if (array.size() > 0) {
                        avatar_value = array.getString(0);
                    }

                    try {
                        jsonObject_avatar.put("type", "avatar");
                        jsonObject_avatar.put("value", avatar_value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The avatar change is sent with the same modify call that setCityRequest
                    // uses, so its reply also lands in the edit branch and reloads the record.
                    LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_MODIFY, jsonObject_avatar, handler, 3, true, "");

                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }

                break;
        }
    }

    /**
     * Copies a record into the views and into the review-state fields; a null or empty record
     * leaves everything unchanged.
     */
    private void setInfo(JSONObject object_info) {
        if (object_info != null && object_info.size() != 0) {
            String avatar = JsonUtils.getJsonString(object_info, "avatar");
            String nickname = JsonUtils.getJsonString(object_info, "nickname");
            String birthday = JsonUtils.getJsonString(object_info, "birthday");
            String signature = JsonUtils.getJsonString(object_info, "signature");
            input_sex = JsonUtils.getJsonString(object_info, "sex");
            String area_title = JsonUtils.getJsonString(object_info, "area_title");
            // Saves the record to local storage, so the next onCreate starts from it.
            LxStorageUtils.saveUserInfo(this, object_info, true);
            // Completion percentage; for example 60 shows as "完整度 60%" with the bar at 60.
            int progress = JsonUtils.getJsonInteger(object_info, "progress");
            progressBar.setProgress(progress);
            tv_progress.setText("完整度 " + progress + "%");
            // Loads a thumbnail of the avatar as a circle, with the default head image as
            // placeholder.
            LXUtils.setImageCircle(this, CameraUtils.getInstance().getPicThumb(avatar), R.mipmap.ic_register_man, im_head_pic);
            tv_nickname.setText(nickname);
            LXUtils.setRainbow(this, tv_nickname, R.color.color3, JsonUtils.get().getPrivilege(object_info, "user_privilege"));
            tv_signature.setText(signature);
            // An empty sex shows "待完善"; "male" shows 男 and any other non-empty value shows 女.
            if (StringUtil.isNull(input_sex)) {
                tv_sex.setText("待完善");
                tv_sex.setTextColor(getResources().getColor(R.color.color2));
            } else {
                tv_sex.setText("male".equals(input_sex) ? "男" : "女");
                tv_sex.setTextColor(getResources().getColor(R.color.color3));
            }

            tv_birthday.setText(birthday);
            tv_city.setText(area_title);

            avatar_status = JsonUtils.getJsonString(object_info, "avatar_status");
            avatar_reason = JsonUtils.getJsonString(object_info, "avatar_reason");
            pictures_status = JsonUtils.getJsonString(object_info, "pictures_status");
            pictures_reason = JsonUtils.getJsonString(object_info, "pictures_reason");
            tag_status = JsonUtils.getJsonString(object_info, "tag_status");
            tag_reason = JsonUtils.getJsonString(object_info, "tag_reason");
            voice_status = JsonUtils.getJsonString(object_info, "voice_status");
            voice_reason = JsonUtils.getJsonString(object_info, "voice_reason");


            // City, birthday and signature labels are hidden with GONE once filled, whereas the
            // review sections below use INVISIBLE and keep their space.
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
            // Three states: empty means not filled, "wait" means under review, and any other value
            // hides the label.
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

            if (StringUtil.isNull(tag_status)) {
                tv_tag_status.setVisibility(View.VISIBLE);
                tv_tag_status.setText("待完善");
            } else {
                if ("wait".equals(tag_status)) {
                    tv_tag_status.setVisibility(View.VISIBLE);
                    tv_tag_status.setText("审核中");
                } else {
                    tv_tag_status.setVisibility(View.INVISIBLE);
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
    }


    /**
     * Rebuilds the wheel lists from city_result, then shows a three-level picker that starts on
     * the last chosen indices.
     */
    private void showDialog() {
        initJsonData();

        OptionsPickerView pickerView = WheelPickerUtil.get().onPickerView(
                InfoSetActivity.this,
                "选择城市",
                options1Items,
                options2Items,
                options3Items,
                this.position1,
                this.position2,
                this.position3,
                new WheelPickerUtil.OnWheelThreeSelectListener() {
                    @Override
                    public void onWheelSelect(int option1, int option2, int option3) {
                        // Stored before the checks below, so the picker reopens on this choice
                        // even when no request is sent.
                        position1 = option1;
                        position2 = option2;
                        position3 = option3;

                        // The joined display text is built here but not used further.
                        String tx = options1Items.get(option1).getPickerViewText()
                                + "-" + options2Items.get(option1).get(option2)
                                + "-" + options3Items.get(option1).get(option2).get(option3);

                        // Reads the same area JSON again, walking
                        // data[option1].cities[option2].areas to find the id of the chosen area.
                        JSONObject jsonObject = JSON.parseObject(city_result);

                        JSONArray areas = jsonObject.getJSONArray("data").getJSONObject(option1).getJSONArray("cities").getJSONObject(option2).getJSONArray("areas");
                        // A city without areas shows one empty wheel entry; picking it gives
                        // option3 0 against an areas size of 0, so the method returns and no
                        // change is sent.
                        if (option3 >= areas.size()) {
                            return;
                        }
                        jsonObject = areas.getJSONObject(option3);
                        // The area id is sent as the "area" value, and the text shown refreshes
                        // only after the reload that follows a successful edit.
                        input_city_id = "" + jsonObject.getInteger("id");

                        setCityRequest("area", input_city_id);
                    }
                });
        WheelPickerUtil.get().onWheelShow(pickerView);


    }


    /**
     * Fills the three wheel lists from the area JSON by walking province, city and area in order,
     * so the index i, j, k of each list matches the order in the JSON.
     */
    private void initJsonData() {//解析数据
        // parseData returns an empty list when city_result is empty or malformed, leaving the
        // picker with no entries.
        options1Items = parseData(city_result);
        Log.d("flag", options1Items.toString());
        for (int i = 0; i < options1Items.size(); i++) {
            List<String> city = new ArrayList<>();
            List<List<String>> area_all = new ArrayList<>();

            for (int j = 0; j < options1Items.get(i).getCities().size(); j++) {
                String cityName = options1Items.get(i).getCities().get(j).getTitle();
                city.add(cityName);
                List<String> list = new ArrayList<>();
                // An empty string stands in for a city with no areas, so the third wheel always
                // has at least one entry for every city.
                if (options1Items.get(i).getCities().get(j).getAreas().size() == 0) {
                    list.add("");
                } else {
                    for (int k = 0; k < options1Items.get(i).getCities().get(j).getAreas().size(); k++) {//该城市对应地区所有数据
                        String AreaName = options1Items.get(i).getCities().get(j).getAreas().get(k).getTitle();
                        list.add(AreaName);
                    }
                }
                // The area list is added in the same order as the city name, so
                // options3Items[i][j] belongs to options2Items[i][j].
                area_all.add(list);
            }
            /**
             * 添加城市数据
             */
            options2Items.add(city);

            /**
             * 添加地区数据
             */
            options3Items.add(area_all);
        }
    }


    private PopupSelectNormal avatarPopup;

    /**
     * Target file for the camera shot; it is set before the camera starts and read back when the
     * camera returns.
     */
    private File tempFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Codes 256, 257 and 258 are the camera, gallery and crop results; all three lead to an
        // image path that is uploaded.
        switch (requestCode) {
            // 启动相机之后的回调
            case 256:
                // After a photo is taken, it is sent to cropping; if tempFile is null, nothing
                // happens.
                if (resultCode == Activity.RESULT_OK) {

                    if (tempFile != null) {
                        CameraUtils.getInstance().goClipActivity(this, Uri.fromFile(tempFile));
                    }
                }
                break;

            // Gallery result: the picked file's path decides whether it is a GIF, matched by a
            // lowercase or uppercase extension.
            case 257:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    String image_path = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);


                    // A GIF without the "gif_avatar" privilege is rejected with the notice from
                    // the system info, which is empty if none was stored.
                    if (!LXUtils.isPrivilege(privilege, "gif_avatar") && (image_path.endsWith(".gif") || image_path.endsWith(".GIF"))) {
                        ToastUtils.toastShort(gif_avatar_toast);
                    } else {
                        // A permitted GIF skips cropping and is uploaded directly, unless the size
                        // check against 15 reports it too large; other images go to the crop
                        // screen.
                        if (image_path.endsWith(".gif") || image_path.endsWith(".GIF")) {
                            //gif表情先判断图片,再上传
                            if (PicUtils.getFilesLen(image_path, 15)) {
                                ToastUtils.toastShort("您上传的文件大于15M，请减少上传文件大小!");
                            } else {
                                LxRequest.upLoadPic(this, handler, 4, image_path);
                            }
                        } else {
                            //跳转到裁剪界面
                            CameraUtils.getInstance().goClipActivity(this, uri);
                        }
                    }

                }
                break;
            case 258:
                //剪切之后的回调
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    // A crop without a result URI is ignored; otherwise the cropped file is
                    // uploaded.
                    if (uri == null) {
                        return;
                    }

                    String image_path = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
                    LxRequest.upLoadPic(this, handler, 4, image_path);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 260 is the camera permission and 259 the gallery permission; a first result of 0
        // (PERMISSION_GRANTED) starts the matching action again.
        if (requestCode == 260) {

            if (grantResults.length > 0 && grantResults[0] == 0) {
                tempFile = CameraUtils.getInstance().getPhotoFile();
                CameraUtils.getInstance().goCamera(InfoSetActivity.this, tempFile);
            }
        } else if (requestCode == 259) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                CameraUtils.getInstance().goGallery(this);
            }
        }
    }

    /**
     * Builds the birthday picker once; it opens on today's date and allows only dates from January
     * 1 ninety-nine years back up to today.
     */
    private void initTimePicker() {//初始化Pick日期
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int year = endDate.get(Calendar.YEAR);
        // Calendar months start at 0, so (year - 99, 0, 1) is January 1; with the current year Y,
        // the range starts in Y-99.
        startDate.set(year - 99, 0, 1);
        endDate.set(year, endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {


                // The date is sent as text such as "1990-05-20" under type "birthday".
                String date_tag = DateUtil.getDate("yyyy-MM-dd", date);

                setCityRequest("birthday", date_tag);
            }
        }).
                setTitleText("选择生日").
                setLabel("年", "月", "日", "", "", "").
                setDate(selectedDate).
                isCenterLabel(false).
                setRangDate(startDate, endDate).
                build();
    }

    /**
     * Turns the area JSON text into province beans with Gson; any parse error is printed and
     * yields the items read so far, which is an empty list for empty or invalid text.
     */
    public List<BeanCity> parseData(String str) {
        List<BeanCity> items = new ArrayList<>();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(str);
            String dataArray = jsonObject.getString("data");
            org.json.JSONArray jsonDataArray = new org.json.JSONArray(dataArray);
            Gson gson = new Gson();

            for (int i = 0; i < jsonDataArray.length(); ++i) {
                BeanCity item = gson.fromJson(jsonDataArray.optJSONObject(i).toString(), BeanCity.class);
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Builds the sex picker from list_sex; the chosen title is shown at once and the chosen key is
     * stored and sent to the server.
     */
    private void initSexPicker() {
        list_sex.add(getSexObject("male", "男"));
        list_sex.add(getSexObject("female", "女"));

        pickerView_sex = WheelPickerUtil.get().onPickerView(
                InfoSetActivity.this,
                "选择性别",
                list_sex,
                "title",
                new WheelPickerUtil.OnWheelSelectListener() {
                    @Override
                    public void onWheelSelect(int options1) {
                        // options1 is the wheel index: 0 gives "male"/男 and 1 gives "female"/女,
                        // the order in which they were added.
                        JSONObject jsonObject = JsonUtils.getJsonObject(list_sex, options1);

                        String input_sex_tag = JsonUtils.getJsonString(jsonObject, "title");
                        input_sex = JsonUtils.getJsonString(jsonObject, "key");

                        tv_sex.setText(input_sex_tag);
                        setCityRequest("sex", input_sex);
                    }
                });
    }

    /**
     * Builds one picker entry with the server code under "key" and the label shown under "title".
     */
    private JSONObject getSexObject(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", key);
        jsonObject.put("title", value);
        return jsonObject;
    }
}
