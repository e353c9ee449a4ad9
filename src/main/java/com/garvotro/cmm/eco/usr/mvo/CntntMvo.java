package com.garvotro.cmm.eco.usr.mvo;

import java.util.List;

/**
 * A group of time zones (a continent) and its zones.
 */
public class CntntMvo {
    private String cntntCd;
    private String cntntNm;
    private List<TimzMvo> timzList;

    public String getCntntCd() {
        return cntntCd;
    }

    public String getCntntNm() {
        return cntntNm;
    }

    public List<TimzMvo> getTimzList() {
        return timzList;
    }
}
