package com.garvotro.cmm.eco.usr.mvo;

/**
 * A language the user can choose.
 */
public class LangMvo {
    private String langCd;
    private String langNm;

    public String getLangCd() {
        return langCd;
    }

    public String getLangNm() {
        return langNm;
    }
}
