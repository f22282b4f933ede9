/*
 * Shows a grid of users with avatar, nickname, sex icon, age and a follow button. Avatar taps and
 * follow-button taps go separately to OnInterfaceListener with the user of that cell. Views in
 * each holder are bound by ButterKnife. The list is a clone, replaced as a whole through setData.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoFRUser;
import net.welvetec.mixin.utils.LXUtils;

public class FRGridAdapter extends BaseAdapter {

    private Context context;
    private List<InfoFRUser> lists;
    private LayoutInflater inflater;

    public FRGridAdapter(Context context, ArrayList<InfoFRUser> lists) {
        this.context = context;
        // Stores a clone of the given list rather than the caller's reference.
        this.lists = (List) lists.clone();
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<InfoFRUser> lists) {
        this.lists = (List) lists.clone();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (lists != null) return lists.size();
        else return 0;
    }

    @Override
    public Object getItem(int position) {
        if (lists != null) return lists.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fr_grid, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InfoFRUser user = lists.get(position);
        LXUtils.setImageCircle(context, user.avatar, R.mipmap.ic_register_man, holder.iv_avatar);
        holder.tv_userName.setText(user.nickname);
        // Styles the nickname through LXUtils.setRainbow, based on the user's privilege value.
        LXUtils.setRainbow(context, holder.tv_userName, R.color.color1, user.privilege);
        // Only "female" gets the female icon; any other value, including null, gets the male icon.
        if ("female".equals(user.sex)) holder.iv_sex.setImageResource(R.mipmap.ic_sex_female_only);
        else holder.iv_sex.setImageResource(R.mipmap.ic_sex_man_only);
        holder.tv_age.setText(user.age);
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFRUserInfo(user);
            }
        });
        // Followed users (is_concern "Y") show their concern text; everyone else sees "+关注".
        if ("Y".equals(user.is_concern)) holder.tv_concern.setText(user.concern);
        else holder.tv_concern.setText("+关注");
        holder.ll_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFRConcern(user);
            }
        });

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_userName)
        TextView tv_userName;
        @BindView(R.id.iv_sex)
        ImageView iv_sex;//性别
        @BindView(R.id.tv_age)
        TextView tv_age;
        @BindView(R.id.ll_concern)
        LinearLayout ll_concern;//关注取消
        @BindView(R.id.tv_concern)
        TextView tv_concern;//关注取消

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Optional; both tap handlers do nothing while it is null.
     */
    private OnInterfaceListener listener;

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onFRUserInfo(InfoFRUser user);

        void onFRConcern(InfoFRUser user);
    }
}
