/*
 * Lists user search results from a JSONArray. Each row shows the avatar, a nickname styled by
 * privilege data, the account ID, sex and age, and a strip of badges. getBadges keeps only the
 * vip, nobility and authority badges that have an image, and gives each one its own layout;
 * ViewUtils.initFluidView then draws them into the flow layout, and rows with no such badge hide
 * the strip. setData and setKeyword redraw the list, and a tap hands the row's JSONObject to the
 * listener.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.InfoBadge;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.MatcherUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.flowlayout.TagFlowLayout;

/**
 * 搜索用户
 */
public class AdapterSchUserList extends BaseAdapter {

    private Context context;
    /**
     * A clone taken in the constructor and in setData.
     */
    private JSONArray lists;
    private String keyword;

    public AdapterSchUserList(Context context, JSONArray lists) {
        this.context = context;
        // No null check on lists before clone, so the argument must be non-null.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across setData.
        return i;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            // attachToRoot is false because the AdapterView adds the row itself; the holder goes
            // into the tag for reuse.
            view = LayoutInflater.from(context).inflate(R.layout.item_search_user, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        String avatar = JsonUtils.getJsonString(jsonObject, "avatar");//用户头像
        String nickname = JsonUtils.getJsonString(jsonObject, "nickname");//用户昵称
        // Concatenation turns the integer account_id into text, e.g. 5501 becomes "5501", shown as
        // "ID：5501".
        String accountId = "" + JsonUtils.getJsonInteger(jsonObject, "account_id");//身份id
        JSONArray privilege = JsonUtils.getJsonArray(jsonObject, "privilege");//用户特权信息
        String sex = JsonUtils.getJsonString(jsonObject, "sex");//用户性别
        // Age is read as a string here and converted below by LXUtils.getInteger, with 0 passed as
        // the fallback.
        String age = JsonUtils.getJsonString(jsonObject, "age");//用户年龄
        JSONArray badge = JsonUtils.getJsonArray(jsonObject, "badge");//用户徽章

        LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, viewHolder.iv_avatar);//设置头像
        // setRainbow receives the nickname view, R.color.color1 and the privilege array before the
        // text is set below.
        LXUtils.setRainbow(context, viewHolder.tv_nickname, R.color.color1, privilege);//用户昵称
        if (StringUtil.isNotNull(keyword)) {
            viewHolder.tv_nickname.setText(MatcherUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_red), nickname, keyword));
            // The match runs over "ID：" plus the id, so a keyword that is part of the number
            // highlights inside it.
            viewHolder.tv_id.setText(MatcherUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_red), "ID：" + accountId, keyword));
        } else {
            viewHolder.tv_nickname.setText(nickname);
            viewHolder.tv_id.setText("ID：" + accountId);
        }

        //性别和年龄
        ViewUtils.checkSexAge(viewHolder.ll_sex, viewHolder.im_sex, viewHolder.tv_age, sex, LXUtils.getInteger(age, 0));

        //用户徽章
        List<InfoBadge> list = getBadges(badge);
        // Rows are recycled, so visibility is set on both paths; otherwise a row with no badges
        // could keep showing a previous user's strip.
        if (list.size() == 0) {
            viewHolder.fl_badge.setVisibility(View.GONE);
        } else {
            viewHolder.fl_badge.setVisibility(View.VISIBLE);
            ViewUtils.initFluidView(context, viewHolder.fl_badge, list);
        }

        // Re-attached on each bind so the click reports the JSONObject for this position; the
        // listener is read at click time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUserInfo(jsonObject);
                }
            }
        });
        return view;
    }

    /**
     * Applies the same filter as getBadges but picks the *_user layouts (official_user for
     * authority); the list it builds is local to this method.
     */
    private void setBadge(JSONArray badge) {
        List<InfoBadge> list = new ArrayList<>();

        for (int i = 0; i < badge.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(badge, i);
            String type = JsonUtils.getJsonString(jsonObject, "type");//徽章类型
            String title = JsonUtils.getJsonString(jsonObject, "title");//徽章标题
            String thumb = JsonUtils.getJsonString(jsonObject, "thumb");//徽章图片

            InfoBadge.Builder builder = new InfoBadge.Builder();
            if ("vip".equals(type) && StringUtil.isNotNull(thumb)) {//VIP徽章
                builder.type(type)
                        .thumb(thumb)
                        .value(title)
                        .layout(R.layout.layout_badge_vip_user);
                list.add(builder.build());
            } else if ("nobility".equals(type) && StringUtil.isNotNull(thumb)) {//贵族徽章
                builder.type(type)
                        .thumb(thumb)
                        .value(title)
                        .layout(R.layout.layout_badge_noble_user);
                list.add(builder.build());
            } else if ("authority".equals(type) && StringUtil.isNotNull(thumb)) {//官方认证徽章
                builder.type(type)
                        .thumb(thumb)
                        .value(title)
                        .layout(R.layout.layout_badge_official_user);
                list.add(builder.build());
            }
        }
    }

    /**
     * Walks the badge array in order and keeps an entry only when its type is vip, nobility or
     * authority and its thumb is non-empty. For example, [vip with thumb, medal, authority without
     * thumb] yields a single vip entry. An empty array yields an empty list, which getView treats
     * as no badges.
     */
    private List<InfoBadge> getBadges(JSONArray badge) {
        List<InfoBadge> list = new ArrayList<>();

        for (int i = 0; i < badge.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(badge, i);
            String type = JsonUtils.getJsonString(jsonObject, "type");//徽章类型
            String title = JsonUtils.getJsonString(jsonObject, "title");//徽章标题
            String thumb = JsonUtils.getJsonString(jsonObject, "thumb");//徽章图片

            // A fresh builder per entry, so no type, thumb or layout carries over from the
            // previous badge.
            InfoBadge.Builder builder = new InfoBadge.Builder();
            if ("vip".equals(type) && StringUtil.isNotNull(thumb)) {//VIP徽章
                builder.type(type)
                        .thumb(thumb)
                        .value(title)
                        .layout(R.layout.layout_badge_vip_msg);
                list.add(builder.build());
            } else if ("nobility".equals(type) && StringUtil.isNotNull(thumb)) {//贵族徽章
                builder.type(type)
                        .thumb(thumb)
                        .value(title)
                        .layout(R.layout.layout_badge_noble_msg);
                list.add(builder.build());
            } else if ("authority".equals(type) && StringUtil.isNotNull(thumb)) {//官方认证徽章
                builder.type(type)
                        .thumb(thumb)
                        .value(title)
                        .layout(R.layout.layout_badge_official);
                list.add(builder.build());
            }
        }

        return list;
    }

    /**
     * ButterKnife.bind fills these through AdapterSchUserList$ViewHolder_ViewBinding, which
     * requires every id in item_search_user.
     */
    class ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;//用户头像
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;//用户昵称
        @BindView(R.id.tv_id)
        TextView tv_id;//身份ID
        @BindView(R.id.ll_sex)
        LinearLayout ll_sex;//用户性别
        @BindView(R.id.im_sex)
        ImageView im_sex;//用户性别
        @BindView(R.id.tv_age)
        TextView tv_age;//用户年龄
        @BindView(R.id.fl_badge)
        TagFlowLayout fl_badge;//用户徽章

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Null until setInterfaceListener is called; row taps are ignored until then.
     */
    private OnInterfaceListener listener;

    public interface OnInterfaceListener {
        void onUserInfo(JSONObject jsonObject);
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }
}
