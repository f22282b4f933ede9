/*
 * Fatal-error screen that shows the message passed in the "message" extra and then shuts the app
 * down. Tapping cancel and pressing back run the same teardown: clear stored order data, close
 * both DAOs, blank the "system_info" preference, destroy the FloatUtils and MatchUtils singletons,
 * finish every activity in the task and exit the process.
 */
package net.welvetec.mixin.ui.start;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.MatchUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;

public class ErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        StatusBarUtil.transparencyBar(this);
        String error_message = LXUtils.getIntentString(getIntent(),"message");
        tv_error_message.setText(error_message);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletes run before the closeDb calls, so the order data is cleared first.
                // finishAffinity() closes all activities in this task before System.exit(0) ends
                // the process.
                robOrderInfoDao.delete("smarting");
                dispatchOrderInfoDao.deleteAll();//删除调度到的单子的信息
                robOrderInfoDao.closeDb();
                dispatchOrderInfoDao.closeDb();
                SharedPreferencesUtil.setPrefString(weak.get(), "system_info", "");

                FloatUtils.get().destroy();
                MatchUtils.get().destroy();
                finishAffinity();
                System.exit(0);
            }
        });
    }

    @BindView(R.id.tv_error_message)
    TextView tv_error_message;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event runs the teardown; auto-repeated events from a held key skip
        // it. Because System.exit(0) ends the process, super.onKeyDown is reached only for other
        // keys or repeats.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            robOrderInfoDao.delete("smarting");
            dispatchOrderInfoDao.deleteAll();//删除调度到的单子的信息
            robOrderInfoDao.closeDb();
            dispatchOrderInfoDao.closeDb();
            SharedPreferencesUtil.setPrefString(weak.get(), "system_info", "");

            FloatUtils.get().destroy();
            MatchUtils.get().destroy();
            finishAffinity();
            System.exit(0);
        }
        
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @BindView(R.id.tv_cancel) TextView tv_cancel;
}
