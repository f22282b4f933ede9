/*
 * Shows a popup with a title, a description and an image, all read from one JSON object. The
 * constructor stores the object and then fills the views, so the layout inflated in
 * onCreatePopupView must already exist when initView runs. The only interactive control is the
 * close icon, whose click dismisses the popup unless ClickUtils reports it as too fast.
 */
package net.dalralor.dianjing.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;

import razerdp.basepopup.BasePopupWindow;

public class PopupNobleInfo extends BasePopupWindow implements View.OnClickListener {

    private ImageView iv_noble,iv_close;
    private TextView tv_title,tv_desc;

    private View popupView;
    /**
     * Read only once, in initView, through the keys title, description and example_thumb.
     */
    private JSONObject object;

    public PopupNobleInfo(Context context, JSONObject object) {
        super(context);
        this.object = object;
        initView(context);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_noble_info, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    /**
     * Relies on popupView having been set by onCreatePopupView. If it were still null, every
     * findViewById call here would throw.
     */
    private void initView(Context context) {
        iv_noble = (ImageView) popupView.findViewById(R.id.iv_noble);
        iv_close = (ImageView) popupView.findViewById(R.id.iv_close);
        tv_title = (TextView) popupView.findViewById(R.id.tv_title);
        tv_desc = (TextView) popupView.findViewById(R.id.tv_desc);
        iv_close.setOnClickListener(this);
        tv_title.setText(JsonUtils.getJsonString(object,"title"));
        tv_desc.setText(JsonUtils.getJsonString(object,"description"));
        LXUtils.setImage(context, JsonUtils.getJsonString(object,"example_thumb"), -1, iv_noble);
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    protected Animation a() {
        return null;
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {

    }

    @Override
    public void onClick(View view) {

        // Taps that ClickUtils flags as too fast after the previous one are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
