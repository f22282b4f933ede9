/*
 * Shows a popup list of order actions: the constructor turns an array of action codes into titled
 * rows, and tapping a row hands its code to an optional listener and dismisses the popup. The data
 * is built first by setData, then initView binds that same array to the adapter, so the rows shown
 * are exactly list_operation. initView reads popupView, so onCreatePopupView must already have
 * assigned it before the constructor reaches initView. Tapping the click_to_dismiss area closes
 * the popup without calling the listener.
 */
package net.dalralor.dianjing.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterRoomOperation;
import net.dalralor.dianjing.utils.StringUtil;

import razerdp.basepopup.BasePopupWindow;

public class PopupOrderMoreHandle extends BasePopupWindow {
    private OnPopDismissListener mOnPopDismissListener;
    private ListView listView;
    /**
     * Created with the field so setData can clear and fill it right away; the adapter and getList
     * share this one instance.
     */
    private JSONArray list_operation = new JSONArray();
    private AdapterRoomOperation adapter;
    private View popupView;
    private LinearLayout ll_click_to_dismiss;
    private Context context;


    /**
     * jsonArray must not be null, since setData calls contains on it directly.
     */
    public PopupOrderMoreHandle(Context context, JSONArray jsonArray) {
        super(context);
        this.context = context;
        setData(jsonArray);
        initView();
    }


    // Dismiss animation
    @Override
    protected Animation a() {
        return a(1.0f, 0.0f, 200);
    }


    // Show animation
    @Override
    protected Animation b() {
        return a(0.0f, 1.0f, 200);
    }


    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }


    @Override
    public View onCreatePopupView() {
        // Kept in a field because getClickToDismissView, initAnimaView and initView all look up
        // their views inside it.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_room_operation, null);
        return popupView;
    }


    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }


    private void initView() {
        // Runs after setData, so the adapter is built over an already filled list.
        listView = popupView.findViewById(R.id.listView);
        ll_click_to_dismiss = popupView.findViewById(R.id.ll_click_to_dismiss);
        adapter = new AdapterRoomOperation(list_operation, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes list_operation directly, which holds because the
                // adapter was built over that same array.
                String code = list_operation.getJSONObject(position).getString("code");
                // A row without a code leaves the popup open and notifies no one.
                if (StringUtil.isNull(code)) return;
                // The listener is optional; with none set, a tap only dismisses.
                if (mOnPopDismissListener != null)
                    mOnPopDismissListener.select(code);
                dismiss();
            }
        });
        ll_click_to_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Can be called any time after construction, because the item click handler reads the field at
     * tap time.
     */
    public void setMOnConfirmListener(OnPopDismissListener onPopDismissListener) {
        mOnPopDismissListener = onPopDismissListener;
    }


    @Override
    public void open() {

    }


    @Override
    public void close() {

    }


    /**
     * select receives the code string of the chosen row, such as "boss_cancel".
     */
    public interface OnPopDismissListener {
        void select(String code);
    }


    /**
     * Rebuilds list_operation from scratch, adding one {title, code} row for each known code that
     * the input contains. Rows always come out in the order of these checks, not the input order,
     * and unknown codes are ignored. A code listed twice in the input still yields one row.
     * Example: input ["boss_comment", "order_detail", "x"] gives two rows, order_detail then
     * boss_comment. An empty input gives an empty list.
     */
    private void setData(JSONArray jsonArray) {

        list_operation.clear();

        if (jsonArray.contains("order_detail")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", "订单详情");
            jsonObject.put("code", "order_detail");
            list_operation.add(jsonObject);
        }


        if (jsonArray.contains("play_start")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", "开始服务");
            jsonObject.put("code", "play_start");
            list_operation.add(jsonObject);
        }
        // Shares its title with play_start; the code keeps the two apart for the listener.
        if (jsonArray.contains("hunter_start")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", "开始服务");
            jsonObject.put("code", "hunter_start");
            list_operation.add(jsonObject);
        }
        if (jsonArray.contains("hunter_examine")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", "提交结果");
            jsonObject.put("code", "hunter_examine");
            list_operation.add(jsonObject);
        }
        if (jsonArray.contains("boss_settlement")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", "结算");
            jsonObject.put("code", "boss_settlement");
            list_operation.add(jsonObject);
        }


        if (jsonArray.contains("hunter_cancel")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", "取消订单");
            jsonObject.put("code", "hunter_cancel");
            list_operation.add(jsonObject);
        }

        // Same title as hunter_cancel; only the code differs.
        if (jsonArray.contains("boss_cancel")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", "取消订单");
            jsonObject.put("code", "boss_cancel");
            list_operation.add(jsonObject);
        }

        if (jsonArray.contains("boss_again")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", "再来一单");
            jsonObject.put("code", "boss_again");
            list_operation.add(jsonObject);
        }

        if (jsonArray.contains("boss_comment")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", "评价");
            jsonObject.put("code", "boss_comment");
            list_operation.add(jsonObject);
        }

        if (jsonArray.contains("boss_complaint")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", "投诉");
            jsonObject.put("code", "boss_complaint");
            list_operation.add(jsonObject);
        }

        // Same title as boss_complaint; only the code differs.
        if (jsonArray.contains("hunter_complaint")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", "投诉");
            jsonObject.put("code", "hunter_complaint");
            list_operation.add(jsonObject);
        }


        if (jsonArray.contains("prove_pic")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", "证明截图");
            jsonObject.put("code", "prove_pic");
            list_operation.add(jsonObject);
        }


    }


    /**
     * Returns the live array shown by the adapter rather than a copy.
     */
    public JSONArray getList() {
        return list_operation;
    }
}
