/*
 * Offers a choice of video sources. The photo, select and take buttons each post their own fixed
 * message code to the caller's Handler and then dismiss, while cancel only dismisses. The photo
 * button appears only when requested. The popup does no picking itself: the caller's Handler must
 * act on codes 2098, 2099 and 2100.
 */
package net.dalralor.dianjing.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import net.dalralor.dianjing.R;

import razerdp.basepopup.BasePopupWindow;

public class PopupVideoSelect extends BasePopupWindow implements View.OnClickListener {

    private View popupView;

    private Context context;
    private Handler handler;
    private Button btn_photo, btn_select, btn_take, btn_cancel;

    //是否显示 btn_photo
    private boolean isShowPhoto;

    /**
     * initView reads popupView, which is assigned only in onCreatePopupView during super(context),
     * so it must run after super. initEvent wires the buttons initView found, so it must come
     * after initView. handler must be non-null whenever any button other than cancel can be
     * tapped.
     */
    public PopupVideoSelect(Context context, Handler handler, boolean isShowPhoto) {
        super(context);
        this.context = context;
        this.isShowPhoto = isShowPhoto;
        this.handler = handler;
        initView();
        initEvent();
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_video_select,null);
        return popupView;
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void open() {

    }

    @Override
    public void close() {

    }

    @Override
    protected Animation a() {
        return a(1,0,200);
    }

    @Override
    protected Animation b() {
        return a(0,1,200);
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    private void initView(){
        btn_select = popupView.findViewById(R.id.btn_select);
        btn_photo = popupView.findViewById(R.id.btn_photo);
        btn_take = popupView.findViewById(R.id.btn_take);
        btn_cancel = popupView.findViewById(R.id.btn_cancel);
        // GONE removes the photo button from layout, so the remaining buttons close up instead of
        // leaving a gap.
        if (isShowPhoto){
            btn_photo.setVisibility(View.VISIBLE);
        } else {
            btn_photo.setVisibility(View.GONE);
        }
    }

    private void initEvent(){
        // Messages are sent empty, so the caller learns only which button was pressed. The send
        // happens before dismiss, so the message is already queued when the popup closes.
        btn_photo.setOnClickListener((view)->{
            handler.sendEmptyMessage(2098);
            dismiss();
        });
        btn_select.setOnClickListener((view)->{
            handler.sendEmptyMessage(2099);
            dismiss();
        });
        btn_take.setOnClickListener((view)->{
            handler.sendEmptyMessage(2100);
            dismiss();
        });
        btn_cancel.setOnClickListener((view)->{
            dismiss();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }

    }

    public interface OnConfirmListener{
        void onConfirm(String gift_id,String gift_value);
    }
    private OnConfirmListener mOnConfirmListener;

    public OnConfirmListener getmOnConfirmListener() {
        return mOnConfirmListener;
    }

    public void setmOnConfirmListener(OnConfirmListener mOnConfirmListener) {
        this.mOnConfirmListener = mOnConfirmListener;
    }

    public interface OnCancelListener{
        void cancel(int count,String game_id,String game,int game_type,String useNotes,String descNotes);
    }

    private OnCancelListener mOnCancelListener;

    public OnCancelListener getmOnCancelListener() {
        return mOnCancelListener;
    }

    public void setmOnCancelListener(OnCancelListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
    }

}
