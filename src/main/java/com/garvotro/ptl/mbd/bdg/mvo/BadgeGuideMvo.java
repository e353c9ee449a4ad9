package com.garvotro.ptl.mbd.bdg.mvo;

import java.util.List;

/**
 * A badge group with its badges; a badge has its name and the condition that earns it.
 */
public class BadgeGuideMvo {
    private String bdgGrpNm;
    private List<BadgeGuideMvo> bdgList;
    private String bdgNm;
    private String bdgCond;

    public String getBdgGrpNm() {
        return bdgGrpNm;
    }

    public List<BadgeGuideMvo> getBdgList() {
        return bdgList;
    }

    public String getBdgNm() {
        return bdgNm;
    }

    public String getBdgCond() {
        return bdgCond;
    }
}
