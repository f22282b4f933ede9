/*
 * Runs a four-digit password pad as a popup activity, either to set a password or to enter one
 * when joining a chat room or a car. The Intent extras, or a later setData call, fill in type and
 * the join targets. initView then clears the boxes and installs a key listener that builds input
 * digit by digit. At four digits, "set" mode posts the code through EventBus and closes. Join mode
 * instead sends a request with handler attached; messages on handler reach handler() and then
 * jumpChatRoom. Depending on the reply, jumpChatRoom closes the pad and enters the room, shows a
 * warning, or displays the error and resets the pad.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.ActivityContainer;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.widget.PwdKeyboardView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class PopupPassword2 extends AppCompatActivity {
  @BindView(R.id.tv_pass1)
  TextView tv_pass1;
  @BindView(R.id.tv_pass2)
  TextView tv_pass2;
  @BindView(R.id.tv_pass3)
  TextView tv_pass3;
  @BindView(R.id.tv_pass4)
  TextView tv_pass4;
  @BindView(R.id.tv_pass_fall)
  TextView tv_pass_fall;
  @BindView(R.id.key_board)
  PwdKeyboardView key_board;
  private   String type = "set";//set设置密码，join加入密码
  /**
   * The digits typed so far, at most four. setData and a failed join empty it, and onDelete
   * shortens it by one.
   */
  private   String input = "";
  /**
   * The value "join_car" routes requests to the car endpoint. jumpChatRoom overwrites this field
   * with the type it is given.
   */
  private   String chat_type = "";
  private   String room_id = "";
  private   String car_id = "";
  /**
   * Sent with each join request. It becomes "quit_other_car" when the warning is confirmed.
   */
  private   String action = "";
  public    boolean isOpen = false;
  /**
   * UIHndler keeps only a weak reference, so a queued message does not keep the activity alive.
   */
  private Handler handler = new UIHndler(this);
  /**
   * Holds the most recently created instance, so finishActivity can close it from elsewhere. The
   * reference is weak, so a closed popup can still be collected.
   */
  public static WeakReference<PopupPassword2> weak;
  public static void finishActivity() {
    if (weak != null && weak.get() != null) {
      weak.get().finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.transparencyBar(this);
    setContentView(R.layout.popup_password);
    ButterKnife.bind(this);
    weak = new WeakReference<>(this);
    type = LXUtils.getIntentString(getIntent(), "type");
    String data = LXUtils.getIntentString(getIntent(), "object");
    Logs.e("data = " + data);
    // Without the object extra, chat_type, room_id, car_id and action keep their empty defaults.
    if (StringUtil.isNotNull(data)) {
      JSONObject value = JSON.parseObject(data);
      chat_type = JsonUtils.getJsonString(value, "chat_type");
      room_id = JsonUtils.getJsonString(value, "room_id");
      car_id = JsonUtils.getJsonString(value, "car_id");
      action = JsonUtils.getJsonString(value, "action");
    }
    initView();
  }

  /**
   * Reconfigures a pad that is already showing. input is emptied, and initView clears the four
   * boxes and swaps the key listener.
   */
  public void setData (String type, JSONObject object) {
    this.type = type;
    input = "";
    chat_type = JsonUtils.getJsonString(object, "chat_type");
    room_id = JsonUtils.getJsonString(object, "room_id");
    car_id = JsonUtils.getJsonString(object, "car_id");
    action = JsonUtils.getJsonString(object, "action");
    initView();
  }

  /**
   * Can run more than once, since setData calls it again. Each call replaces the keyboard listener
   * and hides the error line.
   */
  public void initView() {
    tv_pass_fall.setVisibility(View.INVISIBLE);
    tv_pass1.setText("");
    tv_pass2.setText("");
    tv_pass3.setText("");
    tv_pass4.setText("");
    key_board.setOnKeyListener(new PwdKeyboardView.OnKeyListener() {
      @Override
      public void onSure() {
      }

      @Override
      public void onDelete() {
        // Delete on an empty pad is ignored. After a digit is removed, every box at or past the
        // new length is cleared; for example, going from "123" to "12" clears boxes 3 and 4.
        if (input.length() > 0) {
          tv_pass_fall.setVisibility(View.INVISIBLE);
          input = input.substring(0, input.length() - 1);
          if (input.length() < 4) {
            tv_pass4.setText("");
          }
          if (input.length() < 3) {
            tv_pass3.setText("");
          }
          if (input.length() < 2) {
            tv_pass2.setText("");
          }
          if (input.length() < 1) {
            tv_pass1.setText("");
          }
        }
      }

      @Override
      public void onInput(String num) {
        input += num;
        // A key pressed after four digits is dropped here: no box changes and no second request
        // is sent.
        if (input.length() > 4) {
          input = input.substring(0, 4);
          return;
        } else {
          // Only the boxes up to the current length are written; for example, input "73" sets
          // boxes 1 and 2.
          if (input.length() > 0) {
            tv_pass1.setText("" + input.substring(0, 1));
          }
          if (input.length() > 1) {
            tv_pass2.setText("" + input.substring(1, 2));
          }
          if (input.length() > 2) {
            tv_pass3.setText("" + input.substring(2, 3));
          }
          if (input.length() > 3) {
            tv_pass4.setText("" + input.substring(3, 4));
          }
        }
        if (input.length() > 4) {
          input = input.substring(0, 4);
        }
        // Any type other than "set" is treated as a join attempt.
        if (input.length() == 4) {
          if ("set".equals(type)) {
            EventBus.getDefault().post(new IEvent("onComplete", input));
            finish();
          } else {
            if ("join_car".equals(chat_type)) {
              getJoinCarRequest(car_id, action, input);
            } else {
              JSONObject params = new JSONObject();
              params.put("password", input);
              getJoinRequest(room_id, action, input);
            }
          }
        }
      }
    });
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, R.anim.out_bottom);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Listeners are told the pad closed whether it ended by success, cancel or close. Removing
    // queued messages keeps handler() from running after destroy.
    EventBus.getDefault().post(new IEvent("onDismiss", ""));
    //退出handler
    handler.removeCallbacksAndMessages(null);
  }

  @OnClick({R.id.click_to_dismiss, R.id.iv_close})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.click_to_dismiss:
      case R.id.iv_close:
        finish();
        break;
    }
  }

  /**
   * Sends room_id, action and password to the room join URL, handing handler and the tag 1 to
   * LxRequest. An empty password marks the retry that follows a confirmed warning.
   */
  public void getJoinRequest(String room_id, String action, String password) {
    org.json.JSONObject params = new org.json.JSONObject();
    try {
      params.put("room_id", room_id);
      params.put("action", action);
      params.put("password", password);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Logs.e("password params room_id = " + room_id + ", action = " + action);
    LxRequest.getInstance().request(
        this,
        WebUrl.CHAT_ROOM_JOIN,
        params,
        handler,
        1,
        false,
        ""
    );
  }

  /**
   * Same as getJoinRequest, but for the car join URL with car_id and the tag 2.
   */
  public void getJoinCarRequest(String car_id, String action, String password) {
    org.json.JSONObject params = new org.json.JSONObject();
    try {
      params.put("car_id", car_id);
      params.put("action", action);
      params.put("password", password);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Logs.e("password 加入车队 params car_id = " + car_id + ", action = " + action);
    LxRequest.getInstance().request(
        this,
        WebUrl.CHAT_CAR_LIST_JOIN,
        params,
        handler,
        2,
        false,
        ""
    );
  }

  /**
   * Forwards each message to handler() only while the popup is still reachable. Once it has been
   * collected, messages are dropped.
   */
  private static class UIHndler extends Handler {//内部类
    WeakReference<PopupPassword2> popupRef;
    public UIHndler (PopupPassword2 popup) {
      popupRef = new WeakReference<PopupPassword2>(popup);
    }
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      PopupPassword2 popup = popupRef.get();
      if (popup != null) {
        popup.handler(msg);
      }
    }
  }

  private void handler(Message msg) {
    JSONObject req;
    JSONObject data;
    switch (msg.what) {
      // When the request used room_id "-1", the id from the reply replaces it. The reply's type
      // becomes chat_type, and only type "car" counts as a car join.
      case Constants.WHAT_LOAD_SUCCESS://加入房间
          req = (JSONObject) msg.obj;
          data = JsonUtils.getJsonObject(req, "data");
          if ("-1".equals(room_id) && data.containsKey("room_id")) {
            room_id = "" + JsonUtils.getJsonInteger(data, "room_id");
          }
          chat_type = JsonUtils.getJsonString(data, "type");
          jumpChatRoom(req, chat_type, "car".equals(chat_type));
          break;
      case Constants.WHAT_LOAD_SUCCESS_TWO://加入车队
        req = (JSONObject) msg.obj;
        data = JsonUtils.getJsonObject(req, "data");
        // A car reply always overwrites room_id and car_id. It counts as a car join only when it
        // answers the "quit_other_car" retry.
        room_id = "" + JsonUtils.getJsonInteger(data, "room_id");
        car_id = "" + JsonUtils.getJsonInteger(data, "car_id");
        jumpChatRoom(req, "join_car", "quit_other_car".equals(action));
        break;
      // Confirmation retry: the same target is requested again with action "quit_other_car" and an
      // empty password. chat_type was set by the last jumpChatRoom, so after a car reply
      // ("join_car") the retry goes to the car endpoint.
      case Constants.WHAT_WARMING_SURE:
        action = "quit_other_car";
        if ("join_car".equals(chat_type)) {
          getJoinCarRequest(car_id, action, "");
        } else {
          getJoinRequest(room_id, action, "");
        }
        break;
    }
  }

  /**
   * Branches on the reply status. Statuses 0, 131002 and 132003 close the pad and pass status,
   * is_invisible (default "N") and effect to JoinRoomUtils. Statuses 132001 and 132002 open a
   * DialogWarning on the top activity, with handler passed in. Any other status shows message
   * under the boxes and empties the pad for a new try.
   */
  private void jumpChatRoom (JSONObject response, String type, boolean isJoinCar) {
    chat_type = type;
    JSONObject data = JsonUtils.getJsonObject(response, "data");
    String is_invisible = JsonUtils.getJsonString(data, "is_invisible", "N");
    String effect = JsonUtils.getJsonString(data, "effect");
    int status = JsonUtils.getJsonInteger(response, "status");
    String message = JsonUtils.getJsonString(response, "message");
    if (status == 0) {
      tv_pass_fall.setVisibility(View.INVISIBLE);
      finish();
      JoinRoomUtils.get().goChatRoom(PopupPassword2.this, status, is_invisible, effect, isJoinCar);
    } else if (status == 131002 || status == 132003) {
      tv_pass_fall.setVisibility(View.INVISIBLE);
      finish();
      JoinRoomUtils.get().goChatRoom(PopupPassword2.this, status, is_invisible, effect, isJoinCar);
    } else if (status == 132001 || status == 132002) {
      new DialogWarning(ActivityContainer.getInstance().getTop(), "", message, handler).show();
    } else {
      tv_pass_fall.setVisibility(View.VISIBLE);
      input = "";
      tv_pass1.setText("");
      tv_pass2.setText("");
      tv_pass3.setText("");
      tv_pass4.setText("");
      tv_pass_fall.setText(message);
    }
    // Car joins post both refresh events whatever the status, failures included.
    if (isJoinCar) {
      EventBus.getDefault().post(new IEvent("refresh_room_teber", ""));
      EventBus.getDefault().post(new IEvent("refresh_room_all", ""));
    }
  }
}
