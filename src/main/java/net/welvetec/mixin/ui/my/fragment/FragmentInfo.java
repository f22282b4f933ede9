/*
 * Shows one user's profile page. The page holds a header (nickname or alias, sex and age, ID,
 * birthday, area, signature, up to three tags, an optional chat room row, badges and fan count),
 * then card and feature lists of at most three rows, a horizontal gift wall and the user's latest
 * posts. onCreateView parses the "data" JSON that newInstance stores, fills the header, builds
 * every adapter and requests the gift wall, and refresh later fetches posts or comments according
 * to the type argument. Network replies and delete-dialog results arrive on one weak-reference
 * handler and are routed by message code in handler(Message), while EventBus events replace the
 * profile JSON, ban flags or list data for the matching type.
 */
package net.welvetec.mixin.ui.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterFeatureInfo;
import net.welvetec.mixin.adapter.AdapterInfoHunter;
import net.welvetec.mixin.adapter.AdapterPostsRecycler;
import net.welvetec.mixin.adapter.GiftWallAdapter;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoBadge;
import net.welvetec.mixin.bean.InfoForbidden;
import net.welvetec.mixin.bean.InfoPagination;
import net.welvetec.mixin.bean.InfoPostsList;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.moments.MomentsImgPreviewActivity;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.my.info.GiftWaterfallActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.IMUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.VideoUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.JudgeNestedScrollView;
import net.welvetec.mixin.widget.LXListView;
import net.welvetec.mixin.widget.MarqueeTextView;
import net.welvetec.mixin.widget.XCRecyclerView;
import net.welvetec.mixin.widget.XLinearLayoutManager;
import net.welvetec.mixin.widget.flowlayout.TagFlowLayout;
import net.welvetec.mixin.widget.ninegrid.OnItemPictureClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 信息页
 */
