/*
 * Shows an input panel for a new label. It reads the current labels as a JSON array from the
 * "list" extra, plays the enter animation and opens the keyboard. Send posts
 * IEvent("create_label", text) unless the text is empty or matches an existing title. Unlike the
 * reply panel, hiding the keyboard closes this one, through a close delayed by 10 ms.
 */
package net.welvetec.mixin.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建标签
 */

public class ActivityCreateLabel extends BaseActivity {

	@BindView(R.id.ll_body)
	LinearLayout	ll_body;
	@BindView(R.id.ed_reply)
	EditText		ed_reply;//输入
	@BindView(R.id.tv_send)
	TextView		tv_send;//发送
	private String				input_content = "";
	/**
	 * Labels already chosen, as objects with a "title" field; the duplicate check reads them.
	 */
	private JSONArray list_label;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StatusBarUtil.transparencyBar(this);
		setContentView(R.layout.activity_create_label);
		initView();
	}

	private void initView() {

		Intent intent = getIntent();
		list_label = JsonUtils.parseJsonArray(LXUtils.getIntentString(intent,"list"));
		// exit must be loaded here before close() can run.
		enter = AnimationUtils.loadAnimation(this,R.anim.dialog_enter);
		exit = AnimationUtils.loadAnimation(this,R.anim.dialog_exit);
		ll_body.startAnimation(enter);

		SoftKeyBoardListener.get().setListener(weak.get(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
				// A keyboard show focuses the input so typing lands there.
				ed_reply.setFocusable(true);
				ed_reply.setFocusableInTouchMode(true);
				ed_reply.requestFocus();
			}

			@Override
			public void keyBoardHide(int height) {
				// Hiding the keyboard, by the back key for example, closes the whole panel.
				hintKbTwo();
			}
		});
		SoftKeyBoardListener.get().showKeyboard(weak.get(),ed_reply);
	}

	public void click(View v) {
		switch (v.getId()) {
			case R.id.tv_send:
				if (ClickUtils.isFastClick())
					return;
				// Trimmed, so input made only of spaces counts as empty and is refused.
				input_content = ed_reply.getText().toString().trim();
				if (StringUtil.isNull(input_content)){
					ToastUtils.toastShort("请输入标签");
					return;
				}
				// A duplicate only shows a toast and leaves the panel open; otherwise close()
				// starts the exit animation at once, and hintKbTwo also schedules close() again 10
				// ms later.
				if(!isHave(input_content)){
					EventBus.getDefault().post(new IEvent("create_label",input_content));
					hintKbTwo();
					close();
				}
				break;
		}
	}

	/**
	 * Compares the trimmed input exactly, case included, with each stored title: with the label
	 * "Travel", input " Travel " matches, but "travel" does not.
	 */
	private boolean isHave(String content) {
		boolean flag = false;
		for (int i = 0; i < list_label.size(); i++) {
			if(content.equals(JsonUtils.getJsonString(JsonUtils.getJsonObject(list_label,i),"title"))){
				// The toast is shown here, so the caller only checks the result.
				ToastUtils.toastShort("您已选择了该标签！");
				flag = true;
				break;
			}
		}
		return flag;
	}

	private Animation enter,exit;
	/**
	 * Hides the keyboard and calls close() 10 ms later, a shorter delay than the reply panel's 100
	 * ms.
	 */
	public void hintKbTwo(){
		SoftKeyBoardListener.get().hintKbTwo(weak.get());
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				close();
			}
		},10);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This screen has no handler, so releasing the keyboard listener is its only cleanup.
		SoftKeyBoardListener.get().release();
	}

	private void close(){
		// The activity finishes only when the exit animation ends, and the body is hidden first so
		// it does not show again after the animation.
		exit.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_body.setVisibility(View.GONE);
				ActivityCreateLabel.this.finish();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		ll_body.startAnimation(exit);
	}

	@Override
	public void finish(){
		super.finish();
		// Every finish, the back key included, leaves with the system fade-out and no incoming
		// animation.
		overridePendingTransition(0, android.R.anim.fade_out);
	}

}
