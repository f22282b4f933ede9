/*
 * Shows one account's posts as a paged list with pull-to-refresh and load-more, and lets the user
 * open, tip or delete them; the account comes from the "account_id" intent extra. Network replies
 * arrive through the weak-reference handler and are routed by message code into handler(Message).
 * That method merges pages into list_data and pushes the list to the adapter. list_data is the one
 * shared model: EventBus events, the delete confirmation and the tip popup all change or refresh
 * its entries by post id. A successful tip posts an "update_postslist" event that this activity
 * also receives, which re-fetches that post's detail to refresh its reward count.
 */
package net.dalralor.dianjing.ui.my.info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterPostsRecycler;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.bean.InfoForbidden;
import net.dalralor.dianjing.bean.InfoGift;
import net.dalralor.dianjing.bean.InfoPagination;
import net.dalralor.dianjing.bean.InfoPostsList;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.dialog.PopupGratuityOut;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.moments.MomentsImgPreviewActivity;
import net.dalralor.dianjing.ui.moments.MomentsPostDetailActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.GiftUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.utils.VideoUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.XCRecyclerView;
import net.dalralor.dianjing.widget.XLinearLayoutManager;
import net.dalralor.dianjing.widget.ninegrid.OnItemPictureClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多动态
 */
public class MorePostsActivity extends BaseActivity implements AdapterPostsRecycler.OnInterfaceListener {
	@BindView(R.id.recyclerView)
	XCRecyclerView recyclerView;
	@BindView(R.id.refreshLayout)
	RefreshLayout refreshLayout;
	@BindView(R.id.emptyView)
	View emptyView;

	/**
	 * Built once in initListView over list_data; every change to list_data is followed by setData
	 * so the adapter shows the current model.
	 */
	private AdapterPostsRecycler adapter;
	/**
	 * Model behind the list; the list-response merge keeps it free of duplicate post ids, and
	 * events, deletes and detail replies edit its entries in place.
	 */
	private ArrayList<InfoPostsList> list_data = new ArrayList<>();
	/**
	 * Always the next page to request, because a successful list response advances it past the
	 * page it reports. For example, the first load sends page 1 and leaves 2 here, so a load-more
	 * then sends page 2.
	 */
	private int input_page = 1;
	private String input_account_id = "";
	/**
	 * Set by onDelete before the confirmation dialog opens, then read both when the delete is
	 * confirmed and when the deleted post is removed from list_data, so it must stay unchanged
	 * while a delete is pending.
	 */
	private int input_post_id;   /*删除参数*/

