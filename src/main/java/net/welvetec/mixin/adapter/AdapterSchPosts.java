/*
 * Binds post search results from a JSON array to ListView rows and passes row taps to a listener.
 * The screen feeds it through setData and setKeyword, and each call redraws the list. getView
 * reads the avatar, nickname, content and pictures of the entry at that position; the keyword only
 * changes how the content text is coloured.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.MatcherUtils;
import net.welvetec.mixin.utils.StringUtil;

/**
 * ListView adapter for post search results: author avatar and nickname, the post text with the
 * keyword highlighted, and the first picture when there is one. A row tap reports the post.
 */
public class AdapterSchPosts extends BaseAdapter {

    /**
     * Holds a clone taken here rather than the caller's array, so the array passed to the
     * constructor and to setData must not be null.
     */
    private JSONArray lists;
    /**
     * When null or empty, the content is left uncoloured; otherwise matches are drawn in
     * color_text_red.
     */
    private String keyword;
    private Context context;
    /**
     * Read when a row is tapped, not when it is bound, so it can be set after the list is already
     * shown.
     */
    private OnInterfaceListener listener;

    public AdapterSchPosts(Context mContext, JSONArray mLists) {
        this.context = mContext;
        this.lists = (JSONArray) mLists.clone();
    }

    /**
     * Replaces the rows with a clone of the new results and redraws.
     */
    public void setData(JSONArray mLists) {
        this.lists = (JSONArray) mLists.clone();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_posts, parent, false);
        }
        ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        ImageView iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);

        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        String content = JsonUtils.getJsonString(item, "content");
        JSONArray pictures = JsonUtils.getJsonArray(item, "pictures");

        // The avatar URL is converted for size 40, and the male avatar drawable is the
        // placeholder.
        LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(item, "avatar"), 40, true), R.mipmap.ic_register_avatar_male_s, iv_avatar);
        tv_nickname.setText(JsonUtils.getJsonString(item, "nickname"));
        if (StringUtil.isNotNull(keyword)) {
            tv_content.setText(MatcherUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_text_red), content, keyword));
        } else {
            tv_content.setText(content);
        }
        // Only the first picture is shown, at size 60. Hiding the view when there is none keeps a
        // recycled row from showing the previous post's picture.
        if (pictures.size() > 0) {
            iv_picture.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, LXUtils.convertUrl(JsonUtils.getJsonString(pictures, 0), 60, true), iv_picture);
        } else {
            iv_picture.setVisibility(View.GONE);
        }
        // Set on every bind, so a recycled row reports the post now at this position and not the
        // one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPosts(item);
                }
            }
        });
        return convertView;
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onPosts(JSONObject data);
    }
}
