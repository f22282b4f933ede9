/*
 * Feeds a list view of blocked users, one row per InfoBlacklist, showing avatar, nickname, sex and
 * age, content text, and a button that takes the user off the list. Rows are recycled through a
 * ViewHolder kept in the row's tag. Taps on the avatar or on the button pass the row's item to the
 * single listener set by setInterfaceListener; with no listener set, taps do nothing.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.InfoBlacklist;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ViewUtils;

public class AdapterBlacklist extends BaseAdapter{

    private List<InfoBlacklist> lists=new ArrayList<>();
    private Context context;

    public AdapterBlacklist(List<InfoBlacklist> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return lists==null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and bound; a recycled row gets its holder back from the tag
        // stored here.
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_layout_blacklist,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // Held final so the click handlers below report the item of the row they were set for. The
        // handlers are set again on each call because a recycled row still carries the previous
        // item's handlers.
        final InfoBlacklist info= lists.get(position);

        //头像
        LXUtils.setImageCircle(context,info.avatar,R.mipmap.ic_register_man,holder.iv_avatar);
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) listener.onUserInfo(info);
            }
        });

        //昵称
        holder.tv_userName.setText(info.nickname);
        LXUtils.setRainbow(context,holder.tv_userName,R.color.color1,info.privilege);

        //性别和年龄
        ViewUtils.checkSexAge(holder.ll_sex,holder.iv_sex,holder.tv_age,info.sex, LXUtils.getInteger(info.age,0));

        //内容
        holder.tv_content.setText(info.content);

        //移出黑名单
        holder.btn_moveout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) listener.onMoveout(info);
            }
        });


        return convertView;
    }

    class ViewHolder{
        @BindView(R.id.iv_avatar) ImageView iv_avatar;
        @BindView(R.id.tv_userName) TextView tv_userName;
        @BindView(R.id.ll_sex) LinearLayout ll_sex;
        @BindView(R.id.iv_sex) ImageView iv_sex;
        @BindView(R.id.tv_age) TextView tv_age;
        @BindView(R.id.tv_content) TextView tv_content;
        @BindView(R.id.btn_moveout) Button btn_moveout;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    private OnInterfaceListener listener;
    public interface OnInterfaceListener{
        void onUserInfo(InfoBlacklist info);
        void onMoveout(InfoBlacklist info);
    }
    public void setInterfaceListener(OnInterfaceListener listener){
        this.listener=listener;
    }
}
