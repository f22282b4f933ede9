/*
 * Shows one ranking banner page, with a background chosen by the entry's "type" and up to three
 * circular avatars taken from its "list" array. createView inflates the layout and caches the
 * container and three avatar views. onBind then styles those cached views, so it depends on
 * createView having run on the same holder first.
 */
package net.welvetec.mixin.utils.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

public class MyBannerRankCharmViewHolder implements MZViewHolder<JSONObject> {
    private LinearLayout ll_item;
    private ImageView iv_avatar0;
    private ImageView iv_avatar1;
    private ImageView iv_avatar2;

    @Override
    public View createView(Context context) {
        // 返回页面布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_rank_charm, null);
        ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        iv_avatar0 = (ImageView) view.findViewById(R.id.iv_first_avatar0);
        iv_avatar1 = (ImageView) view.findViewById(R.id.iv_first_avatar1);
        iv_avatar2 = (ImageView) view.findViewById(R.id.iv_first_avatar2);
        return view;
    }

    @Override
    public void onBind(Context context, int position, JSONObject bean) {
        // Only four type values select a background. Any other value leaves the container's
        // background as the layout or an earlier bind left it.
        String type= JsonUtils.getJsonString(bean,"type");
        if(type.equals("charm")){
            ll_item.setBackgroundResource(R.mipmap.ic_rank_bg_charm);
        }else if(type.equals("reward")){
            ll_item.setBackgroundResource(R.mipmap.ic_rank_bg_reward);
        }else if(type.equals("gift")){
            ll_item.setBackgroundResource(R.mipmap.ic_rank_bg_gift);
        }else if(type.equals("week")){
            ll_item.setBackgroundResource(R.mipmap.ic_rank_bg_week);
        }
        // Avatar slots are filled in order by list size. A list of two URLs fills slots 0 and 1
        // and does not touch slot 2. Each slot that is filled becomes visible and loads its URL at
        // size 24 with the male avatar placeholder.
        JSONArray list = JsonUtils.getJsonArray(bean, "list");
        if(list.size()>=1&&iv_avatar0!=null){
            iv_avatar0.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context,LXUtils.convertUrl(JsonUtils.getJsonString(list,0), 24, true),
                    R.mipmap.ic_register_avatar_male_s,iv_avatar0);
        }
        if(list.size()>=2&&iv_avatar1!=null){
            iv_avatar1.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context,LXUtils.convertUrl(JsonUtils.getJsonString(list,1), 24, true),
                    R.mipmap.ic_register_avatar_male_s,iv_avatar1);
        }
        // This method only makes slots visible; it does not hide them.
        if(list.size()>=3&&iv_avatar2!=null){
            iv_avatar2.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context,LXUtils.convertUrl(JsonUtils.getJsonString(list,2), 24, true),
                    R.mipmap.ic_register_avatar_male_s,iv_avatar2);
        }
    }
}
