/*
 * Banner page holder for a ranking card. On bind it reads a JSON object, picks the card background
 * from its "type" field, and fills up to three circular avatars from the first entries of its
 * "list" array. createView must run first, because onBind works only on the view fields that
 * createView sets. Avatars are switched to visible here but never hidden again.
 */
package net.dalralor.dianjing.utils.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;

/**
 * 排行轮播 holdView
 */
public class MyBannerRankCharmViewHolder implements MZViewHolder<JSONObject> {

    private ImageView iv_avatar0;
    private ImageView iv_avatar1;
    private ImageView iv_avatar2;
    private LinearLayout ll_item;

    @Override

    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_rank_charm, null);
        ll_item= (LinearLayout) view.findViewById(R.id.ll_item);
        iv_avatar0=(ImageView) view.findViewById(R.id.iv_first_avatar0);
        iv_avatar1=(ImageView) view.findViewById(R.id.iv_first_avatar1);
        iv_avatar2=(ImageView) view.findViewById(R.id.iv_first_avatar2);

        return view;
    }

    @Override

    public void onBind(Context context, int position, JSONObject data) {
        //背景
        String type = JsonUtils.getJsonString(data, "type");
        // Only the four known type strings change the background. Any other value leaves the
        // layout's own background, or the one from the last bind, in place.
        if(type.equals("charm")){
            ll_item.setBackgroundResource(R.mipmap.ic_rank_bg_charm);
        }else if (type.equals("reward")){
            ll_item.setBackgroundResource(R.mipmap.ic_rank_bg_reward);
        }else if (type.equals("gift")){
            ll_item.setBackgroundResource(R.mipmap.ic_rank_bg_gift);
        }else if (type.equals("week")){
            ll_item.setBackgroundResource(R.mipmap.ic_rank_bg_week);
        }
        //取列表的前三项做头像
        JSONArray jsonArray = JsonUtils.getJsonArray(data, "list");

        // Each avatar needs a list long enough to reach its index. For a two-entry list, avatars 0
        // and 1 load entries 0 and 1, and avatar 2 keeps whatever visibility and image it already
        // had. A null view is skipped, which covers a layout that lacks that avatar id. Every
        // avatar falls back to the same placeholder.
        if(jsonArray.size()>=1&& iv_avatar0!=null) {
            iv_avatar0.setVisibility(View.VISIBLE);
                LXUtils.setImageCircle(context, JsonUtils.getJsonString(jsonArray, 0), R.mipmap.ic_register_man, iv_avatar0);
        }
        if (jsonArray.size()>=2&& iv_avatar1!=null) {
            iv_avatar1.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, JsonUtils.getJsonString(jsonArray, 1), R.mipmap.ic_register_man, iv_avatar1);
        }
        if (jsonArray.size()>=3&& iv_avatar2!=null) {
            iv_avatar2.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, JsonUtils.getJsonString(jsonArray, 2), R.mipmap.ic_register_man, iv_avatar2);
        }
    }
}
