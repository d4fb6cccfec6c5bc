/*
 * One row in a vote editor list. The row type is fixed by the constructor, since itemType has no
 * setter, and getItemType returns it. voteType holds a separate radio-or-checkbox choice.
 */
package com.nordevan.lgd.quan.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VoteItem implements MultiItemEntity {
    /**
     * VOTE_TITLE through VOTE_TIME are row types for getItemType; AS_RADIO and AS_CHECK are values
     * for voteType, not row types.
     */
    public static final int VOTE_TITLE = 1;
    public static final int VOTE_ADD = 2;
    public static final int VOTE_ITEM = 3;
    public static final int VOTE_TYPE = 4;
    public static final int VOTE_TIME = 5;
    public static final int AS_RADIO = 6;
    public static final int AS_CHECK = 7;
    /**
     * The default of 6 equals AS_RADIO, so a new vote is single-choice until setVoteType changes
     * it.
     */
    private int voteType = 6;
    private String title;
    private String voteEndTime;
    /**
     * The initial 2 (VOTE_ADD) never survives, because all three constructors assign itemType.
     */
    private int itemType = 2;
    private int extra;

    public VoteItem(int itemType) {
        this.itemType = itemType;
    }

    public VoteItem(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public VoteItem(int itemType, String title, int extra) {
        this.itemType = itemType;
        this.title = title;
        this.extra = extra;
    }

    public String getVoteEndTime() {
        return voteEndTime;
    }

    public void setVoteEndTime(String voteEndTime) {
        this.voteEndTime = voteEndTime;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
