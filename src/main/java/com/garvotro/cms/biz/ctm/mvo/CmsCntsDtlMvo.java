/*
 * Holds one content's ids, title and codes, read-only through getters. No code in the class sets
 * them.
 */
package com.garvotro.cms.biz.ctm.mvo;

/**
 * A content's details: its ids, title, type, player and view mode.
 */
public class CmsCntsDtlMvo {
    /**
     * Both ids are Integer, so an absent value stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer chNid;
    private Integer cntsNid;
    private String cntsTitle;
    private String cntsTypCd;
    private String plyrSeCd;
    private String viewSeCd;

    public Integer getChNid() {
        return chNid;
    }

    public Integer getCntsNid() {
        return cntsNid;
    }

    public String getCntsTitle() {
        return cntsTitle;
    }

    public String getCntsTypCd() {
        return cntsTypCd;
    }

    public String getPlyrSeCd() {
        return plyrSeCd;
    }

    public String getViewSeCd() {
        return viewSeCd;
    }
}
