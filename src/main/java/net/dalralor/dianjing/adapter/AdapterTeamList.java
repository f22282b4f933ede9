/*
 * Fills the rows of a team list inside a BaseRecyclerAdapter subclass. onCreate inflates a row and
 * binds its views. onBind receives the row's JSONObject and writes the avatar, title, member
 * count, an optional tag and a started marker. A tap on the row's root layout passes the same
 * JSONObject to the OnInterfaceListener when one is set.
 */
package net.dalralor.dianjing.adapter;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.widget.BaseRecyclerAdapter;

public class AdapterTeamList extends BaseRecyclerAdapter {
    private Context context;

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnInterfaceListener listener;    //设置接口监听器成员变量

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onRoomInfo(JSONObject o);
    }

    public AdapterTeamList(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreate(ViewGroup parent, int type) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_layout_team_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder hol, final int position, JSONObject data) {
        // Only holders of this ViewHolder type are filled; any other holder passed in is left
        // untouched.
        if (hol instanceof ViewHolder) {
            final ViewHolder h = (ViewHolder) hol;
            final JSONObject o = data;

            String avatar = JsonUtils.getJsonString(o, "avatar");
            String title = JsonUtils.getJsonString(o, "title");
            String tag = JsonUtils.getJsonString(o, "tag");
            int current_count = JsonUtils.getJsonInteger(o, "current_count");
            int member_count = JsonUtils.getJsonInteger(o, "member_count");
            // Defaults to "N" when is_started is absent, so such a team shows no started marker.
            final String is_started = JsonUtils.getJsonString(o, "is_started", "N");

            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, h.iv_avatar);
            h.tv_title.setText(title);
            // Shows members as current over capacity, e.g. current_count 3 and member_count 5 give
            // "车队人数：3/5".
            h.tv_team_num.setText("车队人数：" + current_count + "/" + member_count);

            // When StringUtil.isNull reports the tag as null, the tag view is hidden instead of
            // showing blank text. VISIBLE is set explicitly in the other branch because a recycled
            // row may have been hidden for an earlier team.
            if (StringUtil.isNull(tag)) {
                h.tv_team_tag.setVisibility(View.GONE);
            } else {
                h.tv_team_tag.setVisibility(View.VISIBLE);
                h.tv_team_tag.setText(tag);
            }

            // Only the exact value "N" hides the marker; any other value shows it.
            if ("N".equals(is_started)) {
                h.iv_started.setVisibility(View.GONE);
            } else {
                h.iv_started.setVisibility(View.VISIBLE);
            }

            // The click listener is set again on every bind, so a recycled row forwards its
            // current data.
            h.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRoomInfo(o);
                    }
                }
            });

        }
    }

    public class ViewHolder extends Holder {//Item布局的实体对象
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

        /**
         * super(view) runs first as the language requires, then ButterKnife.bind fills the
         * annotated fields from the same view.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
