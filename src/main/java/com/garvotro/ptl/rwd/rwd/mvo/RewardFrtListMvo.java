package com.garvotro.ptl.rwd.rwd.mvo;

import java.util.List;

/**
 * One page of a reward list and the number of rewards in the whole list.
 */
public class RewardFrtListMvo {
    private Integer totalCnt;
    private List<RewardFrtMvo> list;

    public Integer getTotalCnt() {
        return totalCnt;
    }

    public List<RewardFrtMvo> getList() {
        return list;
    }
}
