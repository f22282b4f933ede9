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
import net.welvetec.mixin.adapter.AdapterCountDown;
import net.welvetec.mixin.utils.JsonUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * List popup built from a JSONArray. The listener gets either the tapped row's object or a close
 * notice.
 */
public class PopupCountDown extends BasePopupWindow {
    private LinearLayout ll_click_to_dismiss;
    private ListView listView;
    private View popupView;
    private Context context;

    private AdapterCountDown adapter;
    private JSONArray lists = new JSONArray();
    private OnPopDismissListener listener;

    public PopupCountDown(Context context, JSONArray lists, OnPopDismissListener listener) {
        super(context);
        this.context = context;
        // The adapter and the click handler both read this clone, so a position from the list view
        // always indexes the array it was drawn from. A null lists argument throws here.
        this.lists = (JSONArray) lists.clone();
        this.listener = listener;
        // initView looks up views in popupView, so onCreatePopupView must already have run inside
        // super(context).
        initView();
    }

    @Override
    protected Animation a() {
        return a(1F, 0F, 200);
    }

    @Override
    protected Animation b() {
        return a(0F, 1F, 200);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void close() {
        if (listener != null) listener.onClose();
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_room_operation, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    private void initView() {
        listView = popupView.findViewById(R.id.listView);
        ll_click_to_dismiss = popupView.findViewById(R.id.ll_click_to_dismiss);

        adapter = new AdapterCountDown(lists, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before reporting the choice. The position is resolved against the same
                // clone the adapter shows.
                dismiss();
                if (listener != null) {
                    listener.onSelect(JsonUtils.getJsonObject(lists, position));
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

    @Override
    public void open() {

    }

    public interface OnPopDismissListener {
        void onClose();

        void onSelect(JSONObject obj);
    }
}
