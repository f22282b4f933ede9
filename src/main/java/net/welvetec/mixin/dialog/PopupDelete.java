/*
 * Bottom-sheet confirmation built on BasePopupWindow. The base constructor inflates popup_delete
 * through onCreatePopupView, the constructor then wires both buttons to onClick, and a tap on
 * delete reaches the caller only through the listener set with setOnConfirmListener.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ClickUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 删除确认：bottom sheet with "删除" and "取消". Delete dismisses and then calls the confirm listener;
 * cancel only dismisses.
 */
public class PopupDelete extends BasePopupWindow implements View.OnClickListener {

    /**
     * Assigned inside onCreatePopupView while super(context) runs. The field has no initializer,
     * so that assignment is not reset to null when the subclass's own field setup runs afterwards.
     */
    private View popupView;
    private OnConfirmListener onConfirmListener;

    public PopupDelete(Context context) {
        super(context);
        // popupView is already non-null here because the base constructor has just called
        // onCreatePopupView.
        popupView.findViewById(R.id.tv_delete).setOnClickListener(this);
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_delete, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initExitAnimation() {
        // Returning null supplies no exit animation of this popup's own.
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // A second tap that comes too soon after the last one is dropped, so delete cannot fire
        // the listener twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_delete:
                dismiss();
                // With no listener set, delete behaves the same as cancel: the sheet only closes.
                if (onConfirmListener != null)
                    onConfirmListener.onConfirm();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
