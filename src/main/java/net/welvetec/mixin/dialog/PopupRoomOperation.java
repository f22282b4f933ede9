/*
 * Builds a bottom-sliding popup menu of room actions from a JSON array of action codes and reports
 * the code of the row the user taps. The constructors first store the listener and chat type. Then
 * setData turns each recognised code into a {title, code} object in list_operation, and initView
 * binds that same array to an AdapterRoomOperation in the inflated layout. Tapping a row dismisses
 * the popup and passes that row's code to the listener, while tapping the outer area only
 * dismisses. The chat type must be set before setData runs, because it picks the label for the
 * enter action.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRoomOperation;

import razerdp.basepopup.BasePopupWindow;

public class PopupRoomOperation extends BasePopupWindow {
    private Context context;
    private OnPopDismissListener mOnPopDismissListener;
    private View popupView;
    /**
     * Rows shown by the adapter, each a JSONObject with title and code; the click handler indexes
     * this same array, so a list position maps straight to its entry.
     */
    private JSONArray list_operation = new JSONArray();
    private ListView listView;
    private LinearLayout ll_click_to_dismiss;
    private AdapterRoomOperation adapter;
    /**
     * Compared with "fm" only while setData builds the enter row; it keeps this empty default when
     * the three-argument constructor is used, so that row then always gets the non-fm label.
     */
    private String chatType = "";

    /**
     * Receives the raw action code of the chosen row, such as "kick", not the displayed title.
     */
    public interface OnPopDismissListener {
        void onSelect(String code);
    }

    /**
     * Assigns chatType before calling setData so the enter row's label reflects it, and setData
     * runs before initView so the rows already exist when the adapter is created over
     * list_operation.
     */
    public PopupRoomOperation(Context context, JSONArray list, String chatType, OnPopDismissListener onPopDismissListener) {
        super(context);
        this.context = context;
        this.mOnPopDismissListener = onPopDismissListener;
        this.chatType = chatType;
        setData(list);
        initView();
    }

    /**
     * Same flow without a chat type: chatType keeps its empty default, so "enter" is labelled as
     * in any non-fm room.
     */
    public PopupRoomOperation(Context context, JSONArray list, OnPopDismissListener onPopDismissListener) {
        super(context);
        this.context = context;
        this.mOnPopDismissListener = onPopDismissListener;
        setData(list);
        initView();
    }

    @Override
    protected Animation initShowAnimation() {
        // This and initExitAnimation() use the same 200 duration, with the 1.0F and 0.0F arguments swapped.
        return getTranslateVerticalAnimation(1.0F, 0.0F, 200);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0.0F, 1.0F, 200);
    }

    @Override
    public View getClickToDismissView() {
        // Looks up the view with id click_to_dismiss; initView separately wires
        // ll_click_to_dismiss, a different id, to dismiss().
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        // Only assignment of popupView; initView, getClickToDismissView and initAnimaView all read
        // it, so they depend on this having run first. Inflating with a null parent means the
        // layout root's own layout params are not resolved against a container.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_room_operation, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        // The view that the show and exit translations move.
        return popupView.findViewById(R.id.popup_anima);
    }

    /**
     * Needs popupView to be non-null, since every lookup here goes through it.
     */
    private void initView() {
        listView = (ListView) popupView.findViewById(R.id.listView);
        ll_click_to_dismiss = (LinearLayout) popupView.findViewById(R.id.ll_click_to_dismiss);
        adapter = new AdapterRoomOperation(list_operation, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first, then reports; the code is read from list_operation at the
                // tapped position, which lines up with the adapter's rows because both use the
                // same array.
                dismiss();
                // With no listener set, a tap only closes the popup.
                if (null != mOnPopDismissListener) {
                    mOnPopDismissListener.onSelect(list_operation.getJSONObject(position).getString("code"));
                }
            }
        });
        ll_click_to_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the constructor's listener; the click handler reads the field at tap time, so a
     * listener set after construction still receives later selections.
     */
    public void setMOnConfirmListener(OnPopDismissListener onConfirmListener) {
        this.mOnPopDismissListener = onConfirmListener;
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    private void setChatType(String chatType) {
        this.chatType = chatType;
    }


    /**
     * Rebuilds list_operation from scratch, and clearing first keeps a second call from appending
     * to old rows. Rows follow the fixed order of these checks, not the input order, and unknown
     * codes are skipped; for example ["kick", "view"] yields view then kick. Each check uses
     * contains, so a code repeated in the input still gives one row. list must not be null, or the
     * first contains call throws.
     */
    private void setData(JSONArray list) {
        list_operation.clear();
        if (list.contains("view")) {
            JSONObject o = new JSONObject();
            o.put("title", "看资料");
            o.put("code", "view");
            list_operation.add(o);
        }
        if (list.contains("join")) {
            JSONObject o = new JSONObject();
            o.put("title", "自己上麦");
            o.put("code", "join");
            list_operation.add(o);
        }
        if (list.contains("enter")) {
            JSONObject o = new JSONObject();
            o.put("code", "enter");
            // Only the enter row depends on chatType: with "fm" it gets the same label as join,
            // otherwise a label of its own.
            if ("fm".equals(chatType)) {
                o.put("title", "自己上麦");
            } else {
                o.put("title", "参加");
            }
            list_operation.add(o);
        }
        if (list.contains("push")) {
            JSONObject o = new JSONObject();
            o.put("title", " 抱人上麦");
            o.put("code", "push");
            list_operation.add(o);
        }
        if (list.contains("leave")) {
            JSONObject o = new JSONObject();
            o.put("title", "下麦旁听");
            o.put("code", "leave");
            list_operation.add(o);
        }
        if (list.contains("forbid")) {
            JSONObject o = new JSONObject();
            o.put("title", "禁麦");
            o.put("code", "forbid");
            list_operation.add(o);
        }
        if (list.contains("allow")) {
            JSONObject o = new JSONObject();
            o.put("title", "开麦");
            o.put("code", "allow");
            list_operation.add(o);
        }
        if (list.contains("lock")) {
            JSONObject o = new JSONObject();
            o.put("title", "锁麦");
            o.put("code", "lock");
            list_operation.add(o);
        }
        if (list.contains("unlock")) {
            JSONObject o = new JSONObject();
            o.put("title", "解锁");
            o.put("code", "unlock");
            list_operation.add(o);
        }
        if (list.contains("open_countdown")) {
            JSONObject o = new JSONObject();
            o.put("title", "倒计时");
            o.put("code", "open_countdown");
            list_operation.add(o);
        }
        if (list.contains("close_countdown")) {
            JSONObject o = new JSONObject();
            o.put("title", "关闭倒计时");
            o.put("code", "close_countdown");
            list_operation.add(o);
        }
        if (list.contains("statistics_open")) {
            JSONObject o = new JSONObject();
            o.put("title", "开启麦上打赏统计");
            o.put("code", "statistics_open");
            list_operation.add(o);
        }
        if (list.contains("statistics_close")) {
            JSONObject o = new JSONObject();
            o.put("title", "关闭麦上打赏统计");
            o.put("code", "statistics_close");
            list_operation.add(o);
        }
        if (list.contains("statistics_clear")) {
            JSONObject o = new JSONObject();
            o.put("title", "清空麦上打赏统计");
            o.put("code", "statistics_clear");
            list_operation.add(o);
        }
        if (list.contains("statistics_suspend")) {
            JSONObject o = new JSONObject();
            o.put("title", "暂停麦上打赏统计");
            o.put("code", "statistics_suspend");
            list_operation.add(o);
        }
        if (list.contains("statistics_renew")) {
            JSONObject o = new JSONObject();
            o.put("title", "恢复麦上打赏统计");
            o.put("code", "statistics_renew");
            list_operation.add(o);
        }
        // open, close, clear, suspend and renew carry the same labels as the statistics_ codes
        // above, so if both forms are present the menu shows two identical-looking rows that send
        // different codes.
        if (list.contains("open")) {
            JSONObject o = new JSONObject();
            o.put("title", "开启麦上打赏统计");
            o.put("code", "open");
            list_operation.add(o);
        }
        if (list.contains("close")) {
            JSONObject o = new JSONObject();
            o.put("title", "关闭麦上打赏统计");
            o.put("code", "close");
            list_operation.add(o);
        }
        if (list.contains("clear")) {
            JSONObject o = new JSONObject();
            o.put("title", "清空麦上打赏统计");
            o.put("code", "clear");
            list_operation.add(o);
        }
        if (list.contains("suspend")) {
            JSONObject o = new JSONObject();
            o.put("title", "暂停麦上打赏统计");
            o.put("code", "suspend");
            list_operation.add(o);
        }
        if (list.contains("renew")) {
            JSONObject o = new JSONObject();
            o.put("title", "恢复麦上打赏统计");
            o.put("code", "renew");
            list_operation.add(o);
        }
        if (list.contains("set_host")) {
            JSONObject o = new JSONObject();
            o.put("title", "设置主持管理");
            o.put("code", "set_host");
            list_operation.add(o);
        }
        if (list.contains("cancel_host")) {
            JSONObject o = new JSONObject();
            o.put("title", "取消主持管理");
            o.put("code", "cancel_host");
            list_operation.add(o);
        }
        if (list.contains("set_manager")) {
            JSONObject o = new JSONObject();
            o.put("title", "设置普通管理");
            o.put("code", "set_manager");
            list_operation.add(o);
        }
        if (list.contains("cancel_manager")) {
            JSONObject o = new JSONObject();
            o.put("title", "取消普通管理");
            o.put("code", "cancel_manager");
            list_operation.add(o);
        }
        if (list.contains("set_male_sequence")) {
            JSONObject o = new JSONObject();
            o.put("title", "设为男神位");
            o.put("code", "set_male_sequence");
            list_operation.add(o);
        }
        if (list.contains("set_female_sequence")) {
            JSONObject o = new JSONObject();
            o.put("title", "设为女神位");
            o.put("code", "set_female_sequence");
            list_operation.add(o);
        }
        if (list.contains("set_owner_sequence")) {
            JSONObject o = new JSONObject();
            o.put("title", "设为房主位");
            o.put("code", "set_owner_sequence");
            list_operation.add(o);
        }
        if (list.contains("cancel_owner_sequence")) {
            JSONObject o = new JSONObject();
            o.put("title", "取消房主位");
            o.put("code", "cancel_owner_sequence");
            list_operation.add(o);
        }
        if (list.contains("set_host_sequence")) {
            JSONObject o = new JSONObject();
            o.put("title", "设为主持位");
            o.put("code", "set_host_sequence");
            list_operation.add(o);
        }
        if (list.contains("cancel_host_sequence")) {
            JSONObject o = new JSONObject();
            o.put("title", "取消主持位");
            o.put("code", "cancel_host_sequence");
            list_operation.add(o);
        }
        if (list.contains("set_boss_sequence")) {
            JSONObject o = new JSONObject();
            o.put("title", "设为老板位");
            o.put("code", "set_boss_sequence");
            list_operation.add(o);
        }
        if (list.contains("cancel_boss_sequence")) {
            JSONObject o = new JSONObject();
            o.put("title", "取消老板位");
            o.put("code", "cancel_boss_sequence");
            list_operation.add(o);
        }
        if (list.contains("kick")) {
            JSONObject o = new JSONObject();
            o.put("title", "踢出房间");
            o.put("code", "kick");
            list_operation.add(o);
        }
        if (list.contains("set_theme")) {
            JSONObject o = new JSONObject();
            o.put("title", "设置主题背景");
            o.put("code", "set_theme");
            list_operation.add(o);
        }
        if (list.contains("choose")) {
            JSONObject o = new JSONObject();
            o.put("title", "心动选择");
            o.put("code", "choose");
            list_operation.add(o);
        }
        if (list.contains("cancel_choose")) {
            JSONObject o = new JSONObject();
            o.put("title", "取消心动");
            o.put("code", "cancel_choose");
            list_operation.add(o);
        }
        if (list.contains("announce")) {
            JSONObject o = new JSONObject();
            o.put("title", "公布心动");
            o.put("code", "announce");
            list_operation.add(o);
        }
        // Shares its label with open_countdown, so only the code tells the two apart.
        if (list.contains("pk_countdown")) {
            JSONObject o = new JSONObject();
            o.put("title", "倒计时");
            o.put("code", "pk_countdown");
            list_operation.add(o);
        }
        if (list.contains("pk_extend_countdown")) {
            JSONObject o = new JSONObject();
            o.put("title", "延长倒计时");
            o.put("code", "pk_extend_countdown");
            list_operation.add(o);
        }
        if (list.contains("pk_game_start")) {
            JSONObject o = new JSONObject();
            o.put("title", "游戏开始");
            o.put("code", "pk_game_start");
            list_operation.add(o);
        }
        if (list.contains("pk_game_end")) {
            JSONObject o = new JSONObject();
            o.put("title", "游戏结束");
            o.put("code", "pk_game_end");
            list_operation.add(o);
        }
        if (list.contains("pk_announce_punish")) {
            JSONObject o = new JSONObject();
            o.put("title", "公布惩罚");
            o.put("code", "pk_announce_punish");
            list_operation.add(o);
        }
    }

    /**
     * Returns the live list_operation, not a copy; changes to it also change the rows the adapter
     * and the click handler read.
     */
    public JSONArray getList() {
        return list_operation;
    }
}
