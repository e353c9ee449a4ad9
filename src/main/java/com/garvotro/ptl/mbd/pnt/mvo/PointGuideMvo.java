package com.garvotro.ptl.mbd.pnt.mvo;

/**
 * One way to earn points: the activity and the points it gives.
 */
public class PointGuideMvo {
    private String pntActNm;
    private int pnt;

    public String getPntActNm() {
        return pntActNm;
    }

    public int getPnt() {
        return pnt;
    }
}
