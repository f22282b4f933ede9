/*
 * Shows a seven-day picker popup and returns the chosen days as a comma-separated list of codes.
 * The constructor stores the previous selection, then initView builds one JSON entry per day with
 * codes "1" to "7". Each entry is pre-marked as selected if that day appears in the previous list,
 * and the entries are handed to a grid adapter. On confirm, the entries flagged isSelect are
 * joined into a string and sent to the OnSureListener.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterSelectWeek;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.widget.LXGridView;

import razerdp.basepopup.BasePopupWindow;

public class PopupSelectWeek extends BasePopupWindow implements View.OnClickListener {
    private View popupView;
    private TextView tv_cancel, tv_sure;
    /**
     * Assigned only when at least one day is selected on confirm, so it stays null if nothing was
     * ever selected.
     */
    private String input_week;
    private LXGridView gv_week;
    /**
     * The same array object is passed to the adapter and read back on confirm, so both work on one
     * set of isSelect flags.
     */
    private JSONArray list_data = new JSONArray();
    private Context context;
    /**
     * Must not be null: initView calls contains on it with no check.
     */
    private JSONArray list_week_last;


    private OnSureListener onSureListener;

    public PopupSelectWeek(Context context, JSONArray list_week_last) {
        super(context);
        // Stored after super(context) returns, so it is already set when initView passes it to the
        // adapter.
        this.context = context;
        this.list_week_last = list_week_last;
        initView();
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_select_week,null);
        tv_cancel = popupView.findViewById(R.id.tv_cancel);
        tv_sure = popupView.findViewById(R.id.tv_sure);
        gv_week = popupView.findViewById(R.id.gv_week);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initExitAnimation() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_sure:{
                // Collects the codes of selected days, each followed by a comma. For example,
                // Monday and Wednesday selected gives "1,3,".
                StringBuilder builder = new StringBuilder();
                for (int i=0;i<list_data.size();i++){
                    JSONObject jsonObject = JsonUtils.getJsonObject(list_data,i);
                    if (JsonUtils.getJsonBoolean(jsonObject,"isSelect")){
                        builder.append(JsonUtils.getJsonString(jsonObject,"code")+",");
                    }
                }
                // Removes the trailing comma, so "1,3," becomes "1,3". If nothing is selected the
                // builder is empty and input_week keeps its previous value.
                if (builder.toString().length()!=0)
                    input_week = builder.toString().substring(0,builder.length()-1);
                if (onSureListener!=null)
                    onSureListener.onSure(input_week);
                // The listener is notified before dismiss, unlike the cancel path, which only
                // dismisses.
                dismiss();
            }
            break;
            case R.id.tv_cancel:{
                dismiss();
            }
            break;

        }
    }

    public interface OnSureListener {
        void onSure(String week);
    }

    /**
     * Despite its name, this registers the OnSureListener.
     */
    public void setOnSelectionListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    public void initView(){
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        JSONObject mon = new JSONObject();
        mon.put("title","周一");
        mon.put("code","1");
        // Previous days may arrive as numbers or as strings, so both forms are checked. For
        // example, [1,"3"] pre-selects Monday and Wednesday.
        mon.put("isSelect",list_week_last.contains(1)||list_week_last.contains("1"));
        list_data.add(mon);
        JSONObject tues = new JSONObject();
        tues.put("title","周二");
        tues.put("code","2");
        tues.put("isSelect",list_week_last.contains(2)||list_week_last.contains("2"));
        list_data.add(tues);
        JSONObject wen = new JSONObject();
        wen.put("title","周三");
        wen.put("code","3");
        wen.put("isSelect",list_week_last.contains(3)||list_week_last.contains("3"));
        list_data.add(wen);
        JSONObject thur = new JSONObject();
        thur.put("title","周四");
        thur.put("code","4");
        thur.put("isSelect",list_week_last.contains(4)||list_week_last.contains("4"));
        list_data.add(thur);
        JSONObject fri = new JSONObject();
        fri.put("title","周五");
        fri.put("code","5");
        fri.put("isSelect",list_week_last.contains(5)||list_week_last.contains("5"));
        list_data.add(fri);
        JSONObject sat = new JSONObject();
        sat.put("title","周六");
        sat.put("code","6");
        sat.put("isSelect",list_week_last.contains(6)||list_week_last.contains("6"));
        list_data.add(sat);
        JSONObject sun = new JSONObject();
        sun.put("title","周日");
        sun.put("code","7");
        sun.put("isSelect",list_week_last.contains(7)||list_week_last.contains("7"));
        list_data.add(sun);

        // The adapter receives the filled array only after all seven entries are added, in
        // Monday-to-Sunday order.
        AdapterSelectWeek adapter = new AdapterSelectWeek(list_data,context);
        gv_week.setAdapter(adapter);
    }
}
