/*
 * Shows one tab of a user profile, chosen by the "type" argument: "info" fills a personal-details
 * block from the passed JSON, "service" and "feature" list orderable offerings above a review
 * footer, and "moments" shows the user's posts in a recycler. onCreateView parses the arguments
 * into shared fields (object, account_id, username, list_data, the ban flags), then initView sets
 * which blocks are visible and initListView picks adapters by whether the profile is the signed-in
 * user's own. getData and refresh send network requests whose replies reach the weak-referenced
 * UIHndler and are dispatched by msg.what in handler(Message). EventBus events on the main thread
 * replace the parsed data or reload posts. Order taps go through checkAppointment before
 * OrderAgainActivity opens.
 */
package net.dalralor.dianjing.ui.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterAppraiseList;
import net.dalralor.dianjing.adapter.AdapterFeatureInfo;
import net.dalralor.dianjing.adapter.AdapterInfoHunter;
import net.dalralor.dianjing.adapter.AdapterPostsRecycler;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.bean.InfoForbidden;
import net.dalralor.dianjing.bean.InfoGift;
import net.dalralor.dianjing.bean.InfoPagination;
import net.dalralor.dianjing.bean.InfoPostsList;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.dialog.PopupGratuityOut;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.moments.MomentsImgPreviewActivity;
import net.dalralor.dianjing.ui.moments.MomentsPostDetailActivity;
import net.dalralor.dianjing.ui.moments.MomentsPublishActivity;
import net.dalralor.dianjing.ui.my.info.CommentActivity;
import net.dalralor.dianjing.ui.my.info.MorePostsActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderAgainActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.GiftUtils;
import net.dalralor.dianjing.utils.IMUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.utils.VideoUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.JudgeNestedScrollView;
import net.dalralor.dianjing.widget.LXListView;
import net.dalralor.dianjing.widget.XCRecyclerView;
import net.dalralor.dianjing.widget.XLinearLayoutManager;
import net.dalralor.dianjing.widget.ninegrid.OnItemPictureClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Serves as the listener for the card, feature and posts adapters, so order buttons and post taps
 * come back here. Each callback reads fields filled from the arguments or from later events, so
 * those fields must be parsed before any adapter is used.
 */
