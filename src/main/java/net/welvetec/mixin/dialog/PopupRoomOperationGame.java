/*
 * Shows a bottom-sliding popup menu for a game mode with its own smaller set of actions and
 * reports the code of the tapped row. setData maps codes to {title, code} rows in list_operation,
 * and initView binds them to an AdapterRoomOperation on the popup_room_operation layout. Tapping a
 * row dismisses the popup and hands the row's code to the listener, while the outer area only
 * dismisses. There is no chat type, so every code has one fixed label.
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

import razerdp.basepopup.BasePopupWindow;

public class PopupRoomOperationGame extends BasePopupWindow {
    private Context context;
    private OnPopDismissListener mOnPopDismissListener;
    private View popupView;
    /**
     * Rows shown by the adapter and also indexed by position in the click handler, so both always
     * agree on which entry a row is.
     */
    private JSONArray list_operation = new JSONArray();
    private ListView listView;
    private LinearLayout ll_click_to_dismiss;
    private AdapterRoomOperation adapter;

    public interface OnPopDismissListener {
        void onSelect(String code);
    }

    public PopupRoomOperationGame(Context context, JSONArray list, OnPopDismissListener onPopDismissListener) {
        super(context);
        this.context = context;
        this.mOnPopDismissListener = onPopDismissListener;
        setData(list);
        initView();
    }

    @Override
    protected Animation initShowAnimation() {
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
        // Inflates the same layout as the room operation popup, so the ids looked up in initView
        // and the overrides come from it.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes first, then reports the tapped row's code if a listener is set.
                dismiss();
                if (null != mOnPopDismissListener) {
                    mOnPopDismissListener.onSelect(list_operation.getJSONObject(position).getString("code"));
                }
            }
        });
        ll_click_to_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMOnConfirmListener(OnPopDismissListener onConfirmListener) {
        this.mOnPopDismissListener = onConfirmListener;
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }


    /**
     * Clears and rebuilds the rows in this fixed order: view, join, quit, drive, kick. Input
     * order, repeats and unknown codes have no effect, so ["kick", "join", "kick"] gives join then
     * kick. join and kick share codes with the room popup but get different labels here.
     */
    private void setData(JSONArray list) {
        list_operation.clear();
        if (list.contains("view")) {
            JSONObject o = new JSONObject();
            o.put("title", "看资料");
            o.put("code", "view");
            list_operation.add(o);
        }
        if (list.contains("join")) {
            JSONObject o = new JSONObject();
            o.put("title", "上车");
            o.put("code", "join");
            list_operation.add(o);
        }
        if (list.contains("quit")) {
            JSONObject o = new JSONObject();
            o.put("title", "下车");
            o.put("code", "quit");
            list_operation.add(o);
        }
        if (list.contains("drive")) {
            JSONObject o = new JSONObject();
            o.put("title", "发车");
            o.put("code", "drive");
            list_operation.add(o);
        }
        if (list.contains("kick")) {
            JSONObject o = new JSONObject();
            o.put("title", "踢出车队");
            o.put("code", "kick");
            list_operation.add(o);
        }
    }

    /**
     * Hands out the live array rather than a copy, so edits reach the adapter's data too.
     */
    public JSONArray getList() {
        return list_operation;
    }
}
