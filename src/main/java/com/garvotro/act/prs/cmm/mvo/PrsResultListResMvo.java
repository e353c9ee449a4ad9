package com.garvotro.act.prs.cmm.mvo;

import java.util.List;

/**
 * The survey attempts of a department.
 */
public class PrsResultListResMvo {
    private List<PrsResultListMvo> prsTryList;

    public List<PrsResultListMvo> getPrsTryList() {
        return prsTryList;
    }
}
