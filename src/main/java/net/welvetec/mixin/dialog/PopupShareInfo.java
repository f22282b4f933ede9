/*
 * A dialog-styled activity that previews a shared user card or post and lets the user add a
 * message with text or emoji before confirming. onCreate binds the views and reads the "type" and
 * "data" intent extras, parsing data's JSON into string fields. initView then lays out the preview
 * according to from_type. Confirm closes the screen and posts an "onShareInfo" EventBus event
 * carrying type, from_type and the trimmed input. An emoji panel can be toggled, and while it is
 * open the back key closes the panel rather than the screen.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class PopupShareInfo extends BaseActivity implements IEmoticonSelectedListener {
    @BindView(R.id.ed_input)
    EditText ed_input;
    @BindView(R.id.emojis_view)
    EmoticonPickerView emojis_view;
    @BindView(R.id.layout)
    FrameLayout layout;

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.ll_sex)
    LinearLayout ll_sex;
    @BindView(R.id.iv_sex)
    ImageView iv_sex;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.ll_vip)
    RelativeLayout ll_vip;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.tv_vip)
    TextView tv_vip;
    @BindView(R.id.ll_badge)
    LinearLayout ll_badge;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.ll_info)
    LinearLayout ll_info;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.tv_dialog_sure)
    TextView tv_dialog_sure;
    @BindView(R.id.tv_dialog_cancel)
    TextView tv_dialog_cancel;

    private String sure = "";
    private String cancel = "";
    private String type = "";
    private String from_type = "";
    private String avatar = "";
    private String nickname = "";
    private String title = "";
    private String description = "";
    private String username = "";
    private String logo = "";
    private String sex = "";
    private String age = "";
    private String vip_thumb = "";
    private String vip_badge = "";

    /**
     * Schedules showEmojiRunnable. hideEmojiLayout cancels it so that a hide within the delay is
     * not undone.
     */
    protected Handler handler = new Handler();

    /**
     * Makes the emoji panel visible once the 200 ms delay set in showEmojiLayout has passed.
     */
    private Runnable showEmojiRunnable = new Runnable() {
        @Override
        public void run() {
            layout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.dialog_share_info);
        ButterKnife.bind(this);

        // type is not used for display. It is only passed back in the confirm event.
        type = LXUtils.getIntentString(getIntent(),"type");
        String data = LXUtils.getIntentString(getIntent(),"data");
        if (StringUtil.isNotNull(data)){
            JSONObject jsonObject = JsonUtils.parseJsonObject(data);
            from_type = JsonUtils.getJsonString(jsonObject,"from_type");
            avatar = JsonUtils.getJsonString(jsonObject,"avatar");
            nickname = JsonUtils.getJsonString(jsonObject,"nickname");
            title = JsonUtils.getJsonString(jsonObject,"title");
            description = JsonUtils.getJsonString(jsonObject,"description");
            logo = JsonUtils.getJsonString(jsonObject,"logo");
            // Only "info" cards carry username, sex, age and VIP data, so these stay empty strings
            // for other sources.
            if ("info".equals(from_type)){
                username = JsonUtils.getJsonString(jsonObject,"username");
                sex = JsonUtils.getJsonString(jsonObject,"sex");
                age = JsonUtils.getJsonString(jsonObject,"age");
                vip_thumb = JsonUtils.getJsonString(jsonObject,"vip_thumb");
                vip_badge = JsonUtils.getJsonString(jsonObject,"vip_badge");
            }
        }

        // Runs after binding and parsing because it reads both the views and the parsed fields.
        initView();
    }

    private void initView(){
        // The panel starts hidden, and showEmoji treats GONE as meaning the panel is closed.
        layout.setVisibility(View.GONE);
        if (StringUtil.isNotNull(sure))
            tv_dialog_sure.setText(sure);
        if (StringUtil.isNotNull(cancel))
            tv_dialog_cancel.setText(cancel);

        // Loads the avatar as a circle through convertUrl with size 40, falling back to the
        // default avatar image.
        LXUtils.setImageCircle(weak.get(),LXUtils.convertUrl(avatar,40,true),R.mipmap.ic_register_avatar_male_s,iv_avatar);
        tv_nickname.setText(nickname);
        if ("info".equals(from_type)){
            tv_description.setVisibility(View.GONE);
            ll_info.setVisibility(View.VISIBLE);
            tv_username.setText("[个人名片]"+username);
            // The badge row appears when sex or a VIP image is present. Age is parsed with 0 as
            // the default when it is not a number.
            if (StringUtil.isNotNull(sex)||StringUtil.isNotNull(vip_thumb)){
                ll_badge.setVisibility(View.VISIBLE);
                ViewUtils.checkSexAge(ll_sex,iv_sex,tv_age,sex, LXUtils.getInteger(age,0));
                ViewUtils.checkVip(weak.get(),ll_vip,iv_vip,tv_vip,vip_thumb,vip_badge);
            }else{
                ll_badge.setVisibility(View.GONE);
            }
        }else{
            if ("post".equals(from_type)){
                tv_description.setVisibility(View.VISIBLE);
                ll_info.setVisibility(View.GONE);
                // A post shows its title in brackets before the description. For example, title
                // "Trip" and description "fun" give "[Trip]：fun".
                tv_description.setText("["+title+"]："+description);
            }else{
                tv_description.setVisibility(View.VISIBLE);
                ll_info.setVisibility(View.GONE);
                tv_description.setText(description);
            }
        }

        // With no logo URL, the app launcher icon is shown instead.
        if (StringUtil.isNull(logo)){
            LXUtils.setImageCircle(weak.get(),R.mipmap.ic_launcher,iv_logo);
        }else{
            LXUtils.setImageCircle(weak.get(),LXUtils.convertUrl(logo,40,true),R.mipmap.ic_launcher,iv_logo);
        }
    }

    @OnClick({R.id.iv_emojis, R.id.layout,R.id.tv_dialog_sure,R.id.tv_dialog_cancel})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_emojis:{
                showEmoji();
            }
            break;
            case R.id.layout:{
                hideEmojiLayout();
            }
            break;
            case R.id.tv_dialog_sure:{
                // finish only requests closing, so the event below is still built and posted in
                // this call.
                finish();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type",type);
                jsonObject.put("from_type",from_type);
                jsonObject.put("input",ed_input.getText().toString().trim());
                EventBus.getDefault().post(new IEvent("onShareInfo",jsonObject));
            }
            break;
            case R.id.tv_dialog_cancel:{
                finish();
            }
            break;
        }
    }

    private void showEmoji(){
        if (layout.getVisibility()==View.GONE){
            showEmojiLayout();
        }else{
            hideEmojiLayout();
        }
    }

    private void showEmojiLayout(){
        // Hides the soft keyboard and focuses the input, so emoji picked from the panel go into
        // ed_input at its cursor.
        SoftKeyBoardListener.get().hintKbTwo(weak.get());
        ed_input.requestFocus();
        handler.postDelayed(showEmojiRunnable, 200L);
        layout.setVisibility(View.VISIBLE);
        emojis_view.show(this);
    }

    private void hideEmojiLayout(){
        handler.removeCallbacks(showEmojiRunnable);
        layout.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check ignores auto-repeated back events. With the panel open, the first
        // press only hides it and consumes the key. With it closed, the screen finishes and the
        // key also goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (layout.getVisibility() == View.GONE) {
                finish();
            } else {
                hideEmojiLayout();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared SoftKeyBoardListener when this screen is destroyed.
        SoftKeyBoardListener.get().release();
    }

    @Override
    public void finish() {
        super.finish();
        // Closes with a fade-out and no enter animation for the screen beneath.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = ed_input.getText();
        // The "/DEL" key sends a real backspace key event, so deletion behaves as it does from the
        // keyboard.
        if (key.equals("/DEL")) {
            ed_input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            // Replaces the current selection with the emoji text. With the cursor at 5 and no
            // selection, replace(5, 5, key) inserts at position 5. A negative start is clamped to
            // 0.
            int start = ed_input.getSelectionStart();
            int end = ed_input.getSelectionEnd();
            start = (start < 0 ? 0 : start);
            end = (start < 0 ? 0 : end);
            mEditable.replace(start, end, key);
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {

    }
}
