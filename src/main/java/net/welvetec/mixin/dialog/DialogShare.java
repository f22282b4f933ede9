/*
 * Bottom sheet that offers share targets in a grid. The target list depends on from_type, is built
 * once in the constructor and is then handed to AdapterGridViewShare. Picking a cell reports
 * from_type and the cell's position to the listener and closes the sheet; the cancel text only
 * closes it. Because the optional entries shift positions, the listener has to map positions with
 * the same from_type rules.
 */
package net.welvetec.mixin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterGridViewShare;
import net.welvetec.mixin.bean.ItemShare;

public class DialogShare extends Dialog implements View.OnClickListener {

    private Context mContext;
    private GridView gv_share;
    private AdapterGridViewShare adapter;

    private List<ItemShare> list = new ArrayList<>();
    private String from_type = "";

    public DialogShare(Context context, String from_type, OnInterfaceListener listener) {
        super(context, R.style.dialog_bottom_full);
        this.mContext = context;
        setCanceledOnTouchOutside(true);//外部点击取消
        setCancelable(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View dialogView = View.inflate(getContext(), R.layout.dialog_share, null);
        View tvCancelSearch = dialogView.findViewById(R.id.tv_cancel);

        tvCancelSearch.setOnClickListener(this);

        window.setContentView(dialogView);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.from_type = from_type;
        list.clear();
        // Only "chat", "post" and "info" get the in-app friend entry at position 0, which moves
        // every later entry one position on for them.
        if("chat".equals(from_type) || "post".equals(from_type) || "info".equals(from_type)){
            list.add(new ItemShare("好友",R.drawable.umeng_socialize_friends));
        }
        list.add(new ItemShare("微信好友",R.drawable.umeng_socialize_wechat));
        list.add(new ItemShare("微信朋友圈",R.drawable.umeng_socialize_wxcircle));
        list.add(new ItemShare("QQ",R.drawable.umeng_socialize_qq));
        list.add(new ItemShare("QQ空间",R.drawable.umeng_socialize_qzone));
        // The poster entry is added only for "info", before copy link. That gives 7 items for
        // "info", 6 for "chat" or "post", and 5 otherwise.
        if("info".equals(from_type)){
            list.add(new ItemShare("生成海报",R.drawable.umeng_socialize_poster));
        }

        list.add(new ItemShare("复制链接",R.drawable.umeng_socialize_copy));


        initGridView(dialogView,listener);

    }

    private void initGridView(View view, OnInterfaceListener listener) {
        gv_share = (GridView) view.findViewById(R.id.gv_share);
        adapter = new AdapterGridViewShare(mContext, "", list);
        gv_share.setAdapter(adapter);
        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called without a null check on every item tap, so callers must
                // pass a non-null one.
                listener.onItemClick(from_type,position);
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public interface OnInterfaceListener {
        void onItemClick(String type, int position);
    }

}
