/*
 * Describes one added profile input through read-only getters. Every value except maxInptFgr is a
 * String, including the id and the Yn flags.
 */
package com.garvotro.cmm.eco.usr.mvo;

/**
 * One custom profile field: its input type, name, values and edit rules.
 */
public class UserItemMvo {
    /**
     * A String, unlike the int nids of the other types, so it compares with equals, not ==.
     */
    private String inptItemNid;
    private String inptItemNm;
    private String inptTypCd;
    private String addInfoFistVal;
    private String addInfoSecdVal;
    private String updPsblYn;
    private String esstYn;
    /**
     * A primitive, so it reads 0 when the source has no value.
     */
    private int maxInptFgr;

    public String getInptItemNid() {
        return inptItemNid;
    }

    public String getInptItemNm() {
        return inptItemNm;
    }

    public String getInptTypCd() {
        return inptTypCd;
    }

    public String getAddInfoFistVal() {
        return addInfoFistVal;
    }

    public String getAddInfoSecdVal() {
        return addInfoSecdVal;
    }

    public String getUpdPsblYn() {
        return updPsblYn;
    }

    public String getEsstYn() {
        return esstYn;
    }

    public int getMaxInptFgr() {
        return maxInptFgr;
    }
}
