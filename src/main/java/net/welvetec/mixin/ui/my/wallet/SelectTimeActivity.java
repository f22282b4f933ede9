/*
 * Full-screen screen that opens a date picker as soon as it is created. The picker starts at the
 * current time, is limited to a fixed start and end date, and toasts the chosen day as yyyy-MM-dd.
 */
package net.welvetec.mixin.ui.my.wallet;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseFullscreenActivity;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.ToastUtils;

/**
 * 时间选择
 */
public class SelectTimeActivity extends BaseFullscreenActivity {

	private TimePickerView pvTime;//时间弹框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_select);
		ButterKnife.bind(this);
		
		initView();
		
	}

	/**
	 * Calendar months are zero-based, so 0 and 11 are the first and last month. set changes only
	 * year, month and day, so both bounds keep the current time of day.
	 */
	private void initView() {
		Calendar selectedDate = Calendar.getInstance();

		Calendar startDate = Calendar.getInstance();
		startDate.set(2018, 0, 23);
		Calendar endDate = Calendar.getInstance();
		endDate.set(2099, 11, 28);

		// Six empty labels remove the unit text shown beside each picker wheel.
		pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override public void onTimeSelect(Date date, View v) {//选中事件回调
				ToastUtils.toastShort(DateUtil.getDate("yyyy-MM-dd", date));
			}
		}).setLabel("", "", "", "", "", "")
				.setTitleText("选择生日")
				.setDate(selectedDate)
				.setRangDate(startDate, endDate)
				.build();
		pvTime.show();
	}
}
