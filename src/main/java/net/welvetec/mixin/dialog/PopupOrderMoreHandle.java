/*
 * Shows a popup that lists the order operations allowed for an order and reports which one the
 * user taps. The constructor passes the incoming array of operation codes through setData into
 * list_operation, one object per known code holding a display title and the code. initView then
 * hands that same array to an AdapterRoomOperation on the ListView. A row tap reads the code back
 * from list_operation, passes it to the listener set through setMOnConfirmListener and dismisses
 * the popup. initView reads popupView, so onCreatePopupView must already have inflated the layout
 * when the constructor calls initView.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRoomOperation;
import net.welvetec.mixin.utils.StringUtil;

import razerdp.basepopup.BasePopupWindow;

public class PopupOrderMoreHandle extends BasePopupWindow {

    /**
     * Optional: the click handler checks for null, so without a listener a tap only dismisses the
     * popup.
     */
    private OnPopDismissListener mOnPopDismissListener;
    private ListView listView;
    private LinearLayout ll_click_to_dismiss;
    private AdapterRoomOperation adapter;
    /**
     * The click handler treats list position i as entry i of this array, so its order must not
     * change after the adapter receives it.
     */
    private JSONArray list_operation = new JSONArray();

    private Context context;
    private View popupView;

    public PopupOrderMoreHandle(Context context, JSONArray json_arr) {
        super(context);
        this.context = context;
        // setData runs before initView so list_operation is already filled when the adapter is
        // built.
        setData(json_arr);
        initView();
    }

    @Override
    protected Animation initShowAnimation() {
        // Show and exit use the same 200 ms vertical translation with start and end swapped, so
        // the popup leaves along the path it came in.
        return getTranslateVerticalAnimation(1.0F, 0.0F, 200);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0.0F, 1.0F, 200);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        // Inflated with a null parent and kept in popupView, which initView, getClickToDismissView
        // and initAnimaView all search.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_room_operation, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    private void initView() {
        listView = (ListView) popupView.findViewById(R.id.listView);
        ll_click_to_dismiss = (LinearLayout) popupView.findViewById(R.id.ll_click_to_dismiss);
        adapter = new AdapterRoomOperation(list_operation, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The code is read from the list entry at the tapped position, not from the row
                // view.
                String code = list_operation.getJSONObject(i).getString("code");
                // A row with no code leaves the popup open and notifies no one.
                if (StringUtil.isNull(code)) {
                    return;
                }
                if(mOnPopDismissListener != null){
                    mOnPopDismissListener.select(code);
                }
                dismiss();
            }
        });
        ll_click_to_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Holds one listener: a later call replaces the earlier one, and null turns notifications off.
     */
    public void setMOnConfirmListener(OnPopDismissListener mListener) {
        this.mOnPopDismissListener = mListener;
    }

    /**
     * Output order follows the order of the checks below, not the input order, and unlisted codes
     * are dropped: for ["boss_comment", "order_detail", "x"] the result is order_detail, then
     * boss_comment. A code repeated in the input still gives one row, an empty array gives no
     * rows, and array must not be null. hunter_cancel and boss_cancel share a title, as do
     * not_allow_complaint, boss_complaint and hunter_complaint, so rows can look alike yet send
     * different codes.
     */
    private void setData(JSONArray array) {
        // Cleared first so the array holds only the rows built by this call.
        list_operation.clear();
        if (array.contains("order_detail")) {
            JSONObject object = new JSONObject();
            object.put("title", "订单详情");
            object.put("code", "order_detail");
            list_operation.add(object);
        }
        if (array.contains("play_start")) {
            JSONObject object = new JSONObject();
            object.put("title", "开始服务");
            object.put("code", "play_start");
            list_operation.add(object);
        }
        if (array.contains("hunter_start")) {
            JSONObject object = new JSONObject();
            object.put("title", "开始服务");
            object.put("code", "hunter_start");
            list_operation.add(object);
        }
        if (array.contains("hunter_examine")) {
            JSONObject object = new JSONObject();
            object.put("title", "提交结果");
            object.put("code", "hunter_examine");
            list_operation.add(object);
        }
        if (array.contains("boss_settlement")) {
            JSONObject object = new JSONObject();
            object.put("title", "结算");
            object.put("code", "boss_settlement");
            list_operation.add(object);
        }
        if (array.contains("hunter_cancel")) {
            JSONObject object = new JSONObject();
            object.put("title", "取消订单");
            object.put("code", "hunter_cancel");
            list_operation.add(object);
        }
        if (array.contains("boss_cancel")) {
            JSONObject object = new JSONObject();
            object.put("title", "取消订单");
            object.put("code", "boss_cancel");
            list_operation.add(object);
        }
        if (array.contains("boss_again")) {
            JSONObject object = new JSONObject();
            object.put("title", "再来一单");
            object.put("code", "boss_again");
            list_operation.add(object);
        }
        if (array.contains("boss_comment")) {
            JSONObject object = new JSONObject();
            object.put("title", "评价");
            object.put("code", "boss_comment");
            list_operation.add(object);
        }
        if (array.contains("not_allow_complaint")) {
            JSONObject object = new JSONObject();
            object.put("title", "投诉");
            object.put("code", "not_allow_complaint");
            list_operation.add(object);
        }
        if (array.contains("boss_complaint")) {
            JSONObject object = new JSONObject();
            object.put("title", "投诉");
            object.put("code", "boss_complaint");
            list_operation.add(object);
        }
        if (array.contains("boss_cancel_complaint")) {
            JSONObject object = new JSONObject();
            object.put("title", "取消投诉");
            object.put("code", "boss_cancel_complaint");
            list_operation.add(object);
        }
        if (array.contains("hunter_complaint")) {
            JSONObject object = new JSONObject();
            object.put("title", "投诉");
            object.put("code", "hunter_complaint");
            list_operation.add(object);
        }
        if (array.contains("hunter_cancel_complaint")) {
            JSONObject object = new JSONObject();
            object.put("title", "取消投诉");
            object.put("code", "hunter_cancel_complaint");
            list_operation.add(object);
        }
        if (array.contains("prove_pic")) {
            JSONObject object = new JSONObject();
            object.put("title", "证明截图");
            object.put("code", "prove_pic");
            list_operation.add(object);
        }
    }

    /**
     * Returns the field itself, not a copy, so changing it changes what the click handler reads.
     */
    public JSONArray getList(){
        return list_operation;
    }

    @Override
    public void open() {

    }

    @Override
    public void close() {

    }

    /**
     * select receives the code of the tapped row, for example boss_settlement.
     */
    public interface OnPopDismissListener {
        public void select(String code);
    }
}
