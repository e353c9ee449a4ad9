package com.garvotro.act.prs.cmm.mvo;

/**
 * One survey attempt in the list: who answered it, for which department and on which date (yyyy-MM-dd).
 */
public class PrsResultListMvo {
    private int tryNid;
    private String prstDate;
    private String regUserNm;
    private String deptNm;

    public int getTryNid() {
        return tryNid;
    }

    public String getPrstDate() {
        return prstDate;
    }

    public String getRegUserNm() {
        return regUserNm;
    }

    public String getDeptNm() {
        return deptNm;
    }
}
