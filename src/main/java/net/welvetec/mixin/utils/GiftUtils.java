/*
 * Caches the chat room gift catalog: four InfoGift lists, spinner items, a wealth object and an
 * explain text. Each list is split into GridView pages of mPageSize items for paging. init keeps
 * the activity through a weak reference, reads the account id, requests the catalog and subscribes
 * to EventBus. Replies reach handler through the weak Handler: a WHAT_LOAD_SUCCESS reply rebuilds
 * every list and its pages, while a WHAT_LOAD_SUCCESS_THREE reply only replaces bags_lists and
 * wealth and notifies the OnRefreshListener. show creates a PopupGratuityInfo, makes it that
 * listener, and displays it under the "chatroom" key.
 */
package net.welvetec.mixin.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.GiftAdapter;
import net.welvetec.mixin.bean.ICountDown;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoGift;
import net.welvetec.mixin.bean.Pager;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupGratuityInfo;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.widget.spinner.ItemSpinner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import razerdp.util.Container;

public class GiftUtils {

    private static GiftUtils instance;
    /**
     * Every single call on these wrapped lists is synchronized, but compound steps such as clear
     * followed by addAll are separate calls.
     */
    public List<InfoGift> gift_lists = Collections.synchronizedList(new ArrayList<InfoGift>());
    public List<InfoGift> noble_lists = Collections.synchronizedList(new ArrayList<InfoGift>());
    public List<InfoGift> supply_lists = Collections.synchronizedList(new ArrayList<InfoGift>());
    public List<InfoGift> bags_lists = Collections.synchronizedList(new ArrayList<InfoGift>());
    public List<ItemSpinner> lists = Collections.synchronizedList(new ArrayList<ItemSpinner>());
    public JSONObject wealth;
    public int my_account_id;
    public String explain = "";
    /**
     * Items per grid page; for example, 17 gifts give ceil(17 / 8) = 3 pages, and the last page
     * holds one item.
     */
    public int mPageSize = 8;
    /**
     * One Pager, a GridView with its GiftAdapter, for each page of the matching list; these pagers
     * are rebuilt whenever that list is set.
     */
    public List<Pager> gift_pagers = Collections.synchronizedList(new ArrayList<Pager>());
    public List<Pager> noble_pagers = Collections.synchronizedList(new ArrayList<Pager>());
    public List<Pager> supply_pagers = Collections.synchronizedList(new ArrayList<Pager>());
    public List<Pager> bags_pagers = Collections.synchronizedList(new ArrayList<Pager>());
    /**
     * Every inflate, request and popup reads weak.get(), which returns null once the activity has
     * been collected.
     */
    private WeakReference<Activity> weak;
    private OnRefreshListener listener;
    private Handler handler = new UIHndler(this);
    private PopupGratuityInfo.OnInterfaceListener mlistener;

    private GiftUtils() {

    }

    public static GiftUtils get() {
        if (instance == null) {
            synchronized (GiftUtils.class) {
                if (instance == null)
                    instance = new GiftUtils();
            }
        }
        return instance;
    }

