/*
 * Shows a room's members in a RecyclerView. Each row holds a 1-based order number, avatar,
 * nickname, account id, a role tag, and noble and guard icons. Tapping a row passes that row's
 * JSON object to the OnInterfaceListener registered through setInterfaceListener. chat_type only
 * changes the wording of the owner tag. The constructor and setData keep lists.clone() rather than
 * the caller's array, and setData rebinds every row.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class AdapterRoomUserList extends RecyclerView.Adapter<AdapterRoomUserList.ViewHolder>
{
    private JSONArray lists = new JSONArray();
    /**
     * Only the exact value "car" changes the owner tag to "队长"; any other value, including the
     * empty default, gives "房主".
     */
    private String chat_type = "";
    private Context context;
    /**
     * May be null; taps are ignored until it is set. It is read at tap time, so setting it after
     * rows are bound still takes effect.
     */
    private OnInterfaceListener listener;

    public interface OnInterfaceListener
    {
        void onRoomUserInfo(JSONObject object);
    }

    public AdapterRoomUserList(Context context, JSONArray lists, String chat_type)
    {
        this.context    = context;
        // A null argument throws NullPointerException on clone.
        this.lists      = (JSONArray) lists.clone();
        this.chat_type  = chat_type;
    }

    public void setData(JSONArray lists)
    {
        this.lists      = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }
    
    @Override
    public AdapterRoomUserList.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_room_user_list, viewGroup, false);
        return new AdapterRoomUserList.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterRoomUserList.ViewHolder viewHolder, final int i)
    {
        final JSONObject object = JsonUtils.getJsonObject(lists, i);
        int accountId = JsonUtils.getJsonInteger(object, "account_id");
        String nickname = JsonUtils.getJsonString(object, "nickname");
        String avatar = JsonUtils.getJsonString(object, "avatar");
        String identity = JsonUtils.getJsonString(object, "identity");
        String nobleThumb = JsonUtils.getJsonString(object, "noble_thumb");
        String guardThumb = JsonUtils.getJsonString(object, "guard_thumb");
        JSONArray privilege = JsonUtils.getJsonArray(object, "privilege");

        // Order is 1-based: position 0 shows "1" and position 9 shows "10".
        viewHolder.tv_order.setText(String.valueOf(i+1));
        // The avatar falls back to ic_register_man as the placeholder resource.
        LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, viewHolder.iv_avatar);
        viewHolder.tv_nickname.setText(nickname);
        LXUtils.setRainbow(context, viewHolder.tv_nickname, R.color.color1, privilege);
        // For example, an account_id of 1024 shows "ID:1024".
        viewHolder.tv_id.setText("ID:" + accountId);

        // 身份
        if (StringUtil.isNotNull(identity))
        {
            // The tag is shown first and hidden again for unrecognised roles. Each path sets
            // visibility, so a recycled holder never keeps a tag from its previous row.
            viewHolder.tv_identity.setVisibility(View.VISIBLE);
            if ("owner".equals(identity))
            {
                // owner maps to "队长" or "房主" by chat_type, host to "主持", and manager to "管理"; any
                // other non-empty identity hides the tag.
                viewHolder.tv_identity.setText("car".equals(chat_type) ? "队长" : "房主");
            }
            else if ("host".equals(identity))
            {
                viewHolder.tv_identity.setText("主持");
            }
            else if ("manager".equals(identity))
            {
                viewHolder.tv_identity.setText("管理");
            }
            else
            {
                viewHolder.tv_identity.setVisibility(View.GONE);
            }
        }
        else
        {
            viewHolder.tv_identity.setVisibility(View.GONE);
        }

        // 贵族
        if (StringUtil.isNull(nobleThumb))
        {
            // The noble image is loaded only when a thumbnail exists; otherwise the icon is
            // hidden.
            viewHolder.iv_noble.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.iv_noble.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, nobleThumb, viewHolder.iv_noble);
        }

        // 守护
        if (StringUtil.isNull(guardThumb))
        {
            // The guard icon follows the same rule: hidden when guard_thumb is empty, loaded and
            // shown otherwise.
            viewHolder.iv_guard.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.iv_guard.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, guardThumb, viewHolder.iv_guard);
        }

        // A new click listener is set on every bind and replaces the one from the holder's
        // previous row. It captures this row's object, so a tap reports the entry currently
        // displayed.
        viewHolder.layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener!=null)
                {
                    listener.onRoomUserInfo(object);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return lists == null ? 0 : lists.size();
    }

    /**
     * Can be set or replaced at any time; passing null turns row taps into no-ops.
     */
    public void setInterfaceListener(OnInterfaceListener listener)
    {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.tv_order)
        TextView tv_order;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_id)
        TextView tv_id;
        @BindView(R.id.tv_identity)
        TextView tv_identity;
        @BindView(R.id.iv_noble)
        ImageView iv_noble;
        @BindView(R.id.iv_guard)
        ImageView iv_guard;

        public ViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
