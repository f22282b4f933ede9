/*
 * Shows a list of recommended guilds under a header, fetched once on creation. The reply appends
 * its entries to list_data, the same array the adapter was built on, and passes the description to
 * the adapter. The adapter's buttons lead either to a chat with a given accid or to a join dialog,
 * whose text comes from the reply's join_message template. Confirming that dialog sends a join
 * request with the guild id. All replies come back as Messages to one handler, and page analytics
 * start in onResume and end in onPause.
 */
package net.dalralor.dianjing.ui.guild;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterGuildRecommend;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogGuildRecommendJoin;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.message.MessageP2PActivity;
import net.dalralor.dianjing.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildRecommendActivity extends BaseActivity {


    @BindView(R.id.listView)
    ListView listView;

    /**
     * Shared by reference with the adapter, so entries added here are what the list shows.
     */
    private JSONArray list_data = new JSONArray();

    /**
     * Empty until the list reply arrives, so a join dialog opened earlier shows empty text.
     */
    private String join_message = "";

    private View view_head;

    /**
     * A message that arrives after destruction is dropped through the weak reference instead of
     * reaching the activity.
     */
    private Handler handler = new UIHndler(this);

    private AdapterGuildRecommend adapter;

    private static class UIHndler extends Handler {

        WeakReference<GuildRecommendActivity> activityRef;

        public UIHndler(GuildRecommendActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GuildRecommendActivity mainActivity = activityRef.get();
            if (mainActivity != null) {
                mainActivity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_recommend);
        initView();
        getRequest(true);
    }

    private void initView(){
        setActionBarTitle("公会推荐榜");
        view_head = LayoutInflater.from(this).inflate(R.layout.layout_head_guide_recomend,null);
        // The header comes before the adapter rows, so ListView positions are one ahead of
        // list_data indexes.
        listView.addHeaderView(view_head);
        adapter = new AdapterGuildRecommend(list_data,this);
        listView.setAdapter(adapter);
        adapter.setOnBtnClickListener(new AdapterGuildRecommend.onBtnClickListener() {
            @Override
            public void join(int guild_id,String name) {
                // Every literal "title" in the template becomes the guild name; "Join title now?"
                // with the name "Ace" gives "Join Ace now?".
                String show = join_message.replace("title",name);
                DialogGuildRecommendJoin dialogGuildRecommendJoin = new DialogGuildRecommendJoin(GuildRecommendActivity.this, show, guild_id);
                dialogGuildRecommendJoin.show();
                // Setting the listener after show() is enough, since it is needed only when the
                // user confirms.
                dialogGuildRecommendJoin.setOnJoinClickListener(new DialogGuildRecommendJoin.onJoinClickListener() {
                    @Override
                    public void onSureJoin(int guild_id) {
                        joinRequest(guild_id);
                    }
                });
            }

            @Override
            public void contact(String accid) {
                MessageP2PActivity.start(GuildRecommendActivity.this,accid);
            }
        });
    }





    /**
     * 公会推荐榜请求
     */
    public void getRequest(boolean isShowDialog) {
        JSONObject jsonObject = new JSONObject();
        LxRequest.getInstance().request(this, WebUrl.GUIDE_RECOMMEND_LIST,jsonObject, handler, 1,isShowDialog,"");
    }

    public void joinRequest(int guide_id){
        JSONObject jsonObject = new JSONObject();
        try {
            // put with an int value cannot fail here; the catch only satisfies the checked
            // exception.
            jsonObject.put("guild_id",guide_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.GUIDE_RECOMMEND_JOIN,jsonObject, handler, 2,true,"");
    }


    @Override
    protected void onResume() {
        // onPageStart here and onPageEnd in onPause use the same page name, so each visit is
        // measured as one page.
        super.onResume();
        //友盟
        MobclickAgent.onPageStart("page_gonghuituijianbangye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPageEnd("page_gonghuituijianbangye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    // 2114: request succeeded, 2115: request failed
    private void handler(Message msg) {
        switch (msg.what) {

            case 2114: {
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = object.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    join_message = data.getString("join_message");
                    // Appends rather than replaces; since getRequest runs only from onCreate, the
                    // array starts empty.
                    list_data.addAll(list);

                    adapter.setDesc(data.getString("description"));

                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }

                break;
            }
            case 2115:
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(object.getString("message"));
                break;
        }
    }
}
