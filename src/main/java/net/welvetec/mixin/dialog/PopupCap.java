/*
 * A short-lived popup that shows a user's hat over their avatar with a title, all read from the
 * CapInfo object passed in. initView picks an SVGA animation, a still image or no hat from
 * resource_type and loads the avatar. open schedules the popup to dismiss itself three seconds
 * later.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.SvgaUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 帽子
 */
public class PopupCap extends BasePopupWindow {

    private View popupView;
    private ImageView im_head, im_cap;
    private SVGAImageView svga_cap;
    private TextView tv_title;
    /**
     * Read only by initView, which uses the keys resource_type, hat_resource, title and avatar.
     */
    JSONObject CapInfo;

    public PopupCap(Context context, JSONObject CapInfo) {
        super(context);
        this.CapInfo = CapInfo;
        initView();
    }

    /**
     * Uses the views that onCreatePopupView looks up, so those must already be assigned when the
     * constructor calls this.
     */
    public void initView() {
        // resource_type: svga 动画, img 图片, 其他不显示
        String type = JsonUtils.getJsonString(CapInfo, "resource_type");
        String url = JsonUtils.getJsonString(CapInfo, "hat_resource");
        if ("svga".equals(type)) {
            svga_cap.setVisibility(View.VISIBLE);
            im_cap.setVisibility(View.GONE);
            SvgaUtils.getInstance().playSvga(getContext(), svga_cap, url, 0, null);
        } else if ("img".equals(type)) {
            svga_cap.setVisibility(View.GONE);
            // Stopping the SVGA view in the image and no-hat branches keeps an earlier animation
            // from running while hidden if initView is called again.
            svga_cap.stopAnimation(true);
            im_cap.setVisibility(View.VISIBLE);
            LXUtils.setImage(getContext(), url, im_cap);
        } else {
            svga_cap.setVisibility(View.GONE);
            svga_cap.stopAnimation(true);
            im_cap.setVisibility(View.GONE);
            SvgaUtils.getInstance().stopSvga(svga_cap);
        }

        tv_title.setText(JsonUtils.getJsonString(CapInfo, "title"));
        // ic_register_man is the default resource handed to LXUtils together with the avatar url.
        LXUtils.setImageCircle(getContext(), JsonUtils.getJsonString(CapInfo, "avatar"), R.mipmap.ic_register_man, im_head);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void open() {
        // new Handler() binds to the looper of the calling thread, so open must run on a thread
        // that has one; 3000 ms after the call the popup dismisses itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_cap, null);
        im_head = (ImageView) popupView.findViewById(R.id.im_head);
        im_cap = (ImageView) popupView.findViewById(R.id.im_cap);
        svga_cap = (SVGAImageView) popupView.findViewById(R.id.svga_cap);
        tv_title = (TextView) popupView.findViewById(R.id.tv_title);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public void close() {
    }

    @Override
    protected Animation initShowAnimation() {
        return getScaleInAnimation(360);
    }

    @Override
    protected Animation initExitAnimation() {
        return getScaleOutAnimation(200);
    }
}
