package com.garvotro.cms.biz.ctm.mvo;

import java.util.List;

/**
 * A content comment with its replies. A page of replies comes as one of these holding the parent comment
 * (with that page's replies) and moreYn, Y while more replies follow.
 */
public class CmsCntsCmmtMvo {
    private int cntsCmmtNid;
    private String regUserNm;
    private String cntsCmmtCont;
    private String moreYn;
    private List<CmsCntsCmmtMvo> cmsCntsCmmtList;

    public int getCntsCmmtNid() {
        return cntsCmmtNid;
    }

    public String getRegUserNm() {
        return regUserNm;
    }

    public String getCntsCmmtCont() {
        return cntsCmmtCont;
    }

    public String getMoreYn() {
        return moreYn;
    }

    public List<CmsCntsCmmtMvo> getCmsCntsCmmtList() {
        return cmsCntsCmmtList;
    }
}
