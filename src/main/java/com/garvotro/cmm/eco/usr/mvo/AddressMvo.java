/*
 * Holds an address and its name, read through getters; nothing here sets them.
 */
package com.garvotro.cmm.eco.usr.mvo;

/**
 * One of the user's addresses.
 */
public class AddressMvo {
    private String addrNm;
    private String addr;

    public String getAddrNm() {
        return addrNm;
    }

    public String getAddr() {
        return addr;
    }
}
