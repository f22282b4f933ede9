/*
 * Lists users from a JSONArray, one row each with nickname, optional title, online badge, avatar,
 * sex and age badge, and a chat button. The adapter works on its own clone of the array, set in
 * the constructor and replaced by setData, which also refreshes the list. getView recycles rows
 * through a ViewHolder kept in the view tag and fills each row from the record at that position.
 * Taps on the row and on the chat button go to the OnInterfaceListener, passing the position or
 * the record's accid.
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
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;

public class AdapterFindBossList extends BaseAdapter {

    private JSONArray lists;
    private Context context;
    private OnInterfaceListener listener;

    public AdapterFindBossList(JSONArray lists, Context context) {
        // Because of the clone, later changes to the caller's array are not shown until setData is
        // called with it.
        this.lists = (JSONArray) lists.clone();
        this.context = context;
    }

    public void setData(JSONArray lists){
        this.lists = (JSONArray) lists.clone();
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
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_find_boss, viewGroup, false);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder)view.getTag();
        }
        JSONObject jsonObject = JsonUtils.getJsonObject(lists,position);

        final String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
        final String accid = JsonUtils.getJsonString(jsonObject, "accid");
        final String title = JsonUtils.getJsonString(jsonObject, "title");
        final String avatar = JsonUtils.getJsonString(jsonObject, "avatar");
        final String online = JsonUtils.getJsonString(jsonObject, "online");
        final String sex = JsonUtils.getJsonString(jsonObject, "sex");
        final String age = JsonUtils.getJsonString(jsonObject, "age");

        mViewHolder.tv_name.setText(nickname);
        // An empty or missing title hides the description line; otherwise the line is shown again,
        // which covers rows recycled from a hidden state.
        if(StringUtil.isNull(title)){
            mViewHolder.tv_desc.setVisibility(View.GONE);
        }else {
            mViewHolder.tv_desc.setText(title);
            mViewHolder.tv_desc.setVisibility(View.VISIBLE);
        }
        // Only an online value of "Y" shows the badge; every other value hides it.
        if("Y".equals(online)){
            mViewHolder.iv_online.setVisibility(View.VISIBLE);
            mViewHolder.iv_online.setImageResource(R.mipmap.ic_online_on);
        }else {
            mViewHolder.iv_online.setVisibility(View.GONE);
        }

        // The last row omits the divider; for 3 rows, positions 0 and 1 show it and position 2
        // hides it.
        if(position == lists.size() - 1){
            mViewHolder.view_division_line.setVisibility(View.GONE);
        }else {
            mViewHolder.view_division_line.setVisibility(View.VISIBLE);
        }

        String url = LXUtils.convertUrl(avatar, 44, true);
        LXUtils.setImageCircle(context, url, R.mipmap.ic_register_avatar_male_s, mViewHolder.iv_avatar);

        // Listeners are set on every bind, replacing those from the row's previous position, so
        // each tap reports this row's position and accid; taps do nothing until
        // setInterfaceListener has supplied a listener.
        mViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });
        mViewHolder.tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onChat(accid);
                }
            }
        });

        // The age string goes to LXUtils.getInteger with 0 as the second argument before
        // ViewUtils.checkSexAge fills the sex and age badge.
        ViewUtils.checkSexAge(mViewHolder.ll_sex, mViewHolder.iv_sex, mViewHolder.tv_age, sex, LXUtils.getInteger(age,0));

        return view;
    }

    class ViewHolder{
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.iv_online)
        ImageView iv_online;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_desc)
        TextView tv_desc;
        @BindView(R.id.tv_chat)
        TextView tv_chat;
        @BindView(R.id.ll_sex)
        LinearLayout ll_sex;
        @BindView(R.id.iv_sex)
        ImageView iv_sex;
        @BindView(R.id.tv_age)
        TextView tv_age;
        @BindView(R.id.view_division_line)
        View view_division_line;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onItemClick gets the row position in the adapter's cloned array, and onChat gets the accid
     * of that row.
     */
    public interface OnInterfaceListener{
        void onItemClick(int position);
        void onChat(String accid);
    }

    /**
     * Can be called before or after rows are shown, since the handlers read the field at tap time.
     */
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }
}
