/*
 * Shows one adapter row as the current selection beside a down arrow and, on each click, opens a
 * new modal popup listing the adapter's drop-down views. setAdapter resets the selection and picks
 * row 0, setSelection swaps in that row's view as child 1 and fires the selection listener, and a
 * popup click dismisses the popup, asks the click listener and then selects. mSelectedPosition is
 * the state these share, and it makes reselecting the current row a no-op with no listener call.
 */
package com.lansabex.opus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.SpinnerAdapter;

import com.lansabex.opus.util.ThemeUtil;

/**
 * Shows the selected row of its adapter and opens the adapter's drop-down rows on a click.
 * Child 0 is the arrow and child 1 the selected row's view.
 */
public class Spinner extends FrameLayout {

    /**
     * Runs before a popup row is selected and after the popup is already dismissed; returning
     * false keeps the current selection and view unchanged.
     */
    public interface OnItemClickListener {
        /**
         * Return true to select the clicked row.
         */
        boolean onItemClick(Spinner parent, View view, int position, long id);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(Spinner parent, View view, int position, long id);
    }

    /**
     * Gives callers a do-nothing listener whose onItemSelected they can override or leave empty.
     */
    public static abstract class AbstractOnItemSelectedListener implements OnItemSelectedListener {
        @Override
        public void onItemSelected(Spinner parent, View view, int position, long id) {
        }
    }

    private SpinnerAdapter mAdapter;
    /**
     * -1 means no row is selected; getSelectedItem then returns null.
     */
    private int mSelectedPosition = -1;
    private OnItemClickListener mOnItemClickListener;
    private OnItemSelectedListener mOnItemSelectedListener;

    public Spinner(Context context) {
        this(context, null);
    }

    /**
     * Clickable so taps reach performClick; the arrow is added first so it stays child 0 and the
     * row view can always go in at index 1.
     */
    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(android.R.drawable.arrow_down_float);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Selects row 0 when the adapter has rows.
     */
    public void setAdapter(SpinnerAdapter adapter) {
        mAdapter = adapter;
        // Reset before selecting so setSelection(0) is never skipped as "already selected", even
        // when row 0 was selected under the old adapter.
        mSelectedPosition = -1;
        // The old adapter's row view is removed here so an empty adapter leaves only the arrow.
        if (getChildCount() > 1) {
            removeViewAt(1);
        }
        if (adapter.getCount() > 0) {
            setSelection(0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public Object getSelectedItem() {
        return mSelectedPosition < 0 ? null : mAdapter.getItem(mSelectedPosition);
    }

    /**
     * Shows the row and tells the selection listener, when the row is not already selected.
     */
    public void setSelection(int position) {
        // Returning early means the listener fires only on a real change; for example, choosing
        // row 2 twice in the popup reports it once.
        if (position == mSelectedPosition) {
            return;
        }
        mSelectedPosition = position;
        // This adapter type is told the new position before its view is built by getView below.
        if (mAdapter instanceof CustomSpinnerAdapter) {
            ((CustomSpinnerAdapter) mAdapter).setSelectedItem(position);
        }
        if (getChildCount() > 1) {
            removeViewAt(1);
        }
        // A new view is built on each selection, with no view to reuse, and position must be a
        // valid row of the adapter.
        View view = mAdapter.getView(position, null, this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        // Leaves 24 dp at the right edge so the row's view does not run under the arrow in a
        // left-to-right layout.
        params.rightMargin = ThemeUtil.dpToPx(getContext(), 24);
        addView(view, 1, params);
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(this, view, position, mAdapter.getItemId(position));
        }
    }

    @Override
    public boolean performClick() {
        // The superclass call still runs any click listener set on this view; the drop-down then
        // opens only once an adapter is set, and the click always counts as handled.
        super.performClick();
        if (mAdapter != null) {
            showDropDown();
        }
        return true;
    }

    private void showDropDown() {
        // A new popup is built on every click, so it always reflects the adapter's current rows.
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        // Wraps the spinner's adapter so the popup's list shows each row's drop-down view rather
        // than its selected-row view.
        popup.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mAdapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return mAdapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return mAdapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return mAdapter.getDropDownView(position, convertView, parent);
            }
        });
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                // With no click listener set every click selects; otherwise the listener's true or
                // false decides.
                if (mOnItemClickListener == null || mOnItemClickListener.onItemClick(Spinner.this, view, position, id)) {
                    setSelection(position);
                }
            }
        });
        popup.show();
    }
}