public class FragmentInfo extends BaseFragment implements AdapterFeatureInfo.OnInterfaceListener,
        AdapterInfoHunter.OnInterfaceListener, AdapterPostsRecycler.OnInterfaceListener {
    @BindView(R.id.layout)
    JudgeNestedScrollView layout;
    @BindView(R.id.ll_info)
    LinearLayout ll_info;
    @BindView(R.id.ll_nickname)
    LinearLayout ll_nickname;
    @BindView(R.id.ll_birthday)
    LinearLayout ll_birthday;
    @BindView(R.id.ll_age)
    LinearLayout ll_age;
    @BindView(R.id.ll_sex)
    LinearLayout ll_sex;
    @BindView(R.id.ll_area)
    LinearLayout ll_area;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_label_title)
    TextView tv_label_title;
    @BindView(R.id.tv_label_1)
    TextView tv_label_1;
    @BindView(R.id.tv_label_2)
    TextView tv_label_2;
    @BindView(R.id.tv_label_3)
    TextView tv_label_3;
    @BindView(R.id.ll_body)
    LinearLayout ll_body;
    @BindView(R.id.lv_body)
    LXListView lv_body;
    @BindView(R.id.tv_body_desc)
    TextView tv_body_desc;
    @BindView(R.id.ll_footer)
    LinearLayout ll_footer;
    @BindView(R.id.lv_footer)
    LXListView lv_footer;
    @BindView(R.id.tv_appraise_num)
    TextView tv_appraise_num;
    @BindView(R.id.ll_more)
    LinearLayout ll_more;
    @BindView(R.id.rv_post)
    XCRecyclerView rv_post;
    @BindView(R.id.ll_moments_empty)
    LinearLayout ll_moments_empty;
    @BindView(R.id.ll_post)
    FrameLayout ll_post;
    @BindView(R.id.tv_empty_message)
    TextView tv_empty_message;
    @BindView(R.id.tv_publish)
    TextView tv_publish;

    /**
     * Footer appended to rv_post in initListViewMoments and null for every other type; the posts
     * reply shows it only when the reported total is above 5.
     */
    View moreFooter;
    /**
     * Post id taken from the last "update_postslist" event; getUpdatePostsRequest sends it, and
     * the 2120 reply matches posts against it to copy in the new reward_num.
     */
    private int update_id = 0; //用于更新指定的内容

    /**
     * Last parsed profile JSON. Each matching event replaces it, and setInfoView reads nickname,
     * birthday, age, sex, area_title and tag from it.
     */
    private JSONObject object = new JSONObject();

    private View view;
    /**
     * Expected to be "info", "service", "feature" or "moments". An empty value matches no branch,
     * so initView sets none of the main blocks and refresh sends no request.
     */
    private String type = "";
    /**
     * When both account_id and username are empty, initListView treats the page as the signed-in
     * user's own; otherwise account_id is compared with my_account_id and username with the IM
     * accid.
     */
    private String account_id = "";
    private String username = "";
    /**
     * Offerings array read from "lists" and handed to the card or feature adapter. Events assign a
     * new array here, so the adapter receives it again through setData.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * The same instance is handed to AdapterAppraiseList and then cleared and refilled on each
     * review reply, so the field and the adapter share one list.
     */
    private JSONArray list_appraise = new JSONArray();
    /**
     * Posts shown in rv_post. It is cleared and refilled on each posts reply and edited in place
     * on delete, playback-progress and reward updates; each change is pushed again through
     * adapter_post.setData.
     */
    private ArrayList<InfoPostsList> list_post = new ArrayList<>();
    /**
     * Restrictions from the posts reply, searched by getForbidden. Before the first reply it is
     * empty, so getForbidden returns "no" and publishing goes ahead.
     */
    private List<InfoForbidden> list_forbidden = new ArrayList<>();

    private AdapterFeatureInfo adapter_feature;
    private AdapterInfoHunter adapter_card;
    private AdapterAppraiseList adapter_appraise;
    private AdapterPostsRecycler adapter_post;

    private String im_accid = "";
    /**
     * Set when the delete dialog opens and read after the confirm message, both to send the delete
     * and to drop the post from list_post.
     */
    private int input_post_id; //待删除的动态id
    /**
     * input_type, input_game and good_id are remembered between the order tap and the
     * check-appointment reply, because the 2118 branch rebuilds the order intent from them.
     */
    private String input_type = "";//feature, score 或 play
    private String input_game = "";
    private String input_dispatch_id = "";
    private int good_id;
    /**
     * Signed-in account id from storage, replaced by the logout event's object; initListView
     * compares it with account_id.
     */
    private String my_account_id;
    /**
     * Non-null while the delete confirmation is open, which keeps onDelete from opening a second
     * one; the 2163 and 2169 messages clear it.
     */
    private DialogWarning dialogWarning = null;
    /**
     * If either ban_status or be_banned_status equals "banned", both onSendFeature and onSendOrder
     * refuse to order.
     */
    private String ban_status = ""; //banned
    private String be_banned_status = ""; //banned

    /**
     * Built only in initView's moments branch. onGratuity uses it directly, so it exists only for
     * fragments of the moments type.
     */
    public PopupGratuityOut gratuity = null; //打赏

    /**
     * Stores both strings as fragment arguments, which Android keeps across re-creation. data is
     * the profile JSON text parsed in onCreateView; an empty data leaves every parsed field at its
     * default.
     */
    public static FragmentInfo newInstance(String type, String data) {
        FragmentInfo fragment = new FragmentInfo();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_info, container, false);
        ButterKnife.bind(this, view);
        type = getArguments().getString("type", "");
        String data = getArguments().getString("data", "");
        Logs.e("1 type = " + type + ", data = " + data);
        //自己的id
        my_account_id = LxStorageUtils.getUserInfo(getContext(), "account_id");
        // Only service and feature read the offerings, dispatch id and ban flags, and only info
        // reads im_accid; moments needs just account_id and username.
        if (StringUtil.isNotNull(data)) {
            object = JSON.parseObject(data);
            account_id = JsonUtils.getJsonString(object, "account_id");
            username = JsonUtils.getJsonString(object, "username");
            if ("service".equals(type) || "feature".equals(type)) {
                list_data = JsonUtils.getJsonArray(object, "lists");
                input_dispatch_id = JsonUtils.getJsonString(object, "dispatch_id");
                ban_status = JsonUtils.getJsonString(object, "ban_status");
                be_banned_status = JsonUtils.getJsonString(object, "be_banned_status");
            } else if ("info".equals(type)) {
                im_accid = JsonUtils.getJsonString(object, "im_accid");
            }
        }

        // initView sets block visibility and, for moments, builds the gratuity popup; initListView
        // then builds the adapters for the same type.
        initView();
        initListView();
        // The guard is needed because onCreateView can run again for the same fragment instance,
        // while unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;

    }

    public String getType() {
        return type;
    }

    /**
     * Outer scroll container for the JudgeNestedScrollView. It must be set before onCreateView,
     * because initView copies it into layout only once.
     */
    private ViewGroup parent = null;

    public void setNestedpParent(ViewGroup parent) {
        this.parent = parent;
    }

    private void initView() {
        // The review footer, the more link and the empty-posts view start hidden; only the request
        // replies in handler(Message) make them visible.
        ll_footer.setVisibility(View.GONE);
        ll_more.setVisibility(View.GONE);
        ll_moments_empty.setVisibility(View.GONE);
        if ("info".equals(type)) {
            layout.setVisibility(View.VISIBLE);
            ll_info.setVisibility(View.VISIBLE);
            ll_body.setVisibility(View.GONE);
            tv_body_desc.setVisibility(View.GONE);
            ll_post.setVisibility(View.GONE);
            setInfoView();
        } else if ("service".equals(type)) {
            layout.setVisibility(View.VISIBLE);
            ll_info.setVisibility(View.GONE);
            ll_body.setVisibility(View.VISIBLE);
            tv_body_desc.setVisibility(View.VISIBLE);
            ll_post.setVisibility(View.GONE);
            // Service and feature differ here only in this note: service prices follow the
            // platform, feature prices are set by the companion.
            tv_body_desc.setText("此服务价格及服务标准由平台设定");
        } else if ("feature".equals(type)) {
            layout.setVisibility(View.VISIBLE);
            ll_info.setVisibility(View.GONE);
            ll_body.setVisibility(View.VISIBLE);
            tv_body_desc.setVisibility(View.VISIBLE);
            ll_post.setVisibility(View.GONE);
            tv_body_desc.setText("此平台认证的陪玩师自己设定价格及服务标准");
        } else if ("moments".equals(type)) {
            // Moments hides layout and shows ll_post, and it builds the gratuity popup. Both
            // reward callbacks post "update_postslist" with the tipped post id, which onEvent
            // turns into a single-post refresh.
            layout.setVisibility(View.GONE);
            ll_info.setVisibility(View.GONE);
            ll_body.setVisibility(View.VISIBLE);
            tv_body_desc.setVisibility(View.GONE);
            ll_post.setVisibility(View.VISIBLE);
            gratuity = new PopupGratuityOut(getActivity(), new PopupGratuityOut.OnInterfaceListener() {
                @Override
                public void onRewardGifts(int amount, List<GiftUtils.User> data, InfoGift giftData) {
                    ToastUtils.toastShort("打赏成功");
                    EventBus.getDefault().post(new IEvent("update_postslist", gratuity.getPostId()));
                }

                @Override
                public void onRewardBags(int amount, List<GiftUtils.User> data, InfoGift giftData) {
                    ToastUtils.toastShort("打赏成功");
                    EventBus.getDefault().post(new IEvent("update_postslist", gratuity.getPostId()));
                }
            });
        }

        // Hands the parent stored by setNestedpParent to the scroll view; it is still null if that
        // setter was not called first.
        if (layout != null)
            layout.setNestedpParent(parent);
    }

    /**
     * Picks dispatch mode: true on the user's own page (both ids empty, or ids matching the
     * signed-in account), false on someone else's. For example account_id "12" with my_account_id
     * "12" takes the own-page branch. It runs again on logout, so the card, feature and review
     * adapters are rebuilt; for moments only the empty text and the publish button change, because
     * initListViewMoments returns early once built.
     */
    private void initListView() {
        if (!StringUtil.isNotNull(account_id) && !StringUtil.isNotNull(username)) { //主页
            if ("service".equals(type)) {
                setCardAdapter(true);
            } else if ("feature".equals(type)) {
                setFeatureAdapter(true);
            } else if ("moments".equals(type)) {
                tv_empty_message.setText("发布你的第一条动态吧");
                tv_publish.setVisibility(View.VISIBLE);
                initListViewMoments();
            }
        } else {
            // The IM accid derived from the stored netease_accid; a non-empty username equal to it
            // also counts as the user's own page.
            String hx_username = IMUtils.get().getImAccid(LxStorageUtils.getUserInfo(getContext(), "netease_accid"));
            if (my_account_id.equals(account_id)
                    || (StringUtil.isNotNull(username) && hx_username.equals(username))) {   // 自己的简历
                if ("service".equals(type)) {
                    setCardAdapter(true);
                } else if ("feature".equals(type)) {
                    setFeatureAdapter(true);
                } else if ("moments".equals(type)) {
                    tv_empty_message.setText("发布你的第一条动态吧");
                    tv_publish.setVisibility(View.VISIBLE);
                    initListViewMoments();
                }
            } else {
                if ("service".equals(type)) {
                    setCardAdapter(false);
                } else if ("feature".equals(type)) {
                    setFeatureAdapter(false);
                } else if ("moments".equals(type)) {
                    tv_empty_message.setText("该用户还未发表动态");
                    tv_publish.setVisibility(View.GONE);
                    initListViewMoments();
                }
            }
        }
        if ("service".equals(type) || "feature".equals(type)) {
            // The review adapter wraps list_appraise itself, so later replies only refill that
            // array and call setData.
            adapter_appraise = new AdapterAppraiseList(list_appraise, getContext(), R.drawable.shape_border_red_bg_r25);
            lv_footer.setAdapter(adapter_appraise);
        }
    }

    private void setFeatureAdapter(boolean is_dispatch) {
        // is_dispatch goes straight to AdapterFeatureInfo; what it changes in the rows is up to
        // that adapter.
        adapter_feature = new AdapterFeatureInfo(list_data, getContext(), is_dispatch);
        adapter_feature.setInterfaceListener(this);
        lv_body.setAdapter(adapter_feature);
    }

    private void setCardAdapter(boolean is_dispatch) {
        // A card adapter built before (an earlier view, or before logout) is dropped here.
        if (adapter_card != null) adapter_card.release();
        // Both branches register this fragment as listener; the own-page case uses the
        // two-argument constructor, while the other passes false.
        if (is_dispatch) {
            adapter_card = new AdapterInfoHunter(list_data, getContext());
            adapter_card.setInterfaceListener(this);
            lv_body.setAdapter(adapter_card);
        } else {
            adapter_card = new AdapterInfoHunter(list_data, getContext(), false);
            adapter_card.setInterfaceListener(this);
            lv_body.setAdapter(adapter_card);
        }
    }

    private void initListViewMoments() {
        // The posts list, its footer and scroll listener are built once; later calls keep them.
        if (adapter_post != null) {
            return;
        }
        adapter_post = new AdapterPostsRecycler(0, 1, list_post, getActivity(), new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int postId, int position, String loadUrl, List<String> urlList) {
                // isFastClick drops repeated taps, so one tap opens one preview.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // readPost records a picture view for the post before the preview opens; the
                // single-picture path below records none.
                LxRequest.getInstance().readPost(getContext(), postId, "picture");
                Intent intent = new Intent(getContext(), MomentsImgPreviewActivity.class);
                // The cast needs the adapter to supply an ArrayList, since putStringArrayListExtra
                // takes that type.
                intent.putStringArrayListExtra("imageList", (ArrayList<String>) urlList);
                intent.putExtra("image_position", position);
                startActivity(intent);
            }

            @Override
            public void onPictureClick(String url) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ArrayList<String> urlList = new ArrayList<>();
                urlList.add(url);
                Intent intent = new Intent(getContext(), MomentsImgPreviewActivity.class);
                intent.putStringArrayListExtra("imageList", urlList);
                startActivity(intent);
            }
        });
        adapter_post.setInterfaceListener(this);
        rv_post.setLayoutManager(new XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        moreFooter = LayoutInflater.from(getContext()).inflate(R.layout.layout_info_footer, rv_post, false);
        moreFooter.setVisibility(View.GONE);
        // The footer is added before setAdapter and stays hidden until a posts reply reports more
        // than 5 posts; tapping it opens the full list through gotoMore.
        rv_post.addFooterView(moreFooter);
        rv_post.setAdapter(adapter_post);
        setOnScrollListener();
        moreFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                gotoMore();
            }
        });
    }

    private void setOnScrollListener() {
        // Scroll handling for the post rows is left to VideoUtils; both callbacks are empty, so
        // scrolling triggers nothing more here.
        VideoUtils.get().setOnScrollListener(getContext(), rv_post, adapter_post, 0, true, new VideoUtils.Callback() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }
        });
    }

    private void setInfoView() {
        String tag;
        // Whether the nickname row shows depends on an alias existing for im_accid, but the text
        // set is the nickname from the JSON.
        if (StringUtil.isNotNull(IMUtils.getAlias(im_accid))) {
            ll_nickname.setVisibility(View.VISIBLE);
        } else {
            ll_nickname.setVisibility(View.GONE);
        }
        tv_nickname.setText(JsonUtils.getJsonString(object, "nickname"));
        tv_id.setText(account_id);
        ViewUtils.setShowView(JsonUtils.getJsonString(object, "birthday"), tv_birthday, ll_birthday);
        ViewUtils.setShowView(JsonUtils.getJsonString(object, "age"), tv_age, ll_age);
        // Maps "male" and "female" to their Chinese labels; any other value passes an empty
        // string.
        tag = JsonUtils.getJsonString(object, "sex");
        if ("male".equals(tag)) {
            ViewUtils.setShowView("男", tv_sex, ll_sex);
        } else if ("female".equals(tag)) {
            ViewUtils.setShowView("女", tv_sex, ll_sex);
        } else {
            ViewUtils.setShowView("", tv_sex, ll_sex);
        }
        ViewUtils.setShowView(JsonUtils.getJsonString(object, "area_title"), tv_area, ll_area);
        JSONArray array = JsonUtils.getJsonArray(object, "tag");

        // Shows up to three tag titles in order and ignores the rest: 4 tags show titles 0, 1 and
        // 2, and 0 tags hide the heading and all three labels.
        if (array.size() == 1) {
            tv_label_title.setVisibility(View.VISIBLE);
            tag = array.getJSONObject(0).getString("title");
            ViewUtils.setShowView(tag, tv_label_1);
            tv_label_2.setVisibility(View.GONE);
            tv_label_3.setVisibility(View.GONE);
        } else if (array.size() == 2) {
            tv_label_title.setVisibility(View.VISIBLE);
            tag = array.getJSONObject(0).getString("title");
            ViewUtils.setShowView(tag, tv_label_1);
            tag = array.getJSONObject(1).getString("title");
            ViewUtils.setShowView(tag, tv_label_2);
            tv_label_3.setVisibility(View.GONE);
        } else if (array.size() >= 3) {
            tv_label_title.setVisibility(View.VISIBLE);
            tag = array.getJSONObject(0).getString("title");
            ViewUtils.setShowView(tag, tv_label_1);
            tag = array.getJSONObject(1).getString("title");
            ViewUtils.setShowView(tag, tv_label_2);
            tag = array.getJSONObject(2).getString("title");
            ViewUtils.setShowView(tag, tv_label_3);
        } else {
            tv_label_title.setVisibility(View.GONE);
            tv_label_1.setVisibility(View.GONE);
            tv_label_2.setVisibility(View.GONE);
            tv_label_3.setVisibility(View.GONE);
        }
    }

    @Override
    public void getData() {
        refresh();
    }

    public void refresh() {
        // Queues the request on handler, so it runs after the current message. The info type sends
        // nothing, since its data came with the arguments.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("service".equals(type) || "feature".equals(type)) {
                    getAppraiseListRequest();
                } else if ("moments".equals(type)) {
                    getPostsListRequest();
                }
            }
        });
    }

    public void onStopMusic() {
        // Does nothing until the posts adapter exists, so fragments of other types can call it.
        if (adapter_post != null)
            adapter_post.stopMusic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Each branch also checks type, so one broadcast reaches only the fragment for the
        // matching tab. The appointment branches replace the parsed fields and push the new array
        // into the adapter that initListView always builds for that type.
        if (event.getType().equals("appointment_service") && "service".equals(type)) {
            String data = (String) event.getObject();
            if (StringUtil.isNotNull(data)) {
                object = JSON.parseObject(data);
                account_id = JsonUtils.getJsonString(object, "account_id");
                username = JsonUtils.getJsonString(object, "username");
                list_data = JsonUtils.getJsonArray(object, "lists");
                input_dispatch_id = JsonUtils.getJsonString(object, "dispatch_id");
                ban_status = JsonUtils.getJsonString(object, "ban_status");
                be_banned_status = JsonUtils.getJsonString(object, "be_banned_status");
                adapter_card.setData(list_data);
            }
        } else if (event.getType().equals("appointment_feature") && "feature".equals(type)) {
            String data = (String) event.getObject();
            if (StringUtil.isNotNull(data)) {
                object = JSON.parseObject(data);
                account_id = JsonUtils.getJsonString(object, "account_id");
                username = JsonUtils.getJsonString(object, "username");
                list_data = JsonUtils.getJsonArray(object, "lists");
                input_dispatch_id = JsonUtils.getJsonString(object, "dispatch_id");
                ban_status = JsonUtils.getJsonString(object, "ban_status");
                be_banned_status = JsonUtils.getJsonString(object, "be_banned_status");
                adapter_feature.setData(list_data);
            }
        } else if (event.getType().equals("event_bus_close_login")) {  //退出登录
            // The event object is the new account id; initListView runs again so the own-page
            // checks use it.
            my_account_id = event.getObject().toString();
            initListView();
        } else if (event.getType().equals("update_info") && "info".equals(type)) {
            String data = (String) event.getObject();
            if (StringUtil.isNotNull(data)) {
                object = JSON.parseObject(data);
                account_id = JsonUtils.getJsonString(object, "account_id");
                username = JsonUtils.getJsonString(object, "username");
                setInfoView();
            }
        } else if (event.getType().equals("update_ban_status") && ("service".equals(type) || "feature".equals(type))) {
            // Only the ids and ban flags change; list_data and the adapters stay as they were, and
            // the flags are read at the next order tap.
            String data = (String) event.getObject();
            if (StringUtil.isNotNull(data)) {
                object = JSON.parseObject(data);
                account_id = JsonUtils.getJsonString(object, "account_id");
                username = JsonUtils.getJsonString(object, "username");
                ban_status = JsonUtils.getJsonString(object, "ban_status");
                be_banned_status = JsonUtils.getJsonString(object, "be_banned_status");
                Logs.e("ban_status = " + ban_status + ", be_banned_status = " + be_banned_status);
            }
        } else if (event.getType().equals("update_moments") && "moments".equals(type)) { //刷新动态列表
            getPostsListRequest();
        } else if (event.getType().equals("update_posts") && "moments".equals(type)) { //同步指定视频的播放进度
            // Copies the saved playback position onto each post with the same id, so the video
            // resumes from there when shown again.
            InfoPostsList posts = (InfoPostsList) event.getObject();
            for (int i = 0; i < list_post.size(); i++) {
                if (posts.id == list_post.get(i).id) {
                    list_post.get(i).seekToInAdvance = posts.seekToInAdvance;
                }
            }
            adapter_post.setData(list_post);
        } else if (event.getType().equals("update_postslist") && "moments".equals(type)) { //刷新指定帖子数据
            // The event object must be an Integer post id; the 2120 reply then updates that post's
            // reward count.
            update_id = (Integer) event.getObject();
            getUpdatePostsRequest();
        }
    }

    @OnClick({R.id.ll_more, R.id.tv_publish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                gotoMore();
                break;
            case R.id.tv_publish:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // When checkGoNext returns true the publish step is skipped.
                if (TouristUtils.get().checkGoNext(getContext(), "finish", account_id))
                    break;
                // getForbidden returns the block message for "establish", or "no" when none
                // applies. This local type shadows the field, so it never changes which tab this
                // is.
                String type = getForbidden("establish", list_forbidden);
                if ("no".equals(type)) {
                    navigateTo(MomentsPublishActivity.class);
                } else {
                    ToastUtils.toastShort(type);
                }
                break;
        }
    }

    //查看更多
    private void gotoMore() {
        // Both paths open the full list keyed by account_id, which is empty on the signed-in
        // user's own page.
        if ("service".equals(type) || "feature".equals(type)) {
            navigateWithExtra(CommentActivity.class, "account_id", account_id);
        } else if ("moments".equals(type)) {
            navigateWithExtra(MorePostsActivity.class, "account_id", account_id);
        }
    }

    /**
     * Returns the message of the first entry whose action equals key, otherwise "no". For example,
     * entries with actions "comment" then "establish" and key "establish" return the second
     * entry's message.
     */
    private String getForbidden(String key, List<InfoForbidden> obj) {
        for (int i = 0; i < obj.size(); i++) {
            InfoForbidden data = obj.get(i);
            if (data.action.equals(key)) {
                return data.message;
            }
        }
        return "no";
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the messages and runnables already queued on handler, releases the card adapter,
        // then stops receiving events.
        handler.removeCallbacksAndMessages(null);
        if (adapter_card != null) adapter_card.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the fragment weakly, so queued messages do not keep it alive; a message arriving after
     * it is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentInfo> fragment;

        public UIHndler(FragmentInfo activity) {
            fragment = new WeakReference<FragmentInfo>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentInfo entity = fragment.get();
            if (entity != null) {
                entity.handler(msg);
            }
        }
    }

    /**
     * Created when the fragment is constructed, so it uses that thread's looper. LxRequest replies
     * and the delete dialog's results arrive through it.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Queries by to_account_id when known, otherwise by username as accid, and always asks for
     * page 1 with 15 items; the more link covers the rest.
     */
    public void getAppraiseListRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            if (StringUtil.isNotNull(account_id)) {
                object.put("to_account_id", account_id);
            } else {
                object.put("accid", username);
            }
            object.put("page", 1);
            object.put("size", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.USER_PROFILE_COMMENTS_V2, object, handler, 1, false, "");
    }

    /**
     * Always fetches the first page of 15 posts for account_id; older posts are reached through
     * MorePostsActivity.
     */
    public void getPostsListRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("account_id", account_id);
            object.put("page", 1);
            object.put("size", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.MOMENTS_POST_USER, object, handler, 2, false, "");
    }

    /**
     * Sends the remembered post id; the 2116 reply removes that post locally only when status is
     * 0.
     */
    public void getPostDelRequest(int post_id) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("post_id", post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.MOMENTS_POST_DEL, object, handler, 3, false, "");
    }

    /**
     * Feature orders are checked by goods_id, score and play orders by type and game. The 2118
     * reply reads the same input fields to build the order intent.
     */
    public void checkAppointment() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("hunter_id", account_id);
            if ("feature".equals(input_type)) {
                object.put("goods_id", good_id);
            } else {
                object.put("type", input_type);
                object.put("game", input_game);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.ORDER_HUNTER_CHECK_APPOINTMENT, object, handler, 5, false, "");
    }


    /**
     * Fetches one post's detail by update_id; only reward_num is taken from the reply.
     */
    public void getUpdatePostsRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("post_id", update_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.MOMENTS_POST_DETAIL, object, handler, 7, false, "");
    }

    private void handler(Message msg) {
        JSONObject data, jsonObject;
        int total;
        switch (msg.what) {
            case 2114: //卡片评价列表
                data = (JSONObject) msg.obj;
                if (data.getInteger("status") == 0) {
                    jsonObject = JsonUtils.getJsonObject(data, "data");

                    JSONObject pagination = JsonUtils.getJsonObject(jsonObject, "pagination");
                    // total drives the count label and the more link: 20 reviews shows （20）
                    // together with ll_more, while 15 or fewer hide the link.
                    total = JsonUtils.getJsonInteger(pagination, "total");
                    tv_appraise_num.setText("（" + total + "）");
                    if (total > 15) {
                        ll_more.setVisibility(View.VISIBLE);
                    } else {
                        ll_more.setVisibility(View.GONE);
                    }

                    JSONArray array = JsonUtils.getJsonArray(jsonObject, "list");
                    // Refills the shared array in place, so the adapter keeps the same list
                    // instance; an empty list hides the whole footer.
                    list_appraise.clear();
                    list_appraise.addAll(array);
                    lv_footer.setFocusable(false);
                    adapter_appraise.setData(list_appraise);
                    if (list_appraise.size() == 0) {
                        ll_footer.setVisibility(View.GONE);
                    } else {
                        ll_footer.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.toastShort(data.getString("message"));
                }
                break;
            case 2115: //动态列表
                data = (JSONObject) msg.obj;
                if (data.getInteger("status") == 0) {
                    jsonObject = JsonUtils.getJsonObject(data, "data");

                    JSONArray list = JsonUtils.getJsonArray(jsonObject, "list");
                    JSONObject pagination = JsonUtils.getJsonObject(jsonObject, "pagination");
                    JSONArray forbidden = JsonUtils.getJsonArray(jsonObject, "forbidden");
                    total = JsonUtils.getJsonInteger(pagination, "total");
                    // The list is cleared first; getPostsList converts the raw JSON to
                    // InfoPostsList, and the list, the restrictions and the empty view are updated
                    // inside its callback.
                    list_post.clear();
                    // For example total 6 shows the footer and total 5 hides it.
                    if (total > 5) {
                        moreFooter.setVisibility(View.VISIBLE);
                    } else {
                        moreFooter.setVisibility(View.GONE);
                    }
                    JsonUtils.get().getPostsList(list, pagination, forbidden, new JsonUtils.PostsListCallback() {
                        @Override
                        public void onCallback(List<InfoPostsList> postsList, InfoPagination infoPagination, List<InfoForbidden> infoForbiddenList) {
                            list_post.addAll(postsList);
                            adapter_post.setData(list_post);
                            list_forbidden.clear();
                            list_forbidden.addAll(infoForbiddenList);
                            if (list_post.size() == 0) {
                                ll_moments_empty.setVisibility(View.VISIBLE);
                            } else {
                                ll_moments_empty.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    ToastUtils.toastShort(data.getString("message"));
                }
                break;
            case 2116: //删除动态
                data = (JSONObject) msg.obj;
                if (data.getInteger("status") == 0) {
                    ToastUtils.toastShort("删除成功");
                    // Iterator.remove drops every post with the deleted id without a
                    // ConcurrentModificationException; the player tied to that post is stopped
                    // afterwards.
                    Iterator<InfoPostsList> it = list_post.iterator();
                    while (it.hasNext()) {
                        InfoPostsList post = it.next();
                        if (input_post_id == post.id) {
                            it.remove();
                        }
                    }
                    adapter_post.setData(list_post);
                    adapter_post.stopJzvdStd(input_post_id);
                    if (list_post.size() == 0) {
                        ll_moments_empty.setVisibility(View.VISIBLE);
                    } else {
                        ll_moments_empty.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.toastShort(data.getString("message"));
                }
                break;
            // The dialog was dismissed; clearing the field lets onDelete open a new confirmation.
            case 2163: //dialog关闭
                dialogWarning = null;
                break;
            // Confirmed: deletes the post whose id onDelete remembered.
            case 2169: //dialog确定
                dialogWarning = null;
                getPostDelRequest(input_post_id);
                break;
            case 2118: //陪玩下单前检验能否预约
                data = (JSONObject) msg.obj;
                // On success opens the order screen built from the remembered input fields:
                // feature orders send goods_id, others send the mapped type, game and hunter_id.
                if (data.getInteger("status") == 0) {
                    if ("feature".equals(input_type)) {
                        Intent intent = new Intent(getContext(), OrderAgainActivity.class);
                        intent.putExtra("type", input_type);
                        intent.putExtra("goods_id", "" + good_id);
                        intent.putExtra("dispatch_id", input_dispatch_id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), OrderAgainActivity.class);
                        intent.putExtra("type", LXUtils.checkOrderType(input_type));
                        intent.putExtra("game", input_game);
                        intent.putExtra("hunter_id", account_id);
                        intent.putExtra("dispatch_id", input_dispatch_id);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.toastShort(data.getString("message"));
                }
                break;
            case 2120: //刷新指定帖子数据
                data = (JSONObject) msg.obj;
                int status = data.getInteger("status");
                if (status == 0) {
                    // reward_num falls back to "0" when basic_info lacks it; a non-zero status
                    // changes nothing.
                    String reward_num = JsonUtils.getJsonString(JsonUtils.getJsonObject(JsonUtils.getJsonObject(data, "data"), "basic_info"), "reward_num", "0");
                    for (int i = 0; i < list_post.size(); i++) {
                        if (list_post.get(i).id == update_id) {
                            list_post.get(i).reward_num = reward_num;
                        }
                    }
                    if (adapter_post != null)
                        adapter_post.setData(list_post);
                }
                break;
        }
    }

    @Override
    public void onSendFeature(JSONObject object) {
        // Orders are refused when either ban flag is "banned". is_listened defaults to "N", which
        // routes through checkAppointment first; any other value opens the order screen at once.
        if (!"banned".equals(ban_status) && !"banned".equals(be_banned_status)) {
            input_type = "feature";
            good_id = JsonUtils.getJsonInteger(object, "id");
            String listen = JsonUtils.getJsonString(object, "is_listened", "N");
            if ("N".equals(listen)) {
                checkAppointment();
            } else {
                Intent intent = new Intent(getContext(), OrderAgainActivity.class);
                intent.putExtra("type", input_type);
                intent.putExtra("goods_id", "" + good_id);
                intent.putExtra("dispatch_id", input_dispatch_id);
                startActivity(intent);
            }
        } else {
            ToastUtils.toastShort("由于拉黑限制，无法下单");
        }
    }

    @Override
    public void onSendOrder(JSONObject object) {
        if (!"banned".equals(ban_status) && !"banned".equals(be_banned_status)) {
            String typeTitle = JsonUtils.getJsonString(object, "type");
            // Row type "hunter" maps to the score order and any other value to play;
            // LXUtils.checkOrderType turns that into the intent's type extra.
            if ("hunter".equals(typeTitle)) {
                input_type = "score";
            } else {
                input_type = "play";
            }
            input_game = JsonUtils.getJsonString(object, "game");
            String listen = JsonUtils.getJsonString(object, "is_listened", "N");
            if ("N".equals(listen)) {
                checkAppointment();
            } else {
                Intent intent = new Intent(getContext(), OrderAgainActivity.class);
                intent.putExtra("type", LXUtils.checkOrderType(input_type));
                intent.putExtra("game", input_game);
                intent.putExtra("hunter_id", account_id);
                intent.putExtra("dispatch_id", input_dispatch_id);
                startActivity(intent);
            }
        } else {
            ToastUtils.toastShort("由于拉黑限制，无法下单");
        }
    }

    @Override
    public void onMoments(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onLottery(InfoPostsList object) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // A lottery with status "ing" opens the detail with type "post"; any other status behaves
        // like an ordinary tap, which opens it with type "content".
        if ("ing".equals(object.lottery.status)) {
            Intent intent = new Intent(getContext(), MomentsPostDetailActivity.class);
            intent.putExtra("post_id", object.id);
            intent.putExtra("type", "post");
            intent.putExtra("seekToInAdvance", object.seekToInAdvance);
            startActivity(intent);
        } else {
            goNext(object);
        }
    }

    @Override
    public void onUserInfo(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onTopic(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onSkill(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onConcern(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onShare(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onGratuity(InfoPostsList object) {   //打赏
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (TouristUtils.get().checkGoNext(getContext(), "finish", account_id))
            return;
        // Builds a one-user recipient list from the post author and ties the popup to the post id,
        // which the reward callbacks read back when posting the refresh event.
        List<GiftUtils.User> selUsers = new ArrayList<>();
        selUsers.add(new GiftUtils.User(object.account_id + "", object.avatar, object.nickname, "", true));
        gratuity.setPostId(object.id);
        gratuity.update("post", selUsers, true);
        gratuity.show();
    }

    @Override
    public void onComment(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onLikes(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onDetails(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onDelete(InfoPostsList object) {
        // Remembers the id before showing the dialog, because the confirm only arrives later as
        // message 2169; audio is stopped while the dialog is open.
        if (dialogWarning == null) {
            input_post_id = object.id;
            dialogWarning = new DialogWarning(getContext(), "3", "确定删除此动态吗?", handler);
            dialogWarning.show();
            onStopMusic();
        }
    }

    public void goNext(InfoPostsList object) {
        // Posts with check_status "wait" only show a pending-review toast; others open the detail
        // with the saved playback position.
        if ("wait".equals(object.check_status)) {
            ToastUtils.toastShort("帖子正在审核中");
        } else {
            Intent intent = new Intent(getContext(), MomentsPostDetailActivity.class);
            intent.putExtra("post_id", object.id);
            intent.putExtra("type", "content");
            intent.putExtra("seekToInAdvance", object.seekToInAdvance);
            startActivity(intent);
        }
    }
}
