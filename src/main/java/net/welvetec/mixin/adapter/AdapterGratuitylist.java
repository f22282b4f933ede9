/*
 * Binds a list of InfoGratuitylist beans to tipper rows, using a ViewHolder kept in each row's
 * tag. Each bind sets the avatar, the nickname colored by its privilege, the description and the
 * gift picture. Each bind also attaches an avatar click that passes that row's bean to the
 * listener. The listener is read when the click happens.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoGratuitylist;
import net.welvetec.mixin.utils.LXUtils;

/**
 * 打赏详情：one row per tipper with avatar, nickname, what was given and the gift picture. Avatar
 * taps go to the listener.
 */
public class AdapterGratuitylist extends BaseAdapter {

    /**
     * Kept by reference; getView reads the bean at each position on every bind.
     */
    private List<InfoGratuitylist> lists;
    private Context context;
    private OnInterfaceListener listener;

    public AdapterGratuitylist(List<InfoGratuitylist> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created and tagged only when a new row is inflated; recycled rows read it
        // back from their tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_gratuity_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the avatar click below can capture the bean of this row.
        final InfoGratuitylist info = lists.get(position);
        LXUtils.setImageCircle(context, LXUtils.convertUrl(info.avatar, 44, true), R.mipmap.ic_register_avatar_male_s, holder.iv_avatar);
        // Replaced on every bind so a recycled row does not report the tipper it showed before.
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserInfo(info);
                }
            }
        });
        holder.tv_nickname.setText(info.nick_name);
        // The nickname starts from the normal text color, and setRainbow gets the bean's privilege
        // field.
        LXUtils.setRainbow(context, holder.tv_nickname, R.color.color_text_1, info.privilege);
        holder.tv_description.setText(info.description);
        // The gift picture uses the same converted size as the avatar but has no placeholder.
        LXUtils.setImage(context, LXUtils.convertUrl(info.gift_thumb, 44, true), holder.iv_gift);
        return convertView;
    }

    /**
     * Caches the four child views of a row so that rebinding skips findViewById.
     */
    class ViewHolder {
        ImageView iv_avatar;
        TextView tv_nickname;
        TextView tv_description;
        ImageView iv_gift;

        public ViewHolder(View view) {
            iv_avatar = view.findViewById(R.id.iv_avatar);
            tv_nickname = view.findViewById(R.id.tv_nickname);
            tv_description = view.findViewById(R.id.tv_description);
            iv_gift = view.findViewById(R.id.iv_gift);
        }
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onUserInfo(InfoGratuitylist data);
    }
}
