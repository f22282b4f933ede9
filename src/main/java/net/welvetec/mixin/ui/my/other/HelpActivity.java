package net.welvetec.mixin.ui.my.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterHelpList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXListView;

/**
 * 帮助中心
 */
public class HelpActivity extends BaseActivity {
    @BindView(R.id.tv_feedback_count)
    TextView tv_feedback_count;
    @BindView(R.id.tv_unread_num_kf)
    TextView tv_unread_num_kf;
    @BindView(R.id.listView)
    LXListView listView;
    private AdapterHelpList adapter;
    private JSONArray list_data = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initView();
        getRequest();
        initListView();
    }

    private void initListView() {
        adapter = new AdapterHelpList(list_data, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                JSONObject object = list_data.getJSONObject(pos);
                LXUtils.goH5(HelpActivity.this,object.getString("title"),WebUrl.USER_PROFILE_HELP_h5+"/"+ JsonUtils.getJsonInteger(object, "id"),-1);
            }
        });
    }

    private void initView() {
        setActionBarTitle("帮助中心");
        FeedbackAPI.init(LXApplication.getInstance(), "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
        FeedbackAPI.setHistoryTextSize(16);//历史反馈字体大小
        FeedbackAPI.setBackIcon(R.mipmap.ic_action_left_white);//反馈页面左上角返回图标
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, true);
        updateUnreadCount(Unicorn.getUnreadCount());
    }
    private UnreadCountChangeListener mUnreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            updateUnreadCount(count);
        }
    };
    private void updateUnreadCount(int count) {
        if (count > 99) {
            tv_unread_num_kf.setVisibility(View.VISIBLE);
            tv_unread_num_kf.setText("▪▪▪");
        } else if (count > 0) {
            tv_unread_num_kf.setVisibility(View.VISIBLE);
            tv_unread_num_kf.setText(count + "");
        } else {
            tv_unread_num_kf.setVisibility(View.GONE);
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_bug:
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.btn_kf:
                LXUtils.contactKf(HelpActivity.this,"","消息","");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, false);//这里需要把 mUnreadCountListener 传进去
        handler.removeCallbacksAndMessages(null);
    }

    public void getRequest() {
        org.json.JSONObject params_value = new org.json.JSONObject();
        LxRequest.getInstance().request(HelpActivity.this, WebUrl.USER_PROFILE_HELP,
                params_value, handler, 1,
                true, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONArray array = JsonUtils.getJsonArray(object, "data");
                    list_data.addAll(array);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
        }
    }

    private static class UIHndler extends android.os.Handler {
        WeakReference<HelpActivity> activityRef;

        public UIHndler(HelpActivity activity) {
            super();
            this.activityRef = new WeakReference<HelpActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HelpActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private Handler handler = new UIHndler(this);


        
        public void getFeedbackUnreadCount() {
            Log.d("flag", "getFeedbackUnreadCount");
            FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
                @Override
                public void onSuccess(int count) {
                    Log.d("flag", "onSuccess=" + count);
                    if (count > 0) {
                        tv_feedback_count.setText("11");
                    } else {
                        tv_feedback_count.setText("22");
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    Log.d("flag", "onError=" + errorCode);
                }
            });
        }
}
