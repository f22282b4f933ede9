package net.welvetec.mixin.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.LxImKeys;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.sqlite.DispatchOrderInfoDao;
import net.welvetec.mixin.sqlite.RobOrderInfoDao;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.order.rob.RobCenterActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息列表：the IM tab. On top are the order center (companions only, with the count of open rob and
 * dispatch orders), customer service and the three official accounts (system, moments, order),
 * each with its unread badge; below are the other recent chats. The IM unread total goes to the
 * CallBackUnreadNum whenever the recent chats change.
 */
public class FragmentMessageIm extends BaseFragment {

    @BindView(R.id.ll_order_center)
    LinearLayout ll_order_center;
    @BindView(R.id.tv_unread_num_system)
    TextView tv_unread_num_system;
    @BindView(R.id.tv_unread_num_dynamic)
    TextView tv_unread_num_dynamic;
    @BindView(R.id.tv_unread_num_order)
    TextView tv_unread_num_order;
    @BindView(R.id.tv_rob_num)
    TextView tv_rob_num;
    @BindView(R.id.tv_kf)
    TextView tv_kf;
    @BindView(R.id.im_kf)
    ImageView im_kf;
    @BindView(R.id.tv_unread_num_kf)
    TextView tv_unread_num_kf;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private View view;
    private ListView listView;
    private View emptyView;
    private AdapterRecent adapter;
    /**
     * Recent chats other than the three official accounts, newest first as the SDK gives them.
     */
    private List<RecentContact> list_recent = new ArrayList<>();

    private CallBackUnreadNum callBackUnreadNum;

    public void setFragmentMessageCallBack(CallBackUnreadNum callBackUnreadNum) {
        this.callBackUnreadNum = callBackUnreadNum;
    }

    public interface CallBackUnreadNum {
        void getUnreadNum(int num);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message_im, container, false);
        ButterKnife.bind(this, view);
        initView();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, true);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void initView() {
        listView = view.findViewById(R.id.listView);
        emptyView = view.findViewById(R.id.emptyView);
        adapter = new AdapterRecent(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (ClickUtils.isFastClick()) return;
                MessageP2PActivity.start(getContext(), list_recent.get(position).getContactId());
            }
        });
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                queryRecentContacts();
                setRobNum();
            }
        });
        // The order center is only for users with an approved game (陪玩).
        String model = LxStorageUtils.getUserInfo(getContext(), "model");
        boolean isGold = StringUtil.isNotNull(model) && JsonUtils.parseJsonArray(model).size() > 0;
        ll_order_center.setVisibility(isGold ? View.VISIBLE : View.GONE);
        updateKfUnread(Unicorn.getUnreadCount());
        setRobNum();
        queryRecentContacts();
    }

    @Override
    public void onResume() {
        super.onResume();
        setRobNum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, false);
        EventBus.getDefault().unregister(this);
    }

    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ll_order_center:
                startActivity(new Intent(getContext(), RobCenterActivity.class));
                break;
            case R.id.rl_kf:
                LXUtils.contactKf(getContext(), "", "消息", "");
                break;
            case R.id.rl_system:
                MessageP2PActivity.start(getContext(), LxImKeys.IM_SYSTEM_USER_ACCOUNT_ID);
                break;
            case R.id.rl_dynamic:
                MessageP2PActivity.start(getContext(), LxImKeys.IM_DYNAMIC_USER_ACCOUNT_ID);
                break;
            case R.id.rl_order:
                MessageP2PActivity.start(getContext(), LxImKeys.IM_ORDER_USER_ACCOUNT_ID);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // New or robbed orders change the order-center count.
        if ("event_bus_order_num".equals(event.getType()) || "event_bus_dispatch_num".equals(event.getType())) {
            setRobNum();
        }
    }

    /**
     * Open rob orders plus open dispatch orders, as the order center counts them.
     */
    private void setRobNum() {
        if (tv_rob_num == null || getContext() == null) return;
        int num = new RobOrderInfoDao(getContext()).find().size() + new DispatchOrderInfoDao(getContext()).find().size();
        setUnread(tv_rob_num, num);
    }

    private void queryRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                refreshLayout.finishRefresh(1);
                if (result != null) {
                    setRecentContacts(result);
                }
            }
        });
    }

    private Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            // The observer only carries the chats that changed, so the whole list is read again.
            queryRecentContacts();
        }
    };

    /**
     * The official accounts go to their header badges and every other chat into the list.
     */
    private void setRecentContacts(List<RecentContact> contacts) {
        if (view == null) return;
        list_recent.clear();
        int system = 0, dynamic = 0, order = 0, total = 0;
        for (RecentContact contact : contacts) {
            String id = contact.getContactId();
            total += contact.getUnreadCount();
            if (LxImKeys.IM_SYSTEM_USER_ACCOUNT_ID.equals(id)) {
                system = contact.getUnreadCount();
            } else if (LxImKeys.IM_DYNAMIC_USER_ACCOUNT_ID.equals(id)) {
                dynamic = contact.getUnreadCount();
            } else if (LxImKeys.IM_ORDER_USER_ACCOUNT_ID.equals(id)) {
                order = contact.getUnreadCount();
            } else {
                list_recent.add(contact);
            }
        }
        setUnread(tv_unread_num_system, system);
        setUnread(tv_unread_num_dynamic, dynamic);
        setUnread(tv_unread_num_order, order);
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(list_recent.size() == 0 ? View.VISIBLE : View.GONE);
        }
        if (callBackUnreadNum != null) {
            callBackUnreadNum.getUnreadNum(total);
        }
    }

    private UnreadCountChangeListener mUnreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            updateKfUnread(count);
        }
    };

    private void updateKfUnread(int count) {
        if (tv_unread_num_kf == null) return;
        setUnread(tv_unread_num_kf, count);
        tv_kf.setText(count > 0 ? "您有新的客服消息" : "有问题，找客服");
    }

    /**
     * Hidden at 0; more than 99 shows "99+".
     */
    private static void setUnread(TextView textView, int count) {
        if (count <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    /**
     * Today's chats show the time, older ones the date.
     */
    private static String formatTime(long time) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        boolean today = day.format(new Date(time)).equals(day.format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * One row per recent chat: avatar, title, last message, time and unread badge.
     */
    class AdapterRecent extends BaseAdapter {
        private Context context;

        AdapterRecent(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list_recent.size();
        }

        @Override
        public Object getItem(int position) {
            return list_recent.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_recent_contact, parent, false);
            }
            ImageView iv_avatar = convertView.findViewById(R.id.iv_avatar);
            TextView tv_nickname = convertView.findViewById(R.id.tv_nickname);
            TextView tv_content = convertView.findViewById(R.id.tv_content);
            TextView tv_time = convertView.findViewById(R.id.tv_time);
            TextView tv_unread_num = convertView.findViewById(R.id.tv_unread_num);

            RecentContact contact = list_recent.get(position);
            LXUtils.setImageCircle(context, R.mipmap.ic_register_avatar_male_s, iv_avatar);
            tv_nickname.setText(UserInfoHelper.getUserTitleName(contact.getContactId(), contact.getSessionType()));
            String content = contact.getContent();
            // Custom messages (orders, shares, rewards) carry no text.
            if (StringUtil.isNull(content) && contact.getAttachment() != null) {
                content = "[消息]";
            }
            tv_content.setText(content);
            tv_time.setText(formatTime(contact.getTime()));
            setUnread(tv_unread_num, contact.getUnreadCount());
            return convertView;
        }
    }
}
