/*
 * Lets a room manager kick an account out of a chat room for a chosen duration, giving a written
 * reason, one screenshot, or both. The duration options come from the intent's "data" JSON array,
 * or, when that array is empty, from a chat-setting request whose reply is cached and shown.
 * Confirming checks that a duration was picked and that a reason or photo exists. With a photo, it
 * is compressed and uploaded first, and the upload branch of the handler then calls doRequest.
 * Every network reply reaches handler(Message) through UIHndler. A successful kick may send a peer
 * message, then posts a refresh event and closes the screen.
 */
package net.welvetec.mixin.ui.chatroom;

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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterKickOut;
import net.welvetec.mixin.adapter.AdapterReport;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.RtmUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXListView;
import net.welvetec.mixin.widget.XGridLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class RoomKickOutActivity extends BaseActivity implements AdapterKickOut.OnInterfaceListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ed_content)
    EditText ed_content;
    @BindView(R.id.tv_input_size)
    TextView tv_input_size;
    @BindView(R.id.listView)
    LXListView listView;

    /**
     * adapter renders the duration options in lists; adapter_photo renders list_photo_path and is
     * also given the handler.
     */
    private AdapterKickOut adapter;
    private AdapterReport adapter_photo;

    /**
     * Stays empty unless the upload branch fills it; doRequest always sends it as "picture".
     */
    private String input_img_url = "";

    /**
     * Holds at most one path, because onActivityResult clears it before adding.
     */
    private JSONArray list_photo_path = new JSONArray();

    /**
     * Messages posted to this handler only reach the activity while UIHndler's weak reference is
     * still set.
     */
    private Handler handler = new UIHndler(this);
    /**
     * Each element is a JSON object read for "time" and rewritten with "is_check" by onSelect.
     */
    private JSONArray lists = new JSONArray();

    private String input_account_id = "";
    private String input_room_id = "";
    /**
     * Zero means no duration chosen yet; the confirm button refuses to submit in that case.
     */
    private int input_time;
    private String input_reason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_kick_out);
        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
        input_account_id = LXUtils.getIntentString(getIntent(), "account_id");
        String data = LXUtils.getIntentString(getIntent(), "data");
        if (StringUtil.isNotNull(data)) {
            // Parsed before initListView so the adapter starts with these options.
            lists = JsonUtils.parseJsonArray(data);
        }

        // initListView must run after lists is assigned, because the adapter is built from the
        // array held in the field at that moment.
        initView();
        initListView();
        initRecyclerView();
        // 未缓存踢出时间时，从聊天室设置获取并缓存
        if (lists.size() == 0) {
            LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_SETTING_INFO, new org.json.JSONObject(), handler, 2, false, "");
        }
    }

    private void initView() {
        // The counter starts from whatever text the field already holds, measured by
        // StringUtil.filterLen, and shows it out of 200.
        String beforeText = ed_content.getText().toString();
        ed_content.setCursorVisible(false);
        tv_input_size.setText(StringUtil.filterLen(beforeText) + "/200");
        // The same 200 limit is enforced on input by EditTextFormatUtils.LengthFilter.
        ed_content.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(200)});
        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String oldString = tv_input_size.getText().toString().trim();
                String newString = StringUtil.filterLen(s.toString()) + "/200";
                // Only calls setText when the counter text actually changes, which skips redundant
                // view updates.
                if (!oldString.equals(newString)) {
                    tv_input_size.setText(newString);
                }
            }
        });
        // The cursor shows only while the keyboard is up; the hint is cleared on show and restored
        // on hide.
        SoftKeyBoardListener.get().setListener(weak.get(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int keybHeight) {
                ed_content.setCursorVisible(true);
                ed_content.setHint("");
                String text = ed_content.getText().toString().trim();
                if (StringUtil.isNotNull(text)) {
                    // Places the cursor at the end of the trimmed text, capped at 200; for
                    // example, "abc" puts it at 3.
                    ed_content.setSelection(text.length() <= 200 ? text.length() : 200);
                }
            }

            @Override
            public void keyBoardHide(int keybHeight) {
                ed_content.setCursorVisible(false);
                ed_content.setHint("请填写踢出原因");
            }
        });
    }

    private void initListView() {
        adapter = new AdapterKickOut(weak.get(), lists);
        listView.setAdapter(adapter);
        adapter.setInterfaceListener(this);
    }

    private void initRecyclerView() {
        adapter_photo = new AdapterReport(list_photo_path, weak.get(), handler);
        // Photos are laid out five per row.
        recyclerView.setLayoutManager(new XGridLayoutManager(weak.get(), 5));
        recyclerView.setAdapter(adapter_photo);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;

            case R.id.btn_sure:
                input_reason = ed_content.getText().toString().trim();
                if (input_time == 0) {
                    ToastUtils.toastShort("请选择踢出时间");
                    return;
                }
                // A photo alone is enough: an empty reason with one selected photo passes this
                // check.
                if (StringUtil.isNull(input_reason) && list_photo_path.size() == 0) {
                    ToastUtils.toastShort("请填写踢出原因/上传截图证明");
                    return;
                }
                //没有截图直接提交，否则先压缩上传截图
                if (list_photo_path.size() == 0) {
                    doRequest();
                } else {
                    // Only the first path is compressed and uploaded. The kick itself is sent
                    // later, when the upload reply reaches the handler.
                    PicUtils.compressPhoto(weak.get(), list_photo_path.getString(0), path -> LxRequest.getInstance().upLoadPic(weak.get(),
                            handler, 3, path));
                }
                break;
            case R.id.im_pic_feedback:
                //打开选择照片
                CameraUtils.getInstance().selectPic(weak.get(), 22222);
                break;
        }
    }

    @Override
    public void onSelect(int position) {
        // Single selection: the item at position is marked "Y" and every other item "N", and
        // input_time takes the chosen item's "time".
        for (int i = 0; i < lists.size(); i++) {
            JSONObject json = JsonUtils.getJsonObject(lists, i);
            if (i == position) {
                json.put("is_check", "Y");
                lists.set(i, json);
                input_time = JsonUtils.getJsonInteger(json, "time");
            } else {
                json.put("is_check", "N");
                lists.set(i, json);
            }
        }
        // Pushes the rewritten array back so the check marks redraw.
        adapter.setData(lists);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 22222) {
            if (data != null) {
                // Only the first returned photo is kept, and it replaces any earlier choice.
                List<String> pic_paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                list_photo_path.clear();
                list_photo_path.add(pic_paths.get(0));
                adapter_photo.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the kick body from the intent ids, the chosen duration, the trimmed reason, and the
     * uploaded URL, which is empty when no photo was sent.
     */
    public void doRequest() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("room_id", input_room_id);
            json.put("account_id", input_account_id);
            json.put("time", input_time);
            json.put("reason", input_reason);
            json.put("picture", input_img_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_ROOM_KICK, json, handler, 1, true, "");
    }

    /**
     * Dispatches replies by message.what; each branch expects message.obj to be a fastjson
     * JSONObject.
     */
    private void handler(Message message) {
        switch (message.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) message.obj;
                String msg = jsonObject.getString("message");
                // The server message is shown as a toast unless it contains the
                // too-frequent-request phrase.
                if (!msg.contains("请不要频繁请求")) {
                    ToastUtils.toastShort(msg);
                }
                int status = jsonObject.getInteger("status");
                // Status 0 means the kick succeeded; any other status only shows the message and
                // keeps the screen open.
                if (status == 0) {
                    //发p2p消息给踢的人
                    if (LxStorageUtils.isOpenRtm(weak.get())) {
                        // The account id is parsed to an int, falling back to 0, before the peer
                        // message is sent.
                        RtmUtils.get().sendP2PMessage("rtm_be_room_kick", LXUtils.getInteger(input_account_id, 0), "您已被踢出房间!");
                    }
                    // "refresh_用户" follows the "refresh_" plus tab-title pattern that
                    // RoomManagerActivity posts for its user tab.
                    EventBus.getDefault().post(new IEvent("refresh_用户", ""));
                    finish();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                com.alibaba.fastjson.JSONObject setting = (com.alibaba.fastjson.JSONObject) message.obj;
                if (setting.getInteger("status") == 0) {
                    // Replaces the field with the server's kick_time array, caches it, and hands
                    // it to the adapter, so later onSelect calls work on the new array.
                    lists = JsonUtils.getJsonArray(JsonUtils.getJsonObject(setting, "data"), "kick_time");
                    LxStorageUtils.saveChatKickTime(weak.get(), lists);
                    adapter.setData(lists);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                com.alibaba.fastjson.JSONObject upload = (com.alibaba.fastjson.JSONObject) message.obj;
                // A failed upload shows the server message and stops; no kick request is sent.
                if (upload.getInteger("status") != 0) {
                    ToastUtils.toastShort(upload.getString("message"));
                    return;
                }

                // Takes the first URL from data.url as the picture for the kick request.
                input_img_url = upload.getJSONObject("data")
                        .getJSONArray("url")
                        .get(0).toString();
                doRequest();
                break;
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
        SoftKeyBoardListener.get().release();
        // Deletes the files in the directory at Constants.LX_PATH when the screen closes.
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
        // Drops pending messages so no late reply is delivered after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the activity only weakly, so a pending message does not keep a destroyed activity
     * alive; once the activity is collected, messages are ignored.
     */
    private static class UIHndler extends Handler {

        WeakReference<RoomKickOutActivity> activityRef;

        public UIHndler(RoomKickOutActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RoomKickOutActivity activity = activityRef.get();
            if (activity != null)
                activity.handler(msg);
        }
    }
}
