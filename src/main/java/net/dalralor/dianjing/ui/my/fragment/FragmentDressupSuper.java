/*
 * Shows one dress-up category, seat or mount depending on the type argument, as a strip of child
 * pages plus a preview and action bar for the item last reported as selected. On view creation it
 * requests the category's tags. The reply comes back through the weakly held handler, which
 * prepends an all tab with id -1. When the id set differs it rebuilds the child fragments and
 * adapter, then posts the current tab over EventBus. A selected-item event for the same type fills
 * the preview, the use button and the give and buy links; clicks then start a save request, open
 * the relation screen or open the pay popup, while a filter popup pushes its value to every child.
 */
package net.dalralor.dianjing.ui.my.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.PopupShopPay;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.other.RelationActivity;
import net.dalralor.dianjing.ui.my.shop.DressUpActivity;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.SvgaUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.ChildViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * One instance serves one type; lists, childFragments and the input_ fields belong to that
 * instance and are written by view callbacks, bus events delivered on the main thread and the
 * handler below.
 */
public class FragmentDressupSuper extends BaseFragment {

    @BindView(R.id.svga_mount)
    SVGAImageView svga_mount;

    @BindView(R.id.tabers)
    XTabLayout tabers;
    @BindView(R.id.viewpager)
    ChildViewPager viewpager;
    @BindView(R.id.ll_screen)
    LinearLayout ll_screen;
    @BindView(R.id.tv_screen)
    TextView tv_screen;

