package com.garvotro.cmm.eco.usr.mvo;

/**
 * The state of a sent check mail: its code, the message to show and what the screen does next.
 */
public class EmailSendMvo {
    private String resCd;
    private String resMsg;
    private String actTyp;

    public String getResCd() {
        return resCd;
    }

    public String getResMsg() {
        return resMsg;
    }

    public String getActTyp() {
        return actTyp;
    }
}
