/*
 * Shows country and region rows with dialing codes, grouped under letter headers. The constructor
 * records where each letter group begins, taking each row's group letter from CityBean.getFirst.
 * getView shows a header whenever a row's letter differs from the row above, so rows of one letter
 * must be next to each other. The "#" group gets a fixed title in place of the letter.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.CityBean;

public class AdapterCountryList extends BaseAdapter {
    /**
     * Maps each group letter to the position of its first row.
     */
    private HashMap<String, Integer> alphaIndexer;//存放存在的首字母和与之对应的列表位置
    /**
     * Same length as the list. Only the positions where a group starts hold a letter, and every
     * other slot stays null.
     */
    private String[] sections;//存放存在的首字母
    private List<CityBean> list;//国家和地区列表
    private LayoutInflater inflater;

    public AdapterCountryList(Context context, List<CityBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        alphaIndexer = new HashMap<>();
        sections = new String[list.size()];

        // For example, letters ["#", "#", "A", "B"] give alphaIndexer {"#":0, "A":2, "B":3} and
        // sections ["#", null, "A", "B"]. If one letter appears in two separate runs, the later
        // run's position overwrites the earlier one.
        for (int i = 0; i < list.size(); i++) {
            // 当前首字母
            String currentStr = list.get(i).getFirst();
            // 上一个首字母，如果不存在为" "
            String previewStr = (i - 1) >= 0 ? list.get(i - 1).getFirst() : " ";
            if (!previewStr.equals(currentStr)) {
                String name = list.get(i).getFirst();
                alphaIndexer.put(name, i);
                sections[i] = name;
            }
        }
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_layout_country, null);
            holder = new ViewHolder();
            holder.alphaView = (TextView) convertView.findViewById(R.id.tv_alpha);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_country_name);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_country);
            holder.lineView = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityBean countryBean = list.get(position);
        holder.nameView.setText(countryBean.getTitle());
         // The dialing code is shown with a leading "+".
         holder.codeView.setText("+"+countryBean.getCountry());
        String currentStr = countryBean.getFirst();
        // The first row is compared with " ", so it gets a header unless its own letter is " ".
        String previewStr = (position - 1) >= 0 ? list.get(position - 1).getFirst() : " ";
        if (!previewStr.equals(currentStr)) {
            holder.alphaView.setVisibility(View.VISIBLE);
            // Header rows hide the divider line, and the other rows in the group show it.
            holder.lineView.setVisibility(View.GONE);
            // The "#" group is titled "常用国家和地区" in place of the "#" character.
            if ("#".equals(currentStr)){
                holder.alphaView.setText("常用国家和地区");
            }else {
                holder.alphaView.setText(currentStr);
            }

        } else {
            holder.alphaView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView alphaView;//标题
        TextView nameView ;//名称
        TextView codeView;//区号
        View lineView;//线

    }

}
