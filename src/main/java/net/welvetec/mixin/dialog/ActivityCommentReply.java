/*
 * Shows a slide-in input panel for replying to a comment, with an optional attached picture.
 * initView reads id, come_from and hint_content from the intent, plays the enter animation and
 * opens the keyboard. Send either forwards the text and picture URL to another screen through an
 * EventBus IEvent named after come_from, or posts a reply request whose answer reaches
 * handler(msg) through UIHandler. A picked picture returns in onActivityResult and is uploaded;
 * the upload answer sets input_img_url. Closing runs keyboard hide, a 100 ms delay, the exit
 * animation and then finish.
 */
package net.welvetec.mixin.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.moments.MomentsImgPreviewActivity;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 评论回复
 */

public class ActivityCommentReply extends BaseActivity {

	@BindView(R.id.ll_body)
	LinearLayout	ll_body;
	@BindView(R.id.ed_reply)
	EditText		ed_reply;//输入
	@BindView(R.id.ll_image)
	FrameLayout		ll_image;
	@BindView(R.id.iv_image)
	LXCustomRoundAngleImageView iv_image;

	/**
	 * Empty until an upload succeeds, and reset to empty on delete or on a failed upload, so a
	 * send without a picture carries an empty img_url.
	 */
	private String				input_img_url = "";//上传图片
	private String				input_content = "";
	private String				hint_content = "";
	/**
	 * Picks what send does: "comment_one" and "reply_comment" forward the text by event, and any
	 * other value, empty included, sends a server reply.
	 */
	private String				come_from = "";//从哪个页面接收来的标识
	/**
	 * Comment id, sent in the reply request and in the refresh event.
	 */
	private int					id = 0;

