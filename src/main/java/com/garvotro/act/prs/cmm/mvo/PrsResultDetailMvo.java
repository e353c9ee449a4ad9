package com.garvotro.act.prs.cmm.mvo;

/**
 * The result of one category of an attempt (level 1 a category, level 2 an area) and the content that goes
 * with the area.
 */
public class PrsResultDetailMvo {
    private Integer ctgrNid;
    private String ctgrNm;
    private int ctgrLvFgr;
    private String resSumVal;
    private int chNid;
    private int cntsNid;

    public Integer getCtgrNid() {
        return ctgrNid;
    }

    public String getCtgrNm() {
        return ctgrNm;
    }

    public int getCtgrLvFgr() {
        return ctgrLvFgr;
    }

    public String getResSumVal() {
        return resSumVal;
    }

    public int getChNid() {
        return chNid;
    }

    public int getCntsNid() {
        return cntsNid;
    }
}
