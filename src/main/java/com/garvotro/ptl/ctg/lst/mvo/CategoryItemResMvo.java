package com.garvotro.ptl.ctg.lst.mvo;

import java.util.List;

/**
 * One page of search results and the total count of the search.
 */
public class CategoryItemResMvo {
    private int totalCnt;
    private List<CategoryItemMvo> itemList;

    public int getTotalCnt() {
        return totalCnt;
    }

    public List<CategoryItemMvo> getItemList() {
        return itemList;
    }
}