public class FragmentInfo extends BaseFragment implements AdapterFeatureInfo.OnInterfaceListener,
        AdapterInfoHunter.OnInterfaceListener,
        AdapterPostsRecycler.OnInterfaceListener {

    /**
     * Scroll container of the page. initView passes it the ViewGroup stored by setNestedpParent,
     * and it does so only once, when the view is created.
     */
    @BindView(R.id.layout)
    JudgeNestedScrollView layout;
    @BindView(R.id.ll_info)
    LinearLayout ll_info;
    /**
     * Second nickname row. It is visible only when the IM alias is non-empty; then tv_nickname_top
     * shows the alias and tv_nickname shows the real nickname.
     */
    @BindView(R.id.ll_nickname)
    LinearLayout ll_nickname;
    @BindView(R.id.tv_nickname_top)
    TextView tv_nickname_top;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    /**
     * Passed together with iv_sex and tv_age to ViewUtils.checkSexAge, which receives the sex
     * string and the age parsed with a default of 0.
     */
    @BindView(R.id.ll_sex)
    LinearLayout ll_sex;
    @BindView(R.id.iv_sex)
    ImageView iv_sex;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.ll_birthday)
    LinearLayout ll_birthday;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.ll_area)
    LinearLayout ll_area;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    /**
     * Tag row. It is hidden together with all three labels when the tag array is empty.
     */
    @BindView(R.id.ll_label)
    LinearLayout ll_label;
    @BindView(R.id.tv_label_1)
    TextView tv_label_1;
    @BindView(R.id.tv_label_2)
    TextView tv_label_2;
    @BindView(R.id.tv_label_3)
    TextView tv_label_3;
    /**
     * Chat room entry. It is shown only when room_id is set and not "0", and a click on it joins
     * that room.
     */
    @BindView(R.id.ll_chatroom)
    LinearLayout ll_chatroom;
    @BindView(R.id.tv_room_title)
    MarqueeTextView tv_room_title;
    @BindView(R.id.iv_room_avatar)
    ImageView iv_room_avatar;
    @BindView(R.id.iv_voice_right)
    ImageView iv_voice_right;
    /**
     * Filled with the InfoBadge list built by getBadges; entries that have no thumb never reach
     * it.
     */
    @BindView(R.id.fl_badge)
    TagFlowLayout fl_badge;
    @BindView(R.id.tv_num_fans)
    TextView tv_num_fans;
    //数据卡片
    @BindView(R.id.ll_normal)
    LinearLayout ll_normal;
    /**
     * Shows list_data_normal through adapter_card, which initListView builds in its own-profile or
     * other-user form.
     */
    @BindView(R.id.lv_normal)
    LXListView lv_normal;
    /**
     * Visible when service_info held three or more entries; a click asks fragmentDoListener for
     * the "normal" tab.
     */
    @BindView(R.id.ll_more_normal)
    LinearLayout ll_more_normal;
    //陪练
    @BindView(R.id.ll_feature)
    LinearLayout ll_feature;
    /**
     * Shows list_data_feature through adapter_feature.
     */
    @BindView(R.id.lv_feature)
    LXListView lv_feature;
    /**
     * Visible when feature_info held three or more entries; a click asks for the "feature" tab.
     */
    @BindView(R.id.ll_more_feature)
    LinearLayout ll_more_feature;
    //礼物
    @BindView(R.id.ll_gift_wall)
    LinearLayout ll_gift_wall;
    /**
     * Set to a fixed prefix followed by the count returned with the gift wall reply.
     */
    @BindView(R.id.tv_gift_title)
    TextView tv_gift_title;
    /**
     * Horizontal list driven by gw_adapter over list_gift_wall.
     */
    @BindView(R.id.rv_gift_wall)
    RecyclerView rv_gift_wall;
    //动态
    @BindView(R.id.ll_post)
    LinearLayout ll_post;
    /**
     * Vertical post list. VideoUtils also watches its scrolling through setOnScrollListener.
     */
    @BindView(R.id.rv_post)
    XCRecyclerView rv_post;
    /**
     * Visible only when the posts reply reports a pagination total above 3, the page size the
     * posts request asks for.
     */
    @BindView(R.id.ll_more_post)
    LinearLayout ll_more_post;
    /**
     * Bottom spacer, made visible only in the other-user branch of initListView.
     */
    @BindView(R.id.view_empty_bottom)
    View view_empty_bottom;

    private View view;
    /**
     * Chooses which request refresh sends and which EventBus events this instance reacts to. The
     * value comes from the "type" argument and defaults to "info".
     */
    private String type = "info";
    /**
     * Current profile JSON. It is replaced by the appointment_service, appointment_feature,
     * update_info and feature update_ban_status events.
     */
    private JSONObject object = new JSONObject();
    /**
     * Profile owner's account id. It stays empty when no data was passed, and it is the key for
     * the posts, gift and appointment requests.
     */
    private String account_id = "";
    /**
     * Used as the "accid" key for comments when account_id is empty, and compared with the local
     * IM accid in initListView.
     */
    private String username = "";
    /**
     * IM account derived from netease_accid; it is the key for the alias lookup in setInfoView and
     * on update_alias.
     */
    private String im_accid = "";
    /**
     * Logged-in user's account id. It is read from storage and replaced by the
     * event_bus_close_login event, and initListView compares it with account_id.
     */
    private String my_account_id;
    //卡片
    private AdapterInfoHunter adapter_card;
    /**
     * At creation this holds at most the first three service_info entries, but the
     * appointment_service event swaps in the whole "lists" array.
     */
    private JSONArray list_data_normal = new JSONArray();
    /**
     * Result of getThreeList for service_info; it drives ll_more_normal.
     */
    private boolean is_show_more_normal = false;
    //陪练
    private AdapterFeatureInfo adapter_feature;
    /**
     * Result of getThreeList for feature_info; it drives ll_more_feature.
     */
    private boolean is_show_more_feature = false;
    /**
     * At creation this holds at most the first three feature_info entries; appointment_feature
     * replaces it with the full "lists" array.
     */
    private JSONArray list_data_feature = new JSONArray();
    //动态
    private ArrayList<InfoPostsList> list_post = new ArrayList<>();
    private AdapterPostsRecycler adapter_post;
    /**
     * Id of the post waiting for delete confirmation. onDelete sets it; the confirm message sends
     * it to the server and the success reply removes the matching entries.
     */
    private int input_post_id;
    /**
     * Forbidden entries from the last posts reply, replaced as a whole on each reply.
     */
    private List<InfoForbidden> list_forbidden = new ArrayList<>();
    //聊天室
    private String input_room_id = "";
    //礼物墙
    private JSONArray list_gift_wall = new JSONArray();
    private GiftWallAdapter gw_adapter;
    /**
     * Full gift list from the last reply. A click on ll_gift_more passes its string form to
     * GiftWaterfallActivity.
     */
    private JSONArray gift_lists = new JSONArray();
    /**
     * Note from the last gift reply, passed with gift_lists to GiftWaterfallActivity.
     */
    private String gift_note = "";
    //下单
    private int good_id;
    /**
     * Non-null while a delete confirmation is open. onDelete ignores taps until the cancel or
     * confirm message sets it back to null.
     */
    private DialogWarning dialogWarningDeletePost = null;
    /**
     * input_type is "feature", "score" or "play", as set by onSendFeature or onSendOrder;
     * checkAppointment and the appointment reply branch on it. input_game and input_dispatch_id
     * are forwarded to the order screen.
     */
    private String input_type = "", input_game = "", input_dispatch_id = "";
    /**
     * Both flags block ordering when either equals "banned"; they are read from the profile JSON
     * and refreshed by the update_ban_status events.
     */
    private String ban_status = "", be_banned_status = "";//是否拉黑（banned-拉黑）
    /**
     * Set through setNestedpParent and handed to the scroll view in initView.
     */
    private ViewGroup parent = null;
    /**
     * The "from" argument. It is forwarded to AdapterInfoHunter and added as the "from" extra of
     * each order intent.
     */
    private String page_source = "";
    /**
     * Reset from 1 to 0 after a successful reply with code 2117.
     */
    private int force = 0;

    /**
     * Order matters here. The arguments are parsed first because initView reads object and the id
     * fields, and initGiftWall runs before getUserGiftRequest so that gw_adapter exists when the
     * reply arrives. initListView builds its adapters over the lists filled above. getArguments()
     * is dereferenced directly, so the fragment expects the Bundle that newInstance sets.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_info, container, false);
        ButterKnife.bind(this, view);
        // When data is absent it falls back to empty, which skips the parsing block and leaves
        // account_id and username empty; initListView then treats the page as the user's own.
        String input_data = getArguments().getString("data", "");
        page_source = getArguments().getString("from", "");
        type = getArguments().getString("type", "info");
        my_account_id = LxStorageUtils.getUserInfo(getContext(), "account_id");

        if (StringUtil.isNotNull(input_data)) {
            object = JsonUtils.parseJsonObject(input_data);

            account_id = JsonUtils.getJsonString(object, "account_id");
            username = JsonUtils.getJsonString(object, "username");
            // The raw netease_accid is passed through IMUtils.getImAccid before it is stored.
            im_accid = IMUtils.get().getImAccid(JsonUtils.getJsonString(object, "netease_accid"));

            list_data_normal.clear();
            // Example: five service_info entries copy the first three and return true, so the more
            // row is shown; two entries copy both and return false, so the more row stays hidden.
            is_show_more_normal = getThreeList(list_data_normal, JsonUtils.getJsonArray(object, "service_info"));
            if (list_data_normal.size() > 0) {
                ll_normal.setVisibility(View.VISIBLE);
            } else
                ll_normal.setVisibility(View.GONE);
            if (is_show_more_normal)
                ll_more_normal.setVisibility(View.VISIBLE);
            else
                ll_more_normal.setVisibility(View.GONE);
            // Kept for the "dispatch_id" extra of every order intent this fragment starts.
            input_dispatch_id = JsonUtils.getJsonString(object, "dispatch_id");
            ban_status = JsonUtils.getJsonString(object, "ban_status");
            be_banned_status = JsonUtils.getJsonString(object, "be_banned_status");

            list_data_feature.clear();
            is_show_more_feature = getThreeList(list_data_feature, JsonUtils.getJsonArray(object, "feature_info"));
            if (list_data_feature.size() > 0) {
                ll_feature.setVisibility(View.VISIBLE);
            } else
                ll_feature.setVisibility(View.GONE);
            if (is_show_more_feature)
                ll_more_feature.setVisibility(View.VISIBLE);
            else
                ll_more_feature.setVisibility(View.GONE);
        }
        // initView and initGiftWall only read state, while getUserGiftRequest sends account_id as
        // it stands at this point.
        initView();
        initGiftWall();
        getUserGiftRequest();

        initListView();

        // The isRegistered check keeps a recreated view from registering this instance twice;
        // onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    /**
     * Copies at most the first three entries of jsonArray into list and returns true when the
     * source held three or more. A source of exactly 3 therefore also returns true. A null source
     * adds nothing and returns false, and entries are appended to whatever list already holds,
     * which is why callers clear it first.
     */
    private boolean getThreeList(JSONArray list, JSONArray jsonArray) {
        if (jsonArray == null)
            return false;
        if (jsonArray.size() >= 3) {
            list.add(JsonUtils.getJsonObject(jsonArray, 0));
            list.add(JsonUtils.getJsonObject(jsonArray, 1));
            list.add(JsonUtils.getJsonObject(jsonArray, 2));
            return true;
        } else {
            list.addAll(jsonArray);
            return false;
        }
    }

    /**
     * Stores type, the profile JSON string and the source in the Bundle that onCreateView reads
     * back.
     */
    public static FragmentInfo newInstance(String type, String object, String from) {
        FragmentInfo f = new FragmentInfo();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("data", object);
        bundle.putString("from", from);
        f.setArguments(bundle);
        return f;
    }

    public String getType() {
        return type;
    }

    /**
     * This must be called before onCreateView, because initView hands the stored parent to the
     * scroll view only at creation.
     */
    public void setNestedpParent(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * Fills the header from object, passes the nested parent when the scroll view is bound, then
     * makes sure my_account_id is loaded.
     */
    private void initView() {
        setInfoView();
        if (layout != null)
            layout.setNestedpParent(parent);
        setInfoData();
    }

    /**
     * Chooses the own-profile or other-user adapters and rebuilds all three list adapters. It runs
     * at creation and again after the login event. Example: my_account_id "100", account_id "200"
     * and an empty username give the other-user branch with the spacer shown. Matching ids, or a
     * username equal to the local IM accid, give the own-profile branch. An empty account_id
     * together with an empty username also counts as own profile.
     */
    private void initListView() {
        if (!StringUtil.isNotNull(account_id) && !StringUtil.isNotNull(username)) {
            setCardAdapter(true);
            setFeatureAdapter(true);
            initListViewMoments();
            view_empty_bottom.setVisibility(View.GONE);
        } else {
            // The local IM accid, normalised the same way as im_accid, so it can be compared with
            // username.
            String netease_accid = IMUtils.get().getImAccid(LxStorageUtils.getUserInfo(getContext(), "netease_accid"));
            if (!my_account_id.equals(account_id) && !(StringUtil.isNotNull(username) && netease_accid.equals(username))) {
                setCardAdapter(false);
                setFeatureAdapter(false);
                initListViewMoments();
                view_empty_bottom.setVisibility(View.VISIBLE);
            } else {
                setCardAdapter(true);
                setFeatureAdapter(true);
                initListViewMoments();
                view_empty_bottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the gift wall adapter over list_gift_wall with a horizontal XLinearLayoutManager;
     * later replies only refresh the adapter's data.
     */
    public void initGiftWall() {
        gw_adapter = new GiftWallAdapter(getContext(), list_gift_wall);
        rv_gift_wall.setAdapter(gw_adapter);
        XLinearLayoutManager layoutManager = new XLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_gift_wall.setLayoutManager(layoutManager);
    }

    /**
     * Builds a new adapter over list_data_feature on each call. isSelf tells the adapter whether
     * the profile belongs to the viewer, and this fragment receives its order callbacks.
     */
    private void setFeatureAdapter(boolean isSelf) {
        adapter_feature = new AdapterFeatureInfo(list_data_feature, getContext(), isSelf);
        adapter_feature.setInterfaceListener(this);
        lv_feature.setAdapter(adapter_feature);
    }


    /**
     * The own-profile form uses the constructor without the boolean, while the other-user form
     * passes false; both forms share list_data_normal, account_id and page_source.
     */
    private void setCardAdapter(boolean isSelf) {
        // A card adapter built before (an earlier view, or before logout) is dropped here.
        if (adapter_card != null) adapter_card.release();
        if (isSelf) {
            adapter_card = new AdapterInfoHunter(list_data_normal, getContext(), account_id, page_source);
            adapter_card.setInterfaceListener(this);
            lv_normal.setAdapter(adapter_card);
        } else {
            adapter_card = new AdapterInfoHunter(list_data_normal, getContext(), false, account_id, page_source);
            adapter_card.setInterfaceListener(this);
            lv_normal.setAdapter(adapter_card);
        }
    }

    /**
     * Builds the post adapter over list_post and installs the picture handlers. This fragment
     * becomes the adapter's listener for the detail, delete and other post callbacks.
     */
    private void initListViewMoments() {
        adapter_post = new AdapterPostsRecycler(0, 1, list_post, getActivity(),
                new OnItemPictureClickListener() {
                    @Override
                    public void onItemPictureClick(int post_index, int position, String image, List<String> imgList) {
                        // Fast-click guard: a tap that ClickUtils reports as too quick is dropped
                        // before any request or navigation.
                        if(ClickUtils.isFastClick()){
                            return;
                        }
                        // Reports the picture read to the server and then opens the preview at the
                        // tapped image of that post.
                        LxRequest.getInstance().readPost(getContext(), post_index, "picture");
                        Intent intent = new Intent(getContext(), MomentsImgPreviewActivity.class);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) imgList);
                        intent.putExtra("image_position", position);
                        startActivity(intent);
                    }

                    @Override
                    public void onPictureClick(String image) {
                        if(ClickUtils.isFastClick()){
                            return;
                        }
                        // The single-picture preview receives a one-element list and no
                        // "image_position" extra.
                        List<String> imageList = new ArrayList<>();
                        imageList.add(image);
                        Intent intent = new Intent(getContext(), MomentsImgPreviewActivity.class);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) imageList);
                        startActivity(intent);
                    }
                });

        adapter_post.setInterfaceListener(this);
        rv_post.setLayoutManager(new XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rv_post.setAdapter(adapter_post);

        // Attached after the adapter is set, because VideoUtils receives both the list and its
        // adapter.
        setOnScrollListener();
    }


    /**
     * Registers rv_post and adapter_post with VideoUtils; both direction callbacks are empty, so
     * scrolling triggers no action in this fragment.
     */
    private void setOnScrollListener() {
        VideoUtils.get().setOnScrollListener(getContext(),
                rv_post,
                adapter_post,
                0,
                true,
                new VideoUtils.Callback() {
                    @Override
                    public void onScrollUp() {
                    }

                    @Override
                    public void onScrollDown() {
                    }
                });
    }

    /**
     * Fills every header view from object. Example: with the alias "Bob" and the nickname
     * "Robert", the top line shows "Bob" and the second row shows "Robert"; without an alias the
     * second row is hidden and both views show "Robert".
     */
    private void setInfoView() {
        String alias = IMUtils.getAlias(im_accid);
        String nickname = JsonUtils.getJsonString(object, "nickname");
        if (StringUtil.isNotNull(alias)) {
            ll_nickname.setVisibility(View.VISIBLE);
            tv_nickname_top.setText(alias);
            tv_nickname.setText(nickname);
        } else {
            ll_nickname.setVisibility(View.GONE);
            tv_nickname_top.setText(nickname);
            tv_nickname.setText(nickname);
        }

        ViewUtils.checkSexAge(ll_sex, iv_sex, tv_age, JsonUtils.getJsonString(object, "sex"),
                LXUtils.getInteger(JsonUtils.getJsonString(object, "age"), 0));
        JSONArray jsonArray = JsonUtils.getJsonArray(object, "user_privilege");
        // Styles the top nickname from the user_privilege array, with color_text_1 as the colour
        // passed in.
        LXUtils.setRainbow(getContext(), tv_nickname_top, R.color.color_text_1, jsonArray);
        tv_id.setText(account_id);
        ViewUtils.setInfoView(JsonUtils.getJsonString(object, "birthday"), tv_birthday, R.color.color_text_1);
        ViewUtils.setInfoView(JsonUtils.getJsonString(object, "area_title"), tv_area, R.color.color_text_1);
        ViewUtils.setInfoView(JsonUtils.getJsonString(object, "signature"), tv_signature, R.color.color_text_3);

        // The label count follows the tag array. One or two tags hide the unused labels, and three
        // or more fill all three labels, so a fourth tag is not shown. An empty array hides the
        // row and every label.
        JSONArray farr_tag = JsonUtils.getJsonArray(object, "tag");
        if (farr_tag.size() == 1) {
            ll_label.setVisibility(View.VISIBLE);
            ViewUtils.setInfoView(farr_tag.getJSONObject(0).getString("title"), tv_label_1);
            tv_label_2.setVisibility(View.GONE);
            tv_label_3.setVisibility(View.GONE);
        } else if (farr_tag.size() == 2) {
            ll_label.setVisibility(View.VISIBLE);
            ViewUtils.setInfoView(farr_tag.getJSONObject(0).getString("title"), tv_label_1);
            ViewUtils.setInfoView(farr_tag.getJSONObject(1).getString("title"), tv_label_2);
            tv_label_3.setVisibility(View.GONE);
        } else if (farr_tag.size() >= 3) {
            ll_label.setVisibility(View.VISIBLE);
            ViewUtils.setInfoView(farr_tag.getJSONObject(0).getString("title"), tv_label_1);
            ViewUtils.setInfoView(farr_tag.getJSONObject(1).getString("title"), tv_label_2);
            ViewUtils.setInfoView(farr_tag.getJSONObject(2).getString("title"), tv_label_3);
        } else {
            ll_label.setVisibility(View.GONE);
            tv_label_1.setVisibility(View.GONE);
            tv_label_2.setVisibility(View.GONE);
            tv_label_3.setVisibility(View.GONE);
        }

        // Reads the chat_room object; only room_id decides whether the row is shown, while the
        // title and avatar fill it.
        JSONObject jsonObject = JsonUtils.getJsonObject(object, "chat_room");
        input_room_id = "" + JsonUtils.getJsonInteger(jsonObject, "room_id");
        String room_title = JsonUtils.getJsonString(jsonObject, "room_title");
        String room_avatar = JsonUtils.getJsonString(jsonObject, "avatar");
        Logs.tag("input_room_id =" + input_room_id);
        if (!StringUtil.isNull(input_room_id) && !input_room_id.equals("0")) {
            ll_chatroom.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(getContext(), LXUtils.convertUrl(room_avatar, 20, true), R.mipmap.ic_register_avatar_male_s, iv_room_avatar);
            tv_room_title.setText(room_title);
            LXUtils.setImage(getContext(), Integer.valueOf(R.drawable.ic_voice_right), iv_voice_right);
        } else
            ll_chatroom.setVisibility(View.GONE);

        // The raw badge array is logged and then filtered by getBadges before the flow layout is
        // built.
        JSONArray badge = JsonUtils.getJsonArray(object, "badge");
        Logs.tag("badge = " + badge.toString());
        List<InfoBadge> infoBadges = getBadges(badge);
        ViewUtils.initFluidView(getContext(), fl_badge, infoBadges);

        // The count falls back to "0" and is shown followed by the fan-count suffix.
        String fans_num = JsonUtils.getJsonString(object, "fans_num", "0");
        tv_num_fans.setText(fans_num + " 粉丝");
    }

    /**
     * Loads the logged-in account id from storage only when the field is still empty.
     */
    private void setInfoData() {
        if (StringUtil.isNull(my_account_id))
            my_account_id = LxStorageUtils.getUserInfo(getContext(), "account_id");

    }

    /**
     * Maps each badge entry to an InfoBadge and chooses its layout by type: vip, nobility and
     * authority each have their own layout, and any other type gets the default one. An entry with
     * an empty thumb is skipped whatever its type; for example,
     * [{type:"vip",thumb:"a"},{type:"x",thumb:""}] yields one vip badge.
     */
    private List<InfoBadge> getBadges(JSONArray badge) {
        List<InfoBadge> list = new ArrayList<>();
        for (int i = 0; i < badge.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(badge, i);
            String type = JsonUtils.getJsonString(jsonObject, "type");
            String title = JsonUtils.getJsonString(jsonObject, "title");
            String thumb = JsonUtils.getJsonString(jsonObject, "thumb");
            InfoBadge.Builder builder = new InfoBadge.Builder();

            if ("vip".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_vip);
                list.add(builder.build());
            } else if ("nobility".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_noble);
                list.add(builder.build());
            } else if ("authority".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_official);
                list.add(builder.build());
            } else if (StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_default);
                list.add(builder.build());
            }
        }
        return list;
    }

    /**
     * Entry point from BaseFragment; it only delegates to refresh.
     */
    @Override
    public void getData() {
        refresh();
    }

    /**
     * Queues the request on handler instead of sending it at once. "info" and "moments" fetch the
     * posts, "service" and "feature" fetch the comments, and any other type sends nothing.
     */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("info".equals(type)) {
                    getPostsListRequest();
                } else if ("service".equals(type) || "feature".equals(type)) {
                    getAppraiseListRequest();
                } else if ("moments".equals(type)) {
                    getPostsListRequest();
                }
            }
        });
    }

    /**
     * Stops audio in the post adapter; it does nothing before initListViewMoments has built the
     * adapter.
     */
    public void onStopMusic() {
        if (adapter_post != null) {
            adapter_post.stopMusic();
        }
    }

    /**
     * Most branches also require a matching type, so fragments of other types ignore the event;
     * event_bus_close_login and update_alias apply to every type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("appointment_service") && "service".equals(type)) {
            String json = (String) event.getObject();
            if (StringUtil.isNotNull(json)) {
                object = JsonUtils.parseJsonObject(json);

                account_id = JsonUtils.getJsonString(object, "account_id");
                username = JsonUtils.getJsonString(object, "username");
                // Replaces the reference with the whole "lists" array, which is not capped at
                // three, and pushes it to the existing card adapter.
                list_data_normal = JsonUtils.getJsonArray(object, "lists");
                input_dispatch_id = JsonUtils.getJsonString(object, "dispatch_id");
                ban_status = JsonUtils.getJsonString(object, "ban_status");
                be_banned_status = JsonUtils.getJsonString(object, "be_banned_status");

                adapter_card.setData(list_data_normal);
            }
        } else if (event.getType().equals("appointment_feature") && "feature".equals(type)) {
            String json = (String) event.getObject();
            if (StringUtil.isNotNull(json)) {
                object = JsonUtils.parseJsonObject(json);
                account_id = JsonUtils.getJsonString(object, "account_id");
                username = JsonUtils.getJsonString(object, "username");
                // Like the service branch, this swaps in the full "lists" array and hands it to
                // the existing feature adapter.
                list_data_feature = JsonUtils.getJsonArray(object, "lists");
                input_dispatch_id = JsonUtils.getJsonString(object, "dispatch_id");
                ban_status = JsonUtils.getJsonString(object, "ban_status");
                be_banned_status = JsonUtils.getJsonString(object, "be_banned_status");

                adapter_feature.setData(list_data_feature);
            }
        } else if (event.getType().equals("event_bus_close_login")) {
            // Takes the new logged-in id from the event and rebuilds the adapters, because the
            // own-profile decision in initListView may change.
            my_account_id = event.getObject().toString();
            initListView();
        } else if (event.getType().equals("update_info") && "info".equals(type)) {
            String json = (String) event.getObject();
            if (StringUtil.isNotNull(json)) {
                object = JsonUtils.parseJsonObject(json);

                account_id = JsonUtils.getJsonString(object, "account_id");
                username = JsonUtils.getJsonString(object, "username");
                // Only the header is redrawn; the lists and the gift wall keep their data.
                setInfoView();
            }
        } else if (event.getType().equals("update_ban_status") && "service".equals(type)) {
            // This branch expects a JSONObject payload, whereas the feature variant below expects
            // a JSON string; object itself is left as it was.
            JSONObject obj = (JSONObject) event.getObject();
            account_id = JsonUtils.getJsonString(obj, "account_id");
            username = JsonUtils.getJsonString(obj, "username");
            ban_status = JsonUtils.getJsonString(obj, "ban_status");
            be_banned_status = JsonUtils.getJsonString(obj, "be_banned_status");
        } else if (event.getType().equals("update_ban_status") && "feature".equals(type)) {
            String json = (String) event.getObject();
            if (StringUtil.isNotNull(json)) {
                object = JsonUtils.parseJsonObject(json);
                account_id = JsonUtils.getJsonString(object, "account_id");
                username = JsonUtils.getJsonString(object, "username");
                ban_status = JsonUtils.getJsonString(object, "ban_status");
                be_banned_status = JsonUtils.getJsonString(object, "be_banned_status");
            }
        } else if (event.getType().equals("update_moments") && "moments".equals(type)) {
            // Reloads the first page of posts.
            getPostsListRequest();
        } else if (event.getType().equals("update_posts") && "moments".equals(type)) {
            // Copies the saved playback position to every post with the same id, then redraws the
            // list.
            InfoPostsList infoPostsList = (InfoPostsList) event.getObject();
            for (int i = 0; i < list_post.size(); i++) {
                if (infoPostsList.id == list_post.get(i).id)
                    list_post.get(i).seekToInAdvance = infoPostsList.seekToInAdvance;
            }
            adapter_post.setData(list_post);
        } else if (event.getType().equals("update_alias")) {
            // Updates only the two nickname texts, using the same alias rule as setInfoView.
            String alias = IMUtils.getAlias(im_accid);
            String nickname = JsonUtils.getJsonString(object, "nickname");
            if (StringUtil.isNotNull(alias)) {
                tv_nickname_top.setText(alias);
                tv_nickname.setText(nickname);
            } else {
                tv_nickname_top.setText(nickname);
                tv_nickname.setText(nickname);
            }
        }
    }

    /**
     * The chat room and more-row clicks pass the fast-click guard first. The more rows hand a tab
     * name to fragmentDoListener and do nothing while it is unset; the gift row opens the full
     * gift list.
     */
    @OnClick({R.id.ll_chatroom, R.id.ll_more_normal, R.id.ll_more_feature, R.id.ll_gift_more, R.id.ll_more_post})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_chatroom:
                if(ClickUtils.isFastClick()){
                    return;
                }
                JoinRoomUtils.get().toJoinRoom(getContext(), "normal", input_room_id, new JSONObject(), null);
                break;
            case R.id.ll_more_normal:
                if(ClickUtils.isFastClick()){
                    return;
                }
                if (null != fragmentDoListener)
                    fragmentDoListener.goTab("normal");
                break;
            case R.id.ll_more_feature:
                if(ClickUtils.isFastClick()){
                    return;
                }
                if (null != fragmentDoListener)
                    fragmentDoListener.goTab("feature");
                break;
            case R.id.ll_gift_more:
                // Passes the note and the string form of the full gift list held from the last
                // reply.
                startActivityWithExtras(GiftWaterfallActivity.class,
                        "gift_note", gift_note,
                        "gift_list", gift_lists.toString());
                break;
            case R.id.ll_more_post:
                if(ClickUtils.isFastClick()){
                    return;
                }
                if (null != fragmentDoListener)
                    fragmentDoListener.goTab("post");
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clearing the handler queue drops pending replies and queued refreshes, so none of them runs
     * after destruction. The card adapter is released last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (adapter_card != null) adapter_card.release();
    }

    /**
     * 点评列表
     */
    public void getAppraiseListRequest() {
        // Sends account_id as to_account_id when it is set and otherwise username as accid; it
        // asks for the first page of 15 with is_fold set to "N".
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            if (StringUtil.isNotNull(account_id)) {
                json.put("to_account_id", account_id);
            } else {
                json.put("accid", username);
            }
            json.put("page", 1);
            json.put("size", 15);
            json.put("is_fold", "N");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.USER_PROFILE_COMMENTS_V2, json, handler, 1, false, "");
    }

    /**
     * 动态
     */
    public void getPostsListRequest() {
        // Asks for the first page of three posts, which matches the total above 3 check that shows
        // ll_more_post.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("account_id", account_id);
            json.put("page", 1);
            json.put("size", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.MOMENTS_POST_USER, json, handler, 2, false, "");
    }

    /**
     * 删除帖子
     *
     * @param post_id 帖子ID
     */
    public void getPostDelRequest(int post_id) {
        // The reply comes back through handler; on success the post with input_post_id is removed
        // locally.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("post_id", post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.MOMENTS_POST_DEL, json, handler, 3, false, "");
    }

    /**
     * 用户礼物墙
     */
    public void getUserGiftRequest() {
        // Sends account_id as it is at the time of the call; at creation it is empty when no
        // profile data was passed.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.USER_PROFILE_GIFT, json, handler, 7, false, "");
    }

    /**
     * 用户是否预约
     */
    public void checkAppointment() {
        // Sends the user id as hunter_id. A feature order adds goods_id, and any other order adds
        // type and game; the reply opens the order screen only when its status is 0.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("hunter_id", account_id);
            if ("feature".equals(input_type))
                json.put("goods_id", good_id);
            else {
                json.put("type", input_type);
                json.put("game", input_game);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.ORDER_HUNTER_CHECK_APPOINTMENT, json, handler, 5, false, "");
    }

    /**
     * Holds the fragment weakly, so queued messages do not keep it alive; a message that arrives
     * after the fragment has been collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentInfo> fragmentInfoRef;

        public UIHndler(FragmentInfo fragmentInfo) {
            fragmentInfoRef = new WeakReference<>(fragmentInfo);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentInfo fragmentInfo = fragmentInfoRef.get();
            if (null != fragmentInfo) {
                fragmentInfo.handler(msg);
            }
        }
    }

    private Handler handler = new UIHndler(this);

    /**
     * Dispatches network replies and dialog results by msg.what. A status of 0 means success, and
     * any other status shows the server's message as a toast.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS_TWO: {//动态列表
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    JSONObject pagination = JsonUtils.getJsonObject(data, "pagination");
                    JSONArray forbidden = JsonUtils.getJsonArray(data, "forbidden");

                    // Example: a total of 5 shows ll_more_post, while a total of 3 or less hides
                    // it.
                    int total = JsonUtils.getJsonInteger(pagination, "total");
                    list_post.clear();
                    if (total > 3)
                        ll_more_post.setVisibility(View.VISIBLE);
                    else
                        ll_more_post.setVisibility(View.GONE);
                    // list_post was cleared just above, so the callback replaces its contents. The
                    // post section is hidden when the reply holds no posts.
                    JsonUtils.get().getPostsList(list, pagination, forbidden, new JsonUtils.PostsListCallback() {
                        @Override
                        public void onCallback(List<InfoPostsList> posts, InfoPagination pagination, List<InfoForbidden> forbidden) {
                            list_post.addAll(posts);
                            adapter_post.setData(list_post);
                            list_forbidden.clear();
                            list_forbidden.addAll(forbidden);

                            if (list_post.size() > 0) {
                                ll_post.setVisibility(View.VISIBLE);
                            } else {
                                ll_post.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    String message = jsonObject.getString("message");
                    ToastUtils.toastShort(message);
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_THREE: {//帖子删除
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    ToastUtils.toastShort("删除成功");
                    // Removing through the iterator avoids a ConcurrentModificationException.
                    // Every entry whose id matches input_post_id is removed.
                    for (Iterator<InfoPostsList> iterator = list_post.iterator(); iterator.hasNext(); ) {
                        InfoPostsList temp = iterator.next();
                        if (input_post_id == temp.id)
                            iterator.remove();
                    }
                    adapter_post.setData(list_post);
                    // Stops the video player tied to the deleted post after the list is redrawn.
                    adapter_post.stopJzvdStd(input_post_id);
                    if (list_post.size() > 0) {
                        ll_post.setVisibility(View.VISIBLE);
                    } else {
                        ll_post.setVisibility(View.GONE);
                    }
                } else {
                    String message = jsonObject.getString("message");
                    ToastUtils.toastShort(message);
                }
                break;
            }
            case 2117: {
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {

                    // On success a force value of 1 is reset to 0; any other value is left as it
                    // is.
                    if (force == 1)//是否强制交易
                        force = 0;
                } else {
                    String message = jsonObject.getString("message");
                    ToastUtils.toastShort(message);
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_FIVE: {//用户是否预约服务
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    // A feature order carries goods_id; any other order carries the converted
                    // order type, the game and the hunter id. Both kinds send dispatch_id and
                    // from.
                    if ("feature".equals(input_type)) {
                        Intent intent = new Intent(getContext(), OrderAgainActivity.class);
                        intent.putExtra("type", input_type);
                        intent.putExtra("goods_id", "" + good_id);
                        intent.putExtra("dispatch_id", input_dispatch_id);
                        intent.putExtra("from", page_source);
                        startActivity(intent);
                    } else {
                        //去下单
                        Intent intent = new Intent(getContext(), OrderAgainActivity.class);
                        intent.putExtra("type", LXUtils.checkOrderType(input_type));
                        intent.putExtra("game", input_game);
                        intent.putExtra("hunter_id", account_id);
                        intent.putExtra("dispatch_id", input_dispatch_id);
                        intent.putExtra("from", page_source);
                        startActivity(intent);
                    }
                } else {
                    String message = jsonObject.getString("message");
                    ToastUtils.toastShort(message);
                }
                break;
            }
            // A failed gift reply is ignored without a toast.
            case Constants.WHAT_LOAD_SUCCESS_SEVEN: {//用户礼物
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JsonUtils.get().getGiftWall(data, new JsonUtils.GiftWallCallback() {
                        @Override
                        public void onCallback(String count, String note, JSONArray gift_wall, JSONArray gift_list) {
                            gift_note = note;
                            gift_lists = gift_list;
                            tv_gift_title.setText("已点亮" + count);
                            // Comparing the string forms skips the redraw when the wall is
                            // unchanged. The title and note are still updated on every reply.
                            if (!list_gift_wall.toString().equals(gift_wall.toString())) {
                                list_gift_wall.clear();
                                list_gift_wall.addAll(gift_wall);
                                gw_adapter.setData(list_gift_wall);
                                // Hidden when the wall is empty; this check runs only when the
                                // content has changed.
                                if (list_gift_wall.size() == 0)
                                    ll_gift_wall.setVisibility(View.GONE);
                                else
                                    ll_gift_wall.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                break;
            }
            case Constants.WHAT_WARMING_CANCEL://取消删除动态
                // Clearing the reference lets onDelete open a new confirmation.
                dialogWarningDeletePost = null;
                break;
            case Constants.WHAT_WARMING_SURE_THREE://确定删除动态
                // Clears the dialog reference before sending the delete request for the stored
                // post id.
                dialogWarningDeletePost = null;
                getPostDelRequest(input_post_id);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSendFeature(JSONObject jsonObject) {
        // Ordering is refused when either side has banned the other.
        if ("banned".equals(ban_status) || "banned".equals(be_banned_status)) {
            ToastUtils.toastShort("由于拉黑限制，无法下单");
            return;
        }
        input_type = "feature";
        good_id = JsonUtils.getJsonInteger(jsonObject, "id");
        // A missing is_listened counts as "N" and sends the appointment check first; any other
        // value opens the order screen directly with the stored goods id.
        String is_listened = JsonUtils.getJsonString(jsonObject, "is_listened", "N");
        if ("N".equals(is_listened))
            checkAppointment();
        else {
            Intent intent = new Intent(getContext(), OrderAgainActivity.class);
            intent.putExtra("type", input_type);
            intent.putExtra("goods_id", "" + good_id);
            intent.putExtra("dispatch_id", input_dispatch_id);
            intent.putExtra("from", page_source);
            startActivity(intent);
        }
    }

    @Override
    public void onSendOrder(JSONObject jsonObject) {
        if ("banned".equals(ban_status) || "banned".equals(be_banned_status)) {
            ToastUtils.toastShort("由于拉黑限制，无法下单");
            return;
        }
        // The item type "hunter" becomes "score" and any other type becomes "play";
        // LXUtils.checkOrderType converts it again for the intent.
        input_type = "hunter".equals(JsonUtils.getJsonString(jsonObject, "type")) ? "score" : "play";
        input_game = JsonUtils.getJsonString(jsonObject, "game");
        String is_listened = JsonUtils.getJsonString(jsonObject, "is_listened", "N");
        if ("N".equals(is_listened))
            checkAppointment();
        else {
            Intent intent = new Intent(getContext(), OrderAgainActivity.class);
            intent.putExtra("type", LXUtils.checkOrderType(input_type));
            intent.putExtra("game", input_game);
            intent.putExtra("hunter_id", account_id);
            intent.putExtra("dispatch_id", input_dispatch_id);
            intent.putExtra("from", page_source);
            startActivity(intent);
        }
    }

    /**
     * This callback and the six that follow all open the post through goNext.
     */
    @Override
    public void onUserInfo(InfoPostsList infoPostsList) {
        goNext(infoPostsList);
    }

    @Override
    public void onTopic(InfoPostsList infoPostsList) {
        goNext(infoPostsList);
    }

    @Override
    public void onSkill(InfoPostsList infoPostsList) {
        goNext(infoPostsList);
    }

    @Override
    public void onShare(InfoPostsList infoPostsList) {
        goNext(infoPostsList);
    }

    @Override
    public void onComment(InfoPostsList infoPostsList) {
        goNext(infoPostsList);
    }

    @Override
    public void onLikes(InfoPostsList infoPostsList) {
        goNext(infoPostsList);
    }

    @Override
    public void onDetails(InfoPostsList infoPostsList) {
        goNext(infoPostsList);
    }

    @Override
    public void onDelete(InfoPostsList infoPostsList) {
        // Only one confirmation can be open at a time. The post id is stored before the dialog
        // opens so the confirm message can find it. Audio stops while the dialog is shown.
        if (dialogWarningDeletePost == null) {
            input_post_id = infoPostsList.id;
            dialogWarningDeletePost = new DialogWarning(getContext(), "3", "确定删除此动态吗?", handler);
            dialogWarningDeletePost.show();
            onStopMusic();
        }
    }

    public void goNext(InfoPostsList infoPostsList) {
        // A post still under review ("wait") shows a toast instead of opening. Otherwise the
        // detail screen receives the post id and the saved playback position.
        if ("wait".equals(infoPostsList.check_status))
            ToastUtils.toastShort("帖子正在审核中");
        else {
            Intent intent = new Intent(getContext(), MomentsPostDetailActivity.class);
            intent.putExtra("post_id", infoPostsList.id);
            intent.putExtra("type", "content");
            intent.putExtra("seekToInAdvance", infoPostsList.seekToInAdvance);
            startActivity(intent);
        }
    }

    /**
     * Implemented by the host so that the more rows can switch to the "normal", "feature" or
     * "post" tab.
     */
    public interface onFragmentDoListener {
        void goTab(String tab);
    }

    public void setOnFragmentDoListener(onFragmentDoListener listener) {
        fragmentDoListener = listener;
    }

    /**
     * Null until setOnFragmentDoListener is called; onClick checks for null before each use.
     */
    onFragmentDoListener fragmentDoListener;

}
