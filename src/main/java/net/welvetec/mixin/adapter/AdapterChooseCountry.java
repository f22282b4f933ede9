/*
 * Supplies a filterable list of city names where each row is a plain TextView. The shown list is
 * the object passed to the constructor, while setListForAdapter keeps a separate full copy that
 * CityFilter searches. CityFilter builds matches for a typed constraint, then publishResults
 * clears the shown list in place and refills it with those matches. An empty constraint brings
 * back the full copy.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.welvetec.mixin.R;

/**
 *  @文件名：     AdapterChooseCountry
 *  @描述：        城市Adapter
 *  @参数：  城市列表。
 */

public class AdapterChooseCountry extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * Rows are read from this list, and CityFilter.publishResults clears and refills this same
     * object, so filtering changes the caller's list in place.
     */
    private List<String> list;
    private CityFilter mFilter;
    /**
     * Full, unfiltered city list. An empty constraint restores it, and it is the filter's search
     * source once setListForAdapter has been called.
     */
    private List<String> copyCityList;

    public AdapterChooseCountry(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores a new ArrayList built from the argument, so later changes to the caller's list do not
     * reach filtering. An existing filter gets the new copy too, because getFilter passes the list
     * only once, when it creates the filter.
     */
    public void setListForAdapter(List<String> copyCityList) {
        notifyDataSetChanged();
        this.copyCityList = new ArrayList<String>(copyCityList);
        if (mFilter != null) {
            mFilter.setOriginalValues(this.copyCityList);
        }
    }

    @Override
    public Filter getFilter() {
        // Created lazily with whatever copyCityList holds at this moment. Calling
        // setListForAdapter first gives the filter a non-null source.
        if (mFilter == null) {
            mFilter = new CityFilter(copyCityList);
        }
        return mFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = initTextView();
        } else {
            // Every row comes from initTextView, so a recycled convertView can be cast straight to
            // TextView.
            textView = (TextView) convertView;
        }
        // An empty-string entry renders as a blank row.
        if (!this.list.get(position).equals("")) {
            textView.setText(this.list.get(position));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            textView.setText("");
        }
        return textView;
    }

    private TextView initTextView() {
        TextView textView = new TextView(this.context);
        // Padding values are in pixels.
        textView.setPadding(36, 10, 36, 10);
        textView.setTextColor(this.context.getResources().getColor(R.color.color_code0));
        textView.setBackgroundColor(Color.WHITE);
        // AbsListView.LayoutParams is used because the row's parent is a list view, so each row
        // fills the list width.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        return textView;
    }



    /**
     * Filter runs performFiltering off the UI thread and then hands the result to publishResults
     * on the UI thread.
     */
    class CityFilter extends Filter {
        List<String> originalValues = null;

        CityFilter(List<String> values) {
            this.originalValues = values;
        }

        public void setOriginalValues(List<String> values) { this.originalValues = values; }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            //Null check
            if (originalValues == null) {
                originalValues = new ArrayList<String>();
            }
            // A null or empty constraint returns the full copyCityList rather than originalValues.
            if (constraint == null || constraint.length() == 0) {
                results.values = copyCityList;
                results.count = copyCityList.size();
            } else {
                List<String> filteredString = new ArrayList<String>();
                String filter = constraint.toString();
                int count = originalValues.size();
                for (int i = 0; i < count; i++) {
                    String filterableString = originalValues.get(i);
                    // Case-sensitive substring match. For example, "an" keeps "Japan" but not
                    // "China".
                    if (filterableString.contains(filter)) {
                        filteredString.add(filterableString);
                    }
                }
                results.values = filteredString;
                results.count = filteredString.size();
            }
            return results;
        }

        /**
         * 必须重写的一个方法
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list is cleared before the new values are added, so the rows reflect only
            // the latest filter result.
            list.clear();
            if (results.values != null) {
                list.addAll((Collection<? extends String>) results.values);
            }
            // When nothing matches, the list is invalidated rather than just marked changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

}
