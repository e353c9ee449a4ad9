package com.garvotro.cms.bcm.ctg.mvo;

import java.io.Serializable;

/**
 * A category: its id and name. Travels in an Intent as part of the category list.
 */
public class CateMvo implements Serializable {
    private int ctgrNid;
    private String ctgrNm;

    public int getCtgrNid() {
        return ctgrNid;
    }

    public String getCtgrNm() {
        return ctgrNm;
    }
}
