package com.garvotro.act.prs.cmm.mvo;

import com.google.gson.Gson;

/**
 * An attempt whose report is asked for.
 */
public class PrsResultDetailReqMvo {
    private int tryNid;

    public void setTryNid(int tryNid) {
        this.tryNid = tryNid;
    }

    /** The request sends a list of these as one text parameter, written with String.valueOf: as JSON. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
