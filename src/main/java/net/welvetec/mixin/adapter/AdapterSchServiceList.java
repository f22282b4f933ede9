/*
 * Backs an adapter-view list of service search results from a JSON array. The item's "type"
 * chooses between two layouts in the same row view. A "feature" item shows its title, nickname,
 * price and a sex/age badge. Any other item shows only a one-line title. Both kinds show a
 * circular thumbnail. While a keyword is set, only the title is built by
 * MatcherUtils.matcherSearchTitle with the red colour. setData and setKeyword each trigger a full
 * rebind, and a tap on a row passes its JSON object to the listener's onService.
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.MatcherUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;

public class AdapterSchServiceList extends BaseAdapter {

    private JSONArray lists;
    private String keyword;
    private Context context;
    private OnInterfaceListener listener;

    public AdapterSchServiceList(Context mContext, JSONArray mLists) {
        this.context = mContext;
        this.lists = (JSONArray) mLists.clone();
    }

    public void setData(JSONArray mLists){
        this.lists = (JSONArray) mLists.clone();
        notifyDataSetChanged();
    }

    /**
     * Null until this is called; a null or empty keyword means titles are shown as plain text.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when setData reorders the items.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterSchServiceList.ViewHolder holder;
        // The holder is created once per inflated row and kept in its tag; recycled rows read it
        // back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_service, parent, false);
            holder = new AdapterSchServiceList.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AdapterSchServiceList.ViewHolder) convertView.getTag();
        }



        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        String type = JsonUtils.getJsonString(item, "type");
        String thumb = JsonUtils.getJsonString(item, "thumb");
        String title = JsonUtils.getJsonString(item, "title");
        String nickname = JsonUtils.getJsonString(item, "nickname");
        String sex = JsonUtils.getJsonString(item, "sex");
        // The age is passed with sex to ViewUtils.checkSexAge, which decides how they are shown.
        int age = JsonUtils.getJsonInteger(item, "age");
        String price = JsonUtils.getJsonString(item, "price");

        // Both layouts share this thumbnail, with R.drawable.ic_null passed as the resource
        // argument.
        LXUtils.setImageCircle(context, LXUtils.convertUrl(thumb, 40, true), R.drawable.ic_null, holder.iv_avatar);

        // Only a type that is exactly "feature" selects the feature block; a missing or different
        // type falls to the one-line layout. Both visibilities are set on every bind, so a
        // recycled row cannot show both layouts.
        if ("feature".equals(type)){
            holder.tv_title1.setVisibility(View.GONE);
            holder.ll_feature.setVisibility(View.VISIBLE);
            // Highlighting applies to the title only; nickname and price are always shown as plain
            // text.
            if (StringUtil.isNotNull(keyword)){
                holder.tv_title.setText(MatcherUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_text_red), title, keyword));
            }else {
                holder.tv_title.setText(title);
            }
            holder.tv_nickname.setText(nickname);
            holder.tv_price.setText(price);
            ViewUtils.checkSexAge(holder.ll_sex, holder.iv_sex, holder.tv_age, sex, age);
        }else{
            // The hidden feature views keep text from earlier binds; this is harmless only because
            // they stay GONE for this row.
            holder.tv_title1.setVisibility(View.VISIBLE);
            holder.ll_feature.setVisibility(View.GONE);
            if (StringUtil.isNotNull(keyword)){
                holder.tv_title1.setText(MatcherUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_text_red), title, keyword));
            }else {
                holder.tv_title1.setText(title);
            }
        }


        // The listener is replaced on each getView so the tap reports the item currently in this
        // row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onService(item);
                }
            }
        });

        return convertView;
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onService(JSONObject jsonObject);
    }

    /**
     * ButterKnife fills these package-visible fields through the generated binding class when the
     * holder is constructed.
     */
    class ViewHolder {

        @BindView(R.id.tv_title1) TextView tv_title1;
        @BindView(R.id.ll_feature) LinearLayout ll_feature;
        @BindView(R.id.iv_avatar) ImageView iv_avatar;
        @BindView(R.id.tv_title) TextView tv_title;
        @BindView(R.id.ll_sex) LinearLayout ll_sex;
        @BindView(R.id.iv_sex) ImageView iv_sex;
        @BindView(R.id.tv_age) TextView tv_age;
        @BindView(R.id.tv_nickname) TextView tv_nickname;
        @BindView(R.id.tv_price) TextView tv_price;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
