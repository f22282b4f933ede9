/*
 * Feeds an AdapterView with guild recommendation rows read from a fastjson array, each showing
 * guild title, nickname, account id and a circular avatar, with join and contact buttons. getView
 * inflates a row only when no recycled view is offered, keeps its views in a ViewHolder stored as
 * the view's tag, and rebinds them on every call. Button taps go to the optional
 * onBtnClickListener with that row's id and title, or its accid. Text given to setDesc appears in
 * a footer under the last row only, and row headers alternate between two backgrounds by position.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterGuildRecommend extends BaseAdapter {
    private Context context;
    /**
     * Used as passed in, not copied; a null array makes getCount report no rows.
     */
    private JSONArray lists;
    private onBtnClickListener onBtnClickListener;
    /**
     * Footer text for the last row; the footer stays hidden whenever StringUtil.isNotNull rejects
     * it.
     */
    private String desc;

    /**
     * Callbacks for the two row buttons; the adapter invokes them only while a listener is set.
     */
    public interface onBtnClickListener {
        void join(int id,String title);

        void contact(String accid);
    }

    public AdapterGuildRecommend(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    public void setOnBtnClickListener(AdapterGuildRecommend.onBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this does not guard against a null array, so callers should ask only for
        // positions below getCount.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * notifyDataSetChanged makes the list rebind its visible rows, so the footer under the last
     * row appears or disappears right away.
     */
    public void setDesc(String desc) {
        this.desc = desc;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The tag set right after inflation is what lets the else branch recover the holder when
        // the list hands back a recycled row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_guild_recommend, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        int id = JsonUtils.getJsonInteger(jsonObject, "id");
        int accountId = JsonUtils.getJsonInteger(jsonObject, "account_id");
        String accid = JsonUtils.getJsonString(jsonObject, "accid");
        String avatar = JsonUtils.getJsonString(jsonObject, "avatar");
        String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
        String guildName = JsonUtils.getJsonString(jsonObject, "title");
        holder.tv_guild_name.setText(guildName);
        holder.tv_nickname.setText(nickname);
        holder.tv_id.setText("ID:"+accountId);


        LXUtils.setImageCircle(context,LXUtils.convertUrl(avatar,51,true),holder.im_avatar);

        // Both listeners are replaced on every bind because rows are recycled; each captures this
        // row's id, guildName or accid, and the listener field is read at tap time, so one set
        // after binding still gets the taps.
        holder.tv_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onBtnClickListener != null){
                    onBtnClickListener.join(id,guildName);
                }
            }
        });

        holder.tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onBtnClickListener != null){
                    onBtnClickListener.contact(accid);
                }
            }
        });

        // With five rows only position 4 can show the footer; the else branch has to hide it,
        // since a recycled view may have been the last row before.
        if(position == (lists.size() -1 ) && StringUtil.isNotNull(desc)){
            //是最后一个并且描述不为空
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.tv_description.setText(desc);
        }else{
            holder.ll_bottom.setVisibility(View.GONE);

        }
        // Odd positions (1, 3, 5...) get the red header background and even ones the default; both
        // branches set it because recycled rows carry the old background.
        if((position % 2) == 1){
            holder.rl_head.setBackgroundResource(R.mipmap.ic_bg_guide_avatar_red);
        }else{
            holder.rl_head.setBackgroundResource(R.mipmap.ic_bg_guide_avatar);
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.rl_head)
        RelativeLayout rl_head;
        @BindView(R.id.im_avatar)
        ImageView im_avatar;
        @BindView(R.id.tv_guild_name)
        TextView tv_guild_name;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_id)
        TextView tv_id;
        @BindView(R.id.tv_join)
        TextView tv_join;
        @BindView(R.id.tv_contact)
        TextView tv_contact;
        @BindView(R.id.ll_bottom)
        LinearLayout ll_bottom;
        @BindView(R.id.tv_description)
        TextView tv_description;
        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
