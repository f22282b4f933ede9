/*
 * Shows a gift wall screen. onCreate reads a gift note and a JSON gift list from the intent.
 * setListsView then builds the stacked background images to suit the list size, loads an SVGA
 * animation into the header view and fills a two-column staggered grid from the same list. After a
 * short delay it scrolls to the bottom. Tapping an item makes the adapter call onDetail, which
 * opens a detail dialog. click handles the back and explanation buttons. setListsView uses the
 * bound view fields, so it is called only after the layout is set.
 */
package net.welvetec.mixin.ui.my.info;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterWaterfall;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.dialog.DialogExplainNormal;
import net.welvetec.mixin.dialog.DialogGiftInfo;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.widget.LXStaggeredGridLayoutManager;

import org.jetbrains.annotations.NotNull;

public class GiftWaterfallActivity extends BaseActivity implements AdapterWaterfall.OnInterfaceListener {

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll_bg_list)
    LinearLayout ll_bg_list;
    @BindView(R.id.iv_gift_wall)
    SVGAImageView iv_gift_wall;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.v_wall_bottom)
    View v_wall_bottom;

    private AdapterWaterfall adapter;
    private String gift_note = "";
    /**
     * Starts as an empty array so the size checks and the adapter still work when there is no
     * "gift_list" extra; it is replaced only when that extra is non-empty.
     */
    private JSONArray lists = new JSONArray();
    /**
     * Bound to the main looper so the delayed scroll runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waterfall);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.transparencyBar(this);

        gift_note = LXUtils.getIntentString(getIntent(),"gift_note");
        String gift_list = LXUtils.getIntentString(getIntent(), "gift_list");
        if (StringUtil.isNotNull(gift_list))
            lists = JsonUtils.parseJsonArray(gift_list);

        setListsView();


    }

    /**
     * Builds the screen in order: spacer height, background images, animation, grid, then the
     * delayed scroll to the bottom.
     */
    private void setListsView() {

        // Keeps the bottom spacer at wrap-content width and a fixed height of 176 times the
        // application's px factor.
        ParamsUtils.get().layoutParams(v_wall_bottom, LinearLayout.LayoutParams.WRAP_CONTENT, (int) (176f * LXApplication.getInstance().px));
        // With more than 8 gifts it adds (size - 7) / 2 backgrounds using integer division; for
        // example, 9 gifts add 1 image and 13 gifts add 3.
        if (lists.size() > 8) {
            for (int i = 0; i < (lists.size() - 7) / 2; i++) {
                ImageView imageView = new ImageView(weak.get());
                // Cycles through the five background drawables by i % 5, so the sixth image reuses
                // the first.
                if (i % 5 == 0)
                    imageView.setImageResource(R.drawable.ic_bg_gift_wall01);
                else if (i % 5 == 1)
                    imageView.setImageResource(R.drawable.ic_bg_gift_wall02);
                else if (i % 5 == 2)
                    imageView.setImageResource(R.drawable.ic_bg_gift_wall03);
                else if (i % 5 == 3)
                    imageView.setImageResource(R.drawable.ic_bg_gift_wall04);
                else
                    imageView.setImageResource(R.drawable.ic_bg_gift_wall05);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Index 0 puts each new image above the earlier ones, so the first drawable ends
                // up lowest in the list.
                ll_bg_list.addView(imageView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

        } else {

            // With 8 or fewer gifts it adds one background only if the screen is taller than the
            // 750:1334 height for its width; for example, at width 1080 that height is 1920, so a
            // 2340-tall screen gets one image and a 1920-tall screen gets none.
            if (LXApplication.getInstance().height > ((1334 * LXApplication.getInstance().width) / 750)) {
                ImageView imageView = new ImageView(weak.get());
                imageView.setImageResource(R.drawable.ic_bg_gift_wall01);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ll_bg_list.addView(imageView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        // Sizes the animation view to full width at the same 750:1334 ratio; 1080 wide gives 1920
        // tall.
        ParamsUtils.get().layoutParams(iv_gift_wall, LXApplication.getInstance().width, 1334 * LXApplication.getInstance().width / 750);
        final WeakReference<SVGAParser> parser = new WeakReference<>(new SVGAParser(weak.get()));
        // Parses the asset file asynchronously; on success it sets the video item and starts
        // playback from frame 0, and a parse error leaves the view without an animation.
        parser.get().parse("bg_gift_wall.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                iv_gift_wall.setVideoItem(videoItem);
                iv_gift_wall.stepToFrame(0, true);
            }

            @Override
            public void onError() {

            }
        });

        adapter = new AdapterWaterfall(weak.get(), lists);
        adapter.setInterfaceListener(this);
        // Two vertical columns with reverse layout, so items fill from the bottom. Nested
        // scrolling is off, so the outer ScrollView does all the scrolling.
        LXStaggeredGridLayoutManager layoutManager = new LXStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setNestedScrollingEnabled(false);
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The 100 ms delay gives the grid and backgrounds time to lay out before the scroll, so
        // the screen opens at its bottom where the first items sit.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 100);

    }


    /**
     * btn_left closes the screen; btn_right, guarded against fast repeat taps, opens the
     * explanation dialog with a fade-in.
     */
    public void click(View v) {
        switch (v.getId()) {

            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                if (ClickUtils.isFastClick()) return;
                // The message is the gift_note read from the intent in onCreate; it may be empty.
                openActivityWithTwoExtrasAndAnim(DialogExplainNormal.class, "title", "礼物墙说明",
                        "message", gift_note, android.R.anim.fade_in);
                break;

        }
    }

    /**
     * Called back by the adapter; the item is passed on as a JSON string in the "data" extra.
     */
    @Override
    public void onDetail(JSONObject data) {
        openActivityWithExtraAndAnim(DialogGiftInfo.class, "data", data.toString(), android.R.anim.fade_in);
    }
}
