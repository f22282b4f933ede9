/*
 * Shows one message in a BasePopupWindow. The base constructor inflates popup_toast through
 * onCreatePopupView, and the constructor then fills in the text and wires the confirm button.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import net.welvetec.mixin.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 提示弹窗：shows one message with a "知道了" button; the button or a tap outside closes it.
 */
public class PopupToast extends BasePopupWindow {

    private View popupView;

    /**
     * popupView is already set here, because super(context) calls onCreatePopupView. It is not
     * cleared afterwards, since the field has no initializer.
     */
    public PopupToast(Context context, String message) {
        super(context);
        ((TextView) popupView.findViewById(R.id.tv_message)).setText(message);
        popupView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only closes the popup; there is no callback, so the caller is never
                // told when the popup closes.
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
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_toast, null);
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
}
