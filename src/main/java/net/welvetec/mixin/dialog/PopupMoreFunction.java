/*
 * Shows a popup grid of chat-room functions, built from the room info and menu privileges passed
 * in the intent as JSON strings. onCreate parses both strings, getGridData turns them into an
 * ordered list of entries, and initView binds that list to the grid and plays the enter animation
 * on ll_body. A tapped entry either flips a setting stored in shared preferences, asks close to
 * run the exit animation and act when it ends, or posts its key on EventBus as an
 * event_more_function event and finishes at once. close is the one path that defers finishing, and
 * any follow-up event or screen, until the exit animation ends.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterMoreFunction;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.RtcUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.widget.LXGridView;

import org.greenrobot.eventbus.EventBus;

public class PopupMoreFunction extends BaseActivity {
    @BindView(R.id.ll_body)
    LinearLayout ll_body;
    @BindView(R.id.gridView)
    LXGridView gridView;
    private Animation enter;
    private Animation exit;
    private AdapterMoreFunction adapter;
    /**
     * Grid entries, each a JSONObject with title, key and thumb (a drawable id), plus is_open for
     * the two toggle entries; the adapter and the click listener are given this same instance, and
     * getGridData clears and refills it instead of replacing it.
     */
    private JSONArray list_data = new JSONArray();
    private JSONArray list_menu_info;
    private JSONObject object_room_info;
    private JSONObject object_user_info;
    private JSONObject object_base_info;
    private boolean is_show_red = true;
    /**
     * Current toggle states, read from shared preferences in getGridData, then flipped on click
     * and written back before closing.
     */
    private boolean is_open_ear;
    private boolean is_open_effect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_more_function);

        // room_info must be parsed before getGridData runs, because that method reads its
        // user_info and base_info objects.
        object_room_info = JsonUtils.parseJsonObject(LXUtils.getIntentString(getIntent(), "room_info"));
        list_menu_info = JsonUtils.parseJsonArray(LXUtils.getIntentString(getIntent(), "menu_info"));

        // getGridData fills list_data before initView hands the list to the adapter.
        getGridData();
        initView();
    }

    /**
     * Rebuilds list_data in display order: the red-envelope entry only when
     * base_info.red_envelop.is_open is "Y", then the ear, volume and gift-effect entries, then
     * entries gated by user_info.can_manage or by LXUtils.isPrivilege on the menu info, then quit,
     * and dismiss last when granted. For example, with red envelopes off and only the share
     * privilege, the grid is ear, voice, gift_effects, share, quit.
     */
    private void getGridData() {
        object_user_info = JsonUtils.getJsonObject(object_room_info, "user_info");
        object_base_info = JsonUtils.getJsonObject(object_room_info, "base_info");
        list_data.clear();

        //如果开启发放红包显示发红包的按钮
        is_show_red = "Y".equals(JsonUtils.getJsonString(JsonUtils.getJsonObject(object_base_info, "red_envelop"), "is_open", "N"));
        // Only an exact "Y" enables the entry; the "N" passed as the default applies when is_open
        // is absent.
        if (is_show_red) {
            JSONObject object = new JSONObject();
            object.put("title", "发红包");
            object.put("key", "red_bag");
            object.put("thumb", R.mipmap.ic_function_red);
            list_data.add(object);
        }

        //耳返按钮
        is_open_ear = SharedPreferencesUtil.getPrefBoolean(weak.get(), "chat_room_is_open_ear", false);
        // Ear defaults to off when nothing has been stored yet.
        JSONObject object4 = new JSONObject();
        object4.put("title", "耳返");
        object4.put("key", "ear");
        object4.put("is_open", is_open_ear);
        object4.put("thumb", R.mipmap.ic_function_ear);
        list_data.add(object4);

        //音量设置按钮
        JSONObject object5 = new JSONObject();
        object5.put("title", "音量");
        object5.put("key", "voice");
        object5.put("thumb", R.mipmap.ic_function_voice);
        list_data.add(object5);

        //礼物特效按钮
        is_open_effect = SharedPreferencesUtil.getPrefBoolean(weak.get(), "chat_room_is_open_effect", true);
        // Gift effects default to on when nothing has been stored yet.
        JSONObject object6 = new JSONObject();
        object6.put("title", "礼物特效");
        object6.put("key", "gift_effects");
        object6.put("is_open", is_open_effect);
        object6.put("thumb", R.mipmap.ic_function_gift);
        list_data.add(object6);

        //人员管理
        if ("Y".equals(JsonUtils.getJsonString(object_user_info, "can_manage"))) {
            JSONObject object7 = new JSONObject();
            object7.put("title", "成员管理");
            object7.put("key", "manger");
            object7.put("thumb", R.mipmap.ic_function_manger);
            list_data.add(object7);
        }

        // 修改房间信息
        if (LXUtils.isPrivilege(list_menu_info, "edit")) {
            JSONObject object8 = new JSONObject();
            object8.put("title", "修改资料");
            object8.put("key", "edit");
            object8.put("thumb", R.mipmap.ic_function_edit);
            list_data.add(object8);
        }

        // 开启或关闭公屏
        if (LXUtils.isPrivilege(list_menu_info, "open_public_screen")) {
            // Open and close are exclusive: when open_public_screen is granted, the close entry is
            // skipped even if close_public_screen is also granted.
            JSONObject object9 = new JSONObject();
            object9.put("title", "开启公屏");
            object9.put("key", "open_public_screen");
            object9.put("thumb", R.mipmap.ic_function_open_screen);
            list_data.add(object9);
        } else if (LXUtils.isPrivilege(list_menu_info, "close_public_screen")) {
            JSONObject object10 = new JSONObject();
            object10.put("title", "关闭公屏");
            object10.put("key", "close_public_screen");
            object10.put("thumb", R.mipmap.ic_function_open_screen);
            list_data.add(object10);
        }

        // 更换背景
        if (LXUtils.isPrivilege(list_menu_info, "background_setting")) {
            JSONObject object11 = new JSONObject();
            object11.put("title", "背景设置");
            object11.put("key", "background_setting");
            object11.put("thumb", R.mipmap.ic_function_bg_set);
            list_data.add(object11);
        }

        // 快速邀请
        if (LXUtils.isPrivilege(list_menu_info, "invite")) {
            JSONObject object13 = new JSONObject();
            object13.put("title", "邀请好友");
            object13.put("key", "invite");
            object13.put("thumb", R.mipmap.ic_function_invite);
            list_data.add(object13);
        }

        // 分享房间
        if (LXUtils.isPrivilege(list_menu_info, "share")) {
            JSONObject object14 = new JSONObject();
            object14.put("title", "分享房间");
            object14.put("key", "share");
            object14.put("thumb", R.mipmap.ic_function_share);
            list_data.add(object14);
        }

        // 开启自由上麦
        if (LXUtils.isPrivilege(list_menu_info, "open_free_chat")) {
            // As with the public screen, open_free_chat takes precedence and close_free_chat is
            // only checked when it is absent.
            JSONObject object15 = new JSONObject();
            object15.put("title", "开启自由上麦");
            object15.put("key", "open_free_chat");
            object15.put("thumb", R.mipmap.ic_function_free);
            list_data.add(object15);
        } else if (LXUtils.isPrivilege(list_menu_info, "close_free_chat")) {
            JSONObject object16 = new JSONObject();
            object16.put("title", "关闭自由上麦");
            object16.put("key", "close_free_chat");
            object16.put("thumb", R.mipmap.ic_function_free);
            list_data.add(object16);
        }
        // 收入统计
        if (LXUtils.isPrivilege(list_menu_info, "statistics")) {
            JSONObject object17 = new JSONObject();
            object17.put("title", "收入统计");
            object17.put("key", "statistics");
            object17.put("thumb", R.mipmap.ic_function_earn);
            list_data.add(object17);
        }
        // 房间投诉
        if (LXUtils.isPrivilege(list_menu_info, "report")) {
            JSONObject object18 = new JSONObject();
            object18.put("title", "举报房间");
            object18.put("key", "report");
            object18.put("thumb", R.mipmap.ic_function_report);
            list_data.add(object18);
        }
        //退出房间
        JSONObject objectExit = new JSONObject();
        // Quit is added with no condition, so the grid has at least three entries besides it and
        // sits just before the optional dismiss entry.
        objectExit.put("title", "退出房间");
        objectExit.put("key", "quit");
        objectExit.put("thumb", R.mipmap.ic_function_exit_room);
        list_data.add(objectExit);

        //关闭房间
        if (LXUtils.isPrivilege(list_menu_info, "dismiss")) {
            JSONObject objectDismiss = new JSONObject();
            objectDismiss.put("title", "关闭房间");
            objectDismiss.put("key", "dismiss");
            objectDismiss.put("thumb", R.mipmap.ic_function_close_room);
            list_data.add(objectDismiss);
        }
    }

    /**
     * Both dialog animations are loaded here once; close reuses the same exit instance on every
     * call.
     */
    private void initView() {
        enter = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        exit = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        ll_body.startAnimation(enter);

        adapter = new AdapterMoreFunction(this, list_data);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list_data directly, so the grid must show entries in list
                // order.
                JSONObject object = JsonUtils.getJsonObject(list_data, position);
                String value = JsonUtils.getJsonString(object, "key");
                if ("red_bag".equals(value)) {
                    close("onChatRed");
                } else if ("voice".equals(value)) {
                    // Volume gets no event; close opens PopupChatVoice after the exit animation
                    // instead.
                    close("onChatVoice");
                } else if ("ear".equals(value)) {
                    // The new ear state is applied through RtcUtils and stored, then the popup
                    // closes with no follow-up action.
                    is_open_ear = !is_open_ear;
                    //耳返
                    RtcUtils.getInstance().setChatRoomEar(is_open_ear);
                    SharedPreferencesUtil.setPrefBoolean(weak.get(), "chat_room_is_open_ear", is_open_ear);
                    close("");
                } else if ("gift_effects".equals(value)) {
                    // The effect setting is only stored here; listeners learn the new value from
                    // the onChatSetEffectOpen event that close posts after the animation.
                    is_open_effect = !is_open_effect;
                    SharedPreferencesUtil.setPrefBoolean(weak.get(), "chat_room_is_open_effect", is_open_effect);
                    close("onChatSetEffectOpen");
                } else {
                    // Every other key, including quit, dismiss and the privilege-gated ones, is
                    // posted unchanged and the screen finishes immediately without the exit
                    // animation.
                    EventBus.getDefault().post(new IEvent("event_more_function", value));
                    finish();
                }
            }
        });
    }

    @OnClick({R.id.click_to_dismiss})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_to_dismiss:
                // Taps that ClickUtils.isFastClick reports as too quick are ignored.
                if (ClickUtils.isFastClick()) return;
                close("");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evet) {
        // Only the first back-key event starts the exit animation; repeats from a held key skip
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK && evet.getRepeatCount() == 0) {
            close("");
        }
        return super.onKeyDown(keyCode, evet);
    }

    /**
     * Plays exit on ll_body and defers everything to its end: the body is hidden, the activity
     * finishes, then action picks the follow-up. "onChatRed" posts that event,
     * "onChatSetEffectOpen" posts it with is_open_effect, "onChatVoice" opens PopupChatVoice with
     * a fade-in, and any other value such as "" does nothing more. Setting the listener replaces
     * the previous one, so only the latest action runs.
     */
    private void close(final String action) {
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_body.setVisibility(View.GONE);
                finish();
                if ("onChatRed".equals(action)) {
                    EventBus.getDefault().post(new IEvent("onChatRed", ""));
                } else if ("onChatSetEffectOpen".equals(action)) {
                    EventBus.getDefault().post(new IEvent("onChatSetEffectOpen", is_open_effect));
                } else if ("onChatVoice".equals(action)) {
                    openActivityWithAnim(PopupChatVoice.class, android.R.anim.fade_in);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_body.startAnimation(exit);
    }

    /**
     * Every finish, including the immediate one for posted keys, uses a fade-out as the closing
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
