/*
 * Shows an account's poster card and lets the user share it or save it. onCreate reads
 * "account_id" from the intent, fills the share grid, and sends two requests through LxRequest.
 * Both replies arrive at the same UIHndler, which tells them apart by msg.what. One reply fills
 * the card through setData; the other only stores "poster_img". Tapping a grid cell captures
 * cv_poster as a bitmap on a ThreadPool worker, makes a rounded copy and a compressed copy, and
 * passes both with the tapped position to ShareUtils back on the UI thread.
 */
package net.welvetec.mixin.ui.my.info;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterGridViewShare;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.ItemShare;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.BitMapUtil;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.ShareUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ThreadPool;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoPosterActivity extends BaseActivity {
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.ll_sex)
    LinearLayout ll_sex;
    @BindView(R.id.iv_sex)
    ImageView im_sex;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.iv_thumb)
    ImageView iv_thumb;
    @BindView(R.id.gv_share)
    GridView gv_share;
    @BindView(R.id.cv_poster)
    CardView cv_poster;

    /**
     * The order of these six entries sets the position passed to ShareUtils.toShare. Tapping the
     * fourth cell passes 3.
     */
    private List<ItemShare> lists = new ArrayList<>();
    private AdapterGridViewShare adapter;
    private String account_id = "";
    private String poster_img = "";
    /**
     * UIHndler keeps only a weak reference to this activity, and onDestroy clears its queue. Late
     * replies therefore neither keep the activity alive nor reach it after destruction.
     */
    private Handler handler = new UIHndler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_poster);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        account_id = LXUtils.getIntentString(getIntent(),"account_id");
        initView();
        getRequest();
        getImgRequest();
    }
    private void initView() {
        // Clearing first means a second call rebuilds the six entries instead of adding
        // duplicates.
        lists.clear();
        lists.add(new ItemShare("微信好友", R.drawable.umeng_socialize_wechat));
        lists.add(new ItemShare("微信朋友圈", R.drawable.umeng_socialize_wxcircle));
        lists.add(new ItemShare("QQ", R.drawable.umeng_socialize_qq));
        lists.add(new ItemShare("QQ空间", R.drawable.umeng_socialize_qzone));
        lists.add(new ItemShare("微博", R.drawable.umeng_socialize_sina));
        lists.add(new ItemShare("保存图片", R.drawable.umeng_socialize_save));
        adapter = new AdapterGridViewShare(weak.get(), "", lists);
        gv_share.setAdapter(adapter);
        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The capture and both conversions run on a worker thread. Only the share call is
                // posted back with runOnUiThread. position is final so both inner runnables can
                // read it.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = PicUtils.createBitmap2(cv_poster);
                        // If the capture returns null, nothing is shared and the user gets no
                        // message.
                        if (bitmap != null){
                            final Bitmap roundBitmap = PicUtils.toRoundCorner(bitmap, ViewUtils.dp2px(weak.get(), 6));
                            // The compressed copy is made from the unrounded capture, not from
                            // roundBitmap.
                            final Bitmap compressedBitmap = BitMapUtil.ImageCompress(bitmap, 18);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ShareUtils.get().toShare(weak.get(), "poster", "bitmap", roundBitmap, compressedBitmap, position, null);
                                }
                            });
                        }
                    }
                });
            }
        });
    }
    @OnClick({R.id.tv_cancel,})
    public void onClick(View v){
        if (v.getId() == R.id.tv_cancel){
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng statistics need this page name to match the onPageEnd call in onPause.
        MobclickAgent.onPageStart("page_shengchenghaibaoye");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("page_shengchenghaibaoye");
        MobclickAgent.onPause(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * A JSONException while adding account_id is only logged, and the request is still sent. The
     * reply comes back through handler.
     */
    public void getRequest(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_USER_POSTER_INFO, jsonObject, handler, 1, false, "");
    }

    public void getImgRequest(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_USER_POSTER_DOWNLOAD, jsonObject, handler, 2, false, "");
    }
    /**
     * A status of 0 passes the "data" object on. Any other status shows the server's "message" as
     * a toast. Messages whose what matches neither case are ignored.
     */
    private void handler(Message msg){
        switch (msg.what){
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0){
                    com.alibaba.fastjson.JSONObject jsonObject1 = JsonUtils.getJsonObject(jsonObject, "data");
                    setData(jsonObject1);
                }else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                com.alibaba.fastjson.JSONObject jsonObject2 = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (jsonObject2.getInteger("status") == 0){
                    com.alibaba.fastjson.JSONObject jsonObject3 = JsonUtils.getJsonObject(jsonObject2, "data");
                    // The value is only stored in the field. Nothing on screen changes.
                    poster_img = JsonUtils.getJsonString(jsonObject3, "poster_img");
                }else {
                    ToastUtils.toastShort(jsonObject2.getString("message"));
                }
                break;
        }
    }
    private void setData(com.alibaba.fastjson.JSONObject jsonObject) {
        // This local int shadows the String field of the same name and holds the id from the
        // response. For example, 10086 is shown as "ID：10086".
        int account_id = JsonUtils.getJsonInteger(jsonObject, "account_id");
        String avatar = JsonUtils.getJsonString(jsonObject, "avatar");
        String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
        String sex = JsonUtils.getJsonString(jsonObject, "sex");
        String age = JsonUtils.getJsonString(jsonObject, "age");
        String area_title = JsonUtils.getJsonString(jsonObject, "area_title");
        String signature = JsonUtils.getJsonString(jsonObject, "signature");
        String qr_code = JsonUtils.getJsonString(jsonObject, "qr_code");
        LXUtils.setImageAs(weak.get(), LXUtils.convertUrl(avatar, LXApplication.getInstance().width, false), iv_avatar);
        tv_nickname.setText(nickname);
        // Empty area and signature are set to GONE, so the card collapses around them instead of
        // leaving blank lines.
        if (StringUtil.isNotNull(area_title)){
            tv_area.setVisibility(View.VISIBLE);
            tv_area.setText(area_title);
        }else {
            tv_area.setVisibility(View.GONE);
        }
        // The age string is converted with 0 given as the fallback before it is passed to
        // checkSexAge with the sex value.
        ViewUtils.checkSexAge(ll_sex, im_sex, tv_age, sex, LXUtils.getInteger(age, 0));
        if (StringUtil.isNotNull(signature)){
            tv_signature.setVisibility(View.VISIBLE);
            tv_signature.setText(signature);
        }else {
            tv_signature.setVisibility(View.GONE);
        }
        tv_id.setText("ID："+account_id);
        LXUtils.setImage(weak.get(), LXUtils.convertUrl(qr_code, 60, true), iv_thumb);
    }
    /**
     * Holds the activity only weakly. A reply that arrives after the activity has been collected
     * is dropped.
     */
    private static class UIHndler extends Handler{
        WeakReference<InfoPosterActivity> activityRef;
        public UIHndler(InfoPosterActivity activity){
            activityRef = new WeakReference<InfoPosterActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InfoPosterActivity activity = activityRef.get();
            if (activity != null){
                activity.handler(msg);
            }
        }
    }
}
