/*
 * Holds the profile fields one-to-one with getters, and no code in the class writes them. No
 * constructor or setter exists, so each field stays null unless set by reflection, as a JSON
 * reader such as Gson does. Flags such as enableEditUserImage and emailValidChkYn are Strings, not
 * booleans, so callers must compare their text. addItemList is the only nested value.
 */
package com.garvotro.cmm.eco.usr.mvo;

import java.util.List;

/**
 * The signed-in user's profile as the profile screen shows it.
 */
public class MyInfoMvo {
    private String userPhotoUuid;
    private String userNm;
    private String jbgpNm;
    private String blngNm;
    private String enableEditUserImage;
    private String lgnId;
    private String userEmail;
    private String emailValidChkYn;
    private String tenantId;
    private String pfleUpdCd;
    private String orgNm;
    private String orgTypCd;
    private String streChNm;
    private String blngCd;
    private String langCd;
    private String langNm;
    private String cntntCd;
    private String timzCd;
    private String timzNm;
    private String gmtNm;
    /**
     * May be null when absent; callers should check before iterating.
     */
    private List<UserItemMvo> addItemList;

    public String getUserPhotoUuid() {
        return userPhotoUuid;
    }

    public String getUserNm() {
        return userNm;
    }

    public String getJbgpNm() {
        return jbgpNm;
    }

    public String getBlngNm() {
        return blngNm;
    }

    public String getEnableEditUserImage() {
        return enableEditUserImage;
    }

    public String getLgnId() {
        return lgnId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getEmailValidChkYn() {
        return emailValidChkYn;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getPfleUpdCd() {
        return pfleUpdCd;
    }

    public String getOrgNm() {
        return orgNm;
    }

    public String getOrgTypCd() {
        return orgTypCd;
    }

    public String getStreChNm() {
        return streChNm;
    }

    public String getBlngCd() {
        return blngCd;
    }

    public String getLangCd() {
        return langCd;
    }

    public String getLangNm() {
        return langNm;
    }

    public String getCntntCd() {
        return cntntCd;
    }

    public String getTimzCd() {
        return timzCd;
    }

    public String getTimzNm() {
        return timzNm;
    }

    public String getGmtNm() {
        return gmtNm;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this object.
     */
    public List<UserItemMvo> getAddItemList() {
        return addItemList;
    }
}
