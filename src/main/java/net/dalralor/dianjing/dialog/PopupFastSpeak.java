/*
 * Lists quick reply phrases from a JSONArray and hands the tapped one to a confirm listener. The
 * array is stored in list and passed to AdapterPopSpeak, and setData replaces both together so the
 * click position indexes the same data the adapter shows. The close label dismisses the popup. The
 * settings label opens FastSpeakSetActivity with the current mode as the "mode" extra and then
 * dismisses.
 */
package net.dalralor.dianjing.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterPopSpeak;
import net.dalralor.dianjing.ui.order.order_common.FastSpeakSetActivity;
import net.dalralor.dianjing.utils.ClickUtils;

import razerdp.basepopup.BasePopupWindow;

public class PopupFastSpeak extends BasePopupWindow {

    private ListView listView;
    private AdapterPopSpeak adapter;
    private JSONArray list = new JSONArray();
    /**
     * Sent as the "mode" extra; it stays "boss" unless setData(JSONArray, String) replaces it.
     */
    private String mode = "boss";
    private View popupView;
    private TextView tv_close;
    private TextView tv_speak_set;
    private Context context;

    public PopupFastSpeak(Context context, JSONArray arrayList) {
        super(context);
        this.list = arrayList;
        this.context = context;
        initView();
    }

    @Override
    public void open() {

    }

    @Override
    public void close() {

    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_listview_speak, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    /**
     * Looks views up inside popupView, so onCreatePopupView must already have inflated it.
     */
    private void initView() {
        listView = (ListView) popupView.findViewById(R.id.listView);
        adapter = new AdapterPopSpeak(list, context);
        listView.setAdapter(adapter);
        tv_close = (TextView) popupView.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_speak_set = (TextView) popupView.findViewById(R.id.tv_speak_set);
        tv_speak_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When ClickUtils reports a fast repeat click, the tap is ignored and nothing
                // opens.
                if (ClickUtils.isFastClick()){
                    return;
                }
                Intent intent = new Intent(context, FastSpeakSetActivity.class);
                intent.putExtra("mode",mode);
                context.startActivity(intent);
                // Closes the popup once the settings screen has been started.
                dismiss();

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With no listener set, a tap does nothing and the popup stays open.
                if (mOnConfirmListener != null){
                    // Passes the item's "short" text and its integer "sequence" as a string, so a
                    // sequence of 3 arrives as "3".
                    mOnConfirmListener.onConfirm(list.getJSONObject(i).getString("short"),list.getJSONObject(i).getInteger("sequence")+"");
                    dismiss();
                }
            }
        });
    }

    /**
     * Replaces the data and the mode, so the settings screen opened afterwards gets the new mode.
     */
    public void setData(JSONArray arrayList,String mode){
        this.list = arrayList;
        this.mode = mode;
        adapter.setData(arrayList);
    }

    /**
     * Replaces only the data; the mode stays as it was.
     */
    public void setData(JSONArray arrayList){
        this.list = arrayList;
        this.mode = mode;
        adapter.setData(arrayList);
    }

    public interface OnConfirmListener {
        /**
         * spSequence is the item's "sequence" value in text form.
         */
        void onConfirm(String content,String spSequence);
    }

    private OnConfirmListener mOnConfirmListener;

    public OnConfirmListener getmOnConfirmListener() {
        return mOnConfirmListener;
    }

    public void setmOnConfirmListener(OnConfirmListener mOnConfirmListener) {
        this.mOnConfirmListener = mOnConfirmListener;
    }

    @Override
    protected Animation a() {
        return null;
    }

    @Override
    protected Animation b() {
        return null;
    }
}
