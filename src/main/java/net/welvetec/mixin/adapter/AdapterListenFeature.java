/*
 * Renders a RecyclerView card for each InfoListenFeature with title, optional tag, order count,
 * star level, content and price per unit. The item's status picks the edit button's text and which
 * of the on and off sale toggles is visible. Each card's delete, edit and both toggle views pass
 * the bound item to one OnInterfaceListener, which owns the actual actions. The list is held by
 * reference, so a caller that changes it must notify the adapter itself.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoListenFeature;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterListenFeature extends RecyclerView.Adapter<AdapterListenFeature.ViewHolder> {

    private Context context ;
    /**
     * The empty list is only a default; the constructor replaces it with the caller's list.
     */
    private List<InfoListenFeature> lists = new ArrayList<>();
    private OnInterfaceListener listener ;

    public AdapterListenFeature(List<InfoListenFeature> lists, Context context) {
        this.lists = lists ;
        this.context = context ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_layout_listen_feature,parent,false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listeners below can capture the item bound to this row.
        final InfoListenFeature info = lists.get(position);

        // The bottom view appears only on the last card; with 3 items only position 2 shows it.
        holder.bottom.setVisibility(position==(lists.size()-1)?View.VISIBLE:View.GONE);

        holder.tv_title.setText(info.title);
        // The tag is shown only when both tag_name and tag_title are non-empty; its text is set
        // anyway so a hidden tag holds current data.
        if(!StringUtil.isNull(info.tag_name) && !StringUtil.isNull(info.tag_title)) {
            holder.tv_tag_title.setVisibility(View.VISIBLE);
        }else {
            holder.tv_tag_title.setVisibility(View.GONE);
        }
        holder.tv_tag_title.setText(info.tag_title);
        holder.tv_handle_num.setText("接单数："+info.handle_num);
        holder.tv_star.setText("星级："+info.star);
        holder.tv_content.setText(info.content);
        holder.tv_price.setText(info.price);
        holder.tv_unit.setText("币/"+info.unit__desc);

        // "fail" keeps the edit label and hides both toggles, "wait" shows the pending label and
        // hides both toggles, and any other status shows exactly one toggle: on when is_onsale is
        // 1, off otherwise.
        if("fail".equals(info.status)) {
            holder.tv_update.setText("修改");
            holder.ll_listen_open.setVisibility(View.GONE);
            holder.ll_listen_close.setVisibility(View.GONE);
        }else if("wait".equals(info.status)) {
            holder.tv_update.setText("审核中");
            holder.ll_listen_open.setVisibility(View.GONE);
            holder.ll_listen_close.setVisibility(View.GONE);
        }else {
            holder.tv_update.setText("修改");

            if(info.is_onsale ==1){
                holder.ll_listen_open.setVisibility(View.VISIBLE);
                holder.ll_listen_close.setVisibility(View.GONE);
            }else {
                holder.ll_listen_open.setVisibility(View.GONE);
                holder.ll_listen_close.setVisibility(View.VISIBLE);
            }
        }


        // Listeners are attached again on every bind so recycled cards report the item now bound,
        // not an earlier one.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onDelete(info);
            }
        });
        // The edit button stays clickable in the "wait" state too, so the listener gets onModify
        // then as well.
        holder.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onModify(info);
            }
        });
        // Both toggles call the same onListenControl with no direction flag; the receiver reads
        // the item's is_onsale to know which way to switch.
        holder.ll_listen_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onListenControl(info);
            }
        });
        holder.ll_listen_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onListenControl(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, though binding a row still needs a non-null list.
        return lists == null ? 0: lists.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tv_title ;
        @BindView(R.id.tv_tag_title)
        TextView tv_tag_title ;
        @BindView(R.id.tv_handle_num)
        TextView tv_handle_num ;
        @BindView(R.id.tv_star)
        TextView tv_star ;

        @BindView(R.id.tv_price)
        TextView tv_price ;
        @BindView(R.id.tv_unit)
        TextView tv_unit ;
        @BindView(R.id.tv_content)
        TextView tv_content ;
        @BindView(R.id.tv_delete)
        TextView tv_delete ;
        @BindView(R.id.tv_update)
        TextView tv_update ;
        @BindView(R.id.ll_listen_open)
        ImageView ll_listen_open ;
        @BindView(R.id.ll_listen_close)
        ImageView ll_listen_close ;
        @BindView(R.id.bottom)
        View bottom;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Can be set after binding, since each click reads the field at click time.
     */
    public void setInterfaceListener(OnInterfaceListener listener){
        this.listener = listener ;
    }
    /**
     * Each callback receives the bound InfoListenFeature itself, not its position.
     */
    public interface OnInterfaceListener {
        void onDelete(InfoListenFeature infoListenFeature) ;
        void onModify(InfoListenFeature infoListenFeature) ;
        void onListenControl(InfoListenFeature infoListenFeature) ;
    }
}
