/*
 * Shows one category of dressup items in a three-column staggered grid and keeps one item
 * selected. The type and category id come from newInstance's arguments; a type of "seat" loads
 * seats and any other value loads mounts. Replies arrive in handler(Message), which merges pages
 * into list_data, chooses the selected index and broadcasts the selected item over EventBus.
 * EventBus events and doSearch reload only the page whose type and id match. input_page,
 * input_search and the adapter's curr_index are the state these paths share.
 */
package net.dalralor.dianjing.ui.my.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterDressupList;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 装扮列表；
 */
public class FragmentDressupChild extends BaseFragment implements AdapterDressupList.OnInterfaceListener {
  private View view;
  @BindView(R.id.rv_seatList)
  RecyclerView rv_seatList;
  @BindView(R.id.emptyView)
  View emptyView;

  /**
   * -1 means no category, in which case requests leave out tag_id.
   */
  private int input_id = -1;//当前分类id
  private AdapterDressupList adapter;

  /**
   * Public and handed to the adapter, so it is mutated in place rather than replaced.
   */
  public JSONArray list_data = new JSONArray();

  private String input_type = "";//当前页指坐骑还是座位
  private String input_search;//当前搜索条件
  private int input_page = 1;

  private Handler handler = new UIHndler(this);

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_dressup_child, container, false);
    ButterKnife.bind(this, view);

    // getArguments must not be null here, so instances are expected to come from newInstance.
    input_type = getArguments().getString("type");
    input_id = getArguments().getInt("id");

    initView();
    // The guard prevents double registration if the view is created again; unregistering happens
    // in onDestroy.
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this);
    return view;
  }

  private void initView() {
    // The grid is shown and the empty view hidden until the first reply decides otherwise.
    setEmptyView(false);
    adapter = new AdapterDressupList(getContext(), input_type, list_data);
    adapter.setInterfaceListener(this);
    rv_seatList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    rv_seatList.setAdapter(adapter);
  }

  public int getTId() {
    return input_id;
  }

  public static FragmentDressupChild newInstance(String type, int id) {
    FragmentDressupChild fragment = new FragmentDressupChild();
    Bundle bundle = new Bundle();
    bundle.putString("type", type);
    bundle.putInt("id", id);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void getData() {

  }

  public void doSearch(String type, int tag_id, String search_kw) {
    input_search = search_kw;
    // Every page that receives the call stores the search term, but only the page with matching
    // type and id reloads; the others use the term on their next request.
    if (type.equals(input_type) && tag_id == input_id) {
      refresh();
    }
  }

  public String getSearch() {
    return input_search;
  }

  public void refresh() {
    input_page = 1;
    // Any type other than "seat" is loaded from the mount endpoint.
    if ("seat".equals(input_type))
      getSeatRequest();
    else
      getMountRequest();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(IEvent event) {
    // Each of the three event types reloads from page 1, and only when the event's id and type
    // match this page.
    if (event.getType().equals("event_refresh_dressup_child")) {
      JSONObject param = (JSONObject) event.getObject();
      int id = JsonUtils.getJsonInteger(param, "id");
      String type = JsonUtils.getJsonString(param, "type");
      // 只对某一个的内页进行刷新
      if (id == input_id && type.equals(input_type)) {
        refresh();
      }
    } else if (event.getType().equals("event_bus_shop_refresh_seat")) {
      // The payload here must be an Integer theme id, or the cast fails.
      int theme_id = (int) event.getObject();
      if ("seat".equals(input_type) && theme_id == this.input_id) {
        input_page = 1;
        getSeatRequest();
      }
    } else if (event.getType().equals("event_bus_shop_refresh_mount")) {
      int theme_id = (int) event.getObject();
      if ("mount".equals(input_type) && theme_id == this.input_id) {
        input_page = 1;
        getMountRequest();
      }
    }
  }

  @Override
  public void onSelected(JSONObject object) {
    checkSelected(object);
  }

  //更新当前页面
  private void checkSelected(JSONObject object) {
    int new_id = JsonUtils.getJsonInteger(object, "id");
    // getIndex returns 0 when the id is not in the list, so an unknown item selects the first row.
    adapter.curr_index = getIndex(new_id);
    adapter.setData(list_data);
    // 全局更新
    object.put("type", input_type);
    // Before posting, "type" has been written into the passed object itself, which may be a row of
    // list_data.
    EventBus.getDefault().post(new IEvent("event_refresh_dressup_selected", object));
  }

  private void checkSelected(int pos) {
    // Used when curr_index is still valid: it rebroadcasts that row without changing the index.
    JSONObject object = JsonUtils.getJsonObject(list_data, pos);
    object.put("type", input_type);
    EventBus.getDefault().post(new IEvent("event_refresh_dressup_selected", object));
  }

  private int getIndex(int id) {
    for (int i = 0; i < list_data.size(); i++) {
      JSONObject itemObject = list_data.getJSONObject(i);
      int itemId = JsonUtils.getJsonInteger(itemObject, "id");
      if (id == itemId) {
        return i;
      }
    }
    return 0;
  }

  public void getSeatRequest() {
    org.json.JSONObject jsonObject = new org.json.JSONObject();
    try {
      // With -1, tag_id is left out, so the request is not limited to a category.
      if (input_id != -1)
        jsonObject.put("tag_id", input_id);
      // org.json removes a key whose value is null, so with no search term the field is simply
      // absent.
      jsonObject.put("search", input_search);
      jsonObject.put("page", input_page);
      jsonObject.put("size",100);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_SEAT_LISTS_V2, jsonObject,
        handler, 1, false, "");
    // The page advances as soon as the request is sent, not when the reply arrives, so two quick
    // calls ask for consecutive pages.
    input_page++;
  }

  public void getMountRequest() {
    org.json.JSONObject jsonObject = new org.json.JSONObject();
    try {
      if (input_id != -1)
        jsonObject.put("tag_id", input_id);
      jsonObject.put("search", input_search);
      jsonObject.put("page", input_page);
      jsonObject.put("size",100);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_MOUNT_LISTS, jsonObject,
        handler, 1, false, "");
    input_page++;
  }

  private static class UIHndler extends Handler {
    WeakReference<FragmentDressupChild> childRef;

    public UIHndler(FragmentDressupChild child) {
      childRef = new WeakReference<>(child);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      FragmentDressupChild child = childRef.get();
      if (child != null) {
        child.handler(msg);
      }
    }
  }

  private void handler(Message msg) {
    switch (msg.what) {
      case 2114:
        JSONObject result = (JSONObject) msg.obj;
        if (result.getInteger("status") == 0) {
          JSONObject data = JsonUtils.getJsonObject(result, "data");
          JSONArray list = JsonUtils.getJsonArray(data, "list");
          JSONObject pager = JsonUtils.getJsonObject(data, "pagination");
          // Whether to clear is decided by the page number the server reports in pagination, not
          // by input_page.
          if (JsonUtils.getJsonInteger(pager, "page") == 1) {
            list_data.clear();
          }
          for (int i = 0; i < list.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(list, i);
            // contains compares JSON content, so a row equal to one already held is skipped.
            if (!list_data.contains(object)) {
              list_data.add(object);
            }
          }
          // A new selection is chosen when none exists yet or the index is past the end; with
          // curr_index 5 and only 3 rows, getCurrObject picks a replacement.
          if (adapter.curr_index == -1 || adapter.curr_index >= list_data.size()) {
            JSONObject target = getCurrObject();
            checkSelected(target);
          } else {
            // Otherwise the current row is rebroadcast and the adapter is given the merged list.
            checkSelected(adapter.curr_index);
            adapter.setData(list_data);
          }
        } else {
          ToastUtils.toastShort(result.getString("message"));
        }
        // Runs after both the success and the error branch.
        setEmptyView(list_data.size() == 0);
        break;
      case 2160:
        // For what 2160, obj holds a String tag; only the two list URLs update the empty view.
        String tag = (String) msg.obj;
        if (WebUrl.CHAT_SHOP_SEAT_LISTS_V2.equals(tag) || WebUrl.CHAT_SHOP_MOUNT_LISTS.equals(tag)) {
          setEmptyView(list_data.size() == 0);
        }
        break;
    }
  }

  private JSONObject getCurrObject() {
    // An empty list yields an empty object. checkSelected then finds no id match and sets
    // curr_index to 0, which the next reply again treats as out of range.
    if (list_data.size() == 0) {
      return new JSONObject();
    } else {
      for (int i = 0; i < list_data.size(); i++) {
        JSONObject object = JsonUtils.getJsonObject(list_data, i);
        String status = JsonUtils.getJsonString(object, "status");
        // Prefers the first row whose status is "ing" and falls back to row 0.
        if ("ing".equals(status)) {
          return object;
        }
      }
      return JsonUtils.getJsonObject(list_data, 0);
    }
  }

  private void setEmptyView(boolean show) {
    if (show) {
      emptyView.setVisibility(View.VISIBLE);
      rv_seatList.setVisibility(View.GONE);
    } else {
      emptyView.setVisibility(View.GONE);
      rv_seatList.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters and drops queued messages, so no event or reply reaches a destroyed fragment.
    EventBus.getDefault().unregister(this);
    handler.removeCallbacksAndMessages(null);
  }
}
