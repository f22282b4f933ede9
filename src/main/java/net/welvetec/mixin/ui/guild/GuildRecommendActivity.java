/*
 * Lists recommended guilds under a header view and lets the user apply to join one or message its
 * contact. onCreate builds the list with an adapter over list_data and then requests the list. A
 * status-0 reply appends its entries to list_data, stores join_message and passes the description
 * to the adapter. Tapping join in a row puts the guild's title into join_message and shows a
 * confirm dialog whose confirmation sends the join request; the WHAT_LOAD_SUCCESS_TWO case only
 * toasts a message. Analytics page start and end follow onResume and onPause.
 */
package net.welvetec.mixin.ui.guild;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterGuildRecommend;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogGuildRecommendJoin;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：公会推荐
 */

public class GuildRecommendActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    private View view_head;

    private AdapterGuildRecommend adapter;
    /**
     * Passed to the adapter when it is created; the list reply adds to this same instance instead
     * of assigning a new array.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Template from the list reply in which the literal word "title" is replaced by the chosen
     * guild's title.
     */
    private String join_message = "";

    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_recommend);
        initView();

        getRequest(true);
    }

    private void initView() {
        setActionBarTitle("公会推荐榜");

        view_head = LayoutInflater.from(weak.get()).inflate(R.layout.layout_head_guide_recomend, null);
        listView.addHeaderView(view_head);

        adapter = new AdapterGuildRecommend(list_data, weak.get());
        listView.setAdapter(adapter);
        adapter.setOnBtnClickListener(new AdapterGuildRecommend.onBtnClickListener() {
            @Override
            public void join(int guild_id, String title) {
                // Example: join_message "Join title?" with title "Stars" gives "Join Stars?".
                // String.replace changes every occurrence of the word, not just the first.
                String toastContent = join_message.replace("title", title);
                DialogGuildRecommendJoin diaDialogGuildRecommendJoin= new DialogGuildRecommendJoin(
                        weak.get(), toastContent, guild_id);
                diaDialogGuildRecommendJoin.show();
                // The listener is set after show(). On confirmation, the guild_id that the dialog
                // hands back is the one sent, not the one captured from the row.
                diaDialogGuildRecommendJoin.setOnJoinClickListener(new DialogGuildRecommendJoin.onJoinClickListener() {
                    @Override
                    public void onSureJoin(int guild_id) {
                        joinRequest(guild_id);
                    }
                });
            }

            @Override
            public void contact(String accid) {
                MessageP2PActivity.start(weak.get(), accid);
            }
        });
    }

    /**
     * 获取推荐公会列表
     */
    public void getRequest(boolean cacel) {
        JSONObject jsonObject = new JSONObject();
        // Sends an empty body with request tag 1 (joinRequest uses 2); cacel is passed on to
        // LxRequest unchanged.
        LxRequest.getInstance().request(weak.get(), WebUrl.GUIDE_RECOMMEND_LIST, jsonObject, handler, 1, cacel, "");
    }

    /**
     * 申请加入公会
     */
    public void joinRequest(int guild_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            // An int value under a non-null key does not make put fail, so the catch only prints a
            // trace.
            jsonObject.put("guild_id", guild_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.GUIDE_RECOMMEND_JOIN, jsonObject, handler, 2, true, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onPageEnd in onPause, which pairs each page start with an
        // end.
        MobclickAgent.onPageStart("page_gonghuituijianbangye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_gonghuituijianbangye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so that a reply cannot reach handler after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject object;
        com.alibaba.fastjson.JSONObject error;
        com.alibaba.fastjson.JSONObject jsonObject;
        JSONArray jsonArray;
        String description;
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                object = (com.alibaba.fastjson.JSONObject) msg.obj;
                error = object;
                int code = object.getInteger("status");
                // On status 0, the reply's list is appended to list_data without clearing it
                // first. The description and the join prompt template come from the same data
                // block.
                if (code == 0) {
                    jsonObject = object.getJSONObject("data");
                    jsonArray = jsonObject.getJSONArray("list");
                    join_message = jsonObject.getString("join_message");
                    list_data.addAll(jsonArray);
                    description = jsonObject.getString("description");
                    adapter.setDesc(description);
                } else {
                    ToastUtils.toastShort(error.getString("message"));
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_TWO:
                ToastUtils.toastShort(((com.alibaba.fastjson.JSONObject) msg.obj).getString("message"));
                break;
        }
    }

    /**
     * Uses the same weak-reference pattern as in GuildMyActivity: queued messages do not hold the
     * activity, and any that arrive after it has been collected are ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<GuildRecommendActivity> activityRef;

        public UIHndler(GuildRecommendActivity mActvity) {
            activityRef = new WeakReference<GuildRecommendActivity>(mActvity);//弱引用
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GuildRecommendActivity mActvity = activityRef.get();
            if (mActvity != null) {
                mActvity.handler(msg);
            }
        }
    }
}
