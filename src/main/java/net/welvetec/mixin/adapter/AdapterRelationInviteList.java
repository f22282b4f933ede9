/*
 * Feeds a list of friends from InfoRoomInvite beans, each row with avatar, nickname, sex and age
 * badge, signature and a check box. Row views are cached in a ViewHolder stored as the row's tag,
 * so a recycled row skips the lookups. The adapter only reflects each bean's select flag. A row
 * tap passes the bean to the OnInterfaceListener, and a change to the flag shows after the list is
 * redrawn.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoRoomInvite;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;

/**
 * 邀请好友：one row per friend with a check box that follows the item's select flag. A tap reports
 * the item through onSelect; the caller flips the flag and refreshes.
 */
public class AdapterRelationInviteList extends BaseAdapter {

    private List<InfoRoomInvite> lists;
    private Context context;
    private OnInterfaceListener listener;

    public AdapterRelationInviteList(List<InfoRoomInvite> lists, Context context) {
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
        ViewHolder holder;
        // A new row gets its holder built once and stored as the tag. A recycled row is expected
        // to carry that tag, which holds because every row is created in this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_relation_invite, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final InfoRoomInvite info = lists.get(position);
        LXUtils.setImageCircle(context, LXUtils.convertUrl(info.avatar, 50, true), R.mipmap.ic_register_avatar_male_s, holder.iv_avatar);
        holder.tv_name.setText(info.nickname);
        LXUtils.setRainbow(context, holder.tv_name, R.color.color_text_1, info.privilege);
        ViewUtils.checkSexAge(holder.ll_sex, holder.iv_sex, holder.tv_age, info.sex, LXUtils.getInteger(info.age, 0));
        // When StringUtil.isNull reports no signature, a fixed placeholder line is shown. Both
        // branches set the text, so a recycled row never keeps the previous friend's signature.
        if (StringUtil.isNull(info.signature)) {
            holder.tv_signature.setText("这个人很懒，什么都没留下！");
        } else {
            holder.tv_signature.setText(info.signature);
        }
        // The check box image follows the bean's select flag on every bind; nothing in this
        // adapter flips the flag.
        holder.im_check_box.setImageResource(info.select ? R.drawable.ic_checked_red : R.drawable.ic_check_not);
        // The handler is replaced on each bind so it captures this position's bean. The listener
        // field is read at tap time, so a listener set later still receives taps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect(info);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_avatar;
        TextView tv_name;
        LinearLayout ll_sex;
        ImageView iv_sex;
        TextView tv_age;
        TextView tv_signature;
        ImageView im_check_box;

        public ViewHolder(View view) {
            iv_avatar = view.findViewById(R.id.iv_avatar);
            tv_name = view.findViewById(R.id.tv_name);
            ll_sex = view.findViewById(R.id.ll_sex);
            iv_sex = view.findViewById(R.id.iv_sex);
            tv_age = view.findViewById(R.id.tv_age);
            tv_signature = view.findViewById(R.id.tv_signature);
            im_check_box = view.findViewById(R.id.im_check_box);
        }
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onSelect(InfoRoomInvite item);
    }
}
