/*
 * Shows the more-categories grid, with the cell whose game equals input_game in red. A click is
 * dropped when ClickUtils.isFastClick reports a fast click. If input_from is "coupon", the click
 * starts HomeCategoryActivity with the cell's game and title and then calls onFinished. Otherwise
 * the cell's object goes to onSeclected. Both branches run through the same optional listener,
 * which is read when the click happens.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.home.activity.HomeCategoryActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

/**
 * 更多品类宫格：one cell per game, the current game (input_game) highlighted. Coming from a coupon
 * ("coupon") a tap opens that game's category page and finishes the popup; any other caller gets
 * the game back through onSeclected.
 */
public class AdapterGridMoreCategory extends BaseAdapter {

    private Context context;
    private JSONArray lists;
    /**
     * The constructor overwrites both defaults with its arguments, even when they are null.
     */
    private String input_from = "";
    private String input_game = "";
    private OnInterfaceListener listener;

    public AdapterGridMoreCategory(Context context, JSONArray lists, String input_from, String input_game) {
        this.context = context;
        this.lists = lists;
        this.input_from = input_from;
        this.input_game = input_game;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_more_category, parent, false);
        }
        ImageView iv_thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);

        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        // Final so that the click handler can capture them. game is also compared with input_game
        // to pick the title color.
        final String game = JsonUtils.getJsonString(item, "game");
        final String title = JsonUtils.getJsonString(item, "title");
        LXUtils.setImage(context, LXUtils.convertUrl(JsonUtils.getJsonString(item, "thumb"), 44, true), R.drawable.ic_null, iv_thumb);
        tv_title.setText(title);
        // For example, if input_game is the cell's game, the title is red; every other cell uses
        // the normal text color.
        tv_title.setTextColor(context.getResources().getColor(game.equals(input_game) ? R.color.color_red : R.color.color_text_1));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when the click comes too soon after an earlier one, so it cannot
                // open the page twice.
                if (ClickUtils.isFastClick()) return;
                // Null-safe comparison: a null input_from takes the onSeclected branch.
                if ("coupon".equals(input_from)) {
                    Intent intent = new Intent(context, HomeCategoryActivity.class);
                    intent.putExtra("game", game);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                    // Called only after the activity has started, so the caller can close itself
                    // once the category page is open.
                    if (listener != null) {
                        listener.onFinished();
                    }
                } else if (listener != null) {
                    listener.onSeclected(item);
                }
            }
        });
        return convertView;
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    /**
     * onSeclected serves callers that pick a game. onFinished serves the coupon flow after it has
     * started the category page.
     */
    public interface OnInterfaceListener {
        void onSeclected(JSONObject object);

        void onFinished();
    }
}
