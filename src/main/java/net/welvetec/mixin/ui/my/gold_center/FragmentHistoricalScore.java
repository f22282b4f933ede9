/*
 * Shows a past-score list with a level label and a score label, all passed in through arguments.
 * newInstance turns the score array into a JSON string so it fits in the bundle, and
 * getArgumentsData parses it back when the view is created. When the list is empty and both labels
 * are blank, only the empty view is shown; otherwise the list and both labels are filled.
 */
package net.welvetec.mixin.ui.my.gold_center;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterHistoricalScore;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.StringUtil;

/*
 * 历史得分
 * */
public class FragmentHistoricalScore extends BaseFragment {

    private View view;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.rv_scores)
    RecyclerView rv_scores;
    @BindView(R.id.ll_emptyView)
    LinearLayout ll_emptyView;
    private JSONArray scores_list = new JSONArray();
    /**
     * All three stay null when the fragment has no arguments.
     */
    private String scores,level,score;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historical_score, container, false);
        ButterKnife.bind(this, view);
        // Runs after bind because it writes to the bound views.
        getArgumentsData();
        return view;
    }

    private void getArgumentsData() {
        if (getArguments() != null) {
            scores = getArguments().getString("scores", "");
            level = getArguments().getString("level", "");
            score = getArguments().getString("score", "");
            // Replaces the initial empty array; without arguments the list stays empty.
            scores_list = JsonUtils.parseJsonArray(scores);
        }
        // The empty view shows only when the score list is empty and both labels are blank;
        // otherwise the list and labels are filled instead.
        if (scores_list.isEmpty() && StringUtil.isNull(level) && StringUtil.isNull(score)) {
            ll_emptyView.setVisibility(View.VISIBLE);
        } else {
            initRecycler(scores_list);
            tv_level.setText(level);
            tv_score.setText(score);
        }
    }

    private void initRecycler(JSONArray data) {
        AdapterHistoricalScore adapter = new AdapterHistoricalScore(getContext(),data);
        // Lays the rows out in a vertical LinearLayoutManager; the adapter gets the parsed array.
        rv_scores.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_scores.setAdapter(adapter);
    }

    public static FragmentHistoricalScore newInstance(JSONArray data, String level, String score) {
        FragmentHistoricalScore fragment = new FragmentHistoricalScore();
        Bundle args = new Bundle();
        args.putString("level", level);
        args.putString("score", score);
        // data must not be null; it is stored as JSON text and parsed back in getArgumentsData.
        args.putString("scores", data.toJSONString());
        fragment.setArguments(args);
        return fragment;
    }
}
