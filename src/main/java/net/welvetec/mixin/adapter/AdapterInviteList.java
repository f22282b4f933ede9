/*
 * Shows users as rows with an avatar, a nickname coloured according to privilege, a signature or
 * fallback text, a sex icon and an invite button. getView reuses or inflates a row, fills it from
 * the JSON item at that position and attaches the invite click. The can_invite flag changes only
 * the button's background. Every tap, allowed or not, sends message 2115 with the item to the
 * handler passed to the constructor, so that handler must not be null and decides what to do with
 * the item. setData swaps the array and redraws the list.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterInviteList extends BaseAdapter {

    private Context context;
    /**
     * getCount treats a null array as an empty list.
     */
    private JSONArray lists;
    private Handler handler_pass;

    public AdapterInviteList(JSONArray lists, Context context, Handler handler_pass) {
        this.lists = lists;
        this.context = context;
        this.handler_pass = handler_pass;
    }

    @Override
    public int getCount() {
        if (lists != null) {
            return lists.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(JSONArray lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_invite, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final JSONObject item = lists.getJSONObject(position);

        // The mipmap is passed as the fallback image for the avatar.
        LXUtils.setImageCircle(context, item.getString("avatar"), R.mipmap.ic_register_man, holder.im_head_pic);
        holder.tv_name.setText(item.getString("nickname"));
        // Colours the nickname using whatever privilege value JsonUtils extracts from the item.
        LXUtils.setRainbow(context, holder.tv_name, R.color.color1, JsonUtils.get().getPrivilege(item));

        // The fixed Chinese text is used whenever StringUtil.isNull accepts the signature.
        if (StringUtil.isNull(item.getString("signature"))) {
            holder.tv_signature.setText("这个人很懒，什么都没留下！");
        } else {
            holder.tv_signature.setText(item.getString("signature"));
        }
        // Only the exact value "female" gets the female icon. Any other value, including a missing
        // one, gets the other icon.
        if ("female".equals(item.getString("sex"))) {
            LXUtils.setImageLocal(context, R.mipmap.ic_info_female_border, holder.im_sex);
        } else {
            LXUtils.setImageLocal(context, R.mipmap.ic_info_man_border, holder.im_sex);
        }

        //是否可以邀请
        if ("Y".equals(item.getString("can_invite"))) {
            holder.tv_invite.setBackgroundResource(R.drawable.shape_bg_red_r25);
        } else {
            holder.tv_invite.setBackgroundResource(R.drawable.shape_bg_color4_r25);
        }
        holder.tv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message goes out without checking can_invite. The receiving handler gets the
                // whole item and must make that check.
                Message message = handler_pass.obtainMessage(2115);
                message.obj = item;
                handler_pass.sendMessage(message);
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.im_head_pic)
        ImageView im_head_pic;
        @BindView(R.id.im_sex)
        ImageView im_sex;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_signature)
        TextView tv_signature;
        @BindView(R.id.tv_invite)
        TextView tv_invite;

        public ViewHolder(View view) {
            // ButterKnife fills the annotated fields through the generated binding class, which
            // looks up each view by its id.
            ButterKnife.bind(this, view);
        }
    }
}
