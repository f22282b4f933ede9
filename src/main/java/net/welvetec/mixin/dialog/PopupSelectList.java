/*
 * Action sheet that turns a JSON list into titled rows and reports which row was picked. The
 * constructor copies one field of each item into a row list, sets that list on a ListView through
 * AdapterRoomOperation, and wires row taps and cancel. The caller learns of a pick only through
 * the listener set with setOnSelectionListener, which receives the index into the original list.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRoomOperation;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * Action sheet over a list: each row shows the item's value under key, and a tap dismisses and
 * reports the row's index. A cancel row sits below.
 */
public class PopupSelectList extends BasePopupWindow {

    /**
     * Set by onCreatePopupView while super(context) runs. It has no initializer, so that value
     * survives into the constructor body.
     */
    private View popupView;
    private OnSelectionListener onSelectionListener;

    public PopupSelectList(Context context, JSONArray list, String key) {
        super(context);
        // The rows show "title", so each item's value under key is copied into one.
        JSONArray rows = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            com.alibaba.fastjson.JSONObject row = new com.alibaba.fastjson.JSONObject();
            // Example: for items [{"name":"A"},{"name":"B"}] and key "name", rows becomes
            // [{"title":"A"},{"title":"B"}]. An item without the key still gets a row, with
            // whatever JsonUtils returns for a missing key.
            row.put("title", JsonUtils.getJsonString(JsonUtils.getJsonObject(list, i), key));
            rows.add(row);
        }
        ListView listView = (ListView) popupView.findViewById(R.id.listView);
        // The rows are built in the same order as list, so a row's position is also its item's
        // index in list.
        listView.setAdapter(new AdapterRoomOperation(rows, context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that come too quickly after the last one are ignored, so one pick cannot be
                // reported twice.
                if (ClickUtils.isFastClick()) return;
                // The sheet is dismissed first and the position is reported afterwards. With no
                // listener set, a pick only closes the sheet.
                dismiss();
                if (onSelectionListener != null)
                    onSelectionListener.onSelectItem(position);
            }
        });
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_select_list, null);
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
    public void open() {
    }

    @Override
    public void close() {
    }

    public interface OnSelectionListener {
        void onSelectItem(int index);
    }

    public void setOnSelectionListener(OnSelectionListener onSelectionListener) {
        this.onSelectionListener = onSelectionListener;
    }
}
