/*
 * Shows each search result in a platform one-line row; the row text depends on the item's activity
 * type.
 */
package net.garvotro.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvotro.ptl.ctg.lst.mvo.CategoryItemMvo;

import java.util.List;

/**
 * A grid cell per search result: the course name for a course, the content name otherwise.
 */
public class CategoryItemAdapter extends BaseAdapter {

    private final Context context;
    private List<CategoryItemMvo> itemList;

    public CategoryItemAdapter(Context context, List<CategoryItemMvo> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the grid shows the new items only
     * after the caller notifies it.
     */
    public void setItemList(List<CategoryItemMvo> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list shows no cells.
        return itemList.size();
    }

    @Override
    public CategoryItemMvo getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        // An item of type "CRS" shows getCrsNm; any other type, including null, shows getCntsNm.
        CategoryItemMvo item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(
                "CRS".equals(item.getActvtTypCd()) ? item.getCrsNm() : item.getCntsNm());
        return view;
    }
}