    public void init(Activity activity, PopupGratuityInfo.OnInterfaceListener l) {
        this.mlistener = l;

        weak = new WeakReference<>(activity);
        try {
            // A missing or non-numeric account_id is swallowed and leaves my_account_id unchanged,
            // which is 0 on first use.
            my_account_id = Integer.parseInt(LxStorageUtils.getUserInfo(weak.get(), "account_id"));
        } catch (Exception e) {
        }

        // The request is sent before EventBus registration; its reply arrives through handler, not
        // EventBus, so this order does not affect it.
        getGiftRequest();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The user choice goes to the current listener first; only when update is true is a fresh
     * catalog update requested.
     */
    public void update(String accountId, String nickname, List<User> lists, boolean update) {
        if (listener != null) {
            listener.onRefreshUser(accountId, nickname, lists);
        }
        if (update) {
            getGiftUpdate();
        }
    }

    public void show() {
        // Each call creates a new popup and makes it the refresh listener, replacing any earlier
        // one; get() returns this same singleton.
        PopupGratuityInfo mPopupGratuityInfo = new PopupGratuityInfo(weak.get(), mlistener);
        get().setOnRefreshListener(mPopupGratuityInfo);
        Container.getInstance().show("chatroom", mPopupGratuityInfo);
    }

    public void dismiss() {
        // Removes every popup registered under "chatroom", not only the one that show created.
        Container.getInstance().removePopupAll("chatroom");
    }

    /**
     * Pending countdown callbacks of gift items are removed before the lists are emptied, the
     * listener is dropped, and init must run again to re-register with EventBus.
     */
    public void release() {
        EventBus.getDefault().unregister(this);

        for (int i = 0; i < gift_lists.size(); i++) {
            if (gift_lists.get(i).count_down != null) {
                gift_lists.get(i).count_down.handler.removeCallbacksAndMessages(null);
                gift_lists.get(i).count_down = null;
            }
        }
        gift_lists.clear();
        supply_lists.clear();
        bags_lists.clear();
        wealth = null;
        lists.clear();
        gift_pagers.clear();
        noble_pagers.clear();
        supply_pagers.clear();
        bags_pagers.clear();
        setOnRefreshListener(null);
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent message) {
        // "event_refresh_money" fetches again over the network, while "bags_update" only asks the
        // listener to refresh with false.
        if (message.getType().equals("event_refresh_money")) {
            getGiftUpdate();
        } else if (message.getType().equals("bags_update")) {
            if (listener != null) {
                listener.onRefreshData(false);
            }
        }
    }

    public void getGiftRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            // Both requests send only in_room = 1 and differ only in the integer passed to
            // LxRequest: 1 here and 3 in getGiftUpdate.
            object.put("in_room", 1);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_GIFT_LIST, object, handler, 1, false, "");
    }

    public void getGiftUpdate() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("in_room", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_GIFT_LIST, object, handler, 3, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // A non-zero status shows the server's message as a toast and changes nothing.
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject response = (JSONObject) msg.obj;
                if (response.getInteger("status") == 0) {
                    JSONObject data = response.getJSONObject("data");
                    // In the callback the four setters rebuild lists and pages first, then the
                    // spinner items, wealth and explain are replaced.
                    JsonUtils.get().getGiftInfo(data, new JsonUtils.GiftCallback() {
                        @Override
                        public void onCallback(List<InfoGift> gift_lists, List<InfoGift> noble_lists, List<InfoGift> supply_lists, List<InfoGift> bags_lists, JSONObject wealth, List<ItemSpinner> lists, String show_first_charge, String explain) {
                            GiftUtils.get().setGiftList(gift_lists);
                            GiftUtils.get().setNobleList(noble_lists);
                            GiftUtils.get().setSupplyList(supply_lists);
                            GiftUtils.get().setBagsList(bags_lists);

                            GiftUtils.get().lists.clear();
                            GiftUtils.get().lists.addAll(lists);
                            GiftUtils.get().wealth = wealth;
                            GiftUtils.get().explain = explain;
                        }
                    });
                } else {
                    ToastUtils.toastShort(response.getString("message"));
                }
                break;
            // bags_lists is refilled in place, so it stays the same list object, and the bag
            // pagers are left as they are before onRefreshData(true) is called.
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                JSONObject response2 = (JSONObject) msg.obj;
                if (response2.getInteger("status") == 0) {
                    JSONObject data = response2.getJSONObject("data");
                    JsonUtils.get().getGiftSend(data, new JsonUtils.GiftSendCallback() {
                        @Override
                        public void onCallback(List<InfoGift> bags_lists, JSONObject wealth) {
                            GiftUtils.get().bags_lists.clear();
                            GiftUtils.get().bags_lists.addAll(bags_lists);
                            GiftUtils.get().wealth = wealth;
                            if (listener != null) {
                                listener.onRefreshData(true);
                            }
                        }
                    });
                } else {
                    ToastUtils.toastShort(response2.getString("message"));
                }
                break;
        }
    }

    private void setGiftList(List<InfoGift> data) {
        // gift_lists is filled only while it is empty, so later full loads keep the existing items
        // and their running countdowns; release empties it again, but the pages are rebuilt every
        // time.
        if (get().gift_lists.size() == 0) {
            get().gift_lists.clear();
            get().gift_lists.addAll(data);
            for (int i = 0; i < get().gift_lists.size(); i++) {
                if ("free".equals(get().gift_lists.get(i).type)) {
                    get().gift_lists.get(i).count_down = new ICountDown(get().gift_lists.get(i).seconds);
                }
            }
        }
        // Multiplying by 1.0 forces floating division, so ceil rounds a partial page up; an empty
        // list gives 0 pages.
        int page = (int) Math.ceil(get().gift_lists.size() * 1.0 / mPageSize);
        get().gift_pagers.clear();
        for (int i = 0; i < page; i++) {
            // With a null parent the GridView gets no layout params until its pager adds it, and
            // weak.get() must still return a live activity.
            GridView view = (GridView) LayoutInflater.from(weak.get()).inflate(R.layout.item_gridview, null);
            // Each adapter receives the whole list together with its page index and the page size.
            GiftAdapter adapter = new GiftAdapter(weak.get(), get().gift_lists, i, mPageSize);
            view.setAdapter(adapter);
            get().gift_pagers.add(new Pager(view, adapter));
        }
    }

    /**
     * Unlike setGiftList, this replaces the contents on every call and then pages them the same
     * way.
     */
    private void setNobleList(List<InfoGift> data) {
        get().noble_lists.clear();
        get().noble_lists.addAll(data);
        int page = (int) Math.ceil(get().noble_lists.size() * 1.0 / mPageSize);
        get().noble_pagers.clear();
        for (int i = 0; i < page; i++) {
            GridView view = (GridView) LayoutInflater.from(weak.get()).inflate(R.layout.item_gridview, null);
            GiftAdapter adapter = new GiftAdapter(weak.get(), get().noble_lists, i, mPageSize);
            view.setAdapter(adapter);
            get().noble_pagers.add(new Pager(view, adapter));
        }
    }

    private void setSupplyList(List<InfoGift> data) {
        get().supply_lists.clear();
        get().supply_lists.addAll(data);
        int page = (int) Math.ceil(get().supply_lists.size() * 1.0 / mPageSize);
        get().supply_pagers.clear();
        for (int i = 0; i < page; i++) {
            GridView view = (GridView) LayoutInflater.from(weak.get()).inflate(R.layout.item_gridview, null);
            GiftAdapter adapter = new GiftAdapter(weak.get(), get().supply_lists, i, mPageSize);
            view.setAdapter(adapter);
            get().supply_pagers.add(new Pager(view, adapter));
        }
    }

    /**
     * Same replacement and paging as the noble and supply setters, but public, so callers can
     * replace the bag contents and rebuild its pages.
     */
    public void setBagsList(List<InfoGift> data) {
        get().bags_lists.clear();
        get().bags_lists.addAll(data);
        int page = (int) Math.ceil(get().bags_lists.size() * 1.0 / mPageSize);
        get().bags_pagers.clear();
        for (int i = 0; i < page; i++) {
            GridView view = (GridView) LayoutInflater.from(weak.get()).inflate(R.layout.item_gridview, null);
            GiftAdapter adapter = new GiftAdapter(weak.get(), get().bags_lists, i, mPageSize);
            view.setAdapter(adapter);
            get().bags_pagers.add(new Pager(view, adapter));
        }
    }

    /**
     * Only the item at position is marked "Y" and every other item "N"; a position outside the
     * list leaves all of them "N".
     */
    public void notifyDataSetChanged(List<InfoGift> list, List<Pager> pagers, int position) {
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).is_selected = "Y";
            } else {
                list.get(i).is_selected = "N";
            }
        }
        // Every page adapter is notified, because the newly selected item and the previously
        // selected one may sit on different pages.
        for (int i = 0; i < pagers.size(); i++) {
            pagers.get(i).getAdapter().notifyDataSetChanged();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public interface OnRefreshListener {
        /**
         * update passes accountId as mode and nickname as type.
         */
        void onRefreshUser(String mode, String type, List<User> users);

        /**
         * Receives true after an update reply and false on a "bags_update" event.
         */
        void onRefreshData(boolean left);

        void onRefreshAll();
    }

    public interface Callback {
        void onCallback();
    }

    private static class UIHndler extends Handler {
        WeakReference<GiftUtils> utilsRef;

        public UIHndler(GiftUtils instance) {
            utilsRef = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftUtils instance = utilsRef.get();
            if (instance != null) {
                instance.handler(msg);
            }
        }
    }

    /**
     * Holds a selectable user that update passes on to onRefreshUser; only select can change
     * through a setter.
     */
    public static class User {
        public String account_id, avatar, nickname, type;
        public boolean select;

        public User(String account_id, String avatar, String nickname, String type, boolean select) {
            this.account_id = account_id;
            this.avatar = avatar;
            this.nickname = nickname;
            this.type = type;
            this.select = select;
        }

        public String getAccount_id() {
            return account_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getType() {
            return type;
        }

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
