/*
 * Shows a popup list of quick phrases taken from a JSONArray, with a close icon and a link to the
 * phrase settings screen. The constructor lets the base popup inflate the layout, and then
 * initView attaches the adapter and three click handlers. Picking a row passes its "short" text
 * and "sequence" number to the registered OnConfirmListener and dismisses the popup. setData
 * replaces the list later without rebuilding the popup.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterPopSpeak;
import net.welvetec.mixin.ui.order.order_common.FastSpeakSetActivity;
import net.welvetec.mixin.utils.ClickUtils;

import razerdp.basepopup.BasePopupWindow;

public class PopupFastSpeak extends BasePopupWindow {

    /**
     * Set through setmOnConfirmListener; while it is null, tapping a row neither reports anything
     * nor dismisses the popup.
     */
    private OnConfirmListener mOnConfirmListener;

    private ListView listView;
    private JSONArray list = new JSONArray();
    private AdapterPopSpeak adapter;
    private ImageView iv_close;
    private TextView tv_speak_set;
    private View popupView;

    private Context context;

    /**
     * initView runs after super(context) and reads popupView, which only onCreatePopupView
     * assigns, so the base popup must have inflated its view by this point.
     */
    public PopupFastSpeak(Context context, JSONArray list) {
        super(context);
        this.list = list;
        this.context = context;
        initView();
    }

    /**
     * Left empty; the popup closes through dismiss() in the click handlers below.
     */
    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    @Override
    protected Animation initShowAnimation() {
        // 不使用打开动画
        return null;
    }

    @Override
    protected Animation initExitAnimation() {
        // 不使用关闭动画
        return null;
    }

    /**
     * Taps on this view dismiss the popup.
     */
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

    private void initView() {
        // Every lookup below searches the inflated layout held in popupView.
        listView = popupView.findViewById(R.id.listView);
        adapter = new AdapterPopSpeak(list, context);
        listView.setAdapter(adapter);
        iv_close = popupView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_speak_set = popupView.findViewById(R.id.tv_speak_set);
        tv_speak_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap when ClickUtils reports a fast repeat, so one press starts the
                // settings screen only once.
                if (ClickUtils.isFastClick())
                    return;
                Intent intent = new Intent(context, FastSpeakSetActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: the row {"short":"hi","sequence":3} gives onConfirm("hi", "3"). The ""
                // + prefix turns the Integer into text, so a missing sequence arrives as "null".
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onConfirm(list.getJSONObject(position).getString("short"),
                            "" + list.getJSONObject(position).getInteger("sequence"));
                    dismiss();
                }
            }
        });
    }

    /**
     * Updates both the field and the adapter, so the positions used in onItemClick index the same
     * array the list is showing.
     */
    public void setData(JSONArray list) {
        this.list = list;
        adapter.setData(list);
    }

    public void setmOnConfirmListener(OnConfirmListener mOnConfirmListener) {
        this.mOnConfirmListener = mOnConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(String content, String sequence);
    }

}
