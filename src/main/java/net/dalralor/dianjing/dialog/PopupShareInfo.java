/*
 * Activity shown as a dialog that previews a shared item and collects an optional message.
 * onCreate reads a "type" string and a JSON "data" string from the intent and copies the JSON
 * fields into the string fields. initView then renders a personal card, a post or plain text,
 * depending on from_type. Confirming closes the screen and posts an "onShareInfo" IEvent on the
 * default EventBus with type, from_type and the trimmed input. A toggleable emoji panel inserts
 * picked emoji into the input box.
 */
package net.dalralor.dianjing.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class PopupShareInfo extends AppCompatActivity implements IEmoticonSelectedListener
{
	@BindView(R.id.iv_avatar) ImageView iv_avatar;
	@BindView(R.id.tv_nickname) TextView tv_nickname;
	@BindView(R.id.tv_description) TextView tv_description;
	
	@BindView(R.id.ll_info) LinearLayout ll_info;
	@BindView(R.id.tv_username) TextView tv_username;
	@BindView(R.id.ll_badge) LinearLayout ll_badge;
	@BindView(R.id.ll_sex) LinearLayout ll_sex;
	@BindView(R.id.iv_sex) ImageView iv_sex;
	@BindView(R.id.tv_age) TextView tv_age;
	@BindView(R.id.ll_vip) RelativeLayout ll_vip;
	@BindView(R.id.iv_vip) ImageView iv_vip;
	@BindView(R.id.tv_vip) TextView tv_vip;
	
	@BindView(R.id.iv_logo) ImageView iv_logo;
	@BindView(R.id.ed_input) EditText ed_input;
	@BindView(R.id.tv_dialog_cancel) TextView tv_dialog_cancel;
	@BindView(R.id.tv_dialog_sure) TextView tv_dialog_sure;
	
	@BindView(R.id.layout) FrameLayout layout;
	@BindView(R.id.emojis_view) EmoticonPickerView emojis_view;
	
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		StatusBarUtil.transparencyBar(this);//透明状态栏
		setContentView(R.layout.dialog_share_info);
		ButterKnife.bind(this);
		type = LXUtils.getIntentString(getIntent(), "type");
		String data = LXUtils.getIntentString(getIntent(), "data");
		Logs.e("data = " + data);
		
		// Malformed JSON makes JSON.parseObject throw here, before initView runs. Without data,
		// every display field keeps its empty initial value.
		if (StringUtil.isNotNull(data)){
			JSONObject obj = JSON.parseObject(data);
			from_type = JsonUtils.getJsonString(obj, "from_type");
			avatar = JsonUtils.getJsonString(obj, "avatar");
			nickname = JsonUtils.getJsonString(obj, "nickname");
			title = JsonUtils.getJsonString(obj, "title");
			description = JsonUtils.getJsonString(obj, "description");
			logo = JsonUtils.getJsonString(obj, "logo");
			
			//个人名片
			if ("info".equals(from_type)){
				// The card-only fields are read only for "info". For other kinds they stay empty.
				username = JsonUtils.getJsonString(obj, "username");
				sex = JsonUtils.getJsonString(obj, "sex");
				age = JsonUtils.getJsonString(obj, "age");
				vip_thumb = JsonUtils.getJsonString(obj, "vip_thumb");
				vip_badge = JsonUtils.getJsonString(obj, "vip_badge");
			}
		}
		
		initView();
	}
	
	private void initView(){
		// The emoji panel starts hidden. showEmoji and onKeyDown both test its visibility to
		// decide what to do.
		layout.setVisibility(View.GONE);
		if (StringUtil.isNotNull(sure)){
			tv_dialog_sure.setText(sure);
		}
		
		if (StringUtil.isNotNull(cancel)){
			tv_dialog_cancel.setText(cancel);
		}
		
		LXUtils.setImageCircle(PopupShareInfo.this, avatar, R.mipmap.ic_register_man, iv_avatar);
		tv_nickname.setText(nickname);
		
		if ("info".equals(from_type)){ //个人名片
			tv_description.setVisibility(View.GONE);
			ll_info.setVisibility(View.VISIBLE);
			tv_username.setText("[个人名片]" + username);
			
			// The badge row is shown when either sex or a VIP image is present. The age text goes
			// through LXUtils.getInteger with 0 as the default.
			if (StringUtil.isNotNull(sex) || StringUtil.isNotNull(vip_thumb)){
				ll_badge.setVisibility(View.VISIBLE);
				ViewUtils.checkSexAge(ll_sex, iv_sex, tv_age, sex, LXUtils.getInteger(age, 0));
				ViewUtils.checkVip(this, ll_vip, iv_vip, tv_vip, vip_thumb, vip_badge);
			}else {
				ll_badge.setVisibility(View.GONE);
			}
		}else { //文字消息，贴子
			if ("post".equals(from_type)){ //贴子
				tv_description.setVisibility(View.VISIBLE);
				ll_info.setVisibility(View.GONE);
				// Example: title "A" and description "B" render as "[A]：B".
				tv_description.setText("[" + title + "]：" + description);
			}else {
				tv_description.setVisibility(View.VISIBLE);
				ll_info.setVisibility(View.GONE);
				tv_description.setText(description);
			}
		}
		
		// Without a logo, the round launcher icon is set directly. Otherwise the logo is loaded
		// with that icon as the fallback.
		if (StringUtil.isNull(logo)){
			LXUtils.setImageCircle(PopupShareInfo.this, Integer.valueOf(R.mipmap.ic_launcher_round), iv_logo);
		}else {
			LXUtils.setImageCircle(PopupShareInfo.this, logo, R.mipmap.ic_launcher_round, iv_logo);
		}
	}
	
	@OnClick({R.id.tv_dialog_cancel, R.id.tv_dialog_sure, R.id.layout, R.id.iv_emojis})
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.iv_emojis:
				showEmoji();
				break;
				
			case R.id.tv_dialog_cancel:
				finish();
				break;
				
			case R.id.tv_dialog_sure:
				// finish runs first, but the event is still built and posted in this same call.
				finish();
				JSONObject obj = new JSONObject();
				obj.put("type", type);
				obj.put("from_type", from_type);
				obj.put("input", ed_input.getText().toString().trim());
				EventBus.getDefault().post(new IEvent("onShareInfo", obj));
				break;
				
			case R.id.layout:
				hideEmojiLayout();
				break;
		}
	}
	
	/**
	 * Delayed show of the panel. hideEmojiLayout removes it, so a pending run cannot reopen a
	 * panel that was just hidden.
	 */
	private Runnable showEmojiRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			layout.setVisibility(View.VISIBLE);
		}
	};
	
	protected Handler handler = new Handler();
	
	private void showEmoji(){
		if (layout.getVisibility() == View.GONE){
			showEmojiLayout();
		}else {
			hideEmojiLayout();
		}
	}
	
	/**
	 * Hides the soft keyboard and focuses the input so picked emoji land in it. The panel is then
	 * shown now and again after 200 ms through showEmojiRunnable.
	 */
	private void showEmojiLayout(){
		SoftKeyBoardListener.get().hintKbTwo(this);
		ed_input.requestFocus();
		handler.postDelayed(showEmojiRunnable, 200);
		layout.setVisibility(View.VISIBLE);
		emojis_view.show(this);
	}
	
	private void hideEmojiLayout(){
		handler.removeCallbacks(showEmojiRunnable);
		layout.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A first Back press closes the dialog when the panel is hidden and only hides the panel
		// otherwise. Auto-repeats are ignored here; the event is passed to super unless it hid the panel.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if (layout.getVisibility() == View.GONE){
				finish();
			}else {
				hideEmojiLayout();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Cancel, confirm and Back all close through here, so all of them use the fade-out exit with
	 * no enter animation.
	 */
	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(0, android.R.anim.fade_out);
	}
	
	@Override
	public void onEmojiSelected(String s)
	{
		Editable editable = ed_input.getText();
        // The string "/DEL" becomes a DEL key press, so the EditText deletes exactly as if the key
        // had been typed.
        if (s.equals("/DEL")) {
            ed_input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            // Otherwise the emoji replaces the current selection, or is inserted at the cursor:
            // with "abc" and start = end = 1, the result is "a" + s + "bc". A start of -1, which
            // means no cursor, becomes 0.
            int start = ed_input.getSelectionStart();
            int end = ed_input.getSelectionEnd();
            if (start < 0) {
                start = 0;
            }
            editable.replace(start, start >= 0 ? end : 0, s);
        }
	}

	@Override
	public void onStickerSelected(String categoryName, String stickerName)
	{
		// Stickers are only logged. Nothing is inserted or sent.
		Logs.e("onStickerSelected, category =" + categoryName + ", sticker =" + stickerName);
	}
}