	/**
	 * Built with the field initializers, so it exists before any request is made; its pending
	 * messages are dropped in onDestroy.
	 */
	private Handler				handler = new UIHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StatusBarUtil.transparencyBar(this);
		setContentView(R.layout.activity_comment_reply);
		initView();
	}

	private void initView() {

		Intent intent = getIntent();
		id = LXUtils.getIntentInteger(intent,"id");
		come_from = LXUtils.getIntentString(intent,"come_from");
		hint_content = LXUtils.getIntentString(intent,"hint_content");

		// Only a non-empty hint replaces the layout's default hint.
		if(StringUtil.isNotNull(hint_content)){
			ed_reply.setHint(hint_content);
		}

		// exit must be loaded here before close() can run, since close() sets a listener on it.
		enter = AnimationUtils.loadAnimation(this,R.anim.dialog_enter);
		exit = AnimationUtils.loadAnimation(this,R.anim.dialog_exit);
		ll_body.startAnimation(enter);

		// A keyboard show focuses the input so typing lands there; the hide callback is empty, so
		// hiding the keyboard leaves this panel open.
		SoftKeyBoardListener.get().setListener(weak.get(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
				ed_reply.setFocusable(true);
				ed_reply.setFocusableInTouchMode(true);
				ed_reply.requestFocus();
			}

			@Override
			public void keyBoardHide(int height) {

			}
		});
		SoftKeyBoardListener.get().showKeyboard(weak.get(),ed_reply);
	}

	/**
	 * One handler for every clickable view, chosen by view id.
	 */
	public void click(View v) {
		switch (v.getId()) {
			case R.id.ll_click_dismiss:
				hintKbTwo();
				break;
			case R.id.tv_send:
				// Ignores a quick repeat tap, so one press sends once.
				if (ClickUtils.isFastClick())
					return;
				// Trimmed, so input made only of spaces counts as empty and is refused.
				input_content = ed_reply.getText().toString().trim();
				if (StringUtil.isNull(input_content)){
					ToastUtils.toastShort("请输入评论内容");
					return;
				}
				// Here nothing goes to the server: with come_from "reply_comment", text "hi" and
				// no picture, the post is IEvent("reply_comment", {"content":"hi","img_url":""})
				// and the panel closes.
				if ("comment_one".equals(come_from) || "reply_comment".equals(come_from)){
					JSONObject jb = new JSONObject();
					jb.put("content",input_content);
					jb.put("img_url",input_img_url);
					EventBus.getDefault().post(new IEvent(come_from,jb));
					hintKbTwo();
				}else{
					reply();
				}
				break;
			// 22222 is the request code that onActivityResult checks before it reads the picked
			// photos.
			case R.id.iv_upload:
				// 选择图片
				CameraUtils.getInstance().selectPic(weak.get(), 22222, true,1);
				SoftKeyBoardListener.get().isSoftShowing(weak.get());
				break;
			case R.id.iv_delete:
				// Clears the preview and the URL together, so a later send carries no picture.
				iv_image.setImageDrawable(null);
				ll_image.setVisibility(View.GONE);
				input_img_url = "";
				break;
			case R.id.iv_image:
				if (ClickUtils.isFastClick())
					return;

				// The preview screen gets a one-item list holding the current picture URL.
				ArrayList<String> list = new ArrayList<>();
				list.add(input_img_url);
				Intent intent = new Intent(weak.get(), MomentsImgPreviewActivity.class);
				intent.putStringArrayListExtra("imageList",list);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to UMShareAPI first, whatever its request code.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// Only the first path in SELECTED_PHOTOS is used; the preview shows the local file at
			// once while the upload runs.
			if(requestCode == 22222 && data!= null){
				List<String> selectList = data.getStringArrayListExtra("SELECTED_PHOTOS");
				LXUtils.setImage(weak.get(),LXUtils.convertUrl(selectList.get(0),80,true),iv_image);
				ll_image.setVisibility(View.VISIBLE);
				// Only ".gif" or ".GIF" is uploaded as it is; any other name, such as "a.Gif",
				// goes through compressPhoto, and its callback uploads the compressed path.
				if(selectList.get(0).endsWith(".gif") || selectList.get(0).endsWith(".GIF")){
					//上传图片
					LxRequest.getInstance().upLoadPic(weak.get(),handler,10,selectList.get(0));
				}else{
					PicUtils.compressPhoto(weak.get(),selectList.get(0),(path)->LxRequest.getInstance().upLoadPic(weak.get(),handler,10,path));
				}
			}
		}
	}

	/**回复评论*/
	public void reply() {
		// Uses org.json, whose put throws the checked JSONException, unlike the fastjson objects
		// used elsewhere here.
		org.json.JSONObject jb = new org.json.JSONObject();
		try {
			jb.put("id",id);
			jb.put("reply_content",input_content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The server answer arrives later as a message on handler and is read in handler(msg).
		LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_REPLY,jb,handler,1,true,"");
	}

	/**
	 * msg.what tells a reply answer from an upload answer; in both, msg.obj is a fastjson
	 * JSONObject.
	 */
	private void handler(Message msg) {
		switch (msg.what) {
			case Constants.WHAT_LOAD_SUCCESS://回复评论
				JSONObject js = (JSONObject) msg.obj;
				ToastUtils.toastShort(js.getString("message"));
				// The server message is shown either way, but only status 0 posts
				// event_refresh_comment with id and content and closes the panel; any other status
				// leaves it open for another try.
				if(js.getInteger("status") == 0){
					JSONObject jb = new JSONObject();
					jb.put("id",id);
					jb.put("content",input_content);
					EventBus.getDefault().post(new IEvent("event_refresh_comment",jb));
					hintKbTwo();
				}
				break;
			case Constants.WHAT_LOAD_SUCCESS_TEN://上传图片
				js = (JSONObject) msg.obj;
				// A failed upload clears the preview and the URL so the failed picture is never
				// sent.
				if(js.getInteger("status") != 0){
					ToastUtils.toastShort(js.getString("message"));
					iv_image.setImageDrawable(null);
					ll_image.setVisibility(View.GONE);
					input_img_url = "";
					return;
				}
				// The stored URL is the first item of data.url in the upload answer.
				input_img_url = js.getJSONObject("data").getJSONArray("url").get(0).toString();
				break;
		}
	}

	private Animation enter,exit;
	/**
	 * Hides the keyboard at once and starts the closing animation 100 ms later.
	 */
	public void hintKbTwo(){
		SoftKeyBoardListener.get().hintKbTwo(weak.get());
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				close();
			}
		},100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SoftKeyBoardListener.get().release();

		// Removes queued messages, so no server answer is handled after the screen is destroyed.
		handler.removeCallbacksAndMessages(null);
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
				ActivityCommentReply.this.finish();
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

	//防止内存泄露。handler使用WeakReference
	private static class UIHandler extends Handler {
		WeakReference<ActivityCommentReply> activityRef;

		public UIHandler(ActivityCommentReply controller) {
			activityRef = new WeakReference<ActivityCommentReply>(controller);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null result means the activity is already collected, and the message is then
			// dropped.
			ActivityCommentReply activity = activityRef.get();
			if (activity != null) {
				activity.handler(msg);
			}
		}
	}
}
