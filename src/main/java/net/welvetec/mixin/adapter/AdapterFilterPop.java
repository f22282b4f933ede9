/*
 * Shows filter options as tappable text chips and tracks which are chosen in a JSONArray parallel
 * to the option list, with one {is_select} object per position. The constructor snapshots the
 * incoming selection into is_select_before. When no selection was given, it selects only the
 * option titled "全部". Taps flip entries of that shared array, keep "全部" exclusive of the other
 * options, redraw all rows and then notify the listener. resetSelectAll restores the default.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;

public class AdapterFilterPop extends RecyclerView.Adapter<AdapterFilterPop.MyViewHolder>{

    private Context context;
    private JSONArray list;
    /**
     * Selection state, where entry i belongs to list entry i; the constructor replaces this with
     * the caller's array, so changes made here are visible to the caller.
     */
    private JSONArray is_select = new JSONArray();
    private OnMyItemClickListener onMyItemClickListener;
    /**
     * Nothing in this class changes it after construction, not even resetSelectAll.
     */
    private JSONArray is_select_before = new JSONArray();

    public AdapterFilterPop(Context context, JSONArray list, JSONArray is_select) {
        this.context = context;
        this.list = list;
        this.is_select = is_select;

        for(int i=0; i < this.is_select.size(); i++){
            // Each entry is cloned so later taps, which mutate the live objects, do not alter the
            // snapshot.
            JSONObject object = (JSONObject)this.is_select.getJSONObject(i).clone();
            is_select_before.add(object);
        }

        // Only an empty selection gets the default; a non-empty one is assumed to match list in
        // length, because binding reads is_select at every list position.
        if(this.is_select.size() == 0 && list != null && list.size() != 0){
            for(int i=0; i < list.size(); i++){
                JSONObject object = new JSONObject();
                if(list.getJSONObject(i).getString("title").equals("全部")){
                    object.put("is_select", true);
                }else {
                    object.put("is_select", false);
                }
                is_select.add(object);
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_popup_category_right, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {

        if(i == list.size()){
            return;
        }
        final JSONObject object = list.getJSONObject(i);
        final JSONObject selectObject = is_select.getJSONObject(i);

        myViewHolder.tv_filter_text.setText(JsonUtils.getJsonString(object, "title"));

        if(JsonUtils.getJsonBoolean(selectObject, "is_select")){
            myViewHolder.tv_filter_text.setBackgroundResource(R.drawable.shape_border_red_10_r50);
            myViewHolder.tv_filter_text.setTextColor(context.getResources().getColor(R.color.color_red));
        }else {
            myViewHolder.tv_filter_text.setBackgroundResource(R.drawable.shape_bg_grey_r50);
            myViewHolder.tv_filter_text.setTextColor(context.getResources().getColor(R.color.color_text_2));
        }

        myViewHolder.tv_filter_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The handler uses the object and selectObject captured at bind time;
                // notifyDataSetChanged rebinds every row, so each handler stays paired with its
                // position.
                if(JsonUtils.getJsonBoolean(selectObject, "is_select")){
                    // Tapping an already selected "全部" is ignored entirely, and the listener is
                    // not called.
                    if(object.getString("title").equals("全部")){
                        return;
                    }
                    selectObject.put("is_select", false);
                    notifyDataSetChanged();
                }else {
                    // Choosing "全部" clears every other option; choosing any other option clears
                    // "全部". For titles [全部, A, B] with [true, false, false], tapping A gives
                    // [false, true, false], and tapping 全部 then gives [true, false, false] again.
                    if(object.getString("title").equals("全部")){
                        selectObject.put("is_select", true);
                        for(int j=0; j < list.size(); j++){
                            if(!list.getJSONObject(j).getString("title").equals("全部")){
                                is_select.getJSONObject(j).put("is_select",false);
                            }
                        }
                    }else {
                        selectObject.put("is_select", true);

                        for(int j=0; j < list.size(); j++){
                            if(list.getJSONObject(j).getString("title").equals("全部")){
                                is_select.getJSONObject(j).put("is_select",false);
                            }
                        }
                    }

                    notifyDataSetChanged();
                }

                if(onMyItemClickListener != null) {
                    onMyItemClickListener.onMyItemClick(i);
                }
            }
        });

    }

    //获取选中的
    public JSONArray getSelectIndex(){
        // Returns the live array itself, so the caller sees later taps.
        return is_select;
    }

    //获取选中的(上次)
    public JSONArray getBeforeSelectIndex(){
        return is_select_before;
    }

    //设置全部选中
    public void resetSelectAll(){
        // Clears the array in place, so references handed out by getSelectIndex, or held as the
        // caller's original array, see the reset.
        is_select.clear();
        if(list != null && list.size() != 0){
            for(int i=0; i < list.size(); i++){
                JSONObject object = new JSONObject();
                if(list.getJSONObject(i).getString("title").equals("全部")){
                    object.put("is_select", true);
                }else {
                    object.put("is_select", false);
                }
                is_select.add(object);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface OnMyItemClickListener{
        void onMyItemClick(int position);
    }
    public void setOnMyItemClickListener(OnMyItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_filter_text)
        TextView tv_filter_text;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
