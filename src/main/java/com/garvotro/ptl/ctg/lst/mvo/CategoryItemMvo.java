package com.garvotro.ptl.ctg.lst.mvo;

/**
 * One search result: a course (actvtTypCd CRS) or a content item, with its row number in the result.
 */
public class CategoryItemMvo {
    private String actvtTypCd;
    private int crsNid;
    private String crsNm;
    private int cntsNid;
    private int chNid;
    private String cntsNm;
    private int rowNum;

    public String getActvtTypCd() {
        return actvtTypCd;
    }

    public int getCrsNid() {
        return crsNid;
    }

    public String getCrsNm() {
        return crsNm;
    }

    public int getCntsNid() {
        return cntsNid;
    }

    public int getChNid() {
        return chNid;
    }

    public String getCntsNm() {
        return cntsNm;
    }

    public int getRowNum() {
        return rowNum;
    }
}
