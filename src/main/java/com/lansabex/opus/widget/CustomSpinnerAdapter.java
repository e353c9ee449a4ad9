package com.lansabex.opus.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lansabex.opus.R;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    private final Context mContext;
    private int hidingItemIndex = 0;
    private int selectedItem = 0;
    private int lastItemIndex = 0;
    public CustomSpinnerAdapter(Context context, String[] objects) {
        super(context, R.layout.row_spn, objects);
        mContext=context;
        if (objects != null) {
            // An empty array gives -1, which matches no row. A null array leaves 0, which is
            // already the hidden index.
            lastItemIndex = objects.length-1;
        }
        super.setDropDownViewResource(R.layout.row_spn_dropdown);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // hidingItemIndex is never reassigned, so it stays 0. The first row and the last row
        // therefore never appear in the dropdown, and every other row is inflated normally.
        if(position!=hidingItemIndex && position!=lastItemIndex){
            // Passing null instead of convertView forces a fresh row. This keeps a recycled GONE
            // placeholder from being cast to TextView, and keeps the highlight colours from
            // leaking into other rows.
            View view = super.getDropDownView(position, null, parent);
            if(position ==selectedItem){ // Highlight the selected row
                ((TextView) view).setTextColor(getContext().getResources().getColor(R.color.opus_blue));
                ((TextView) view).setBackgroundColor(getContext().getResources().getColor(R.color.opus_black_2));
            }
            return view;
        }else{
            // The hidden row and the last row are replaced by an invisible placeholder
            View view = new View(getContext());
            view.setVisibility(View.GONE);
            return view;
        }
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }
}
