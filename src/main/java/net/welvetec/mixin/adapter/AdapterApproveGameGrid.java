/*
 * Supplies the cells of one game grid from a JSON array. Each cell shows a thumbnail and a title,
 * plus a status overlay and a score label depending on the record. Tapping a cell hands that
 * cell's JSON object to the listener registered through setListener, after ClickUtils.isFastClick
 * filters out repeated taps.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

public class AdapterApproveGameGrid extends BaseAdapter {

    private Context context;
    /**
     * Created once in the constructor from the context and reused for every cell.
     */
    private LayoutInflater inflater;
    private JSONArray list;
    public interface OnItemClickListener {
        public void onItemClick(JSONObject info);
    }

    public OnItemClickListener listener;

    public AdapterApproveGameGrid(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public Object getItem(int i) {
        // Null-safe like getCount: with no array it returns null instead of failing.
        return list != null ? list.get(i) : null;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // The cell is inflated without a parent, so the layout root's layout params are not
            // applied and the grid uses its own when it adds the cell.
            view = inflater.inflate(R.layout.item_approve_game_grid, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final JSONObject jsonObject = JsonUtils.getJsonObject(list, i);
        String type = JsonUtils.getJsonString(jsonObject, "type");
        String title = JsonUtils.getJsonString(jsonObject, "title");
        String thumb = JsonUtils.getJsonString(jsonObject, "thumb");
        String status = JsonUtils.getJsonString(jsonObject, "status");

        LXUtils.setImage(context, LXUtils.convertUrl(thumb, 40, true), viewHolder.iv_icon);
        viewHolder.tv_name.setText(title);
        // Only a status of "ing" shows rl_status_ing; any other value, including a missing one,
        // hides it.
        if ("ing".equals(status)) {
            viewHolder.rl_status_ing.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rl_status_ing.setVisibility(View.GONE);
        }
        // Likewise only a type of "score" shows tv_type_score. Both visibilities are set on every
        // bind, so recycled cells are reset.
        if ("score".equals(type)) {
            viewHolder.tv_type_score.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_type_score.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind so that it captures this position's record, not
        // the one the recycled view showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // With no listener set, the tap is dropped after the fast-click check.
                if (listener != null) {
                    listener.onItemClick(jsonObject);
                }
            }
        });
        return view;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView iv_icon;
        @BindView(R.id.tv_type_score)
        TextView tv_type_score;
        @BindView(R.id.rl_status_ing)
        RelativeLayout rl_status_ing;
        @BindView(R.id.tv_name)
        TextView tv_name;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
