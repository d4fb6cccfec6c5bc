package com.nordevan.lgd.quan.bean;

import java.util.List;

/**
 * A vote as it is cast: the vote's id and the chosen options' ids.
 */
public class TakeVote {
    private String voteId;
    private List<String> itemIds;
    private String device_token;
    private String access_token;

    public TakeVote(String voteId, List<String> itemIds) {
        this.voteId = voteId;
        this.itemIds = itemIds;
    }

    public String getVoteId() {
        return voteId;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
