/*
 * Backs an adapter-view list of chat-room search results built from a JSON array. Each row shows a
 * circular avatar, the title, an optional tag image and the room's uid as "ID：". While a keyword
 * is set through setKeyword, the title and ID text are built by MatcherUtils.matcherSearchTitle
 * with the red text colour and the keyword. Both setData and setKeyword call notifyDataSetChanged,
 * so every row is rebuilt. A tap on a row passes that row's JSON object to the registered
 * listener.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.MatcherUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterSchChatRoomList extends BaseAdapter {

    private JSONArray lists;
    /**
     * Null until setKeyword is called; a null or empty value shows plain text.
     */
    private String keyword;
    private Context context;
    private OnInterfaceListener listener;

    public AdapterSchChatRoomList(Context mContext, JSONArray mLists) {
        this.context = mContext;
        this.lists = (JSONArray) mLists.clone();
    }

    public void setData(JSONArray mLists){
        this.lists = (JSONArray) mLists.clone();
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 when lists is null.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay stable across setData.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterSchChatRoomList.ViewHolder holder;
        // A holder is created only for a newly inflated row and kept in the view's tag; recycled
        // rows read it back and skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_chatroom, parent, false);
            holder = new AdapterSchChatRoomList.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AdapterSchChatRoomList.ViewHolder) convertView.getTag();
        }



        final JSONObject item = JsonUtils.getJsonObject(lists, position);

        String avatar = JsonUtils.getJsonString(item, "avatar");
        String title = JsonUtils.getJsonString(item, "title");
        String tag_thumb = JsonUtils.getJsonString(item, "tag_thumb");

        // The uid is turned into text by concatenation, so 52 becomes "52" and is shown as "ID：52"
        // with a full-width colon. This differs from the "ID:" used in the room member list.
        String id = JsonUtils.getJsonInteger(item, "uid") + "";

        LXUtils.setImageCircle(context,LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s ,holder.iv_avatar);
        // Visibility is set in both branches because convertView may still show a tag from an
        // earlier row.
        if (StringUtil.isNotNull(tag_thumb)){
            holder.im_tag_thumb.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, LXUtils.convertUrl(tag_thumb, 32, true), holder.im_tag_thumb);
        }else{
            holder.im_tag_thumb.setVisibility(View.GONE);
        }
        // The whole string "ID：52", prefix included, is what gets matched against the keyword.
        if (StringUtil.isNotNull(keyword)){
            holder.tv_title.setText(MatcherUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_text_red), title, keyword));
            holder.tv_id.setText(MatcherUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_text_red), "ID："+id, keyword));
        }else{
            // Setting plain text here means clearing the keyword removes any earlier styling when
            // the row is rebuilt.
            holder.tv_title.setText(title);
            holder.tv_id.setText("ID："+id);
        }


        // The listener is replaced on every getView, so a reused row reports its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onRoomInfo(item);
                }
            }
        });

        return convertView;
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onRoomInfo(JSONObject jsonObject);
    }

    /**
     * A plain object held in the view tag, not a RecyclerView holder; ButterKnife needs its fields
     * to be non-private.
     */
    class ViewHolder {

        @BindView(R.id.iv_avatar) ImageView iv_avatar;
        @BindView(R.id.tv_title) TextView tv_title;
        @BindView(R.id.im_tag_thumb) ImageView im_tag_thumb;
        @BindView(R.id.tv_id) TextView tv_id;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
