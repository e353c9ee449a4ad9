package com.garvotro.ptl.rwd.rwd.mvo;

/**
 * One reward in the running or ended list: its nid, name, period and how often it was entered.
 */
public class RewardFrtMvo {
    private Integer rwdNid;
    private String rwdNm;
    private String rwdStrDtm;
    private String rwdEndDtm;
    private Integer totPartiFreq;

    public Integer getRwdNid() {
        return rwdNid;
    }

    public String getRwdNm() {
        return rwdNm;
    }

    public String getRwdStrDtm() {
        return rwdStrDtm;
    }

    public String getRwdEndDtm() {
        return rwdEndDtm;
    }

    public Integer getTotPartiFreq() {
        return totPartiFreq;
    }
}
