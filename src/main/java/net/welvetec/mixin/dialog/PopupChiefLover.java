package net.welvetec.mixin.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.SvgaUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup that plays an SVGA animation in svga_seat_thumb above the explain text. The caller learns
 * of closing only through OnInterfaceListener.
 */
public class PopupChiefLover extends BasePopupWindow {
    private SVGAImageView svga_seat_thumb;
    private TextView tv_explain;


    private String seat_resource = "";
    private String explain = "";

    private OnInterfaceListener listener;

    private View popupView;

    private Activity context;

    public PopupChiefLover(Activity context, String source, String explain) {
        super(context);
        this.context = context;
        this.seat_resource = source;
        this.explain = explain;

        Logs.e("seat_resource = " + seat_resource);
        Logs.e("explain = " + explain);

        // initView uses svga_seat_thumb and tv_explain, which only onCreatePopupView assigns. That
        // must have run by the time super(context) returns, or both are still null here.
        initView();
    }

    public void initView() {
        SvgaUtils.getInstance().playSvga(context, svga_seat_thumb, seat_resource, 0, null);
        tv_explain.setText(explain);
    }

    @Override
    public void open() {

    }

    @Override
    public void close() {
        // Only forwards to the listener; with none set, closing reports nothing.
        if (listener != null) listener.onClose();
    }


    @Override
    public View getClickToDismissView() {
        // popupView is assigned in onCreatePopupView, so these lookups must not run before it.
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_chief_lover, null);
        svga_seat_thumb = popupView.findViewById(R.id.svga_seat_thumb);
        tv_explain = popupView.findViewById(R.id.tv_explain);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation a() {
        return a(1F, 0F, 200);
    }

    @Override
    protected Animation b() {
        return a(0F, 1F, 200);
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onClose();
    }

}
