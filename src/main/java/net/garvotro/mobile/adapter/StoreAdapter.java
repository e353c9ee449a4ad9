/*
 * Shows a list of stores as title and description rows and marks one row as selected through its
 * background.
 */
package net.garvotro.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvotro.cmm.tnm.str.mvo.StoreMvo;
import com.scic3.ciw.wrkm.R;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter: setItems replaces its contents, so later changes to the caller's list
	 * do not show here.
	 */
	private final List<StoreMvo> items;
	private final LayoutInflater inflater;
	/**
	 * -1 means no row is selected, so every row gets the white background.
	 */
	private int selectedPosition = -1;

	public StoreAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		items = new ArrayList<StoreMvo>();
		selectedPosition = -1;
	}

	/* Public methods */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	/**
	 * Clears and then copies; it does not call notifyDataSetChanged itself.
	 */
	public void setItems(List<StoreMvo> items) {
		this.items.clear();
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final StoreViewHolder holder;

		// Any non-null convertView is reused, and its tag is taken to be a StoreViewHolder.
		if (convertView == null) {
			holder = new StoreViewHolder();
			convertView = inflater.inflate(R.layout.item_store, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.store_textview);
			holder.descView = (TextView) convertView.findViewById(R.id.desc_textview);
			convertView.setTag(holder);
		} else {
			holder = (StoreViewHolder) convertView.getTag();
		}

		final StoreMvo item = items.get(position);
		holder.titleView.setText(item.getStreNm());
		holder.descView.setText(item.getStreDesc());
		
		// Both branches set the background because a recycled row may still carry the previous
		// selection's colour.
		if (selectedPosition != position) {
			convertView.setBackgroundResource(com.lansabex.opus.R.color.white);
		} else {
			convertView.setBackgroundResource(com.lansabex.opus.R.color.opus_blue_20);
		}		

		return convertView;
	}

	private class StoreViewHolder {

		private TextView titleView;
		private TextView descView;

	}

}
