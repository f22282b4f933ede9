/*
 * Shows a paged picker of emoji strings and reports the chosen one to a listener.
 * onCreatePopupView inflates the layout and finds the pager and dot row, and initView then splits
 * the list from FaceManager into fixed-size grid pages. It also adds one dot per page and keeps
 * the highlighted dot in step with the current page. Picking an emoji in any grid calls the
 * listener and dismisses the popup.
 */
package net.dalralor.dianjing.dialog;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.EmojisAdapter;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.utils.FaceManager;
import net.dalralor.dianjing.utils.ParamsUtils;

import razerdp.basepopup.BasePopupWindow;

public class PopupEmojis extends BasePopupWindow {

    /**
     * One GridView per page, in page order, shared with the XPagerAdapter.
     */
    public List<View> pagers = new ArrayList<View>();
    private Activity context;
    private LinearLayout ll_data;
    private ViewPager vp_emojis;
    private List<String> lists = new ArrayList<>();
    private LinearLayout spoter;
    /**
     * Emojis per grid page; it also sets how many pages and dots there are.
     */
    public int mPageSize = 15;
    private View popupView;

    public PopupEmojis(Activity context,OnSelectionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
    }

    /**
     * Reads vp_emojis and spoter, so it must run only after onCreatePopupView has assigned them;
     * the constructor calls it after super(context) and after storing the listener.
     */
    public void initView(){
        // Height is three fifths of the application width, computed in integers, so a width of
        // 1080 gives 648.
        ParamsUtils.get().layoutParams(vp_emojis, -1, LXApplication.getInstance().width*3/5);
        // Clearing first keeps a repeated call from adding a second set of pages.
        pagers.clear();
        lists = FaceManager.get().getEmojis();
        // Rounds up so a partial last page still gets a grid: 40 emojis at 15 per page gives
        // ceil(2.67) = 3 pages, and the last page holds 10.
        int totalPage = (int) Math.ceil(lists.size() * 1.0 / mPageSize);
        for (int i = 0; i < totalPage; i++) {
            GridView gridview = (GridView) LayoutInflater.from(context).inflate(R.layout.item_gridview1, null);
            // Each adapter gets the full list plus its page index and page size.
            EmojisAdapter adapter = new EmojisAdapter(context,lists, i, mPageSize);
            adapter.setOnSelectionListener(new EmojisAdapter.OnSelectionListener() {
                @Override
                public void onSelection(String content) {
                    if (listener != null){
                        listener.onComplete(content);
                    }
                    close();
                    dismiss();
                }
            });
            gridview.setAdapter(adapter);
            pagers.add(gridview);
        }
        vp_emojis.setAdapter(new XPagerAdapter(pagers));
        // Removing the old dots first keeps one dot per page when the method runs again.
        spoter.removeAllViews();
        for (int i = 0; i < totalPage; i++) {
            View view = new View(context);
            view.setBackground(context.getResources().getDrawable(R.drawable.shape_border_color4_t0_r25));
            ParamsUtils.get().layoutParamsLinear(context,view,5,5,2,2,2,2);
            spoter.addView(view);
        }

        vp_emojis.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSpoter(position);
            }
        });
        // Makes the dot row match the first page from the start.
        setSpoter(0);
    }

    /**
     * Gives exactly one dot the filled background and outlines the rest; an index outside the
     * child range leaves every dot outlined.
     */
    private void setSpoter(int selection){
        for (int i = 0; i < spoter.getChildCount(); i++) {
            if (i == selection) {
                spoter.getChildAt(i).setBackground(context.getResources().getDrawable(R.drawable.shape_bg_white_r25));
            } else {
                spoter.getChildAt(i).setBackground(context.getResources().getDrawable(R.drawable.shape_border_color4_t0_r25));
            }
        }
    }

    @Override
    public void open() {

    }

    @Override
    public void close() {

    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_emojis, null);
        ll_data = (LinearLayout) popupView.findViewById(R.id.ll_data);
        vp_emojis = (ViewPager) popupView.findViewById(R.id.vp_emojis);
        spoter = (LinearLayout) popupView.findViewById(R.id.spoter);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    /**
     * Shows the prebuilt page views directly and creates none itself.
     */
    public class XPagerAdapter extends PagerAdapter {

        private List<View> viewList;

        public XPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return viewList != null ? viewList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            // Returns the view itself as the page key, so isViewFromObject can compare by
            // identity.
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Receives the emoji string of the tapped grid cell.
     */
    public interface OnSelectionListener{
        void onComplete(String content);
    }
    private OnSelectionListener listener;
    public void setOnSelectionListener(OnSelectionListener listener){
        this.listener = listener;
    }

    @Override
    protected Animation a() {
        return a(1f,0f,200);
    }

    @Override
    protected Animation b() {
        return a(0f,1f,200);
    }
}