	/**
	 * Non-null while a delete dialog is open; onDelete opens no second dialog until a handler case
	 * resets this to null.
	 */
	private DialogWarning dialogWarning = null;
	public PopupGratuityOut gratuity = null;
	/**
	 * Post whose reward count is being refreshed; set from an "update_postslist" event and matched
	 * again when the detail reply arrives.
	 */
	private int update_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_posts);
		// Sent as the account_id key of every list request, so all pages belong to this one
		// account.
		input_account_id = LXUtils.getIntentString(getIntent(), "account_id");

		initView();
		initListView();

		// EventBus throws on a second registration of the same subscriber, so registration is
		// guarded.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Drops queued replies so none reach handler(Message) after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	private void initView() {
		setActionBarTitle("更多动态");

		// Both reward callbacks do the same thing, so gifts and bag items refresh the post the
		// same way.
		gratuity = new PopupGratuityOut(this, new PopupGratuityOut.OnInterfaceListener() {
			@Override
			public void onRewardGifts(int position, List<GiftUtils.User> userList, InfoGift infoGift) {
				ToastUtils.toastShort("打赏成功");
				// getPostId returns the id set in onGratuity; the event returns to this activity's
				// onEvent, which fetches the post again to show its new reward count.
				EventBus.getDefault().post(new IEvent("update_postslist", gratuity.getPostId())); /*更新动态列表*/
			}

			@Override
			public void onRewardBags(int position, List<GiftUtils.User> userList, InfoGift infoGift) {
				ToastUtils.toastShort("打赏成功");
				EventBus.getDefault().post(new IEvent("update_postslist", gratuity.getPostId())); /*更新动态列表*/
			}
		});
	}

	private void initListView() {
		adapter = new AdapterPostsRecycler(0, 1, list_data, this, new OnItemPictureClickListener() {
			@Override
			public void onItemPictureClick(int id, int index, String url, List<String> photos) {
				// A rapid second tap is ignored so the preview screen is not opened twice.
				if (ClickUtils.isFastClick()) {
					return;
				}
				// Records the view before the preview opens; this path sends every photo plus the
				// tapped index, while onPictureClick below sends only the single url and no index.
				LxRequest.getInstance().readPost(MorePostsActivity.this, id, "picture");
				Intent intent = new Intent(MorePostsActivity.this, MomentsImgPreviewActivity.class);
				intent.putStringArrayListExtra("imageList", (ArrayList<String>) photos);
				intent.putExtra("image_position", index);
				startActivity(intent);
			}

			@Override
			public void onPictureClick(String url) {
				if (ClickUtils.isFastClick()) {
					return;
				}
				ArrayList<String> imageList = new ArrayList<>();
				imageList.add(url);
				Intent intent = new Intent(MorePostsActivity.this, MomentsImgPreviewActivity.class);
				intent.putStringArrayListExtra("imageList", imageList);
				startActivity(intent);
			}
		});
		adapter.setInterfaceListener(this);
		recyclerView.setLayoutManager(new XLinearLayoutManager(mContext, 1, false));
		recyclerView.setAdapter(adapter);

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Refresh restarts at page 1, so the list reply for page 1 clears list_data before
				// merging.
				input_page = 1;
				getRequest();
			}
		});
		refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshLayout) {
				// Requests whatever page input_page holds after the last successful reply.
				getRequest();
			}
		});
		input_page = 1;
		getRequest();
	}

	private void setOnScrollListener() {
		// Both callbacks are empty; this is called again after each merged page, so the scroll
		// hookup always sees the current adapter data.
		VideoUtils.get().setOnScrollListener(this, recyclerView, adapter, 0, true, new VideoUtils.Callback() {
			@Override
			public void onScrollDown() {
			}

			@Override
			public void onScrollUp() {
			}
		});
	}

	/**
	 * 停止播放
	 */
	public void onStopMusic() {
		if (adapter != null) {
			adapter.stopMusic();
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(IEvent event) {
		// Copies the playback position onto each post with the same id; goNext and onLottery pass
		// seekToInAdvance on to the detail screen.
		if (event.getType().equals("update_posts")) {
			/*更新动态*/
			InfoPostsList infoPostsList = (InfoPostsList) event.getObject();
			for (int i = 0; i < list_data.size(); i++) {
				if (infoPostsList.id == list_data.get(i).id) {
					list_data.get(i).seekToInAdvance = infoPostsList.seekToInAdvance;
				}
			}
			adapter.setData(list_data);

		} else if (event.getType().equals("update_postslist")) {
			/* 更新动态列表 */
			update_id = (int) event.getObject();
			getUpdatePostsRequest();
		}
		onFloatEvent(event);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("page_gengduodongtaiye");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("page_gengduodongtaiye");
		MobclickAgent.onPause(this);
		// Audio is stopped whenever the screen leaves the foreground, not only on destroy.
		onStopMusic();
	}

	/*动态个人列表*/
	public void getRequest() {
		JSONObject data = new JSONObject();
		try {
			data.put("account_id", input_account_id);
			data.put("page", input_page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LxRequest.getInstance().request(this, WebUrl.MOMENTS_POST_USER, data, handler, 1, false, "");
		// Advanced only by a successful response, so a failed request is retried on the next
		// load-more.
	}

	/*删除动态*/
	public void getPostDelRequest(int id) {
		JSONObject data = new JSONObject();
		try {
			data.put("post_id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LxRequest.getInstance().request(this, WebUrl.MOMENTS_POST_DEL, data, handler, 3, false, "");
	}

	/*更新动态列表*/
	public void getUpdatePostsRequest() {
		JSONObject data = new JSONObject();
		try {
			data.put("post_id", update_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LxRequest.getInstance().request(this, WebUrl.MOMENTS_POST_DETAIL, data, handler, 7, false, "");
	}

	private void handler(Message message) {
		switch (message.what) {
			// The page the server reports, not the one requested, decides the next page and
			// whether to clear: a reported page 1 empties list_data, and a reported page 3 sets
			// input_page to 4.
			case 2114: /*动态个人列表*/
				com.alibaba.fastjson.JSONObject jsonObject_W0001 = (com.alibaba.fastjson.JSONObject) message.obj;
				if (jsonObject_W0001.getInteger("status") == 0) {
					com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(jsonObject_W0001, "data");
					JSONArray list = JsonUtils.getJsonArray(data, "list");
					com.alibaba.fastjson.JSONObject pagination = JsonUtils.getJsonObject(data, "pagination");
					JSONArray forbidden = JsonUtils.getJsonArray(data, "forbidden");

					int page = JsonUtils.getJsonInteger(pagination, "page");
					input_page = page + 1;
					if (page == 1) {
						list_data.clear();
					}

					JSONArray arrayNew = new JSONArray();
					for (int i = 0; i < list.size(); i++) {
						com.alibaba.fastjson.JSONObject jsonObject_obj = JsonUtils.getJsonObject(list, i);
						if (!list_data.contains(jsonObject_obj)) {
							arrayNew.add(jsonObject_obj);
						}
					}

					JsonUtils.get().getPostsList(arrayNew, pagination, forbidden, new JsonUtils.PostsListCallback() {
						@Override
						public void onCallback(List<InfoPostsList> list, InfoPagination pagination, List<InfoForbidden> forbidden) {
							// Posts are appended only if no entry in list_data has the same id;
							// for example, if page 2 repeats post id 7 already shown from page 1,
							// that copy is skipped and the order of earlier posts is kept.
							for (InfoPostsList post : list) {
								boolean exists = false;
								for (InfoPostsList old : list_data) {
									if (old.id == post.id) {
										exists = true;
										break;
									}
								}
								if (!exists) {
									list_data.add(post);
								}
							}
							adapter.setData(list_data);
							setOnScrollListener();
							// Toggles the empty view from the merged size, so an account with no
							// posts shows it after the first load.
							ViewUtils.setEmptyView(emptyView, list_data.size());
						}
					});

				} else {
					ToastUtils.toastShort(jsonObject_W0001.getString("message"));
				}
				// Both spinners are stopped whatever the status, so a failed load does not leave
				// the layout stuck loading.
				refreshLayout.finishLoadmore(1);
				refreshLayout.finishRefresh(1);
				break;

			case 2116: /*删除动态*/
				com.alibaba.fastjson.JSONObject jsonObject_P0003 = (com.alibaba.fastjson.JSONObject) message.obj;
				if (jsonObject_P0003.getInteger("status") == 0) {
					ToastUtils.toastShort("删除成功");
					// Removes every entry carrying the id chosen in onDelete, then refreshes the
					// adapter and empty view so deleting the last post shows the empty view.
					for (Iterator<InfoPostsList> it = list_data.iterator(); it.hasNext(); ) {
						InfoPostsList next = it.next();
						if (input_post_id == next.id) {
							it.remove();    // 不能进行add、remove，采取Iterator迭代器形式
						}
					}
					adapter.setData(list_data);
					ViewUtils.setEmptyView(emptyView, list_data.size());
				} else {
					ToastUtils.toastShort(jsonObject_P0003.getString("message"));
				}
				break;

			case 2120: /*更新动态*/
				com.alibaba.fastjson.JSONObject jsonObject_W0003 = (com.alibaba.fastjson.JSONObject) message.obj;
				if (jsonObject_W0003.getInteger("status") == 0) {
					com.alibaba.fastjson.JSONObject detailData = JsonUtils.getJsonObject(jsonObject_W0003, "data");
					com.alibaba.fastjson.JSONObject basicInfo = JsonUtils.getJsonObject(detailData, "basic_info");
					// Falls back to "0" when the detail has no reward_num, and only posts matching
					// update_id take the new value.
					String reward_num = JsonUtils.getJsonString(basicInfo, "reward_num", "0");
					for (int i = 0; i < list_data.size(); i++) {
						if (list_data.get(i).id == update_id) {
							list_data.get(i).reward_num = reward_num;
						}
					}
					adapter.setData(list_data);
				}
				break;

			// Clears the dialog reference without deleting, so a later onDelete can open a new
			// dialog.
			case 2163:
				dialogWarning = null;
				break;

			case 2169: /*确认删除*/
				dialogWarning = null;
				// Confirmation sends the delete for input_post_id; the post leaves list_data only
				// after the server replies with status 0.
				getPostDelRequest(input_post_id);
				break;
		}
	}

	@Override
	public void onMoments(InfoPostsList infoPostsList) {
		goNext(infoPostsList);
	}

	@Override
	public void onLottery(InfoPostsList infoPostsList) {
		/*抽奖*/
		if (ClickUtils.isFastClick()) {
			return;
		}
		// A lottery still in the "ing" state opens the detail screen with type "post"; any other
		// state goes through goNext and its review check with type "content".
		if ("ing".equals(infoPostsList.lottery.status)) {
			Intent intent = new Intent(this, MomentsPostDetailActivity.class);
			intent.putExtra("post_id", infoPostsList.id);   /*帖子id*/
			intent.putExtra("type", "post");
			intent.putExtra("seekToInAdvance", infoPostsList.seekToInAdvance);
			startActivity(intent);
			return;
		}
		goNext(infoPostsList);
	}

	@Override
	public void onUserInfo(InfoPostsList infoPostsList) {
		goNext(infoPostsList);
	}

	@Override
	public void onTopic(InfoPostsList infoPostsList) {
		goNext(infoPostsList);
	}

	@Override
	public void onSkill(InfoPostsList infoPostsList) {
		goNext(infoPostsList);
	}

	@Override
	public void onConcern(InfoPostsList infoPostsList) {
		goNext(infoPostsList);
	}

	@Override
	public void onShare(InfoPostsList infoPostsList) {
		goNext(infoPostsList);
	}

	@Override
	public void onGratuity(InfoPostsList infoPostsList) {
		if (ClickUtils.isFastClick()) {
			return;
		}
		// When this check returns true, no popup is shown.
		if (TouristUtils.get().checkGoNext(this, "finish", input_account_id)) {
			return;
		}

		/*将数据源转为List<User>*/
		List<GiftUtils.User> list = new ArrayList<>();
		// The tip goes to one recipient, the post's author, whose numeric account id is turned
		// into a string.
		list.add(new GiftUtils.User(infoPostsList.account_id + "", infoPostsList.avatar, infoPostsList.nickname, "", true));

		/*打赏*/
		if (gratuity != null) {
			// The post id is stored before showing, so the reward callbacks report the post that
			// was tapped.
			gratuity.setPostId(infoPostsList.id);
			gratuity.update("post", list, true);
			gratuity.show();
		}
	}

	@Override
	public void onComment(InfoPostsList infoPostsList) {
		goNext(infoPostsList);
	}

	@Override
	public void onLikes(InfoPostsList infoPostsList) {
		goNext(infoPostsList);
	}

	@Override
	public void onDetails(InfoPostsList infoPostsList) {
		goNext(infoPostsList);
	}

	@Override
	public void onDelete(InfoPostsList infoPostsList) {
		// A tap while a dialog is already open is ignored, so input_post_id cannot change under a
		// pending confirmation.
		if (dialogWarning == null) {
			input_post_id = infoPostsList.id;
			dialogWarning = new DialogWarning(this, "3", "确定删除此动态吗?", handler);
			dialogWarning.show();
		}
	}

	public void goNext(InfoPostsList infoPostsList) {
		/*点击发现当前动态正在审核，提示不能进入*/
		if ("wait".equals(infoPostsList.check_status)) {
			ToastUtils.toastShort("帖子正在审核中");
			return;
		}
		Intent intent = new Intent(this, MomentsPostDetailActivity.class);
		intent.putExtra("post_id", infoPostsList.id);   /*帖子id*/
		intent.putExtra("type", "content");
		intent.putExtra("seekToInAdvance", infoPostsList.seekToInAdvance);
		startActivity(intent);
	}


	/*---------------------------------------------------------------------------------------------*/
	private Handler handler = new UIHndler(this);

	/**
	 * Holds the activity only weakly so queued replies do not keep a finished activity alive; a
	 * message that arrives after the activity is collected is dropped.
	 */
	private static class UIHndler extends Handler {
		WeakReference<MorePostsActivity> activityRef;

		public UIHndler(MorePostsActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final MorePostsActivity activity = activityRef.get();
			if (activity != null) {
				activity.handler(msg);
			}
		}
	}
}
