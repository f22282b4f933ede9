/*
 * A popup listing the players of one car: the title comes from car_info and the rows from a player
 * array with every entry whose account_id is 0 removed. Tapping a row passes that filtered entry
 * to the caller's OnItemClickListener. setData runs a new array through the same filter while
 * keeping the array object the adapter was given.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterCarPlayerList;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.widget.MarqueeTextView;

import razerdp.basepopup.BasePopupWindow;

public class PopupCarPlayers extends BasePopupWindow {
    private View popupView;
    private ListView listView;
    private MarqueeTextView tv_title;
    private ImageView im_close;
    /**
     * Holds the filtered copy, not the caller's array; after construction it is the object handed
     * to the adapter, and setData refills it rather than replacing it.
     */
    private JSONArray list_data = new JSONArray();
    private JSONObject car_info;
    private AdapterCarPlayerList adapter;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public PopupCarPlayers(Context context, JSONArray list_data, JSONObject car_info,OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.car_info = car_info;
        // Filtering happens before initListView so the adapter is built over the filtered array;
        // initView must also precede initListView, which uses the listView it looks up.
        this.list_data = getList(list_data);
        this.onItemClickListener = onItemClickListener;
        initView();
        initListView();
    }

    /**
     * 过滤account_id 为0
     * @param list_data
     * @return
     */
    private JSONArray getList(JSONArray list_data){
        JSONArray mList = new JSONArray();
        // For [{account_id:5},{account_id:0},{account_id:9}] the result holds the first and third
        // entries in their original order; an empty input gives an empty array.
        for (int i = 0; i < list_data.size(); i++) {
            JSONObject mInfo = JsonUtils.getJsonObject(list_data,i);
            int account_id = JsonUtils.getJsonInteger(mInfo,"account_id");
            if (account_id != 0){
                mList.add(mInfo);
            }
        }
        return mList;
    }

    /**
     * 刷新当前列表
     * @param list_data
     */
    public void setData(JSONArray list_data){
        // Refilling in place keeps the array the adapter was given, so notifyDataSetChanged shows
        // the new rows; the adapter exists once the constructor has finished.
        this.list_data.clear();
        this.list_data.addAll(getList(list_data));
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_cur_car_player, null);
        return popupView;
    }

    private void initView() {
        listView = (ListView) popupView.findViewById(R.id.listView);
        im_close = (ImageView) popupView.findViewById(R.id.im_close);
        tv_title = (MarqueeTextView) popupView.findViewById(R.id.tv_title);

        tv_title.setText(JsonUtils.getJsonString(car_info, "title"));

        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initListView() {
        adapter = new AdapterCarPlayerList(list_data, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (onItemClickListener != null){
                    // i indexes the filtered list, so the object passed matches the row shown even
                    // when zero-id entries were dropped.
                    onItemClickListener.itemClick(JsonUtils.getJsonObject(list_data,i));
                }
            }
        });
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public void open() {

    }

    public void refresh() {

    }

    @Override
    public void close() {

    }

    @Override
    protected Animation initShowAnimation() {
        return getAlphaAnimation(1.0f, 0.0f, 200);
    }

    @Override
    protected Animation initExitAnimation() {
        return getAlphaAnimation(0.0f, 1.0f, 200);
    }

    public interface OnItemClickListener{
        void itemClick(JSONObject object);
    }
}
