/*
 * Lets a room manager kick an account out of a chat room for a chosen duration, with a written
 * reason and an optional screenshot. onCreate reads the room, the account and the duration options
 * from the intent, and tapping a duration row in AdapterKickOut calls onSelect, which sets
 * input_time. On confirm, click either sends the kick at once or first compresses and uploads the
 * one picked photo; the upload reply then calls doRequest with the returned URL. Replies arrive
 * through UIHndler into handler, which on success may notify the kicked user, posts a refresh
 * event and closes the screen.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterKickOut;
import net.dalralor.dianjing.adapter.AdapterReport;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.RtmUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.LXListView;
import net.dalralor.dianjing.widget.XGridLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class RoomKickOutActivity extends BaseActivity implements AdapterKickOut.OnInterfaceListener {
    /**
     * URL of the uploaded screenshot; it stays empty when no photo is attached and is sent as
     * "picture" in both cases.
     */
    private String input_img_url = "";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private AdapterReport adapter_photo;
    /**
     * Local paths of picked photos, shared with AdapterReport; onActivityResult keeps at most one
     * entry, and only index 0 is ever uploaded.
     */
    private JSONArray list_photo_path = new JSONArray();

    @BindView(R.id.ed_content)
    EditText ed_content;
    @BindView(R.id.tv_input_size)
    TextView tv_input_size;

    @BindView(R.id.listView)
    LXListView listView;
    private AdapterKickOut adapter;
    /**
     * Duration options parsed from the "data" extra; each object carries "time" and gets an
     * "is_check" flag of "Y" or "N" from onSelect.
     */
    private JSONArray lists = new JSONArray();
    private String input_account_id = "";
    private String input_room_id = "";
    private String input_reason = "";
    /**
     * Chosen kick duration taken from the selected row's "time"; 0 means nothing has been chosen,
     * and submit is refused.
     */
    private int input_time;


    /**
     * Receives network replies and is also handed to the photo adapter; it holds the activity only
     * weakly.
     */
    private Handler handler = new UIHndler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_kick_out);

        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
        input_account_id = LXUtils.getIntentString(getIntent(), "account_id");
        String data = LXUtils.getIntentString(getIntent(), "data");
        // Without a "data" extra the list stays empty, so there is no row to tap and input_time
        // stays 0.
        if (StringUtil.isNotNull(data)) {
            lists = JSON.parseArray(data);
        }

        // Order matters: the list and photo adapters are built from lists and list_photo_path, so
        // lists must be filled before initListView runs.
        initView();
        initListView();
        initRecyclerView();


    }


    private void initView() {
        // This local copy only seeds the counter; the field of the same name is filled on submit.
        String input_reason = ed_content.getText().toString();
        ed_content.setCursorVisible(false);
        // The counter reads length/200, matching the 200 cap that the LengthFilter below enforces.
        tv_input_size.setText(StringUtil.filterLen(input_reason) + "/200");
        ed_content.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(200)});
        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String trim = tv_input_size.getText().toString().trim();
                String input_num = StringUtil.filterLen(editable.toString()) + "/200";
                // Setting the text only when the count string differs avoids resetting the
                // TextView on every keystroke.
                if (!trim.equals(input_num)) {
                    tv_input_size.setText(input_num);
                }
            }
        });

        SoftKeyBoardListener.get().setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ed_content.setCursorVisible(true);
                ed_content.setHint("");
                String input = ed_content.getText().toString().trim();
                if (StringUtil.isNotNull(input)) {
                    // Puts the cursor at the end of the trimmed text, capped at 200 to stay within
                    // the filtered length.
                    ed_content.setSelection(input.length() > 200 ? 200 : input.length());
                }
            }

            @Override
            public void keyBoardHide(int height) {
                ed_content.setCursorVisible(false);
                ed_content.setHint("请填写踢出原因");
            }
        });

    }

    private void initListView() {
        adapter = new AdapterKickOut(this, lists);
        listView.setAdapter(adapter);
        adapter.setInterfaceListener(this);
    }

    private void initRecyclerView() {
        adapter_photo = new AdapterReport(list_photo_path, this, handler);
        XGridLayoutManager xGridLayoutManager = new XGridLayoutManager(this, 5);
        recyclerView.setLayoutManager(xGridLayoutManager);
        recyclerView.setAdapter(adapter_photo);
    }

    /**
     * Handles taps from the layout: back closes, confirm validates and submits, and the picture
     * button opens the picker with request code 22222, which onActivityResult checks.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_sure:
                input_reason = ed_content.getText().toString().trim();
                // The checks run in order: a duration first, then at least a reason or a photo.
                // For example, a chosen duration with empty text but one photo passes.
                if (input_time == 0) {
                    ToastUtils.toastShort("请选择踢出时间");
                    return;
                }
                if (StringUtil.isNull(input_reason) && list_photo_path.size() == 0) {
                    ToastUtils.toastShort("请填写踢出原因/上传截图证明");
                    return;
                }
                if (list_photo_path.size() == 0) {
                    doRequest();
                } else {
                    // With a photo, the kick waits: the compressed file is uploaded, and the
                    // upload reply in handler calls doRequest.
                    PicUtils.compressPhoto(mContext, list_photo_path.getString(0), s -> LxRequest.upLoadPic(mContext, handler, 3, s));
                }
                break;
            case R.id.im_pic_feedback:
                CameraUtils.getInstance().selectPic(this, 22222);
                break;
        }
    }


    @Override
    public void onSelect(int position) {
        // Single choice: the tapped index becomes "Y" and every other row "N". Tapping row 1 of
        // three gives N, Y, N, and input_time takes row 1's "time". A position outside the list
        // marks every row "N" and leaves input_time unchanged.
        for (int i = 0; i < lists.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(lists, i);
            if (i == position) {
                jsonObject.put("is_check", "Y");
                lists.set(i, jsonObject);

                input_time = JsonUtils.getJsonInteger(jsonObject, "time");
            } else {
                jsonObject.put("is_check", "N");
                lists.set(i, jsonObject);
            }
        }
        adapter.setData(lists);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected photo is kept, and it replaces any earlier pick.
        if (resultCode == RESULT_OK && requestCode == 22222 && data != null) {
            List<String> stringArrayListExtra = data.getStringArrayListExtra("SELECTED_PHOTOS");
            list_photo_path.clear();
            list_photo_path.add(stringArrayListExtra.get(0));
            adapter_photo.notifyDataSetChanged();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_tichufangjianye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_tichufangjianye");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
        // Dropping pending messages stops replies from reaching a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Sends room, account, duration, trimmed reason and picture URL (empty when there is no
     * photo); the reply is delivered to handler.
     */
    public void doRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("room_id", input_room_id);
            params.put("account_id", input_account_id);
            params.put("time", input_time);
            params.put("reason", input_reason);
            params.put("picture", input_img_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_KICK, params, handler, 1,
                true, "");
    }


    /**
     * The weak reference lets the activity be collected while messages are pending; if it is gone,
     * the message is ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<RoomKickOutActivity> activityReference;

        public UIHndler(RoomKickOutActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RoomKickOutActivity activity = activityReference.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }


    private void handler(Message msg) {
        switch (msg.what) {
            // This reply carries a status and a message. The message is toasted unless it contains
            // the phrase asking not to request too often, and status 0 counts as success.
            case 2114:
                JSONObject temp = (JSONObject) msg.obj;
                String message = temp.getString("message");
                if (!message.contains("请不要频繁请求")) {
                    ToastUtils.toastShort(message);
                }
                if (temp.getInteger("status") == 0) {
                    // The peer message to the kicked account is sent only when RTM is enabled for
                    // this user.
                    if (LxStorageUtils.isOpenRtm(this)) {
                        RtmUtils.get().sendP2PMessage("rtm_be_room_kick", LXUtils.getInteger(input_account_id, 0), "您已被踢出房间!");
                    }
                    // "refresh_用户" is the same event type that RoomManagerActivity posts when its
                    // 用户 tab is selected.
                    EventBus.getDefault().post(new IEvent("refresh_用户", ""));
                    finish();
                }
                break;
            case 2116://上传图片
                JSONObject result_zyp = (JSONObject) msg.obj;
                if (result_zyp.getInteger("status") != 0) {
                    ToastUtils.toastShort(result_zyp.getString("message"));
                    return;
                }
                // Takes the first URL from data.url and only then sends the kick; a non-zero
                // status stops above with a toast and no kick.
                input_img_url = result_zyp.getJSONObject("data").getJSONArray("url").get(0).toString();
                doRequest();
                break;
        }
    }


}
