package com.lansabex.opus.util;

public class ComponentUtil {
    /**
     * Puts the hint before and after the items, for a CustomSpinnerAdapter, which never shows its
     * first and last rows in the drop-down. Item i of the given array is row i + 1.
     */
    public static String[] setSpinnerItemsFromStringArray(String[] items, String hint) {
        String[] rows = new String[items.length + 2];
        rows[0] = hint;
        System.arraycopy(items, 0, rows, 1, items.length);
        rows[rows.length - 1] = hint;
        return rows;
    }
}
