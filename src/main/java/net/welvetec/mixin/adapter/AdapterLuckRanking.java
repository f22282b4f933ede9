/*
 * Fills a BaseAdapter list of ranking entries, each showing an avatar, nickname, optional
 * recipient, message, relative time and goods thumbnail. getView reuses a recycled row when one is
 * passed in, keeping the ViewHolder in the view's tag, then writes every field from the
 * InfoLuckRanking at that position. The come_from string chosen at construction switches the row
 * background and nickname colour. Avatar taps go to the listener set by setInterfaceListener.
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
import net.welvetec.mixin.bean.InfoLuckRanking;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterLuckRanking extends BaseAdapter {

    private List<InfoLuckRanking> lists = new ArrayList<InfoLuckRanking>();
    private Context context;
    private OnInterfaceListener listener;
    /**
     * Null with the two-argument constructor, which selects the white background style in getView.
     */
    private String come_from;
    public AdapterLuckRanking(List<InfoLuckRanking> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }
    public AdapterLuckRanking(List<InfoLuckRanking> lists, Context context,String come_from) {
        this.lists = lists;
        this.context = context;
        this.come_from = come_from;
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
        // Ids are plain positions, so a row's id changes whenever rows are added or removed ahead
        // of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its holder stored in the tag only when nothing is recycled.
        // Otherwise the tag set here earlier is read back, so any recycled view must have been
        // created by this branch.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_luckranking, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final InfoLuckRanking info = lists.get(position);

        LXUtils.setImageCircle(context, LXUtils.convertUrl(info.avatar,44,true),R.mipmap.ic_register_avatar_male_s,holder.iv_avatar);
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onUserInfo(info);
                }
            }
        });
        holder.tv_nickname.setText(info.nickname);
        LXUtils.setRainbow(context,holder.tv_nickname, R.color.color_text_1,info.user_privilege);

        // The "by" label and recipient name are shown together only when StringUtil.isNull rejects
        // to_nickname, and both are hidden otherwise. This keeps a recycled row from showing a
        // previous recipient.
        if(StringUtil.isNull(info.to_nickname)){
            holder.tv_by.setVisibility(View.GONE);
            holder.tv_to_nickname.setVisibility(View.GONE);
        }else {
            holder.tv_by.setVisibility(View.VISIBLE);
            holder.tv_to_nickname.setVisibility(View.VISIBLE);
            holder.tv_to_nickname.setText(info.to_nickname);
            LXUtils.setRainbow(context,holder.tv_to_nickname, R.color.color_text_1,info.to_user_privilege);
        }
        holder.tv_content.setText(info.message);
        // If friendly_time gives a value StringUtil.isNull accepts, the time view is hidden rather
        // than left with stale or blank text.
        String created_at = DateUtil.friendly_time(info.created_at);
        if(StringUtil.isNull(created_at)){
            holder.tv_created_at.setVisibility(View.GONE);
        }else {
            holder.tv_created_at.setVisibility(View.VISIBLE);
            holder.tv_created_at.setText(created_at);
        }

        LXUtils.setImage(context, LXUtils.convertUrl(info.thumb,44,true), holder.iv_goods);
        // Only the exact value "superAirDrop" picks the blue background and white nickname. This
        // call runs after the earlier setRainbow call, so its colour is the one left on the
        // nickname.
        if("superAirDrop".equals(come_from)){
            //空投大赢家
            holder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.color_blue_air_bg));
            LXUtils.setRainbow(context,holder.tv_nickname, R.color.white,info.user_privilege);
        }else {
            holder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.white));
            LXUtils.setRainbow(context,holder.tv_nickname, R.color.color_text_1,info.user_privilege);
        }

        return convertView;
    }

    class  ViewHolder{

        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_by)
        TextView tv_by;
        @BindView(R.id.tv_to_nickname)
        TextView tv_to_nickname;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_created_at)
        TextView tv_created_at;
        @BindView(R.id.iv_goods)
        ImageView iv_goods;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * 设置回调接口
     * @param listener
     */
    public void setInterfaceListener(OnInterfaceListener listener){
        this.listener = listener;
    }
    public interface OnInterfaceListener{
        /**
         * 用户个人信息
         */
        void onUserInfo(InfoLuckRanking info);
    }

}
