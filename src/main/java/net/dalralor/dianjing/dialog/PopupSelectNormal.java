/*
 * Selection popup with up to four text options and a cancel row, built on BasePopupWindow.
 * onCreatePopupView inflates the layout and caches the option views. The constructors store the
 * option texts and then call initView, which fills the rows and makes this popup their click
 * listener. A tap dismisses the popup and then, if a listener is set, reports the chosen text
 * through the matching OnSelectionListener method.
 */
package net.dalralor.dianjing.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.StringUtil;

import razerdp.basepopup.BasePopupWindow;

public class PopupSelectNormal extends BasePopupWindow implements View.OnClickListener
{
	/**
	 * Option texts. Any option not passed to a constructor keeps this initial empty string, and
	 * initView leaves its row as the layout sets it.
	 */
	private String selection_one = "";
	private String selection_two = "";
	private String selection_three = "";
	private String selection_four = "";
	
	private View popupView;
	private OnSelectionListener onSelectionListener;
	
	/**
	 * These view fields have no initializer. If one were added, Java would run it after
	 * super(context) returns and would overwrite any value that onCreatePopupView assigned during
	 * that call.
	 */
	private TextView tv_selection_one;
	private TextView tv_selection_two;
	private TextView tv_selection_three;
	private TextView tv_selection_four;
	private TextView tv_cancel;
	
	public PopupSelectNormal(Context context)
	{
		super(context);
		initView();
	}
	
	public PopupSelectNormal(Context context, String selection_one)
	{
		super(context);
		this.selection_one = selection_one;
		initView();
	}
	
	public PopupSelectNormal(Context context, String selection_one, String selection_two)
	{
		super(context);
		this.selection_one = selection_one;
		this.selection_two = selection_two;
		initView();
	}
	
	public PopupSelectNormal(Context context, String selection_one, String selection_two, String selection_three)
	{
		super(context);
		this.selection_one = selection_one;
		this.selection_two = selection_two;
		this.selection_three = selection_three;
		initView();
	}
	
	public PopupSelectNormal(Context context, String selection_one, String selection_two, String selection_three, String selection_four)
	{
		super(context);
		this.selection_one = selection_one;
		this.selection_two = selection_two;
		this.selection_three = selection_three;
		this.selection_four = selection_four;
		initView();
	}

	/**
	 * Needs the option views already set by onCreatePopupView, or the calls below throw
	 * NullPointerException. A row is made visible and filled only when StringUtil.isNotNull
	 * accepts its text. All four rows get listeners regardless, so a row that becomes visible
	 * still reports its stored text.
	 */
	public void initView(){
		if (StringUtil.isNotNull(selection_one)) {
			tv_selection_one.setVisibility(View.VISIBLE);
			tv_selection_one.setText(selection_one);
		}
		
		if (StringUtil.isNotNull(selection_two)) {
			tv_selection_two.setVisibility(View.VISIBLE);
			tv_selection_two.setText(selection_two);
		}
		
		if (StringUtil.isNotNull(selection_three)) {
			tv_selection_three.setVisibility(View.VISIBLE);
			tv_selection_three.setText(selection_three);
		}
		
		if (StringUtil.isNotNull(selection_four)) {
			tv_selection_four.setVisibility(View.VISIBLE);
			tv_selection_four.setText(selection_four);
		}
		
		tv_selection_one.setOnClickListener(this);
		tv_selection_two.setOnClickListener(this);
		tv_selection_three.setOnClickListener(this);
		tv_selection_four.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}
	
	@Override
	public View getClickToDismissView() {
		return popupView.findViewById(R.id.click_to_dismiss);
	}

	@Override
	public View onCreatePopupView() {
		popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_select_normal, null);
		tv_selection_one = (TextView) popupView.findViewById(R.id.tv_selection_one);
		tv_selection_two = (TextView) popupView.findViewById(R.id.tv_selection_two);
		tv_selection_three = (TextView) popupView.findViewById(R.id.tv_selection_three);
		tv_selection_four = (TextView) popupView.findViewById(R.id.tv_selection_four);
		tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
		return popupView;
	}

	@Override
	public View initAnimaView() {
		return popupView.findViewById(R.id.popup_anima);
	}

	@Override
	public void onClick(View v){
		// Taps that ClickUtils.isFastClick flags are dropped entirely, including taps on cancel.
		if (ClickUtils.isFastClick())return;
		switch (v.getId()) {
			case R.id.tv_selection_one:
				// The popup is dismissed before the listener runs. With no listener set, a tap
				// only dismisses.
				dismiss();
				if (onSelectionListener!=null)onSelectionListener.onSelectOne(selection_one);
				break;
			case R.id.tv_selection_two:
				dismiss();
				if (onSelectionListener!=null)onSelectionListener.onSelectTwo(selection_two);
				break;
			case R.id.tv_selection_three:
				dismiss();
				if (onSelectionListener!=null)onSelectionListener.onSelectThree(selection_three);
				break;
			case R.id.tv_selection_four:
				dismiss();
				if (onSelectionListener!=null)onSelectionListener.onSelectFour(selection_four);
				break;
				
			case R.id.tv_cancel:
				dismiss();
				break;
		}
	}
	
	@Override
	public void close() {
	}

	@Override
	public void open() {
	}

	@Override
	protected Animation a() {
		return null;
	}

	@Override
	protected Animation b() {
		return null;
	}
	
	/**
	 * Replaces any earlier listener. Passing null stops the callbacks, but taps still dismiss the
	 * popup.
	 */
	public void setOnSelectionListener(OnSelectionListener onSelectionListener) {
		this.onSelectionListener = onSelectionListener;
	}
	
	public interface OnSelectionListener{
		void onSelectOne(String str);
		void onSelectTwo(String str);
		void onSelectThree(String str);
		void onSelectFour(String str);
	}
}
