/*
 * Carries a store's name and description, read-only through getters.
 */
package com.garvotro.cmm.tnm.str.mvo;

public class StoreMvo {
    private String streNm;
    private String streDesc;

    public String getStreNm() {
        return streNm;
    }

    public String getStreDesc() {
        return streDesc;
    }
}
