/*
 * Bottom popup that lets the user choose a video source. Each choice button sends an empty message
 * with its own what-code to the handler passed to the constructor, then dismisses the popup.
 * Cancel only dismisses. The photo button is visible only when the constructor's isShowPhoto flag
 * is true. The popup slides vertically in and out over 200 ms.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;

import razerdp.basepopup.BasePopupWindow;

public class PopupVideoSelect extends BasePopupWindow implements View.OnClickListener {

    private Context context;
    private Handler handler;
    private View popupView;
    private OnConfirmListener mOnConfirmListener;
    private OnCancelListener mOnCancelListener;

    private Button btn_select;
    private Button btn_photo;
    private Button btn_take;
    private Button btn_cancel;

    private boolean isShowPhoto = false;

    /**
     * The handler must be non-null, because every choice button sends to it.
     */
    public PopupVideoSelect(Context context, Handler handler, boolean isShowPhoto) {
        super(context);
        this.context = context;
        this.isShowPhoto = isShowPhoto;
        this.handler = handler;
        // initView reads popupView, so the layout must already be inflated by the time
        // construction reaches this call.
        initView();
    }

    @Override
    protected Animation initShowAnimation() {
        // Vertical offset runs from 1.0 to 0.0 over 200 ms, so the panel slides in.
        return getTranslateVerticalAnimation(1.0f, 0.0f, 200);
    }

    @Override
    protected Animation initExitAnimation() {
        // The reverse offset, from 0.0 to 1.0 over the same 200 ms, slides the panel back out on
        // dismiss.
        return getTranslateVerticalAnimation(0.0f, 1.0f, 200);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        // The inflated root is kept in popupView so that the lookups in initView and the dismiss
        // and animation views can reach it.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_video_select, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        // Only this view takes the show and exit animations.
        return popupView.findViewById(R.id.popup_anima);
    }

    public interface OnConfirmListener {
        void onConfirm(String gold, String tip);
    }

    private void initView() {
        btn_select = (Button) popupView.findViewById(R.id.btn_select);
        btn_photo = (Button) popupView.findViewById(R.id.btn_photo);
        btn_take = (Button) popupView.findViewById(R.id.btn_take);
        btn_cancel = (Button) popupView.findViewById(R.id.btn_cancel);

        btn_photo.setOnClickListener(v -> {
            // The message is sent before dismissing, so the caller gets the choice even though the
            // popup is closing.
            handler.sendEmptyMessage(Constants.WHAT_VIDEO_PHOTO);
            dismiss();
        });

        btn_select.setOnClickListener(v -> {
            handler.sendEmptyMessage(Constants.WHAT_VIDEO_SELECT);
            dismiss();
        });

        btn_take.setOnClickListener(v -> {
            handler.sendEmptyMessage(Constants.WHAT_VIDEO_TAKE);
            dismiss();
        });

        btn_cancel.setOnClickListener(v -> {
            dismiss();
        });

        // When hidden, the photo button uses GONE, so it takes no space and the remaining buttons
        // close up.
        if (isShowPhoto) {
            btn_photo.setVisibility(View.VISIBLE);
        } else {
            btn_photo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public interface OnCancelListener {
        void cancel(int type, String attr, String attr_type, int prop_num, String tip_info, String form_type);
    }


    public OnConfirmListener getmOnConfirmListener() {
        return mOnConfirmListener;
    }

    public void setmOnConfirmListener(OnConfirmListener mOnConfirmListener) {
        this.mOnConfirmListener = mOnConfirmListener;
    }

    public OnCancelListener getmOnCancelListener() {
        return mOnCancelListener;
    }

    @Override
    public void open() {

    }

    public void setmOnCancelListener(OnCancelListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
    }

    @Override
    public void close() {

    }
}
