/*
 * Shows a gift wall made of three parts: a vertical stack of background images sized to the number
 * of gifts, an SVGA animation played from assets, and a two-column staggered grid of gifts laid
 * out from the bottom up. onCreate reads the gift list and note from intent extras once and builds
 * everything in setListsView. After a short delay the screen scrolls to its bottom, so the bottom
 * of the wall is shown first. Tapping a grid item comes back through onDetail, which opens a
 * detail dialog. The right button opens an explanation screen that carries gift_note.
 */
package net.dalralor.dianjing.ui.my.info;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterWaterfall;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.dialog.DialogGiftInfo;
import net.dalralor.dianjing.dialog.DialogRankGift;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.widget.LXStaggeredGridLayoutManager;

import org.jetbrains.annotations.NotNull;

public class GiftWaterfallActivity extends BaseActivity implements AdapterWaterfall.OnInterfaceListener{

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

    /**
     * Text passed to the explanation screen opened from the right button; read from the
     * "gift_note" extra.
     */
    private String gift_note = "";
    /**
     * Starts empty, so the adapter and the size checks below still work when the "gift_list" extra
     * is missing or blank.
     */
    private JSONArray lists = new JSONArray();
    private AdapterWaterfall adapter;
    /**
     * Held while a detail dialog exists; its close callback clears it so the next tap builds a
     * fresh one.
     */
    private DialogGiftInfo dialog = null;
    /**
     * Bound to the main looper, so the delayed scroll below runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waterfall);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.transparencyBar(this);
        // Must run after setContentView, because it touches the bound views.
        initIntent();
    }

    private void initIntent() {
        gift_note = LXUtils.getIntentString(getIntent(),"gift_note");
        String gift_list = LXUtils.getIntentString(getIntent(), "gift_list");
        if (StringUtil.isNotNull(gift_list)){
            lists = JSON.parseArray(gift_list);
        }
        setListsView();
    }

    private void setListsView() {
        //礼物墙
        ParamsUtils.get().layoutParams(v_wall_bottom, -2, (int) (176 * LXApplication.getInstance().px));
        // Extra backgrounds are added only beyond eight gifts, one per two further gifts: 15 gifts
        // give (15 - 7) / 2 = 4 images, and 9 gifts give 1.
        if (lists.size() > 8){
            int list_size = (lists.size() - 7) / 2;
            for (int i = 0; i < list_size; i++) {
                ImageView iv = new ImageView(this);
                // Cycles through the five background drawables, so a sixth image (i = 5) reuses
                // the first one.
                int index = i % 5;
                if (index == 0) {
                    iv.setImageResource(R.drawable.ic_bg_gift_wall01);
                } else if (index == 1) {
                    iv.setImageResource(R.drawable.ic_bg_gift_wall02);
                } else if (index == 2) {
                    iv.setImageResource(R.drawable.ic_bg_gift_wall03);
                } else if (index == 3) {
                    iv.setImageResource(R.drawable.ic_bg_gift_wall04);
                } else {
                    iv.setImageResource(R.drawable.ic_bg_gift_wall05);
                }
                iv.setAdjustViewBounds(true);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                // Inserting at position 0 puts each new image above the earlier ones, so the wall
                // grows upward; each image is full width, with its height taken from the image's
                // own aspect ratio.
                ll_bg_list.addView(iv,0,new LinearLayout.LayoutParams(-1,-2));
            }
        }else if (LXApplication.getInstance().height > LXApplication.getInstance().width * 1334 / 750){
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.ic_bg_gift_wall01);
            iv.setAdjustViewBounds(true);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ll_bg_list.addView(iv,0,new LinearLayout.LayoutParams(-1,-2));
        }
        // Gives the animation view the same 750 by 1334 proportions at full screen width.
        ParamsUtils.get().layoutParams(iv_gift_wall, LXApplication.getInstance().width, LXApplication.getInstance().width * 1334 / 750);
        new SVGAParser(this).parse("bg_gift_wall.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                iv_gift_wall.setVideoItem(svgaVideoEntity);
                // Shows frame 0 and starts playback once the asset is parsed; if parsing fails,
                // the view is left empty.
                iv_gift_wall.stepToFrame(0, true);
            }

            @Override
            public void onError() {}
        });


        adapter = new AdapterWaterfall(this,lists);
        adapter.setInterfaceListener(this);
        LXStaggeredGridLayoutManager manager = new LXStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setNestedScrollingEnabled(false);
        // Reverse layout places the first gift at the bottom of the grid, matching the
        // upward-growing wall.
        manager.setReverseLayout(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        //ScrollView scrollTo至底部
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        },100);
    }

    public void click(View view){
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // Ignores repeated taps that ClickUtils judges too quick, so the screen is not
                // opened twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivity(DialogRankGift.class,"title","礼物墙说明","message",gift_note);
                // Fades the new screen in, with no exit animation for this one.
                overridePendingTransition(android.R.anim.fade_in, 0);
                break;
        }
    }

    @Override
    public void onDetail(JSONObject jsonObject) {
        // A new dialog is built only when none is held; otherwise the held one, built from its own
        // item, is shown again.
        if (dialog == null){
            dialog = new DialogGiftInfo(this, jsonObject, new DialogGiftInfo.OnGiftInfoListener() {
                @Override
                public void onClose() {
                    if (dialog != null){
                        dialog = null;
                    }
                }
            });
        }
        dialog.show();
    }
}
