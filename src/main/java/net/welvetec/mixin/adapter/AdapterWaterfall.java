/*
 * Lays out collected items as a zig-zag column in which each row shows one item, either on its
 * left side or on its right side. Position modulo 4 picks the side and the size: small right,
 * large left, large right, small left, then repeat. Every size is the LXApplication width scaled
 * against a base of 375, so the layout keeps its proportions on any screen width. Items whose
 * "num" is 0 are grayed and labeled as not obtained; the others show "num__desc". A tap on the
 * visible side hands the item's JSONObject to the listener set through setInterfaceListener.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.ViewUtils;

public class AdapterWaterfall extends RecyclerView.Adapter<AdapterWaterfall.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this empty array with its argument, which may be null; getItemCount
     * covers that case.
     */
    private JSONArray lists = new JSONArray();
    private OnInterfaceListener listener;

    public AdapterWaterfall(Context context, JSONArray lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_waterfall, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getJSONObject reads the array directly, so position must lie inside the array.
        final JSONObject object = lists.getJSONObject(position);
        String thumb = JsonUtils.getJsonString(object, "thumb");
        // "num" decides below whether the item is grayed or shown in color, while "num__desc" is
        // only the text shown once the item has been obtained.
        int got = JsonUtils.getJsonInteger(object, "num");
        String num = JsonUtils.getJsonString(object, "num__desc");
        
        // Example: positions 0 to 7 give 0,1,2,3,0,1,2,3, so the rows run right-small, left-large,
        // right-large, left-small and then repeat.
        int mod = position % 4;
        if (mod == 0){
            // Both visibilities are set on every bind, because a recycled holder may have shown
            // the other side before.
            holder.layout_left.setVisibility(View.GONE);
            holder.layout_right.setVisibility(View.VISIBLE);
            // Each size is a value times the width divided by 375, multiplied first so that
            // integer division drops only the final fraction. With a width of 1080, 85 becomes
            // 91800 / 375 = 244. The second value adds a fixed 16dp to its scaled part.
            ParamsUtils.get().layoutParamsPxLinear(holder.bg_right,
                    85 * LXApplication.getInstance().width / 375 ,
                    ViewUtils.dp2px(context, 16.0F) + (63 * LXApplication.getInstance().width / 375), 0, 48 * LXApplication.getInstance().width / 375,
                    18 * LXApplication.getInstance().width / 375, 0);
            holder.tv_num_right.setPadding(0,0,6 * LXApplication.getInstance().width / 375,0);
            ParamsUtils.get().layoutParamsPxFrame(holder.iv_thumb_right,
                    32 * LXApplication.getInstance().width / 375,
                    32 * LXApplication.getInstance().width / 375,
                    23 * LXApplication.getInstance().width / 375,
                    16 * LXApplication.getInstance().width / 375,
                    0,0);
            // The image is requested at the same scaled size, 32 units, that is given to the
            // thumbnail's frame params.
            LXUtils.setImage(context, LXUtils.convertUrl(thumb, 32 * LXApplication.getInstance().width / 375, false), R.drawable.ic_null,holder.iv_thumb_right);
            // A count of 0 means the item has not been obtained: the thumbnail is grayed and the
            // label reads 未获得 instead of the description.
            if (got == 0){
                LXUtils.setGrayScale(holder.iv_thumb_right); //设置成灰色的图片
                holder.tv_num_right.setText("未获得");
            }else {
                // Clears the color filter, so a filter left by an earlier bind on this recycled
                // view does not carry over to an item that has been obtained.
                holder.iv_thumb_right.setColorFilter(null);
                holder.tv_num_right.setText(num);
            }
        }else if (mod == 1){
            holder.layout_left.setVisibility(View.VISIBLE);
            holder.layout_right.setVisibility(View.GONE);
            // The larger variant uses 111 and 44 units instead of 85 and 32, and a fixed 15dp
            // instead of 16dp.
            ParamsUtils.get().layoutParamsPxLinear(holder.bg_left, 111 * LXApplication.getInstance().width / 375 ,
                    ViewUtils.dp2px(context, 15.0F) + (83 * LXApplication.getInstance().width / 375), 26 * LXApplication.getInstance().width / 375, 0,0,48 * LXApplication.getInstance().width / 375
                    );
            holder.tv_num_left.setPadding(0,0,10 * LXApplication.getInstance().width / 375,0);
            ParamsUtils.get().layoutParamsPxFrame(holder.iv_thumb_left,
                    44 * LXApplication.getInstance().width / 375,
                    44 * LXApplication.getInstance().width / 375,
                    29 * LXApplication.getInstance().width / 375,
                    20 * LXApplication.getInstance().width / 375,
                    0,0);
            LXUtils.setImage(context, LXUtils.convertUrl(thumb, 44 * LXApplication.getInstance().width / 375, false), R.drawable.ic_null,holder.iv_thumb_left);
            if (got == 0){
                LXUtils.setGrayScale(holder.iv_thumb_left); //设置成灰色的图片
                holder.tv_num_left.setText("未获得");
            }else {
                holder.iv_thumb_left.setColorFilter(null);
                holder.tv_num_left.setText(num);
            }
        }else if (mod == 2){
            // mod 2 puts the large sizes of mod 1 on the right side.
            holder.layout_left.setVisibility(View.GONE);
            holder.layout_right.setVisibility(View.VISIBLE);
            ParamsUtils.get().layoutParamsPxLinear(holder.bg_right, 111 * LXApplication.getInstance().width / 375 ,
                    ViewUtils.dp2px(context, 15.0F) + (83 * LXApplication.getInstance().width / 375), 0, 48 * LXApplication.getInstance().width / 375,
                    26 * LXApplication.getInstance().width / 375, 0);
            holder.tv_num_right.setPadding(0,0,10 * LXApplication.getInstance().width / 375,0);
            ParamsUtils.get().layoutParamsPxFrame(holder.iv_thumb_right,
                    44 * LXApplication.getInstance().width / 375,
                    44 * LXApplication.getInstance().width / 375,
                    29 * LXApplication.getInstance().width / 375,
                    20 * LXApplication.getInstance().width / 375,
                    0,0);
            LXUtils.setImage(context, LXUtils.convertUrl(thumb, 44 * LXApplication.getInstance().width / 375, false), R.drawable.ic_null,holder.iv_thumb_right);
            if (got == 0){
                LXUtils.setGrayScale(holder.iv_thumb_right); //设置成灰色的图片
                holder.tv_num_right.setText("未获得");
            }else {
                holder.iv_thumb_right.setColorFilter(null);
                holder.tv_num_right.setText(num);
            }
        }else {
            // The remaining case, mod 3, puts the small sizes of mod 0 on the left side.
            holder.layout_left.setVisibility(View.VISIBLE);
            holder.layout_right.setVisibility(View.GONE);
            ParamsUtils.get().layoutParamsPxLinear(holder.bg_left,
                    85 * LXApplication.getInstance().width / 375, ViewUtils.dp2px(context, 16.0F) + (63 * LXApplication.getInstance().width / 375),18 *
                            LXApplication.getInstance().width / 375, 0,
                    0,48 * LXApplication.getInstance().width / 375);
            holder.tv_num_left.setPadding(0,0,6 * LXApplication.getInstance().width / 375,0);
            ParamsUtils.get().layoutParamsPxFrame(holder.iv_thumb_left,
                    32 * LXApplication.getInstance().width / 375,
                    32 * LXApplication.getInstance().width / 375,
                    23 * LXApplication.getInstance().width / 375,
                    16 * LXApplication.getInstance().width / 375,
                    0,0);
            LXUtils.setImage(context, LXUtils.convertUrl(thumb, 32 * LXApplication.getInstance().width / 375, false), R.drawable.ic_null,holder.iv_thumb_left);
            if (got == 0){
                LXUtils.setGrayScale(holder.iv_thumb_left); //设置成灰色的图片
                holder.tv_num_left.setText("未获得");
            }else {
                holder.iv_thumb_left.setColorFilter(null);
                holder.tv_num_left.setText(num);
            }
        }

        // Listeners go on both sides at every bind, but only the visible side can be tapped. The
        // object captured here belongs to this bind, so a recycled holder reports the item it
        // shows now.
        holder.bg_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onDetail(object);
                }
            }
        });
        holder.bg_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null){
                    listener.onDetail(object);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Null counts as empty, since the constructor can replace the default array with null.
        return lists == null ? 0 : lists.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_left)
        LinearLayout layout_left;
        @BindView(R.id.bg_left)
        FrameLayout bg_left;
        @BindView(R.id.iv_thumb_left)
        ImageView iv_thumb_left;
        @BindView(R.id.tv_num_left)
        TextView tv_num_left;
        @BindView(R.id.layout_right)
        LinearLayout layout_right;
        @BindView(R.id.bg_right)
        FrameLayout bg_right;
        @BindView(R.id.iv_thumb_right)
        ImageView iv_thumb_right;
        @BindView(R.id.tv_num_right)
        TextView tv_num_right;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

    }

    /**
     * Receives the JSONObject of the tapped item; while no listener is set, taps do nothing.
     */
    public interface OnInterfaceListener{
        void onDetail(JSONObject object);
    }

    public void setInterfaceListener(OnInterfaceListener listener){
        this.listener = listener;
    }
}
