/*
 * Shows a list of media items, passed as the JSON "list" extra, one page at a time in a horizontal
 * pager, starting at the "index" extra. A counter shows "page/total". When the pager finishes its
 * first layout or settles on a page, a "video" item has its player started according to the
 * auto-play setting. Leaving a page releases the shared player. onStop releases the player and
 * finishes, so the screen does not survive being stopped.
 */
package net.dalralor.dianjing.ui.my.info;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterVideoRv;
import net.dalralor.dianjing.dialog.DialogVideoPlaySet;
import net.dalralor.dianjing.utils.PhoneInfo;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.widget.viewpager.OnViewPagerListener;
import net.dalralor.dianjing.widget.viewpager.ViewPagerLayoutManager;

/**
 * 功能：短视频播放
 */
public class InfoLookActivity extends AppCompatActivity {

	private RecyclerView mRecyclerView;
	private ViewPagerLayoutManager mLayoutManager;
	private AdapterVideoRv mAdapter;
	private TextView tv_num;

	/**
	 * Never null; stays empty when the "list" extra is missing or empty.
	 */
	private JSONArray list_data = new JSONArray();
	/**
	 * Zero-based page index from the intent; shown as position_init + 1.
	 */
	private int position_init = 0;

	// 首次进入界面
	private boolean isFirstInActivity = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_info_look);

		StatusBarUtil.transparencyBar(this);

		initView();
		initListener();
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Finishing in onStop means the screen is closed whenever it is stopped, for example when
		// it goes to the background.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		// Loaded from the "video_first_play" preference, which defaults to true; it becomes false
		// once the network dialog has been shown.
		isFirstInActivity = SharedPreferencesUtil.getPrefBoolean(this, "video_first_play", true);

		position_init = getIntent().getIntExtra("index", 0);
		String list = getIntent().getStringExtra("list");
		if (StringUtil.isNotNull(list))
			list_data.addAll(JSONArray.parseArray(list));

		tv_num = (TextView) findViewById(R.id.tv_num);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
		mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL);
		mAdapter = new AdapterVideoRv(list_data, this);

		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(mAdapter);

		// For example, index 2 in a list of 5 items shows "3/5".
		tv_num.setText((position_init + 1) + "/" + list_data.size());
		mRecyclerView.scrollToPosition(position_init);
	}

	public void click(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
		}
	}

	private void initListener() {
		mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
			@Override
			public void onInitComplete() {
				// Handles the starting page; the view is found by position in the layout manager,
				// and its player is looked up under video_view_nice.
				if ("video".equals(list_data.getJSONObject(position_init).getString("type"))) {
					View itemView = mRecyclerView.getLayoutManager().findViewByPosition(position_init);
					NiceVideoPlayer player = (NiceVideoPlayer) itemView.findViewById(R.id.video_view_nice);

					// 设置播放状态
					setVideoPlayStatus(player);
				}
			}

			@Override
			public void onPageRelease(boolean isNext, int position) {
				// Releases the single player managed by NiceVideoPlayerManager, so the page being
				// left stops playing.
				NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
			}

			@Override
			public void onPageSelected(int position, boolean isBottom) {
				tv_num.setText((position + 1) + "/" + list_data.size());

				if ("video".equals(list_data.getJSONObject(position).getString("type"))) {
					View itemView = mRecyclerView.getLayoutManager().findViewByPosition(position);
					NiceVideoPlayer player = (NiceVideoPlayer) itemView.findViewById(R.id.video_view_nice);

					// 设置播放状态
					setVideoPlayStatus(player);
				}
			}
		});
	}

	/**
	 * The mode comes from "video_auto_play", default "wifi". With "wifi" and connNetType not equal
	 * to 1, nothing starts directly: the first time, a DialogVideoPlaySet is shown and its
	 * onAutoPlay starts the player; after that, nothing plays. With "wifi" and type 1, or any mode
	 * other than "close", playback starts at once; "close" never starts.
	 */
	public void setVideoPlayStatus(final NiceVideoPlayer player) {
		String auto = SharedPreferencesUtil.getPrefString(this, "video_auto_play", "wifi");
		if ("wifi".equals(auto) && PhoneInfo.connNetType(InfoLookActivity.this) != 1) {
			// 首次进入，以非wifi网络播放
			if (isFirstInActivity) {
				new DialogVideoPlaySet(this, new DialogVideoPlaySet.OnInterfaceListener() {
					@Override
					public void onAutoPlay() {
						player.start();
					}
				}).show();

				isFirstInActivity = false;
				// Stored in preferences as well as in memory, so the dialog is not shown again
				// when the screen is opened later.
				SharedPreferencesUtil.setPrefBoolean(this, "video_first_play", false);
			}
		} else if (!"close".equals(auto)) {
			player.start();
		}
	}
}
