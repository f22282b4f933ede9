/*
 * Shows a list of plain strings as padded TextView rows and lets them be narrowed by a
 * case-sensitive substring filter. The list given to the constructor is the one displayed, and
 * filtering rewrites that same list in place by clearing it and refilling it with the matches.
 * setListForAdapter keeps a separate copy that the filter searches and that an empty query
 * restores. The filter is created once, and any later copy is pushed into it.
 */
package net.dalralor.dianjing.adapter;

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
import java.util.List;

public class AdapterChooseCountry extends BaseAdapter implements Filterable{

    private Context context;
    /**
     * Displayed rows: the caller's own list object, which publishResults clears and refills.
     */
    private List<String> list;
    /**
     * Snapshot of the full set taken in setListForAdapter; the filter searches it and an empty
     * query republishes it.
     */
    private List<String> copyCityList;
    /**
     * Created lazily by getFilter and then reused, so setListForAdapter can swap its source list
     * afterwards.
     */
    private CityFilter mFilter;

    public AdapterChooseCountry(Context context, List<String> list){
        this.context = context;
        this.list = list;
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

    /**
     * Does not change the displayed rows itself. It copies the given list into a new ArrayList, so
     * later edits to the caller's list do not alter what the filter searches, and passes the copy
     * to a filter that already exists.
     */
    public void setListForAdapter(List<String> list) {

        notifyDataSetChanged();
        copyCityList = new ArrayList<>(list);
        if (mFilter != null)
            mFilter.setOriginalValues(copyCityList);
    }

    @Override
    public Filter getFilter() {
        // The filter starts with whatever copy exists at this moment; later copies reach it
        // through setOriginalValues.
        if (mFilter == null) {
            mFilter = new CityFilter(copyCityList);
        }
        return mFilter;
    }

    class CityFilter extends Filter {
        List<String> originalValues = null;

        CityFilter(List<String> originalValues) {
            this.originalValues = originalValues;
        }

        public void setOriginalValues(List<String> originalValues) {
            this.originalValues = originalValues;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Replacing a missing source with an empty list makes a non-empty query yield zero
            // matches.
            if (originalValues == null) {
                originalValues = new ArrayList<>();
            }
            if (constraint != null && constraint.length() != 0) {

                String filterString = constraint.toString();
                int count = originalValues.size();

                List<String> filterList = new ArrayList<>();
                String filterableString;

                for (int i = 0; i < count; i++) {
                    filterableString = originalValues.get(i);
                    // Plain String.contains, so a match can be anywhere in the name and is
                    // case-sensitive: the query "pan" keeps "Japan", but "JA" does not.
                    if (filterableString.contains(filterString)) {
                        filterList.add(filterableString);
                    }
                }
                results.values = filterList;
                results.count = filterList.size();

            } else {
                // An empty or null query returns the whole snapshot from setListForAdapter rather
                // than the filter's own source list.
                results.values = copyCityList;
                results.count = copyCityList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and refills the displayed list in place, so getCount and
            // getView see the matches.
            list.clear();
            if (results.values != null) {
                list.addAll((List<String>) results.values);
            }
            // When there are no matches, the list view is told its data is invalid rather than
            // merely changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView textView;

        // A recycled row can be reused as it is because every row is a bare TextView built by
        // initTextView.
        if (convertView == null){

            textView = initTextView();
        }else {

            textView = (TextView)convertView;
        }

        if (!list.get(position).equals("")){

            textView.setText(list.get(position));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });
        }else {

            // Clears text left over from whichever item the recycled view showed before.
            textView.setText("");
        }

        return textView;
    }

    private TextView initTextView(){
        TextView textView = new TextView(context);

        // These padding values are raw pixels and are not scaled for screen density.
        textView.setPadding(36, 10, 36, 10);
        textView.setTextColor(Color.parseColor("#4d4d4d"));
        textView.setBackgroundColor(Color.WHITE);
        // AbsListView layout params make the row span the list's full width and take the height of
        // its text.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(param);
        return textView;
    }

}
