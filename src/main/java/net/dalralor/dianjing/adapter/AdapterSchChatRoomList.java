/*
 * Feeds an AdapterView with chat-room search results held in a fastjson JSONArray. A row is
 * inflated only when no recycled view is offered, and its ViewHolder rides along as the view's
 * tag. On every getView the row is refilled with the avatar, an optional tag image, the title and
 * the room ID. When a keyword is set, the title and ID go through MatcherUtils with the red color.
 * setData and setKeyword replace state and call notifyDataSetChanged so the list redraws. A tap on
 * a row hands that row's JSONObject to the listener registered through setInterfaceListener.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.MatcherUtils;
import net.dalralor.dianjing.utils.StringUtil;

/**
 * 列表适配器
 */
public class AdapterSchChatRoomList extends BaseAdapter {

    private Context context;
    /**
     * Holds a clone made in the constructor and in setData, so the adapter keeps its own array
     * object rather than the caller's.
     */
    private JSONArray lists;
    /**
     * Text to highlight; when StringUtil.isNotNull rejects it, rows show plain title and ID.
     */
    private String keyword;

    public AdapterSchChatRoomList(Context context, JSONArray lists) {
        this.context = context;
        // lists is cloned without a null check, so the caller must pass a non-null array.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so the same room gets a different id after setData reorders
        // the array.
        return i;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            // The parent is passed so the row gets its layout params, but attachToRoot is false
            // because the AdapterView attaches the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_search_chatroom, viewGroup, false);
            viewHolder = new ViewHolder(view);
            // Storing the holder as the tag lets recycled rows skip the view lookup in the else
            // branch.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        String avatar = JsonUtils.getJsonString(jsonObject, "avatar");//头像
        String title = JsonUtils.getJsonString(jsonObject, "title");//房间标题
        String tag_thumb = JsonUtils.getJsonString(jsonObject, "tag_thumb");//标签图片
        // Prefixing "" turns the integer uid into text; for example, uid 1024 becomes "1024" and
        // is shown as "ID：1024".
        String accountId = "" + JsonUtils.getJsonInteger(jsonObject, "uid");//房间ID

        LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, viewHolder.iv_avatar);
        // A recycled row may still show an earlier tag image, so both branches set visibility
        // explicitly; without the GONE branch a stale tag would stay on screen.
        if (StringUtil.isNotNull(tag_thumb)) {
            viewHolder.im_tag_thumb.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, tag_thumb, viewHolder.im_tag_thumb);
        } else {
            viewHolder.im_tag_thumb.setVisibility(View.GONE);
        }

        if (StringUtil.isNotNull(keyword)) {
            viewHolder.tv_title.setText(MatcherUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_red), title, keyword));
            // The ID is matched with its "ID：" prefix included, so keyword "102" highlights inside
            // "ID：1024".
            viewHolder.tv_id.setText(MatcherUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_red), "ID：" + accountId, keyword));
        } else {
            viewHolder.tv_title.setText(title);
            viewHolder.tv_id.setText("ID：" + accountId);
        }

        // The click listener is replaced on each bind, so a recycled row reports the JSONObject of
        // its current position. The listener field is read at click time, so setInterfaceListener
        // may be called after rows exist.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRoomInfo(jsonObject);
                }
            }
        });
        return view;
    }

    /**
     * Fields are filled by ButterKnife.bind through AdapterSchChatRoomList$ViewHolder_ViewBinding,
     * which requires every one of these ids in item_search_chatroom.
     */
    class ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;//头像
        @BindView(R.id.tv_title)
        TextView tv_title;//房间标题
        @BindView(R.id.im_tag_thumb)
        ImageView im_tag_thumb;//标签图片
        @BindView(R.id.tv_id)
        TextView tv_id;//房间ID

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Stays null until setInterfaceListener is called; clicks are ignored while it is null.
     */
    private OnInterfaceListener listener;

    public interface OnInterfaceListener {
        void onRoomInfo(JSONObject jsonObject);
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }
}
