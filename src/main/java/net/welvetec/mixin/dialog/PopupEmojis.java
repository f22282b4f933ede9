/*
 * Runs the emoji picker popup. The emoji list from FaceManager is split into pages of mPageSize,
 * each page a GridView with its own EmojisAdapter, shown in a ViewPager with one indicator dot per
 * page. Picking an emoji posts an "onCompleteEmojis" event with it on EventBus and closes the
 * popup. A static weak reference lets other code close the open instance through finishActivity.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.EmojisAdapter;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.utils.FaceManager;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class PopupEmojis extends BaseActivity {

    @BindView(R.id.ll_body)
    LinearLayout ll_body;
    @BindView(R.id.vp_emojis)
    ViewPager vp_emojis;
    @BindView(R.id.spoter)
    LinearLayout spoter;

    public List<View> pagers = new ArrayList<>();
    private List<String> lists = new ArrayList<>();
    /**
     * Number of emojis per page, used both to count pages and by each page's adapter.
     */
    public int mPageSize = 15;
    /**
     * Set in onCreate to the newest instance; being weak, it does not keep a closed popup alive.
     */
    public static WeakReference<PopupEmojis> mWeak;

    public static void finishActivity(){
        // Checks both the reference and its target, since the activity may never have opened or
        // may be gone.
        if (mWeak != null && mWeak.get() != null)
            mWeak.get().finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_emojis);

        mWeak = new WeakReference<>(this);

        initView();

    }

    public void initView() {

        // The pager height is set to three fifths of the application's stored width.
        ParamsUtils.get().layoutParams(vp_emojis,ViewGroup.LayoutParams.MATCH_PARENT,LXApplication.getInstance().width *3/5);
        // Clearing pages and dots first lets initView run again without duplicating them.
        pagers.clear();
        lists = FaceManager.get().getEmojis();
        // Rounds up so a partial last page still gets a grid: 40 emojis with 15 per page gives
        // ceil(2.67) = 3 pages.
        int pages = (int) Math.ceil(lists.size() * 1.0 / mPageSize);//计算页数,保留整数用Math.ceil()
        for (int i = 0; i < pages; i++) {
            GridView gridView = (GridView) LayoutInflater.from(weak.get()).inflate(R.layout.item_gridview1,null);
            // Each adapter gets the full list plus its page index and page size.
            EmojisAdapter emojiAdapter = new EmojisAdapter(weak.get(), lists, i,mPageSize);
            emojiAdapter.setOnSelectionListener(new EmojisAdapter.OnSelectionListener() {
                @Override
                public void onSelection(String emojis) {
                    EventBus.getDefault().post(new IEvent("onCompleteEmojis",emojis));
                    finish();
                }
            });
            gridView.setAdapter(emojiAdapter);
            pagers.add(gridView);
        }
        vp_emojis.setAdapter(new XPagerAdapter(pagers));

        spoter.removeAllViews();
        // One dot per page, all starting in the unselected style; setSpoter(0) then marks the
        // first.
        for (int i = 0; i < pages; i++) {
            View v = new View(weak.get());
            v.setBackground(getResources().getDrawable(R.drawable.shape_border_color4_t0_r50));
            ParamsUtils.get().layoutParamsLinear(weak.get(), v,5,5,2,2,2,2);
            spoter.addView(v);
        }
        vp_emojis.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSpoter(position);
            }
        });
        setSpoter(0);

    }

    private void setSpoter(int position){
        // Highlights only the dot at position and resets every other one, so exactly one dot is
        // lit while the index is in range.
        for (int i=0; i<spoter.getChildCount(); i++){
            if (i == position)
                spoter.getChildAt(i).setBackground(getResources().getDrawable(R.drawable.shape_bg_white_r50));
            else
                spoter.getChildAt(i).setBackground(getResources().getDrawable(R.drawable.shape_border_color4_t0_r50));
        }
    }

    @OnClick({R.id.click_to_dismiss})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.click_to_dismiss:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void finish(){
        super.finish();
        // Exits with the dialog_exit animation and no enter animation.
        overridePendingTransition(0,R.anim.dialog_exit);
    }


    /**
     * Serves the prebuilt grids directly. Each page object is the View itself, which is why
     * isViewFromObject compares by identity.
     */
    public class XPagerAdapter extends PagerAdapter {

        private List<View> viewList;

        public XPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return viewList != null ? viewList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        public void destroyItem(ViewGroup container, int position,Object object) {
            // Only detaches the view; it stays in viewList and can be added back when the page
            // returns.
            container.removeView((View) object);
        }
    }
}
