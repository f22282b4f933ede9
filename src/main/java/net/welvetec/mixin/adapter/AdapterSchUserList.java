/*
 * Shows user search results as list rows, each built from one JSONObject in a JSON array held by
 * the adapter. getView reuses rows through a ViewHolder stored as the view's tag, then fills the
 * avatar, nickname, ID, sex/age block and badges from the item. While a keyword is set, matches in
 * the nickname and ID text are highlighted in red. Tapping a row passes that row's JSONObject to
 * the registered listener. setData and setKeyword both refresh all rows, so the keyword applies to
 * whatever data is current.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoBadge;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.MatcherUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.flowlayout.TagFlowLayout;

public class AdapterSchUserList extends BaseAdapter {

    private Context context;
    /**
     * Adapter's own clone of the caller's array; replaced only through setData.
     */
    private JSONArray lists;
    /**
     * Search term used for highlighting; when StringUtil.isNotNull rejects it, rows show plain
     * text.
     */
    private String keyword;
    /**
     * Receives row taps; stays null until setInterfaceListener is called, and taps are ignored
     * until then.
     */
    private OnInterfaceListener listener;

    public AdapterSchUserList(Context context, JSONArray lists){
        this.context = context;
        // Keeps a clone, so entries the caller adds or removes later are not seen until setData is
        // called.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists){
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    public void setKeyword(String value){
        keyword = value;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(lists != null){
            return lists.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as its id, so ids are not stable across data changes.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterSchUserList.ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_user, parent, false);
            holder = new AdapterSchUserList.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder created when it was first inflated, so no
            // view lookups are repeated.
            holder = (AdapterSchUserList.ViewHolder) convertView.getTag();
        }
        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        String avatar = JsonUtils.getJsonString(item, "avatar");
        String nickname = JsonUtils.getJsonString(item, "nickname");
        // The integer is concatenated to a string so it can share the text path, including
        // highlighting, with the nickname.
        String accountId = ""+JsonUtils.getJsonInteger(item, "account_id");
        JSONArray privilege = JsonUtils.getJsonArray(item, "privilege");
        String sex = JsonUtils.getJsonString(item, "sex");
        String age = JsonUtils.getJsonString(item, "age");
        JSONArray badge = JsonUtils.getJsonArray(item, "badge");

        LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar,40, true), R.mipmap.ic_register_avatar_male_s, holder.iv_avatar);

        LXUtils.setRainbow(context, holder.tv_nickname, R.color.color_text_1, privilege);

        if(StringUtil.isNotNull(keyword)){
            holder.tv_nickname.setText(MatcherUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_text_red),nickname,keyword));
            // The "ID：" prefix is part of the searched text, so a keyword can match characters of
            // the prefix as well as the digits.
            holder.tv_id.setText(MatcherUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_text_red),"ID："+accountId,keyword));
        }else{
            holder.tv_nickname.setText(nickname);
            holder.tv_id.setText("ID："+accountId);
        }


        // Age arrives as a string; LXUtils.getInteger falls back to 0 when it can't be turned into
        // a number.
        ViewUtils.checkSexAge(holder.ll_sex, holder.iv_sex, holder.tv_age, sex, LXUtils.getInteger(age, 0));

        List<InfoBadge> badges = getBadges(badge);
        // With no usable badges the flow layout is hidden, so a recycled row never shows the
        // previous item's badges.
        if(badges.size() == 0){
            holder.fl_badge.setVisibility(View.GONE);
        }else{
            holder.fl_badge.setVisibility(View.VISIBLE);
            ViewUtils.initFluidView(context, holder.fl_badge, badges);
        }

        // The listener is set again on every bind, so a recycled row reports the item it now
        // shows, not the item it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onUserInfo(item);
                }
            }

        });


        return convertView;
    }


    private void setBadge(JSONArray lists){
        List<InfoBadge> mLists = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            JSONObject jsonBadge = JsonUtils.getJsonObject(lists, i);
            String type = JsonUtils.getJsonString(jsonBadge, "type");
            String title = JsonUtils.getJsonString(jsonBadge, "title");
            String thumb = JsonUtils.getJsonString(jsonBadge, "thumb");

            InfoBadge.Builder builder = new InfoBadge.Builder();
            if("vip".equals(type) && StringUtil.isNotNull(thumb)){
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_vip_user);
                mLists.add(builder.build());

            }else if("nobility".equals(type) && StringUtil.isNotNull(thumb)){
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_noble_user);
                mLists.add(builder.build());

            }else if("authority".equals(type) && StringUtil.isNotNull(thumb)){
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_official_user);
                mLists.add(builder.build());
            }
        }
    }

    /**
     * Keeps only badges whose type is "vip", "nobility" or "authority" and whose thumb passes
     * StringUtil.isNotNull, in array order, each mapped to its own layout. For example,
     * [{type:"vip"}, {type:"medal"}] gives at most the vip badge, because "medal" matches no
     * branch.
     */
    private List<InfoBadge> getBadges(JSONArray lists){
        List<InfoBadge> mLists = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            JSONObject jsonBadge = JsonUtils.getJsonObject(lists, i);
            String type = JsonUtils.getJsonString(jsonBadge, "type");
            String title = JsonUtils.getJsonString(jsonBadge, "title");
            String thumb = JsonUtils.getJsonString(jsonBadge, "thumb");

            InfoBadge.Builder builder = new InfoBadge.Builder();
            if("vip".equals(type) && StringUtil.isNotNull(thumb)){
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_vip_msg);
                mLists.add(builder.build());

            }else if("nobility".equals(type) && StringUtil.isNotNull(thumb)){
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_noble_msg);
                mLists.add(builder.build());

            }else if("authority".equals(type) && StringUtil.isNotNull(thumb)){
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_official_msg);
                mLists.add(builder.build());
            }
        }
        return mLists;
    }

    /**
     * Created once per inflated row; ButterKnife.bind fills the annotated fields from the row
     * view.
     */
    class ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_id)
        TextView tv_id;
        @BindView(R.id.ll_sex)
        LinearLayout ll_sex;
        @BindView(R.id.iv_sex)
        ImageView iv_sex;
        @BindView(R.id.tv_age)
        TextView tv_age;

        @BindView(R.id.fl_badge)
        TagFlowLayout fl_badge;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }



    /**
     * Callback for a tapped row; it receives the item's JSONObject as stored in the adapter's
     * array.
     */
    public interface OnInterfaceListener {
        void onUserInfo(JSONObject mObject);
    }
}
