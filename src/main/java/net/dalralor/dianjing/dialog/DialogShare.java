/*
 * Builds a share sheet that sits at the bottom of the screen at full width. Its grid of share
 * targets depends on the caller's from_type, and it reports back which position was tapped. The
 * constructor sets up the window, fills list in a fixed order, then hands list to
 * AdapterGridViewShare through initGridView. A tap passes from_type and the position to
 * OnInterfaceListener and closes the sheet. Positions are indexes into list, so callers must map
 * them using the same from_type rules used here.
 */
package net.dalralor.dianjing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterGridViewShare;
import net.dalralor.dianjing.bean.ItemShare;

public class DialogShare extends Dialog implements View.OnClickListener {

    private Context mContext;
    private GridView gv_share;
    /**
     * Grid items in display order; the adapter is built on this same list, so its order defines
     * what each clicked position means.
     */
    private List<ItemShare> list = new ArrayList<>();
    private AdapterGridViewShare adapter;
    private String from_type = "";

    public DialogShare(Context context, String from_type, OnInterfaceListener listener) {
        super(context, R.style.dialog_bottom_full);
        this.mContext = context;

        this.setCanceledOnTouchOutside(true);

        this.setCancelable(true);

        Window window = this.getWindow();

        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.share_animation);

        View view = View.inflate(this.getContext(), R.layout.dialog_share, null);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);

        window.setContentView(view);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.from_type = from_type;

        list.clear();

        // The in-app friends entry is added first only for chat, post and info, which shifts every
        // later position by one: the WeChat friend entry is position 1 for post but position 0 for
        // any other from_type.
        if ("chat".equals(from_type)||"post".equals(from_type)||"info".equals(from_type)) {
            list.add(new ItemShare("伙玩好友", R.drawable.umeng_socialize_friends));
        }


        list.add(new ItemShare("微信好友", R.drawable.umeng_socialize_wechat));
        list.add(new ItemShare("微信朋友圈", R.drawable.umeng_socialize_wxcircle));
        list.add(new ItemShare("QQ", R.drawable.umeng_socialize_qq));
        list.add(new ItemShare("QQ空间", R.drawable.umeng_socialize_qzone));

        list.add(new ItemShare("微博", R.drawable.umeng_socialize_sina));

        // The poster entry exists only for info and sits just before copy link, so copy link is
        // position 7 for info, 6 for chat and post, and 5 for every other from_type.
        if ("info".equals(from_type)) {
            list.add(new ItemShare("生成海报", R.drawable.umeng_socialize_poster));
        }

        list.add(new ItemShare("复制链接", R.drawable.umeng_socialize_copy));

        initGridView(view, listener);


    }

    private void initGridView(View view, final OnInterfaceListener listener) {


        gv_share = view.findViewById(R.id.gv_share);

        adapter = new AdapterGridViewShare(mContext, "", list);

        gv_share.setAdapter(adapter);

        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called without a null check, so the constructor must receive a
                // non-null one; the callback runs before the sheet is dismissed.
                listener.onItemClick(from_type, position);

                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the sheet without notifying the listener.
            case R.id.tv_cancel:
                this.dismiss();
                break;
        }
    }

    public interface OnInterfaceListener {
        void onItemClick(String from_type, int position);

    }
}
