/*
 * Shows service search results from a JSONArray. Each row switches between two parts of
 * item_search_service based on the "type" field. Rows whose type is "feature" hide the one-line
 * title and show a block with image, title, nickname, price and sex/age. Any other type, including
 * a missing one, shows only the one-line title. When a keyword is set, it highlights whichever
 * title is visible. setData and setKeyword trigger a redraw, and a tap passes the row's JSONObject
 * to the registered listener.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import net.dalralor.dianjing.utils.MatcherUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;

/**
 * 搜索服务
 */
public class AdapterSchServiceList extends BaseAdapter {

    private Context context;
    /**
     * Holds a clone made in the constructor and in setData; getView reads rows from it by
     * position.
     */
    private JSONArray lists;
    /**
     * Highlight text; an empty value, as judged by StringUtil.isNotNull, leaves titles plain.
     */
    private String keyword;

    public AdapterSchServiceList(Context context, JSONArray lists) {
        this.context = context;
        // clone is called on the argument directly, so a null array throws here.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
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
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id equals the position, so it shifts whenever setData changes row order.
        return i;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            // Inflated without attaching, because the AdapterView adds the row; the holder is kept
            // as the tag so recycled rows reuse it.
            view = LayoutInflater.from(context).inflate(R.layout.item_search_service, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        String type = JsonUtils.getJsonString(jsonObject, "type");//服务类型 feature-精品定制服务
        String thumb = JsonUtils.getJsonString(jsonObject, "thumb");//服务图片
        String title = JsonUtils.getJsonString(jsonObject, "title");//服务标题
        String nickname = JsonUtils.getJsonString(jsonObject, "nickname");//用户昵称
        String sex = JsonUtils.getJsonString(jsonObject, "sex");//用户性别
        // Age is read as an int and passed as is to ViewUtils.checkSexAge.
        int age = JsonUtils.getJsonInteger(jsonObject, "age");//用户年龄
        String price = JsonUtils.getJsonString(jsonObject, "price");//服务价格

        // The image is loaded for every row, whatever its type; ic_null is the fallback drawable
        // passed to LXUtils.
        LXUtils.setImageCircle(context, thumb, R.drawable.ic_null, viewHolder.iv_avatar);

        // "feature".equals(type) is false when type is null, so rows without a type take the
        // plain-title branch.
        if ("feature".equals(type)) {
            // Rows are recycled across both types, so each branch sets the visibility of both
            // containers; skipping one would leave the other type's layout showing.
            viewHolder.tv_title1.setVisibility(View.GONE);
            viewHolder.ll_feature.setVisibility(View.VISIBLE);

            if (StringUtil.isNotNull(keyword)) {
                viewHolder.tv_title.setText(MatcherUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_red), title, keyword));
            } else {
                viewHolder.tv_title.setText(title);
            }
            viewHolder.tv_nickname.setText(nickname);
            // The price string is shown exactly as received, with no formatting or currency added.
            viewHolder.tv_price.setText(price);

            //性别和年龄
            ViewUtils.checkSexAge(viewHolder.ll_sex, viewHolder.im_sex, viewHolder.tv_age, sex, age);
        } else {
            viewHolder.tv_title1.setVisibility(View.VISIBLE);
            viewHolder.ll_feature.setVisibility(View.GONE);

            if (StringUtil.isNotNull(keyword)) {
                // In this branch only tv_title1 is highlighted; the hidden feature fields keep
                // whatever a previous bind left in them.
                viewHolder.tv_title1.setText(MatcherUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_red), title, keyword));
            } else {
                viewHolder.tv_title1.setText(title);
            }
        }

        // The listener is attached again on each bind so the click reports this position's
        // JSONObject, looked up when the click happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onService(jsonObject);
                }
            }
        });
        return view;
    }

    /**
     * ButterKnife.bind fills these fields via AdapterSchServiceList$ViewHolder_ViewBinding, which
     * needs every id present in item_search_service.
     */
    class ViewHolder {
        @BindView(R.id.tv_title1)
        TextView tv_title1;//基础服务 标题
        @BindView(R.id.ll_feature)
        LinearLayout ll_feature;//精品定制服务

        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;//服务图片
        @BindView(R.id.tv_title)
        TextView tv_title;//服务标题
        @BindView(R.id.ll_sex)
        LinearLayout ll_sex;//用户性别
        @BindView(R.id.im_sex)
        ImageView im_sex;//用户性别
        @BindView(R.id.tv_age)
        TextView tv_age;//用户年龄
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;//用户昵称
        @BindView(R.id.tv_price)
        TextView tv_price;//服务价格

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * While this is null, row taps do nothing.
     */
    private OnInterfaceListener listener;

    public interface OnInterfaceListener {
        void onService(JSONObject jsonObject);
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }
}
