/*
 * Feeds a grid of share targets from a list of ItemShare beans, one cell per bean with its icon
 * resource and name. The type string passed in only picks the name colour, and nothing else in the
 * cells depends on it.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.ItemShare;

/**
 * 分享宫格：icon and name per share target, in list order, so a grid position is the share target's
 * index for the caller. The "screenshot" panel is dark and gets white names.
 */
public class AdapterGridViewShare extends BaseAdapter {

    private Context context;
    /**
     * The empty default is replaced by the constructor argument. Any value other than
     * "screenshot", including null, gives the normal text colour.
     */
    private String type = "";
    private List<ItemShare> lists;

    public AdapterGridViewShare(Context context, String type, List<ItemShare> lists) {
        this.context = context;
        this.type = type;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_share, parent, false);
        }
        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);

        ItemShare item = lists.get(position);
        iv_icon.setImageResource(item.icon);
        tv_name.setText(item.name);
        // The constant is on the left of equals, so a null type gives false instead of a
        // NullPointerException.
        tv_name.setTextColor(context.getResources().getColor("screenshot".equals(type) ? R.color.white : R.color.color_text_1));
        return convertView;
    }
}
