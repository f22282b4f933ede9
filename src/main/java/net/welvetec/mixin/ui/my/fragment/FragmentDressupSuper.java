/*
 * Shows one kind of dress-up item, seat when the "type" argument is "seat" and mount otherwise, as
 * server-loaded category tabs over a pager of child fragments, plus a preview and action bar for
 * the item a child reports as selected. A tag request returns through the weak-reference Handler
 * into handler(), which prepends an "all" tab, rebuilds the tabs only when the tag ids changed,
 * and posts a refresh event for the current tab. Selection events arrive over EventBus and go
 * through checkShowView, which caches the item's id, status and buy/give flags. The click handlers
 * later read that cached state to use, give, buy or renew the item, and mPosition supplies the
 * current tab id. A filter popup pushes the same search value to every child.
 */
package net.welvetec.mixin.ui.my.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupShopPay;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.other.RelationActivity;
import net.welvetec.mixin.ui.my.shop.DressUpActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.SvgaUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.ChildViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class FragmentDressupSuper extends BaseFragment {
    private View view;
    @BindView(R.id.tabers)
    XTabLayout tabers;
    @BindView(R.id.viewpager)
    ChildViewPager viewpager;
    /**
     * One child per tag, kept in the same order as lists; children are reused across reloads, and
     * this same list instance is handed to MyPagerAdapter.
     */
    List<FragmentDressupChild> childFragments = new ArrayList<>();
    /**
     * Tags from the last successful load, with the synthetic id -1 entry at index 0. It is cleared
     * and refilled in place, so the adapter and page listener that hold this instance see the new
     * contents.
     */
    private JSONArray lists = new JSONArray();
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.ll_body)
    LinearLayout ll_body;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.tv_btn_left)
    TextView tv_btn_left;
    @BindView(R.id.tv_btn_right)
    TextView tv_btn_right;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    @BindView(R.id.ll_screen)
    LinearLayout ll_screen;
    @BindView(R.id.tv_screen)
    TextView tv_screen;
    /**
     * "seat" selects the seat endpoints, events and avatar preview; any other value, including a
     * missing argument, is handled as mount.
     */
    private String input_type = "";
    /**
     * The input_* fields below are filled by checkShowView from the selected item. Their defaults
     * ("no", "N", "N") hide the use button and the bottom bar until something is selected.
     */
    private int input_id = 0;
    private String input_status = "no";
    private String input_can_buy = "N";
    private String input_can_give = "N";
    /**
     * Whole selected item, forwarded as-is to the give screen and to the pay popup.
     */
    private JSONObject object_cur = new JSONObject();
    private String buy_type = "";
    private PopupWindow pop_screen;
    /**
     * Filter value: "" for all, "my" or "act"; set by the popup options and pushed to children by
     * setScreenData.
     */
    private String input_search = "";
    private TextView tv_all;
    private TextView tv_my;
    private TextView tv_act;
    private PopupShopPay popupShopPay;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.iv_seat)
    ImageView iv_seat;
    @BindView(R.id.ll_seat)
    RelativeLayout ll_seat;
    @BindView(R.id.svga_mount)
    SVGAImageView svga_mount;
    /**
     * Index into lists of the shown tab. It is not reset on reload, so a rebuilt pager reopens on
     * the same index. The tab id at this index is what pay, filter and post-save refresh use.
     */
    private int mPosition = 0;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private Handler handler = new UIHndler(this);

    /**
     * Holds the fragment only weakly, so a pending network reply does not keep a destroyed
     * fragment alive; messages arriving after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentDressupSuper> ownerRef;

        public UIHndler(FragmentDressupSuper f) {
            ownerRef = new WeakReference<FragmentDressupSuper>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentDressupSuper f = ownerRef.get();
            if (f != null) {
                f.handler(msg);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dressup_super, container, false);
        ButterKnife.bind(this, view);
        // Arguments are expected to come from newInstance, which always sets "type".
        input_type = getArguments().getString("type");
        // Runs before the request so the preview area already matches the type while data loads.
        initView();
        if ("seat".equals(input_type)) {
            getSeatRequest();
        } else {
            getMountRequest();
        }
        // onCreateView can run again for the same instance when its view is recreated, and
        // EventBus throws if a subscriber registers twice; unregistering happens in onDestroy, not
        // with the view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void initView() {
        // With the default "N" flags this also hides the bottom bar.
        setEmptyView(false);
        if ("seat".equals(input_type)) {
            ll_seat.setVisibility(View.VISIBLE);
            svga_mount.setVisibility(View.GONE);
        } else {
            ll_seat.setVisibility(View.GONE);
            svga_mount.setVisibility(View.VISIBLE);
        }
    }

    public String getType() {
        return this.input_type;
    }

    public static FragmentDressupSuper newInstance(String type) {
        FragmentDressupSuper fragment = new FragmentDressupSuper();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getData() {

    }

    private void initTabersView() {
        // Passes the activity's pager to the child pager when the activity has one.
        if (DressUpActivity.getViewPager() != null) {
            viewpager.setViewPager(DressUpActivity.getViewPager());
        }
        setupViewPager(lists);
        // The tab at mPosition may already have been the selected page, so onPageSelected would
        // not fire for it; the event below covers that case.
        viewpager.setCurrentItem(mPosition);
        // After any successful load lists holds at least the "all" entry, so this only skips when
        // nothing has loaded yet.
        if (lists.size() > 0) {
            JSONObject jsonObject = JsonUtils.getJsonObject(lists, mPosition);
            // Writes "type" into the tag object stored in lists itself, so the event carries the
            // tag's id and title together with the dress-up type.
            jsonObject.put("type", input_type);
            EventBus.getDefault().post(new IEvent("event_refresh_dressup_child", jsonObject));
        }
    }

    private void setupViewPager(JSONArray tagArray) {
        // Existing children are reused. Any child whose id is gone is dropped first. Then each
        // child already at the matching index has its bundle updated, and any other index gets
        // the surviving child with that id moved there, or a new child. Child order must stay
        // aligned with the tab order.
        if (childFragments.size() > 0) {
            // Example: children for ids [1,2,3], new tags [1,3,4]. remove drops 2, giving [1,3];
            // i=0 and i=1 match and get their bundles refreshed; at i=2 no child has id 4, so a
            // new one is inserted, giving [1,3,4]. For tags [3,1], id 3 is found at 1 and moved to
            // 0.
            remove(childFragments, tagArray);
            for (int i = 0; i < tagArray.size(); i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(tagArray, i);
                int jsonInteger = JsonUtils.getJsonInteger(jsonObject, "id");
                if (childFragments.size() > i && jsonInteger == childFragments.get(i).getTId()) {
                    // An already-created fragment's arguments are updated in place, because
                    // setArguments cannot be called once the fragment is added.
                    Bundle arguments = childFragments.get(i).getArguments();
                    arguments.putString("type", input_type);
                    arguments.putInt("id", jsonInteger);
                } else {
                    int pos = getFragmentPosition(childFragments, jsonInteger);
                    // Removing before inserting keeps a single instance per id. With distinct tag
                    // ids, pos is never below i, because slots 0..i-1 already hold the earlier
                    // tags' children.
                    childFragments.add(i, pos != -1 ? childFragments.remove(pos) : FragmentDressupChild.newInstance(input_type, jsonInteger));
                }
            }
        } else {
            // First build: one new child per tag, in tag order.
            for (int i = 0; i < tagArray.size(); i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(tagArray, i);
                int jsonInteger = JsonUtils.getJsonInteger(jsonObject, "id");
                childFragments.add(FragmentDressupChild.newInstance(input_type, jsonInteger));
            }
        }
        // getChildFragmentManager fails when the fragment is not attached. In that case only
        // childFragments is updated, and the pager keeps its old adapter or none, which handler()
        // later treats as needing a rebuild.
        if (isAdded()) {
            // A new adapter is created on every rebuild. Because FragmentPagerAdapter finds
            // existing fragments by getItemId, reused children keep their pages, and a new child
            // at a reused index is not mistaken for the old one.
            viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), childFragments, tagArray));
            // Keeps up to four pages on each side of the current one alive.
            viewpager.setOffscreenPageLimit(4);
            tabers.setupWithViewPager(viewpager);
            // Drops the listener from the previous rebuild; otherwise every reload would add one
            // more and each page change would post the refresh event several times.
            if (pageChangeListener != null) {
                viewpager.removeOnPageChangeListener(pageChangeListener);
            }
            viewpager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Reselecting the current index posts nothing; the initial page is covered by
                    // initTabersView.
                    if (position != mPosition) {
                        if (position < tagArray.size()) {
                            mPosition = position;
                            JSONObject jsonObject = JsonUtils.getJsonObject(tagArray, position);
                            jsonObject.put("type", input_type);
                            EventBus.getDefault().post(new IEvent("event_refresh_dressup_child", jsonObject));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Drops every child whose tag id is no longer present, before setupViewPager re-aligns the
     * rest.
     */
    private void remove(List<FragmentDressupChild> childFragments, JSONArray tagArray) {
        for (Iterator<FragmentDressupChild> iterator = childFragments.iterator(); iterator.hasNext(); ) {
            FragmentDressupChild fragmentDressupChild = iterator.next();
            if (!isInArray(tagArray, fragmentDressupChild.getTId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Linear search by id, so remove costs children × tags lookups.
     */
    private boolean isInArray(JSONArray tagArray, int tid) {
        for (int i = 0; i < tagArray.size(); i++) {
            int id = JsonUtils.getJsonInteger(JsonUtils.getJsonObject(lists, i), "id");
            if (id == tid) {
                return true;
            }
        }
        return false;
    }

    /**
     * 找到fragment在viewpager中的位置
     *
     * @param value 标签的id
     */
    public int getFragmentPosition(List<FragmentDressupChild> frags, int value) {
        // Returns the first match, or -1 when no child has that tag id.
        for (int i = 0; i < frags.size(); i++) {
            if (value == frags.get(i).getTId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shares the fragment's own child list and tag array rather than copies, so it always reads
     * their current contents.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentDressupChild> fragments;
        private JSONArray lists;

        public MyPagerAdapter(FragmentManager fm, List<FragmentDressupChild> fragments, JSONArray lists) {
            super(fm);
            this.fragments = fragments;
            this.lists = lists;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the prepared instance. FragmentPagerAdapter only calls this when no fragment
            // with the item's id is already in the manager.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from lists by index; an index past the tags gets an empty title instead
            // of an exception.
            if (position < lists.size()) {
                return JsonUtils.getJsonString(JsonUtils.getJsonObject(lists, position), "title");
            } else {
                return "";
            }
        }

        @Override
        public long getItemId(int position) {
            // 获取当前fragment的hashCode（任意不重复且唯一标识的整形值）
            return fragments.get(position).hashCode();
        }

        /**
         * 当前ViewPager的数据集合发生任何变化时调用，要在这里动态移除页面的UI
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // 获取当前fragment
            FragmentDressupChild fragment = (FragmentDressupChild) object;
            // 获取当前fragment在viewpager中的位置，找不到时返回POSITION_NONE
            int position = getFragmentPosition(fragments, fragment.getTId());
            // 返回POSITION_NONE -> 要从viewpager中移除该页
            return position != -1
                    ? position
                    : POSITION_NONE;
        }

    }

    /**
     * 订阅方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent iEvent) {
        // For this event the payload must be a String; only the fragment of the matching type
        // reloads its tags.
        if (iEvent.getType().equals("event_refresh_dressup")) {
            String object = (String) iEvent.getObject();
            if (object.equals(input_type)) {
                if ("seat".equals(input_type)) {
                    getSeatRequest();
                } else {
                    getMountRequest();
                }
            }
        } else if (iEvent.getType().equals("event_refresh_dressup_selected")) {
            // Both seat and mount fragments may be subscribed at once, so the "type" in the
            // payload decides which one updates.
            JSONObject object = (JSONObject) iEvent.getObject();
            String type = JsonUtils.getJsonString(object, "type");
            if (type.equals(input_type)) {
                checkShowView(object);
            }
        }
    }

    private void checkShowView(JSONObject object) {
        // Everything cached here is read later by onClick, the save requests and setEmptyView.
        // Missing keys fall back to "no" and "N", which hide the actions.
        object_cur = object;
        input_id = JsonUtils.getJsonInteger(object, "id");
        input_status = JsonUtils.getJsonString(object, "status", "no");
        input_can_buy = JsonUtils.getJsonString(object, "can_buy", "N");
        input_can_give = JsonUtils.getJsonString(object, "can_give", "N");
        JsonUtils.getJsonString(object, "title");
        String image = JsonUtils.getJsonString(object, "image");
        String resource_url = JsonUtils.getJsonString(object, "resource_url");
        String desc_expiry = JsonUtils.getJsonString(object, "expiry__desc");
        String desc_button = JsonUtils.getJsonString(object, "button__desc");

        if ("seat".equals(input_type)) {
            String avatar = LxStorageUtils.getUserInfo(getContext(), "avatar");
            LXUtils.setImageCircle(getContext(), LXUtils.convertUrl(avatar, 64, true), R.mipmap.ic_register_avatar_male_s, iv_avatar);
            LXUtils.setImage(getContext(), LXUtils.convertUrl(image, 87, true), R.drawable.ic_null, iv_seat);
        } else {
            if (StringUtil.isNotNull(resource_url)) {
                // The mount animation is replaced only when the item has a resource URL.
                SvgaUtils.getInstance().playSvga(getContext(), svga_mount, resource_url, -1, null);
            }
        }
        tv_desc.setText(desc_expiry);
        // "ing" shows the cancel-use label and "yes" the use-now label; any other status hides the
        // button but keeps its space (INVISIBLE, not GONE), so the layout does not jump.
        if ("ing".equals(input_status)) {
            btn_sure.setVisibility(View.VISIBLE);
            btn_sure.setText("取消使用");
        } else if ("yes".equals(input_status)) {
            btn_sure.setVisibility(View.VISIBLE);
            btn_sure.setText("立即使用");
        } else {
            btn_sure.setVisibility(View.INVISIBLE);
        }
        // The bar hides only when both flags are "N". The left button needs "Y", but the right one
        // shows for any can_buy value other than "N". For example, can_buy "R" shows the right
        // button, and onClick then treats it as a renewal.
        if ("N".equals(input_can_give) && "N".equals(input_can_buy)) {
            ll_bottom.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
            if ("Y".equals(input_can_give)) {
                tv_btn_left.setVisibility(View.VISIBLE);
            } else {
                tv_btn_left.setVisibility(View.GONE);
            }
            if ("N".equals(input_can_buy)) {
                tv_btn_right.setVisibility(View.GONE);
            } else {
                tv_btn_right.setVisibility(View.VISIBLE);
                // The right button's label comes from the item's button__desc field.
                tv_btn_right.setText(desc_button);
            }
        }
    }

    @OnClick({R.id.btn_sure, R.id.ll_screen, R.id.tv_btn_left, R.id.tv_btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // Each action first drops rapid repeat taps.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if ("seat".equals(input_type)) {
                    // The save request sends input_status and input_id, so it acts on the item
                    // from the last selection event.
                    saveSeatRequest();
                } else {
                    saveMountRequest();
                }
                break;
            case R.id.ll_screen:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                showScreen();
                break;
            case R.id.tv_btn_left: {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Checked again here because the flag can have changed since the view was last
                // shown.
                if ("Y".equals(input_can_give)) {
                    JSONObject object_give = new JSONObject();
                    // The selected item travels as a JSON string nested inside the "data" extra.
                    object_give.put("object_cur", object_cur.toString());
                    object_give.put("goods_id", input_id);
                    object_give.put("shop_type", input_type);
                    object_give.put("from_type", "from_dressup_give");
                    Intent intent = new Intent(getContext(), RelationActivity.class);
                    intent.putExtra("data", object_give.toString());
                    startActivity(intent);
                }
            }
            break;
            case R.id.tv_btn_right: {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // "Y" means a first purchase; any other value reaching this point is a renewal.
                if ("Y".equals(input_can_buy)) {
                    buy_type = "buy";
                } else {
                    buy_type = "renew";
                }
                // Current tab id, -1 when the "all" tab is shown.
                JSONObject object = JsonUtils.getJsonObject(lists, mPosition);
                int id0 = JsonUtils.getJsonInteger(object, "id");
                popupShopPay = new PopupShopPay(getContext(), object_cur, input_type, buy_type,
                        input_id, -1, id0);
                popupShopPay.show();
                popupShopPay.setListener(new PopupShopPay.onPayOkListener() {
                    @Override
                    public void payOk() {
                        // The toast text depends on input_can_buy at callback time, which follows
                        // the latest selection.
                        if ("Y".equals(input_can_buy)) {
                            ToastUtils.toastShort("购买成功");
                        } else {
                            ToastUtils.toastShort("续费成功");
                        }
                    }
                });
            }
            break;
        }
    }

    private void showScreen() {
        // The popup and its three option views are built once and reused; tv_all, tv_my and tv_act
        // exist only after this first call.
        if (pop_screen == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewGroup menuView = (ViewGroup) mLayoutInflater.inflate(
                    R.layout.layout_screen_dress_tips, null, true);
            pop_screen = new PopupWindow(menuView, ViewUtils.dp2px(getContext(), 96),
                    ViewUtils.dp2px(getContext(), 116), true);
            // A transparent background drawable, together with outside-touchable, lets a tap
            // outside the popup dismiss it.
            pop_screen.setBackgroundDrawable(new ColorDrawable(0));
            pop_screen.setOutsideTouchable(true);
            pop_screen.setAnimationStyle(R.style.PopupWindowAnimStyle);
            pop_screen.setFocusable(true);
            pop_screen.setTouchable(true);

            tv_all = menuView.findViewById(R.id.tv_all);
            tv_my = menuView.findViewById(R.id.tv_my);
            tv_act = menuView.findViewById(R.id.tv_act);
            tv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each option sets the filter, recolors the options, applies it to all
                    // children and closes the popup.
                    input_search = "";
                    setScreenChecked(input_search);
                    setScreenData();
                    pop_screen.dismiss();
                }
            });
            tv_my.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    input_search = "my";
                    setScreenChecked(input_search);
                    setScreenData();
                    pop_screen.dismiss();
                }
            });
            tv_act.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    input_search = "act";
                    setScreenChecked(input_search);
                    setScreenData();
                    pop_screen.dismiss();
                }
            });
        }

        if (!pop_screen.isShowing()) {
            // Every child gets the same value from setScreenData, so the first child's search is
            // the current filter, for example after the page was rebuilt.
            if (childFragments.size() > 0) {
                input_search = childFragments.get(0).getSearch();
            }
            setScreenChecked(input_search);

            int[] location = new int[2];
            ll_screen.getLocationOnScreen(location);
            // x = screen width minus 104dp with a popup 96dp wide, leaving an 8dp gap at the right
            // edge; y puts its top just below ll_screen.
            pop_screen.showAtLocation(ll_screen, Gravity.NO_GRAVITY,
                    LXApplication.getInstance().width - ViewUtils.dp2px(getContext(), 104),
                    location[1] + ll_screen.getHeight());
        }
    }

    public void setScreenChecked(String input_search) {
        // Colors are read through the context, which is unavailable once the fragment is detached.
        if (!isAdded()) return;
        // The chosen option turns white and the other two use color_text_3; any value other than
        // "my" or "act" marks "all".
        if ("my".equals(input_search)) {
            tv_all.setTextColor(getContext().getResources().getColor(R.color.color_text_3));
            tv_my.setTextColor(getContext().getResources().getColor(R.color.color_white));
            tv_act.setTextColor(getContext().getResources().getColor(R.color.color_text_3));
        } else if ("act".equals(input_search)) {
            tv_all.setTextColor(getContext().getResources().getColor(R.color.color_text_3));
            tv_my.setTextColor(getContext().getResources().getColor(R.color.color_text_3));
            tv_act.setTextColor(getContext().getResources().getColor(R.color.color_white));
        } else {
            tv_all.setTextColor(getContext().getResources().getColor(R.color.color_white));
            tv_my.setTextColor(getContext().getResources().getColor(R.color.color_text_3));
            tv_act.setTextColor(getContext().getResources().getColor(R.color.color_text_3));
        }
    }

    private void setScreenData() {
        // Every child gets the filter along with the current tab id, not only the visible child.
        JSONObject object = JsonUtils.getJsonObject(lists, mPosition);
        int id0 = JsonUtils.getJsonInteger(object, "id");
        for (int i = 0; i < childFragments.size(); i++) {
            childFragments.get(i).doSearch(input_type, id0, input_search);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters here rather than in onDestroyView to match the single registration guard in
        // onCreateView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears pending replies so none are delivered to the fragment after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Both tag requests send an empty body with code 1, and the reply comes back through handler;
     * the seat and mount variants differ only in URL.
     */
    public void getSeatRequest() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_SEAT_TAGS, jsonObject, handler, 1, false, "");
    }

    public void getMountRequest() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_MOUNT_TAGS, jsonObject, handler, 1, false, "");
    }

    /**
     * "ing" sends action "n" and "yes" sends action "y". Any other status sends only the id, but
     * btn_sure is hidden in that case. The save requests use code 2.
     */
    private void saveSeatRequest() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            if ("ing".equals(input_status)) {
                jsonObject.put("action", "n");
            } else if ("yes".equals(input_status)) {
                jsonObject.put("action", "y");
            }
            jsonObject.put("id", input_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_SEAT_SAVE, jsonObject, handler, 2, false, "");
    }

    /**
     * Same request shape as saveSeatRequest, sent to the mount endpoint.
     */
    private void saveMountRequest() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            if ("ing".equals(input_status)) {
                jsonObject.put("action", "n");
            } else if ("yes".equals(input_status)) {
                jsonObject.put("action", "y");
            }
            jsonObject.put("id", input_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_MOUNT_SAVE, jsonObject, handler, 2, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // The reply is read as status, message and data, with data.info and data.tags.
            case Constants.WHAT_LOAD_SUCCESS: {
                com.alibaba.fastjson.JSONObject result = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (result.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(result, "data");
                    String info = JsonUtils.getJsonString(data, "info");
                    JSONArray tags = JsonUtils.getJsonArray(data, "tags");
                    // The "all" entry (id -1) is prepended before the comparison, so lists and
                    // tags have the same shape.
                    addTeb(tags, -1, "全部");

                    //判断数据更新后是否相同

                    if (lists.size() == 0 || !equals(lists, tags) || viewpager.getAdapter() == null) {
                        // Refilled in place so the adapter and page listener holding this instance
                        // see the new tags.
                        lists.clear();
                        lists.addAll(tags);

                        initTabersView();
                    }
                    if ("seat".equals(input_type)) {
                        // The data.info text is posted under a type-specific event name for other
                        // subscribers.
                        EventBus.getDefault().post(new IEvent("event_refresh_dressup_seat_info", info));
                    } else {
                        EventBus.getDefault().post(new IEvent("event_refresh_dressup_mount_info", info));
                    }
                } else {
                    // On a non-zero status the server message is shown and the old tags stay.
                    ToastUtils.toastShort(result.getString("message"));
                }
                // After a successful load lists has at least one entry, so the empty view appears
                // only if no load has ever succeeded.
                setEmptyView(lists.size() == 0);
            }
            break;
            case Constants.WHAT_LOAD_FAIL: {
                // On failure the payload is the request URL; only tag-list failures affect the
                // empty view, not save failures.
                String type = (String) msg.obj;
                if (WebUrl.CHAT_SHOP_SEAT_TAGS.equals(type) || WebUrl.CHAT_SHOP_MOUNT_TAGS.equals(type)) {
                    setEmptyView(lists.size() == 0);
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_TWO: {
                com.alibaba.fastjson.JSONObject result = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (result.getInteger("status") == 0) {
                    // After a successful save, a shop refresh is posted with the current tab id so
                    // listeners can reload that tab.
                    JSONObject object = JsonUtils.getJsonObject(lists, mPosition);
                    int id0 = JsonUtils.getJsonInteger(object, "id");
                    if ("seat".equals(input_type)) {
                        EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_seat", id0));
                    } else {
                        EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_mount", id0));
                    }
                }
                // The server message is shown for both success and failure.
                ToastUtils.toastShort(result.getString("message"));
            }
            break;
        }
    }

    /**
     * Example: sizes 3 and 3 with ids {-1,2,4} against {-1,4,2} give true; {-1,2,4} against
     * {-1,2,9} give false at id 4.
     */
    private boolean equals(JSONArray lists, JSONArray tags) {
        if (lists.size() != tags.size()) {
            return false;
        } else if (lists.size() == tags.size()) {
            for (int i = 0; i < lists.size(); i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(lists, i);
                int jsonInteger = JsonUtils.getJsonInteger(jsonObject, "id");
                boolean isIn = isInArray(jsonInteger, tags);
                if (!isIn) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Used by equals: true when any tag in tags has this id.
     */
    private boolean isInArray(int id, JSONArray tags) {
        for (int i = 0; i < tags.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(tags, i);
            int jsonInteger = JsonUtils.getJsonInteger(jsonObject, "id");
            if (id == jsonInteger) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mutates the passed array, putting a tag with the given id and title at index 0 and shifting
     * every other tag up by one.
     */
    private void addTeb(JSONArray bannerArr, int o, String title) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", o);
        jsonObject.put("title", title);
        bannerArr.add(0, jsonObject);
    }

    /**
     * Hides or shows the content together with the empty placeholder. The bottom bar is shown
     * only when the selected item can be bought or given.
     */
    private void setEmptyView(boolean empty) {
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
            ll_body.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            ll_body.setVisibility(View.VISIBLE);
            // Uses the same rule as checkShowView, so the bottom bar stays hidden until the
            // selected item can be bought or given.
            ll_bottom.setVisibility("N".equals(input_can_give) && "N".equals(input_can_buy) ? View.GONE : View.VISIBLE);
        }
    }
}
