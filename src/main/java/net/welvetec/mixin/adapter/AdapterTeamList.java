/*
 * Turns team entries, which BaseRecyclerAdapter hands to onBind as JSON objects, into list rows.
 * onCreate inflates a row and wraps it in a ViewHolder built on Holder. onBind checks the holder
 * type, reads the avatar, title, tag, member counts and started flag, and sets every view so that
 * a recycled row is fully reset. Row taps pass the entry to the listener registered through
 * setInterfaceListener.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.widget.BaseRecyclerAdapter;

public class AdapterTeamList extends BaseRecyclerAdapter {
    private Context context;
    public AdapterTeamList(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_team_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBind(final RecyclerView.ViewHolder holder, int position, final JSONObject item) {
        // Holders of any other type are left untouched, so a row this adapter did not create
        // receives no data.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            String avatar = JsonUtils.getJsonString(item, "avatar");
            String title = JsonUtils.getJsonString(item, "title");
            String tag = JsonUtils.getJsonString(item, "tag");
            int current_count = JsonUtils.getJsonInteger(item, "current_count");
            int member_count = JsonUtils.getJsonInteger(item, "member_count");
            final String is_started = JsonUtils.getJsonString(item, "is_started", "N");

            LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 50, true), R.mipmap.ic_register_avatar_male_s, viewHolder.iv_avatar);
            viewHolder.tv_title.setText(title);
            // The counts are joined as current/member after a fixed label. For example, 3 and 5
            // give the label followed by 3/5.
            viewHolder.tv_team_num.setText("车队人数：" + current_count + "/" + member_count);
            // The tag view is hidden when StringUtil.isNull reports the tag as null, and shown
            // with its text otherwise. Both branches set visibility because rows are reused.
            if (StringUtil.isNull(tag)) {
                viewHolder.tv_team_tag.setVisibility(View.GONE);
            } else {
                viewHolder.tv_team_tag.setVisibility(View.VISIBLE);
                viewHolder.tv_team_tag.setText(tag);
            }
            // Only the exact string N hides iv_started. Every other value shows it.
            if ("N".equals(is_started)) {
                viewHolder.iv_started.setVisibility(View.GONE);
            } else {
                viewHolder.iv_started.setVisibility(View.VISIBLE);
            }
            // item is final so the handler can capture it. The listener field is read at tap time,
            // so a listener set after binding still receives taps.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRoomInfo(item);
                    }
                }
            });
        }
    }

    public class ViewHolder extends Holder {
        @BindView(R.id.layout)
        FrameLayout layout;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_team_num)
        TextView tv_team_num;
        @BindView(R.id.tv_team_tag)
        TextView tv_team_tag;
        @BindView(R.id.iv_started)
        ImageView iv_started;

        public ViewHolder(View view) {
            super(view);
            // super receives the row before ButterKnife fills the fields, and
            // item_layout_team_list must hold every id named by @BindView.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * This listener is optional. While it is null, row taps are ignored.
     */
    private OnInterfaceListener listener;
    public void setInterfaceListener(OnInterfaceListener listener){
        this.listener = listener;
    }
    public interface OnInterfaceListener{
        void onRoomInfo(JSONObject item);
    }
}