    @BindView(R.id.ll_body)
    LinearLayout ll_body;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.ll_seat)
    RelativeLayout ll_seat;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.iv_seat_halo)
    ImageView iv_seat_halo;
    @BindView(R.id.iv_seat)
    ImageView iv_seat;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.btn_sure)
    Button btn_sure;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.tv_btn_left)
    TextView tv_btn_left;
    @BindView(R.id.tv_btn_right)
    TextView tv_btn_right;


    /**
     * Built on the first showScreen call and then reused; the six views on the next two lines are
     * looked up from its layout at that moment, so they stay null until then.
     */
    private PopupWindow pop_screen;
    private LinearLayout ll_my, ll_act, ll_all;
    private ImageView iv_my_checked, iv_act_checked, iv_all_checked;

    /**
     * Child pages, one per tag and in the same order as lists once setupViewPager has run; the
     * adapter holds this same list object, not a copy.
     */
    List<FragmentDressupChild> childFragments = new ArrayList<>();
    private View view;

    /**
     * Current tags, with the all entry of id -1 at index 0 after any successful reply; it is
     * refilled in place, so the adapter and the page listener, which hold this same array, see the
     * new contents.
     */
    private JSONArray lists = new JSONArray();
    private String input_type = "";
    private int input_id = 0;
    /**
     * The fallbacks no and N are what checkShowView stores when the selected item lacks a status,
     * can_buy or can_give key.
     */
    private String input_status = "no";
    private String input_can_buy = "N";
    private String input_can_give = "N";
    private JSONObject object_cur = new JSONObject();

    /**
     * Set on each buy/renew click, buy when can_buy is Y and renew otherwise, then handed to the
     * pay popup.
     */
    private String buy_type = "";
    /**
     * Filter value: my, act, or the empty string for all; re-read from the first child each time
     * the popup opens.
     */
    private String input_search = "";
    private PopupShopPay popupShopPay;
    /**
     * Index into lists of the selected tab; it survives tag reloads and picks the tab id sent with
     * pay, filter and save-refresh calls.
     */
    private int mPosition = 0;
    /**
     * Kept so setupViewPager can remove the previous listener before adding a new one; without
     * that, each rebuild would add another listener and one page change would post the same
     * refresh event several times.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dressup_super, container, false);
        ButterKnife.bind(this, view);

        // Arguments must carry type, as newInstance sets them; a fragment built without arguments
        // gets null from getArguments() and throws here.
        input_type = getArguments().getString("type");
        initView();

        // Only the exact string seat selects the seat layout and endpoints; any other type, null
        // included, is treated as mount.
        if ("seat".equals(input_type)) {
            getSeatRequest();
        } else {
            getMountRequest();
        }

        // The guard matters because onCreateView can run again on the same instance when its view
        // is recreated, and EventBus throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void initView() {
        // Starts with the body shown and the empty view hidden; the first tag reply or failure
        // then decides which one stays.
        setEmptyView(false);
        if ("seat".equals(input_type)) {
            iv_seat_halo.setVisibility(View.VISIBLE);
            ll_seat.setVisibility(View.VISIBLE);

            svga_mount.setVisibility(View.GONE);
        } else {
            iv_seat_halo.setVisibility(View.GONE);
            ll_seat.setVisibility(View.GONE);

            svga_mount.setVisibility(View.VISIBLE);
        }
    }


    public String getType() {
        return input_type;
    }


    /**
     * The type goes into the arguments bundle, which the framework restores when it recreates the
     * fragment, so onCreateView can read it back.
     */
    public static FragmentDressupSuper newInstance(String type) {
        FragmentDressupSuper myf = new FragmentDressupSuper();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        myf.setArguments(bundle);
        return myf;
    }

    private void initTabersView() {
        // Hands the activity's pager to the inner pager only when the activity currently has one.
        if (DressUpActivity.getViewPager() != null) {
            viewpager.setViewPager(DressUpActivity.getViewPager());
        }

        setupViewPager(lists);
        // Reselects the remembered tab after the rebuild, then posts that tab with the type added
        // so children of this type load it.
        viewpager.setCurrentItem(mPosition);

        if (lists.size() > 0) {
            JSONObject jsonObject = JsonUtils.getJsonObject(lists, mPosition);
            jsonObject.put("type", input_type);
            EventBus.getDefault().post(new IEvent("event_refresh_dressup_child", jsonObject));
        }
    }

    private void setupViewPager(final JSONArray lists) {
        // On a rebuild, children whose tag id is gone are dropped first; then the new tags are
        // walked by index: a child already at that index with the same id only gets its arguments
        // refreshed, and indexes past the end get a new child. Example: children for ids -1,3,5
        // and new tags -1,3,7 leave -1,3 after removal, keep both, and append a child for 7.
        if (childFragments.size() > 0) {
            remove(childFragments, lists);
            for (int i = 0; i < lists.size(); i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(lists, i);
                int id = JsonUtils.getJsonInteger(jsonObject, "id");
                if (childFragments.size() > i) {
                    if (id == childFragments.get(i).getTId()) {
                        Bundle arguments = childFragments.get(i).getArguments();
                        arguments.putString("type", input_type);
                        arguments.putInt("id", id);
                    }
                } else {
                    childFragments.add(FragmentDressupChild.newInstance(input_type, id));
                }
            }

        } else {
            // First build: one child per tag, the all tab included.
            for (int i = 0; i < lists.size(); i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(lists, i);
                int id = JsonUtils.getJsonInteger(jsonObject, "id");
                childFragments.add(FragmentDressupChild.newInstance(input_type, id));
            }
        }

        // isAdded guards getChildFragmentManager, which throws once the fragment is detached; a
        // fresh adapter is set on every rebuild rather than notifying the old one.
        if (isAdded()) {
            viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), childFragments, lists));
        }

        // Keeps up to four pages on each side alive, so moving between nearby tags does not
        // recreate their children.
        viewpager.setOffscreenPageLimit(4);
        // Runs after the adapter is set so the tab strip is rebuilt from its page titles.
        tabers.setupWithViewPager(viewpager);
        if (pageChangeListener != null) {
            viewpager.removeOnPageChangeListener(pageChangeListener);
        }
        viewpager.addOnPageChangeListener(pageChangeListener =
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Ignores a reselect of the same index and any index past the tags, then
                        // records the index and tells the children which tag is now current.
                        if (position != mPosition && position < lists.size()) {
                            mPosition = position;

                            JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
                            jsonObject.put("type", input_type);
                            EventBus.getDefault().post(new IEvent("event_refresh_dressup_child", jsonObject));
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
    }

    // 删除id不在lists中的fragment
    private void remove(List<FragmentDressupChild> childFragments, JSONArray lists) {
        // Removal goes through the iterator so the list can shrink during the walk without a
        // ConcurrentModificationException.
        Iterator<FragmentDressupChild> iterator = childFragments.iterator();
        while (iterator.hasNext()) {
            FragmentDressupChild next = iterator.next();
            if (!isInArray(lists, next.getTId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Linear search of the current tags for a tag id.
     */
    private boolean isInArray(JSONArray lists, int id) {
        for (int i = 0; i < lists.size(); i++) {
            JSONObject j = JsonUtils.getJsonObject(this.lists, i);
            if (JsonUtils.getJsonInteger(j, "id") == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index of the first child with the given tag id, or -1 when none has it; the adapter uses
     * this to tell which pages are still present.
     */
    public int getFragmentPosition(List<FragmentDressupChild> childFragments, int id) {
        for (int i = 0; i < childFragments.size(); i++) {
            if (id == childFragments.get(i).getTId()) {
                return i;
            }
        }
        return -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Every instance of this class receives both events, so each acts only when the carried
        // type equals its own: the refresh event carries the bare type string, the selected event
        // a JSON object with a type key.
        if (event.getType().equals("event_refresh_dressup")) {
            String type = (String) event.getObject();
            if (type.equals(input_type)) {

                if ("seat".equals(input_type)) {
                    getSeatRequest();
                } else {
                    getMountRequest();
                }
            }
        } else if (event.getType().equals("event_refresh_dressup_selected")) {
            JSONObject jsonObject = (JSONObject) event.getObject();
            String type = JsonUtils.getJsonString(jsonObject, "type");
            if (type.equals(input_type)) {
                checkShowView(jsonObject);
            }
        }
    }

    /**
     * Copies the selected item's state into the input_ fields, which the click handlers and save
     * requests read later, then fills the preview and the buttons. Example: status ing, can_give Y
     * and can_buy N show the button as 取消使用 with the give link and no buy link.
     */
    private void checkShowView(JSONObject object) {
        object_cur = object;
        input_id = JsonUtils.getJsonInteger(object, "id");
        input_status = JsonUtils.getJsonString(object, "status", "no");
        input_can_buy = JsonUtils.getJsonString(object, "can_buy", "N");
        input_can_give = JsonUtils.getJsonString(object, "can_give", "N");


        String title = JsonUtils.getJsonString(object, "title");
        String image = JsonUtils.getJsonString(object, "image");
        String resource_url = JsonUtils.getJsonString(object, "resource_url");
        // Keys are read exactly as spelled here, with double underscores.
        String expiry_desc = JsonUtils.getJsonString(object, "expiry__desc");
        String button_desc = JsonUtils.getJsonString(object, "button__desc");

        if ("seat".equals(input_type)) {
            tv_title.setVisibility(View.VISIBLE);

            // 头像
            String userAvatar = LxStorageUtils.getUserInfo(getContext(), "avatar");
            // Turns the stored avatar into its thumbnail form before loading it as a circle, with
            // a default picture as fallback.
            userAvatar = CameraUtils.getInstance().getPicThumb(userAvatar);
            LXUtils.setImageCircle(getContext(), userAvatar, R.mipmap.ic_register_man, iv_avatar);
            // 座位
            LXUtils.setImage(getContext(), image, R.drawable.ic_null, iv_seat);
            tv_title.setText(title);

        } else {
            tv_title.setVisibility(View.INVISIBLE);
            // The mount animation is replaced only when a resource url is present; otherwise the
            // previous animation stays on screen.
            if (StringUtil.isNotNull(resource_url)) {
                SvgaUtils.getInstance().playSvga(getContext(), svga_mount, resource_url, -1, null);
            }
        }

        // 下方信息
        tv_desc.setText(expiry_desc);
        // set button text
        if ("ing".equals(input_status)) {
            btn_sure.setVisibility(View.VISIBLE);
            btn_sure.setText("取消使用");
        } else if ("yes".equals(input_status)) {
            btn_sure.setVisibility(View.VISIBLE);
            btn_sure.setText("立即使用");
        } else {
            btn_sure.setVisibility(View.INVISIBLE);
        }

        // The give link appears only for the exact value Y.
        if ("Y".equals(input_can_give)) {
            tv_btn_left.setVisibility(View.VISIBLE);
        } else {
            tv_btn_left.setVisibility(View.GONE);
        }
        // The buy link is hidden only for the exact value N; any other value shows it with the
        // server's button text.
        if ("N".equals(input_can_buy)) {
            tv_btn_right.setVisibility(View.GONE);
        } else {
            tv_btn_right.setVisibility(View.VISIBLE);
            tv_btn_right.setText(button_desc);
        }
    }


    @OnClick({R.id.ll_screen, R.id.btn_sure, R.id.tv_btn_left, R.id.tv_btn_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Each branch drops a click that follows another one too quickly.
                if (ClickUtils.isFastClick()) return;
                if ("seat".equals(input_type)) {
                    saveSeatRequest();
                } else {
                    saveMountRequest();
                }
                break;
            case R.id.ll_screen:
                if (ClickUtils.isFastClick()) return;
                showScreen();
                break;
            case R.id.tv_btn_left:
                if (ClickUtils.isFastClick()) return;
                Logs.e("赠送好友 " + input_can_give);
                if ("Y".equals(input_can_give)) {
                    // 赠送好友
                    JSONObject obj = new JSONObject();
                    // The selected item travels as a JSON string inside the data extra, together
                    // with its id and type, and from_type is set to from_dressup_give.
                    obj.put("object_cur", object_cur.toString());
                    obj.put("goods_id", input_id);
                    obj.put("shop_type", input_type);
                    obj.put("from_type", "from_dressup_give");

                    Intent intent_relation = new Intent(getContext(), RelationActivity.class);
                    intent_relation.putExtra("data", obj.toString());
                    startActivity(intent_relation);
                }
                break;
            case R.id.tv_btn_right:
                if (ClickUtils.isFastClick()) return;
                Logs.e("续费购买 " + input_can_buy);
                // Any can_buy other than Y means renew; since the link is shown whenever can_buy
                // is not N, a value such as R opens the popup in renew mode.
                if ("Y".equals(input_can_buy)) {
                    buy_type = "buy";
                } else {
                    buy_type = "renew";
                }
                // The local copy shadows the field; it picks the current tab id, which the popup
                // receives next to the item id.
                int mPosition = FragmentDressupSuper.this.mPosition;
                int id = JsonUtils.getJsonInteger(JsonUtils.getJsonObject(lists, mPosition), "id");
                popupShopPay = new PopupShopPay(getContext(), object_cur, input_type, buy_type, input_id, -1, id);
                popupShopPay.show();
                // The listener is set after show(); its callback only shows a toast and reloads
                // nothing here.
                popupShopPay.setListener(new PopupShopPay.onPayOkListener() {
                    @Override
                    public void payOk() {
                        if ("Y".equals(input_can_buy)) {
                            ToastUtils.toastShort("购买成功");
                        } else {
                            ToastUtils.toastShort("续费成功");
                        }
                    }
                });
                break;

        }
    }


    private void showScreen() {
        // The popup and its listeners are created once; later calls only update the checkmarks and
        // show it again.
        if (pop_screen == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.layout_screen_dress_tips, null, true);

            // Fixed size of 112 by 116 dp; the final true makes it focusable from the start.
            pop_screen = new PopupWindow(menuView, ViewUtils.dp2px(getContext(), 112), ViewUtils.dp2px(getContext(), 116), true);
            pop_screen.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景是支持下面两个效果的前提，即使是不想背景可以用透明
            pop_screen.setOutsideTouchable(true);// 再按一次，消失
            pop_screen.setAnimationStyle(R.style.PopupWindowAnimStyle);
            pop_screen.setFocusable(true);// 获取焦点
            pop_screen.setTouchable(true);// 可触摸

            ll_my = (LinearLayout) menuView.findViewById(R.id.ll_my);
            iv_my_checked = (ImageView) menuView.findViewById(R.id.iv_my_checked);
            ll_act = (LinearLayout) menuView.findViewById(R.id.ll_act);
            iv_act_checked = (ImageView) menuView.findViewById(R.id.iv_act_checked);
            ll_all = (LinearLayout) menuView.findViewById(R.id.ll_all);
            iv_all_checked = (ImageView) menuView.findViewById(R.id.iv_all_checked);

            // Each option stores its filter value, moves the checkmark, pushes the value to every
            // child and closes the popup; all maps to the empty string.
            ll_my.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    input_search = "my";
                    setScreenChecked(input_search);
                    setScreenData();
                    pop_screen.dismiss();
                }
            });
            ll_act.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    input_search = "act";
                    setScreenChecked(input_search);
                    setScreenData();
                    pop_screen.dismiss();
                }
            });
            ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    input_search = "";
                    setScreenChecked(input_search);
                    setScreenData();
                    pop_screen.dismiss();
                }
            });


        }

        // A tap while the popup is already open does nothing here; the outside-touch setting
        // closes it instead.
        if (!pop_screen.isShowing()) {

            // Takes the filter from the first child, so the checkmark matches what the children
            // currently use rather than the last local value.
            if (childFragments.size() > 0) {
                FragmentDressupChild fragment = childFragments.get(0);
                input_search = fragment.getSearch();
            }
            setScreenChecked(input_search);

            // Places the popup's top-left corner at the bottom-left of ll_screen, in screen
            // coordinates.
            int[] location = new int[2];
            ll_screen.getLocationOnScreen(location);
            pop_screen.showAtLocation(ll_screen, Gravity.NO_GRAVITY, location[0], location[1] + ll_screen.getHeight());
        }
    }


    /**
     * Shows exactly one checkmark; any value other than my or act, the empty string included,
     * marks all. The checkmark views exist only after showScreen has built the popup.
     */
    public void setScreenChecked(String search) {
        if ("my".equals(search)) {
            iv_my_checked.setVisibility(View.VISIBLE);
            iv_act_checked.setVisibility(View.INVISIBLE);
            iv_all_checked.setVisibility(View.INVISIBLE);
        } else if ("act".equals(search)) {
            iv_my_checked.setVisibility(View.INVISIBLE);
            iv_act_checked.setVisibility(View.VISIBLE);
            iv_all_checked.setVisibility(View.INVISIBLE);
        } else {
            iv_my_checked.setVisibility(View.INVISIBLE);
            iv_act_checked.setVisibility(View.INVISIBLE);
            iv_all_checked.setVisibility(View.VISIBLE);
        }
    }

    private void setScreenData() {
        // Sends the type, the current tab id and the filter to every child, not only the visible
        // one, so off-screen pages filter the same way.
        int mPosition = FragmentDressupSuper.this.mPosition;
        int id = JsonUtils.getJsonInteger(JsonUtils.getJsonObject(lists, mPosition), "id");

        for (int i = 0; i < childFragments.size(); i++) {
            childFragments.get(i).doSearch(input_type, id, input_search);
        }
    }


    /**
     * Requests the seat tags with no parameters; the reply arrives later as a message on the
     * handler field, not as a return value.
     */
    public void getSeatRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_SEAT_TAGS, params, handler, 1, false, "");
    }

    public void getMountRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_MOUNT_TAGS, params, handler, 1, false, "");
    }

    /**
     * Sends n to stop using the item when its status is ing and y to start when it is yes; for any
     * other status no action key is sent, and checkShowView hides btn_sure in that case.
     */
    private void saveSeatRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            if ("ing".equals(input_status)) {
                params.put("action", "n");
            } else if ("yes".equals(input_status)) {
                params.put("action", "y");
            }
            params.put("id", input_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = " + params);
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_SEAT_SAVE, params, handler, 2, false, "");
    }

    /**
     * Same body as saveSeatRequest, aimed at the mount save endpoint and without the log line.
     */
    private void saveMountRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            if ("ing".equals(input_status)) {
                params.put("action", "n");
            } else if ("yes".equals(input_status)) {
                params.put("action", "y");
            }
            params.put("id", input_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_MOUNT_SAVE, params, handler, 2, false, "");
    }

    /**
     * Receives every message for this fragment's requests through UIHndler; msg.what picks the
     * case, and msg.obj holds either a JSON reply or a url depending on that case.
     */
    private void handler(Message msg) {
        JSONObject jsonObject;
        switch (msg.what) {
            // Tag reply: on status 0 the tags get the all entry prepended, the tabs are rebuilt
            // when needed and the info text is posted under a seat or mount event name; otherwise
            // the server message is shown.
            case 2114:
                jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                    String info = JsonUtils.getJsonString(data, "info");

                    JSONArray tags = JsonUtils.getJsonArray(data, "tags");
                    // Example: tags with ids 3 and 5 become -1 全部, 3, 5, so each successful reply
                    // leaves at least one entry.
                    addTeb(tags, -1, "全部");

                    // Rebuild the tabs when the set of ids changes or the pager has no adapter: the
                    // sizes must match and every id must also appear in the new tags, in any order.
                    // A change in title or order alone keeps the old tabs. The first reply always
                    // rebuilds, because lists is still empty.
                    if (lists.size() == 0 || !equals(lists, tags) || viewpager.getAdapter() == null) {
                        lists.clear();
                        lists.addAll(tags);
                        initTabersView();
                    }

                    if ("seat".equals(this.input_type)) {
                        EventBus.getDefault().post(new IEvent("event_refresh_dressup_seat_info", info));
                    } else {
                        EventBus.getDefault().post(new IEvent("event_refresh_dressup_mount_info", info));
                    }
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                // lists can only be empty while no tag reply has succeeded yet, so the empty view
                // appears only in that state.
                setEmptyView(lists.size() == 0 ? true : false);
                break;
            case 2160:
                // This case carries the request url instead of a reply; only the two tag urls
                // update the empty view, by the same rule as above.
                String url = (String) msg.obj;
                if (WebUrl.CHAT_SHOP_SEAT_TAGS.equals(url) ||
                        WebUrl.CHAT_SHOP_MOUNT_TAGS.equals(url)) {
                    setEmptyView(lists.size() == 0 ? true : false);
                }
                break;
            case 2115:
                // Save reply: on status 0 the current tab id is posted under a seat or mount
                // refresh event; the server message is shown in every case.
                jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    int mPosition = FragmentDressupSuper.this.mPosition;
                    int id = JsonUtils.getJsonInteger(JsonUtils.getJsonObject(lists, mPosition), "id");
                    if ("seat".equals(input_type)) {
                        EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_seat", id));
                    } else {
                        EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_mount", id));
                    }
                }
                ToastUtils.toastShort(jsonObject.getString("message"));
                break;
        }
    }

    /**
     * Treats the arrays as equal when they have the same size and every id in lists also appears
     * in tags; titles and order are ignored. Example: ids -1,3,5 against -1,5,3 give true, against
     * -1,3,7 give false.
     */
    private boolean equals(JSONArray lists, JSONArray tags) {
        if (lists.size() != tags.size()) {
            return false;
        }
        if (lists.size() == tags.size()) {
            for (int i = 0; i < lists.size(); i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(lists, i);
                int id = JsonUtils.getJsonInteger(jsonObject, "id");
                if (!isInArray(id, tags)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Linear search of tags for an id, stopping at the first match.
     */
    private boolean isInArray(int id, JSONArray tags) {
        for (int i = 0; i < tags.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(tags, i);
            int jId = JsonUtils.getJsonInteger(jsonObject, "id");
            if (id == jId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inserts at index 0 of the array passed in, so the reply's own tags are changed in place
     * before they are copied into lists.
     */
    private void addTeb(JSONArray lists, int id, String title) {
        JSONObject obj = new JSONObject();
        obj.put("id", id);
        obj.put("title", title);
        lists.add(0, obj);
    }

    /**
     * Either the empty view alone, or the body and bottom bar together, are visible.
     */
    private void setEmptyView(boolean isShow) {
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            ll_body.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            ll_body.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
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
        super.onDestroy();
        // Unregistering here keeps bus events from reaching a destroyed fragment, and clearing the
        // handler drops replies still queued for it.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Left empty; loading starts in onCreateView and on refresh events.
     */
    @Override
    public void getData() {

    }

    /**
     * Page count follows the shared child list, titles follow the shared tag array, and an index
     * past the tags gets an empty title.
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
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < lists.size()) {
                JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
                return JsonUtils.getJsonString(jsonObject, "title");
            }
            return "";
        }

        /**
         * FragmentPagerAdapter names each stored fragment by this id, so a new child instance at a
         * reused index is not mistaken for the old one.
         */
        @Override
        public long getItemId(int position) {
            // 获取当前fragment的唯一标识id
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // 确定当前fragment的position 当Fragment没变时返回当前fragment在数据源中的position,
            // 当Fragment删除时返回POSITION_NONE
            FragmentDressupChild f = (FragmentDressupChild) object;
            int position = getFragmentPosition(fragments, f.getTId());
            if (position != -1) {
                return position;
            }
            return POSITION_NONE;
        }
    }

    /**
     * Forwards each message to handler(Message); once the fragment has been collected, messages
     * are dropped.
     */
    private static class UIHndler extends Handler {
        // 弱引用持有fragment，GC时可被回收
        WeakReference<FragmentDressupSuper> fragmentRef;

        public UIHndler(FragmentDressupSuper fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentDressupSuper f = fragmentRef.get();
            if (f != null) {
                f.handler(msg);
            }
        }
    }

    /**
     * This field shares its name with the handler method and is what the requests receive. It is
     * created with the instance, so it is ready before onCreateView sends the first request. The
     * no-argument Handler constructor binds it to the looper of the thread that builds the
     * fragment.
     */
    private Handler handler = new UIHndler(this);

}
