/*
 * Shows a bottom-style popup with up to four text options and an optional cancel row, and reports
 * which option was tapped. Each constructor stores the option texts and the cancel flag, then
 * calls initView. initView fills and shows the text views that onCreatePopupView found in the
 * inflated layout. A tap on an option dismisses the popup and passes that option's text to the
 * registered OnSelectionListener.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.StringUtil;

import razerdp.basepopup.BasePopupWindow;

public class PopupSelectNormal extends BasePopupWindow implements View.OnClickListener {
    private View popupView;
    /**
     * Options start as empty strings, so a constructor that passes fewer texts leaves the rest
     * unset and initView does not reveal them.
     */
    private String selection_one = "";
    private String selection_two = "";
    private String selection_three = "";
    private String selection_four = "";
    /**
     * True by default. Only the constructor that takes a boolean can hide the cancel row.
     */
    private boolean is_show_cancel = true;

    private TextView tv_selection_one,tv_selection_two,tv_selection_three,tv_selection_four;
    private TextView tv_cancel;
    private OnSelectionListener onSelectionListener;

    public PopupSelectNormal(Context context) {
        super(context);
        initView();
    }

    public PopupSelectNormal(Context context, String selection_one) {
        super(context);
        this.selection_one = selection_one;
        initView();
    }

    public PopupSelectNormal(Context context, String selection_one, String selection_two) {
        super(context);
        this.selection_one = selection_one;
        this.selection_two = selection_two;
        initView();
    }

    public PopupSelectNormal(Context context, String selection_one, String selection_two, String selection_three, String selection_four) {
        super(context);
        this.selection_one = selection_one;
        this.selection_two = selection_two;
        this.selection_three = selection_three;
        this.selection_four = selection_four;
        initView();
    }

    public PopupSelectNormal(Context context, String selection_one, String selection_two, boolean is_show_cancel) {
        super(context);
        this.is_show_cancel = is_show_cancel;
        this.selection_one = selection_one;
        this.selection_two = selection_two;
        initView();
    }

    /**
     * The text views are assigned only in onCreatePopupView, so that method must already have run
     * when this is called, or these calls fail on null.
     */
    public void initView(){
        // A row is made visible only when StringUtil.isNotNull accepts its text. Otherwise it
        // keeps whatever visibility the layout gives it.
        if (StringUtil.isNotNull(selection_one)){
            tv_selection_one.setVisibility(View.VISIBLE);
            tv_selection_one.setText(selection_one);
        }
        if (StringUtil.isNotNull(selection_two)){
            tv_selection_two.setVisibility(View.VISIBLE);
            tv_selection_two.setText(selection_two);
        }
        if (StringUtil.isNotNull(selection_three)){
            tv_selection_three.setVisibility(View.VISIBLE);
            tv_selection_three.setText(selection_three);
        }
        if (StringUtil.isNotNull(selection_four)){
            tv_selection_four.setVisibility(View.VISIBLE);
            tv_selection_four.setText(selection_four);
        }
        // All four rows get the listener even if hidden, so onClick must handle each id.
        tv_selection_one.setOnClickListener(this);
        tv_selection_two.setOnClickListener(this);
        tv_selection_three.setOnClickListener(this);
        tv_selection_four.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        if (is_show_cancel){
            tv_cancel.setVisibility(View.VISIBLE);
        }else{
            tv_cancel.setVisibility(View.GONE);
        }
    }

    @Override
    public View getClickToDismissView() {
        // Taps on this view of the inflated layout dismiss the popup.
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        // Inflated without a parent. The five text views are cached here for initView and onClick
        // to use.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_select_normal,null);
        tv_selection_one = popupView.findViewById(R.id.tv_selection_one);
        tv_selection_two = popupView.findViewById(R.id.tv_selection_two);
        tv_selection_three = popupView.findViewById(R.id.tv_selection_three);
        tv_selection_four = popupView.findViewById(R.id.tv_selection_four);
        tv_cancel = popupView.findViewById(R.id.tv_cancel);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initExitAnimation() {
        // Returning null for both animations means no custom enter or exit animation is supplied.
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils.isFastClick counts as too quick are ignored, so one press cannot
        // fire the listener twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_selection_one:{
                // The popup is dismissed before the listener runs, so a listener that opens
                // another popup does not stack it on this one. With no listener set, a selection
                // only closes the popup.
                dismiss();
                if (onSelectionListener!=null)
                    onSelectionListener.onSelectOne(selection_one);
            }
            break;
            case R.id.tv_selection_two:{
                dismiss();
                if (onSelectionListener!=null)
                    onSelectionListener.onSelectTwo(selection_two);
            }
            break;
            case R.id.tv_selection_three:{
                dismiss();
                if (onSelectionListener!=null)
                    onSelectionListener.onSelectThree(selection_three);
            }
            break;
            case R.id.tv_selection_four:{
                dismiss();
                if (onSelectionListener!=null)
                    onSelectionListener.onSelectFour(selection_four);
            }
            break;
            // Cancel only dismisses and never notifies the listener.
            case R.id.tv_cancel:{
                dismiss();
            }
            break;

        }
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    /**
     * Each callback receives the text of the option that was tapped, for example onSelectTwo gets
     * selection_two.
     */
    public interface OnSelectionListener {
        void onSelectOne(String selection);
        void onSelectTwo(String selection);
        void onSelectThree(String selection);
        void onSelectFour(String selection);
    }

    public void setOnSelectionListener(OnSelectionListener onSelectionListener) {
        this.onSelectionListener = onSelectionListener;
    }
}
