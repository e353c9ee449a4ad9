package net.garvotro.mobile.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvotro.ptl.rwd.rwd.mvo.RewardFrtMvo;
import com.scic3.ciw.wrkm.R;

import java.util.List;

/**
 * The rows of a reward list, page after page: each reward's name, period and entry count. The list kind
 * (100 running, 101 ended) is given by the caller; both kinds show the same row.
 */
public class RewardListAdapter extends ArrayAdapter<RewardFrtMvo> {

    public RewardListAdapter(Context context, int listType) {
        super(context, R.layout.list_item_reward);
    }

    public void addItems(List<RewardFrtMvo> items) {
        addAll(items);
    }

    public RewardFrtMvo getRewardItem(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item_reward, parent, false);
        RewardFrtMvo item = getItem(position);
        ((TextView) view.findViewById(R.id.reward_item_textview_title)).setText(item.getRwdNm());
        ((TextView) view.findViewById(R.id.reward_item_textview_period)).setText(
                getContext().getString(R.string.reward_item_period, item.getRwdStrDtm(), item.getRwdEndDtm()));
        ((TextView) view.findViewById(R.id.reward_item_textview_count)).setText(
                getContext().getString(R.string.reward_item_entries, item.getTotPartiFreq()));
        return view;
    }
}
