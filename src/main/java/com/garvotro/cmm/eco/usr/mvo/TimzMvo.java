package com.garvotro.cmm.eco.usr.mvo;

/**
 * A time zone: its code, name, GMT offset and whether it keeps daylight saving time.
 */
public class TimzMvo {
    private String timzCd;
    private String timzNm;
    private String gmtNm;
    private String dstYn;

    public String getTimzCd() {
        return timzCd;
    }

    public String getTimzNm() {
        return timzNm;
    }

    public String getGmtNm() {
        return gmtNm;
    }

    public String getDstYn() {
        return dstYn;
    }
}
