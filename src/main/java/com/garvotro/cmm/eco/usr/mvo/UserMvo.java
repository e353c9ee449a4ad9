package com.garvotro.cmm.eco.usr.mvo;

/**
 * A user during sign-up: the stored address, whether it needs the mail check, and a sent check's key and
 * valid minutes.
 */
public class UserMvo {
    private String userEmail;
    private String emailValidChkYn;
    private int validTime;
    private String sendKey;

    public String getUserEmail() {
        return userEmail;
    }

    public String getEmailValidChkYn() {
        return emailValidChkYn;
    }

    public int getValidTime() {
        return validTime;
    }

    public String getSendKey() {
        return sendKey;
    }
}
