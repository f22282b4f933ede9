/*
 * Displays country entries with their dialing code in a list grouped by first letter. The first
 * row of each group carries a letter header, and the other rows show a divider line. Each row
 * decides its grouping by comparing its getFirst value with the row before it, so the list must
 * already be ordered by that value for each letter to appear once. The constructor also records
 * where each group starts.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.CityBean;

/*------------------------------------------
           国家区号显示 适配器
 ------------------------------------------
*/

public class AdapterCountryList extends BaseAdapter {

    private List<CityBean> list;
    private LayoutInflater inflater;
    /**
     * Maps each first letter to the position of the first entry that has it; for firsts #, #, A,
     * B, B it holds # to 0, A to 2 and B to 3.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Has the same length as the list and holds the letter at each group start and null elsewhere,
     * so the example above gives #, null, A, B, null.
     */
    private String[] sections;

    public AdapterCountryList(Context context, List<CityBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        alphaIndexer = new HashMap<>();
        sections = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            //得到首字母
            String name = list.get(i).getFirst();
            // A single space stands in for the missing predecessor, so position 0 always opens a
            // group.
            String pre = i - 1 >= 0 ? list.get(i - 1).getFirst() : " ";
            if (!pre.equals(name)) {
                String str = list.get(i).getFirst();
                //不同的首字母才放进集合
                alphaIndexer.put(str, i);
                sections[i] = str;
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
            holder.countryNameView = (TextView) convertView.findViewById(R.id.tv_country_name);
            holder.countryView = (TextView) convertView.findViewById(R.id.tv_country);
            holder.lineView = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CityBean bean = list.get(position);
        holder.countryNameView.setText(bean.getTitle());
        // The stored country value is shown with a leading "+".
        holder.countryView.setText("+" + bean.getCountry());
        String currentTag = bean.getFirst();
        String previousTag = position - 1 >= 0 ? list.get(position - 1).getFirst() : " ";
        // A header row hides its divider line, and a following row hides the header and shows the
        // line, which resets whatever a recycled view showed before.
        if (!previousTag.equals(currentTag)) {
            holder.alphaView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);

            // The "#" group gets a fixed caption instead of the bare symbol.
            if ("#".equals(currentTag)) {
                holder.alphaView.setText("常用国家和地区");
            } else {
                holder.alphaView.setText(currentTag);
            }
        } else {
            holder.alphaView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * Caches the four views found when a row is first inflated.
     */
    private class ViewHolder {
        TextView alphaView;
        TextView countryNameView;
        TextView countryView;
        View lineView;

    }

}
