/*
 * Shows the items passed in the launching intent as a horizontally paged RecyclerView, starting at
 * a given index and showing a "current/total" counter. The "list" extra is parsed into list_data,
 * and the adapter renders that list. The ViewPagerLayoutManager listener then reports the first
 * layout and every later page change. When the current item's "type" is "video", the
 * NiceVideoPlayer inside that page's view goes to setVideoPlayStatus, which uses the saved
 * auto-play setting and the network type to start it, ask with a dialog, or leave it. Stopping the
 * activity releases the player and finishes the screen.
 */
package net.welvetec.mixin.ui.my.info;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterVideoRv;
import net.welvetec.mixin.dialog.DialogVideoPlaySet;
import net.welvetec.mixin.utils.LxPhoneInfoUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.widget.viewpager.OnViewPagerListener;
import net.welvetec.mixin.widget.viewpager.ViewPagerLayoutManager;

public class InfoLookActivity extends AppCompatActivity{
    private RecyclerView mRecyclerView;
    private JSONArray list_data = new JSONArray();
    private AdapterVideoRv mAdapter;
    private ViewPagerLayoutManager mLayoutManager;
    private TextView tv_num;
    /**
     * Index of the page shown first, from the "index" extra (default 0). onInitComplete also uses
     * it to find that page's view.
     */
    private int position_init = 0;
    /**
     * Mirrors the "video_first_play" preference. After the auto-play dialog has been shown, it is
     * cleared both here and in preferences.
     */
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
        // Once onStop has run, the activity finishes and does not come back. A failing release is
        // only logged, so finish() still runs.
        try {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }catch (Exception e){
            e.printStackTrace();
        }
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void initView() {
        // Read before any page is laid out, so the first setVideoPlayStatus call already sees the
        // stored value.
        isFirstInActivity = SharedPreferencesUtil.getPrefBoolean(this, "video_first_play", true);
        position_init = getIntent().getIntExtra("index", 0);
        String list = getIntent().getStringExtra("list");
        // If StringUtil.isNotNull rejects the extra, list_data stays empty and the counter shows
        // "1/0" for the default index 0.
        if (StringUtil.isNotNull(list)){
            list_data.addAll(JSONArray.parseArray(list));
        }
        tv_num = findViewById(R.id.tv_num);
        mRecyclerView = findViewById(R.id.recycler);
        mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL);
        mAdapter = new AdapterVideoRv(list_data, this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The counter is 1-based. Index 2 in a list of 5 items shows "3/5".
        tv_num.setText((position_init+1)+"/"+list_data.size());
        // Jumps straight to the starting page. The listener's onInitComplete later looks that page
        // up again through position_init.
        mRecyclerView.scrollToPosition(position_init);
    }
    public void click(View v){
        // Only btn_left is handled, and it closes the screen. Any other view passed in is ignored.
        if (v.getId() == R.id.btn_left){
            finish();
        }
    }
    private void initListener() {
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // The first page is handled here from position_init. Later pages are handled in
                // onPageSelected from the position the manager reports.
                if ("video".equals(list_data.getJSONObject(position_init).getString("type"))){
                    NiceVideoPlayer videoPlayer = mRecyclerView.getLayoutManager().findViewByPosition(position_init).findViewById(R.id.video_view_nice);
                    setVideoPlayStatus(videoPlayer);
                }
            }
            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Releasing the shared player whenever a page is left stops the previous page's
                // video before the next one may start.
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            }
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                tv_num.setText((position+1)+"/"+list_data.size());
                // Items whose type is not "video" only update the counter. No player is looked up
                // for them.
                if ("video".equals(list_data.getJSONObject(position).getString("type"))){
                    NiceVideoPlayer videoPlayer = mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.video_view_nice);
                    setVideoPlayStatus(videoPlayer);
                }
            }
        });
    }
    /**
     * The "video_auto_play" setting defaults to "wifi". With "wifi" and a network type other than
     * 1, a DialogVideoPlaySet is shown only while isFirstInActivity is true, and its onAutoPlay
     * callback starts this player. Once that flag is cleared, later calls under the same
     * conditions do nothing. Any other case starts the player at once unless the setting is
     * "close".
     */
    public void setVideoPlayStatus(final NiceVideoPlayer player){
        String value = SharedPreferencesUtil.getPrefString(this, "video_auto_play",
                "wifi");
        if ("wifi".equals(value) && LxPhoneInfoUtils.connNetType(this)!=1){
            if (isFirstInActivity){
                DialogVideoPlaySet dialogVideoPlaySet = new DialogVideoPlaySet
                        (this, new DialogVideoPlaySet.OnInterfaceListener() {
                    @Override
                    public void onAutoPlay() {
                        player.start();
                    }
                });
                dialogVideoPlaySet.show();
                // Clearing the flag in memory and in preferences means later pages and later
                // launches skip the dialog.
                isFirstInActivity = false;
                SharedPreferencesUtil.setPrefBoolean(this, "video_first_play", false);
            }
        }else {
            if (!"close".equals(value)){
                player.start();
            }
        }
    }
}
