/*
 * Builds a shareable poster card for one account, whose id comes from the "account_id" intent
 * extra. onCreate sends two requests, one for the card's profile data and one for the poster image
 * address. Replies come back through the weak handler: what 2114 fills the card and 2115 stores
 * poster_img. Tapping a share target renders the card to a bitmap on a worker thread, makes a
 * rounded copy and a compressed one, and passes both to ShareUtils on the UI thread along with the
 * tapped index. Page and session statistics are reported in onResume and onPause.
 */
package net.dalralor.dianjing.ui.my.info;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterGridViewShare;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.ItemShare;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.BitMapUtil;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.ShareUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ThreadPool;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：生成海报页
 */
public class InfoPosterActivity extends BaseActivity {

    @BindView(R.id.gv_share)
    GridView gv_share;
    @BindView(R.id.cv_poster)
    CardView cv_poster;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.im_sex)
    ImageView im_sex;
    @BindView(R.id.ll_sex)
    LinearLayout ll_sex;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.iv_thumb)
    ImageView iv_thumb;

    private AdapterGridViewShare adapter;
    /**
     * The order of this list is the index that ShareUtils receives, so reordering entries changes
     * what each index means.
     */
    private List<ItemShare> lists = new ArrayList<>();

    private String account_id = "";
    /**
     * Holds the image address from the 2115 reply; it stays "" until that reply arrives with
     * status 0.
     */
    private String poster_img = "";

    /**
     * Request replies arrive on this handler; they are passed to handler(Message) only while the
     * activity is still reachable.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_poster);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        account_id = LXUtils.getIntentString(getIntent(), "account_id");
        initView();
        getRequest();
        getImgRequest();
    }

    private void initView() {
        // Cleared first so that calling initView again does not add the six entries twice.
        lists.clear();
        lists.add(new ItemShare("微信好友", R.drawable.umeng_socialize_wechat));
        lists.add(new ItemShare("微信朋友圈", R.drawable.umeng_socialize_wxcircle));
        lists.add(new ItemShare("QQ", R.drawable.umeng_socialize_qq));
        lists.add(new ItemShare("QQ空间", R.drawable.umeng_socialize_qzone));
        lists.add(new ItemShare("微博", R.drawable.umeng_socialize_sina));
        lists.add(new ItemShare("保存图片", R.drawable.umeng_socialize_save));
        adapter = new AdapterGridViewShare(this, "", lists);
        gv_share.setAdapter(adapter);

        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Rendering the card to a bitmap runs off the main thread; the share call itself
                // is posted back with runOnUiThread.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap poster = PicUtils.createBitmap2(cv_poster);
                        // If the card cannot be rendered, the tap does nothing and no message is
                        // shown.
                        if (poster == null)
                            return;
                        // A 6 dp corner radius is converted to pixels for the current screen
                        // density.
                        final Bitmap poster2 = PicUtils.toRoundCorner(poster, ViewUtils.dp2px(InfoPosterActivity.this, 6.0F));
                        // The small copy is made from the unrounded bitmap, not from poster2.
                        final Bitmap small = BitMapUtil.ImageCompress(poster, 18.0);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // position is the tapped index in lists, for example 5 for the
                                // "保存图片" entry.
                                ShareUtils.get().toShare(InfoPosterActivity.this, "poster", "bitmap", poster2, small, position, null);
                            }
                        });
                    }
                });
            }
        });
    }

    @OnClick({R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_shengchenghaibaoye"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_shengchenghaibaoye"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending reply messages so a late response does not update a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 生成海报信息接口
     */
    public void getRequest() {
        JSONObject params = new JSONObject();
        try {
            // The key is sent as a string, whatever text LXUtils.getIntentString returned for the
            // extra.
            params.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent with request code 1; the profile data is shown by setData once the reply is
        // handled.
        LxRequest.getInstance().request(this, WebUrl.USER_USER_POSTER_INFO, params, handler, 1, false, "");
    }

    /**
     * 海报图片接口
     */
    public void getImgRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent with request code 2; the result only sets poster_img.
        LxRequest.getInstance().request(this, WebUrl.USER_USER_POSTER_DOWNLOAD, params, handler, 2, false, "");
    }

    private static class UIHndler extends Handler {
        //持有弱引用InfoPosterActivity,GC回收时会被回收掉.
        WeakReference<InfoPosterActivity> activityRef;

        public UIHndler(InfoPosterActivity activity) {
            activityRef = new WeakReference<InfoPosterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            //GC未回收的时候
            InfoPosterActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Both cases treat status 0 as success and pass "data" on; any other status shows the server's
     * "message" text as a toast.
     */
    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject jsonObject;
        switch (msg.what) {
            case 2114:
                jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    setData(JsonUtils.getJsonObject(jsonObject, "data"));
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
            case 2115:
                jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject item = JsonUtils.getJsonObject(jsonObject, "data");

                    poster_img = JsonUtils.getJsonString(item, "poster_img");
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
        }
    }

    /**
     * Area and signature are hidden when empty instead of showing blank rows. Age is parsed with a
     * fallback of 0 before ViewUtils.checkSexAge sets the sex icon and age text. For example, an
     * account_id of 1024 shows "ID：1024". The QR code image goes into iv_thumb.
     */
    private void setData(com.alibaba.fastjson.JSONObject item) {
        int id = JsonUtils.getJsonInteger(item, "account_id");
        String avatar = JsonUtils.getJsonString(item, "avatar");
        String nickname = JsonUtils.getJsonString(item, "nickname");
        String sex = JsonUtils.getJsonString(item, "sex");
        String age = JsonUtils.getJsonString(item, "age");
        String area = JsonUtils.getJsonString(item, "area_title");
        String signature = JsonUtils.getJsonString(item, "signature");
        String qr_code = JsonUtils.getJsonString(item, "qr_code");

        LXUtils.setImageAs(this, avatar, iv_avatar);
        tv_nickname.setText(nickname);

        if (StringUtil.isNotNull(area)) {
            tv_area.setVisibility(View.VISIBLE);
            tv_area.setText(area);
        } else {
            tv_area.setVisibility(View.GONE);
        }

        ViewUtils.checkSexAge(ll_sex, im_sex, tv_age, sex, LXUtils.getInteger(age, 0));

        if (StringUtil.isNotNull(signature)) {
            tv_signature.setVisibility(View.VISIBLE);
            tv_signature.setText(signature);
        } else {
            tv_signature.setVisibility(View.GONE);
        }

        tv_id.setText("ID：" + id);
        LXUtils.setImage(this, qr_code, iv_thumb);
    }
}
