/*
 * Lets the user pick and order their groups using two DragFlowLayouts, one for the current
 * selection and one for unselected groups, filled from the "selected" and "unselected" intent
 * extras. Tapping an item's close icon in the current layout moves it to the unselected layout.
 * Tapping an unselected item moves it to the current layout. Drag-state changes copy each layout's
 * items back into list_curr or list_unse. The Done button sends the current layout's group ids to
 * the save endpoint and closes; on a status-0 reply both layouts' item lists are posted on
 * EventBus as a "group_flow" event.
 */
package net.welvetec.mixin.ui.moments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.heaven7.android.dragflowlayout.ClickToDeleteItemListenerImpl;
import com.heaven7.android.dragflowlayout.DragAdapter;
import com.heaven7.android.dragflowlayout.DragFlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoGroup;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentsManagerActivity extends BaseActivity {

    @BindView(R.id.dfl_curr)
    DragFlowLayout dfl_curr;
    @BindView(R.id.dfl_unse)
    DragFlowLayout dfl_unse;
    @BindView(R.id.tv_curr_null)
    TextView tv_curr_null;

    /**
     * Mirrors of each layout's contents. They are edited on moves and replaced with the manager's
     * item list whenever a drag state changes.
     */
    private List<InfoGroup> list_curr = new ArrayList<>();
    private List<InfoGroup> list_unse = new ArrayList<>();
    private Handler handler = new UIHndler(MomentsManagerActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_manager);
        StatusBarUtil.setWhiteStatus(this);
        // These locals shadow the fields; their contents are copied into the field lists, which
        // keep their own list objects.
        ArrayList<InfoGroup> list_curr = getIntent().getParcelableArrayListExtra("selected");
        ArrayList<InfoGroup> list_unse = getIntent().getParcelableArrayListExtra("unselected");
        this.list_curr.clear();
        this.list_curr.addAll(list_curr);
        this.list_unse.clear();
        this.list_unse.addAll(list_unse);
        initView();
    }

    private void initView() {
        setActionBarTitle("自定义圈子");
        setRightButtonText("完成");
        initFflCurrent();
        initFflUnse();
    }

    /**
     * Matches by id, not by object identity, so a copy of a group with the same id is still
     * removed. All matching entries go, and the same list is changed in place and returned.
     */
    private List<InfoGroup> remove(List<InfoGroup> infoGroupList, InfoGroup groupItem) {
        Iterator<InfoGroup> iter = infoGroupList.iterator();
        while (iter.hasNext()) {
            InfoGroup item = iter.next();
            if (groupItem.id == item.id) {
                iter.remove();
            }
        }
        return infoGroupList;
    }

    private void initFflCurrent() {
        dfl_curr.setDragAdapter(new DragAdapter<InfoGroup>() {
            @Override
            public void onBindData(View v, int position, InfoGroup data) {
                v.setTag(data);
                FrameLayout layout = (FrameLayout) v.findViewById(R.id.layout);
                TextView text = (TextView) v.findViewById(R.id.tv_text);
                ParamsUtils.get().layoutParams(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                text.setText(data.title);
                // The close icon is hidden for the item at position 1 and for any item whose
                // draggable flag is false, so those items cannot be moved out by tapping.
                v.findViewById(R.id.iv_close).setVisibility(
                        (position != 1 && data.draggable) ? View.VISIBLE : View.INVISIBLE);
            }

            @NonNull
            @Override
            public InfoGroup getData(View v) {
                // The view's tag, set in onBindData, is the only link from a view back to its
                // group.
                return (InfoGroup) v.getTag();
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.item_drag_flow;
            }

        });
        dfl_curr.prepareItemsByCount(10);
        dfl_curr.getDragItemManager().addItems(list_curr);
        // Only the current layout is put into drag mode; the unselected layout never calls
        // beginDrag.
        dfl_curr.beginDrag();

        // The listener is keyed to the iv_close id. After the item is removed, onDeleteSuccess
        // moves the group to the unselected side.
        dfl_curr.setOnItemClickListener(new ClickToDeleteItemListenerImpl(R.id.iv_close) {
            @Override
            protected void onDeleteSuccess(DragFlowLayout parent, View deleteView, Object data) {
                InfoGroup groupItem = (InfoGroup) deleteView.getTag();
                // Marked not draggable while unselected. It is set back to true when the group
                // returns, so its close icon shows again.
                groupItem.draggable = false;
                list_curr = remove(list_curr, groupItem);
                dfl_unse.getDragItemManager().addItem(groupItem);
                checkCurrView();
            }
        });
        // Reading the manager's items after a drag keeps list_curr in the order the user left on
        // screen.
        dfl_curr.setOnDragStateChangeListener(new DragFlowLayout.OnDragStateChangeListener() {
            @Override
            public void onDragStateChange(DragFlowLayout parent, int state) {
                DragFlowLayout.DragItemManager manager = parent.getDragItemManager();
                list_curr = manager.getItems();
            }
        });
        // Sets the placeholder's visibility for the initial contents, which may be empty.
        checkCurrView();
    }

    private void initFflUnse() {
        dfl_unse.setDragAdapter(new DragAdapter<InfoGroup>() {
            @Override
            public void onBindData(View v, int position, InfoGroup data) {
                v.setTag(data);
                FrameLayout layout = (FrameLayout) v.findViewById(R.id.layout);
                TextView text = (TextView) v.findViewById(R.id.tv_text);
                ParamsUtils.get().layoutParams(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                text.setText(data.title);
                v.findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
            }

            @NonNull
            @Override
            public InfoGroup getData(View v) {
                return (InfoGroup) v.getTag();
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.item_drag_flow;
            }

        });

        dfl_unse.prepareItemsByCount(10);
        dfl_unse.getDragItemManager().addItems(list_unse);

        dfl_unse.setOnItemClickListener(new DragFlowLayout.OnItemClickListener() {
            @Override
            public boolean performClick(DragFlowLayout parent, View child, MotionEvent event, int childIndex) {
                InfoGroup groupItem = (InfoGroup) child.getTag();
                Logs.e("child = " + child + ", data = " + groupItem.title);
                // The tapped view is removed from the unselected layout first; then the group is
                // added to the current layout.
                parent.getDragItemManager().removeItem(child);
                groupItem.draggable = true;
                list_unse = remove(list_unse, groupItem);
                dfl_curr.getDragItemManager().addItem(groupItem);
                // A count of 1 means the current layout was empty before this tap, and only in
                // that case is beginDrag called again.
                if (dfl_curr.getDragItemManager().getItemCount() == 1) {
                    dfl_curr.beginDrag();
                }
                checkCurrView();
                return false;
            }
        });
        dfl_unse.setOnDragStateChangeListener(new DragFlowLayout.OnDragStateChangeListener() {
            @Override
            public void onDragStateChange(DragFlowLayout parent, int state) {
                DragFlowLayout.DragItemManager manager = parent.getDragItemManager();
                list_unse = manager.getItems();
            }
        });
    }


    /**
     * Shows the placeholder text instead of the current layout when it has no items, and the
     * reverse otherwise.
     */
    private void checkCurrView() {
        if (dfl_curr.getDragItemManager().getItemCount() == 0) {
            tv_curr_null.setVisibility(View.VISIBLE);
            dfl_curr.setVisibility(View.GONE);
        } else {
            tv_curr_null.setVisibility(View.GONE);
            dfl_curr.setVisibility(View.VISIBLE);
        }
    }

    public void click(View v) {
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_left:
                // Leaving through the left button closes without saving.
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_zidingyiquanziye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_zidingyiquanziye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onRightButtonClick(TextView tv_right) {
        if (ClickUtils.isFastClick()) return;
        // Sends the save without a loading indicator and closes at once, without waiting for the
        // reply.
        setGroupListRequest(false);
        finish();
    }

    /***
     * 保存当前选中的圈子
     */
    public void setGroupListRequest(boolean showLoading) {
        JSONObject obj = new JSONObject();
        try {
            // Ids are taken from the current layout's items in their displayed order. When
            // StringUtil.isNull flags the joined string, "0" is sent instead.
            String groups = StringUtil.getStringParamsGroup(dfl_curr.getDragItemManager().getItems());
            obj.put("group_ids", StringUtil.isNull(groups) ? "0" : groups);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.MOMENTS_GROUP_SAVE, obj, handler, 1, showLoading, "");
    }


    private void handler(Message message) {
        switch (message.what) {
            // On status 0 the event carries the current contents of both layouts under the keys
            // list_curr and list_unse. Any other status only shows the server message.
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject jsonObj = (com.alibaba.fastjson.JSONObject) message.obj;
                if (jsonObj.getInteger("status") == 0) {
                    Map<String, List<InfoGroup>> map = new ArrayMap<>();
                    map.put("list_curr", dfl_curr.getDragItemManager().getItems());
                    map.put("list_unse", dfl_unse.getDragItemManager().getItems());
                    EventBus.getDefault().post(new IEvent("group_flow", map));
                } else {
                    ToastUtils.toastShort(jsonObj.getString("message"));
                }
                break;
        }
    }

    /**
     * Holds the activity weakly, so a pending reply does not keep it alive; messages are dropped
     * once it has been collected.
     */
    private static class UIHndler extends Handler {
        WeakReference<MomentsManagerActivity> activityRef;

        public UIHndler(MomentsManagerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MomentsManagerActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
