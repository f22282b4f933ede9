/*
 * Opens a date picker as soon as this full-screen activity is created. The picker starts at the
 * current date and is limited to a fixed range. The chosen date is only shown in a toast,
 * formatted as yyyy-MM-dd.
 */
package net.dalralor.dianjing.ui.my.wallet;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseFullscreenActivity;
import net.dalralor.dianjing.utils.DateUtil;
import net.dalralor.dianjing.utils.ToastUtils;

public class SelectTimeActivity extends BaseFullscreenActivity {

    /**
     * The picker built and shown in initView.
     */
    private TimePickerView pvTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_select);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here means January.
        startDate.set(2018, 0, 23);
        Calendar endDate = Calendar.getInstance();
        // Month 11 is December, the upper end of the selectable range.
        endDate.set(2099, 11, 28);
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The selected date is formatted through DateUtil and shown as a short toast.
                ToastUtils.toastShort(DateUtil.getDate("yyyy-MM-dd", date));
            }
        }).setLabel("", "", "", "", "", "")
                .setTitleText("选择生日")
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
        // Shows the picker immediately, with no user action needed.
        pvTime.show();
    }
}
