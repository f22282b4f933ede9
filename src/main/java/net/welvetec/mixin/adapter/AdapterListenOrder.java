/*
 * Shows listen-order entries in a RecyclerView and sends taps on each row's action views to one
 * callback. onCreateViewHolder inflates the row layout and the ViewHolder binds its views.
 * onBindViewHolder then fills text from the InfoListenOrder at that position, shows or hides views
 * based on its type, is_listen and ability_status fields, and attaches click handlers. The list
 * given to the constructor is kept, not copied. The listener may be set at any time, because each
 * handler reads the field only when clicked.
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
import net.welvetec.mixin.bean.InfoListenOrder;

/**
 * 听单管理
 */
public class AdapterListenOrder extends RecyclerView.Adapter<AdapterListenOrder.ViewHolder>{

    /**
     * Overwritten by the constructor argument; a null list is reported as zero rows by
     * getItemCount.
     */
    private List<InfoListenOrder> lists= new ArrayList<>();
    private Context context;
    /**
     * Null means every tap is ignored.
     */
    private OnInterfaceListener listener;

    public AdapterListenOrder(List<InfoListenOrder> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public AdapterListenOrder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_listen_order, parent, false);
        return new AdapterListenOrder.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterListenOrder.ViewHolder holder, final int position) {
        final InfoListenOrder info = lists.get(position);

        holder.tv_title.setText(info.title);
        holder.tv_type_desc.setText(info.type_desc);
        holder.tv_price.setText(info.selected_price);
        holder.tv_unit.setText(info.selected_unit);

        // Price, unit and preview appear only when type is exactly "play"; any other value, null
        // included, hides all three. Each branch sets all three so that a recycled row does not
        // keep the previous entry's visibility.
        if("play".equals(info.type)){
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_unit.setVisibility(View.VISIBLE);
            holder.tv_preview.setVisibility(View.VISIBLE);
        }else {
            holder.tv_price.setVisibility(View.GONE);
            holder.tv_unit.setVisibility(View.GONE);
            holder.tv_preview.setVisibility(View.GONE);
        }

        // Exactly one toggle icon is visible: "Y" shows the open one, and anything else, null
        // included, shows the closed one.
        if("Y".equals(info.is_listen)){
            //听单开启
            holder.ll_listen_open.setVisibility(View.VISIBLE);
            holder.ll_listen_close.setVisibility(View.GONE);
        }else {
            //听单关闭
            holder.ll_listen_open.setVisibility(View.GONE);
            holder.ll_listen_close.setVisibility(View.VISIBLE);
        }
        // Only ability_status "wait" switches the label to the under-review text; the edit handler
        // below is attached in both cases.
        if("wait".equals(info.ability_status)){
            holder.tv_editorial.setText("审核中");
        }else {
            holder.tv_editorial.setText("编辑资料");
        }

        //编辑资料
        holder.tv_editorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onEditorial(info);
                }
            }
        });
        //试听
        holder.tv_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onPreview(info);
                }
            }
        });
        //听单设置
        holder.tv_listen_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onListenSet(info);
                }
            }
        });
        //听单开启
        holder.ll_listen_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Both toggle icons call onListenControl with the same info; the receiver
                    // tells them apart by info.is_listen.
                    listener.onListenControl(info);
                }
            }
        });
        //听单关闭
        holder.ll_listen_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onListenControl(info);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_type_desc)
        TextView tv_type_desc;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.tv_editorial)
        TextView tv_editorial;
        @BindView(R.id.tv_preview)
        TextView tv_preview;
        @BindView(R.id.tv_listen_set)
        TextView tv_listen_set;
        @BindView(R.id.ll_listen_open)
        ImageView ll_listen_open;
        @BindView(R.id.ll_listen_close)
        ImageView ll_listen_close;

        public ViewHolder(View view) {
            super(view);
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
         * 编辑资料
         */
        void onEditorial(InfoListenOrder info);

        /**
         * 试听
         */
        void onPreview(InfoListenOrder info);

        /**
         * 听单设置
         */
        void onListenSet(InfoListenOrder info);

        /**
         * 听单开启 听单关闭
         */
        void onListenControl(InfoListenOrder info);
    }

}
