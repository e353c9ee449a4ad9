package com.garvotro.act.prs.cmm.mvo;

import java.util.List;

/**
 * The report of one attempt: who answered it, when (yyyy-MM-dd HH:mm:ss), its round among that day's attempts
 * and its result per category.
 */
public class PrsResultMvo {
    private int tryNid;
    private String regUserNm;
    private String deptNm;
    private String trySeCd;
    private String prstDtm;
    private int dateRowSeq;
    private int dateTotCnt;
    private List<PrsResultDetailMvo> details;

    public int getTryNid() {
        return tryNid;
    }

    public String getRegUserNm() {
        return regUserNm;
    }

    public String getDeptNm() {
        return deptNm;
    }

    public String getTrySeCd() {
        return trySeCd;
    }

    public String getPrstDtm() {
        return prstDtm;
    }

    public int getDateRowSeq() {
        return dateRowSeq;
    }

    public int getDateTotCnt() {
        return dateTotCnt;
    }

    public List<PrsResultDetailMvo> getDetails() {
        return details;
    }
}
