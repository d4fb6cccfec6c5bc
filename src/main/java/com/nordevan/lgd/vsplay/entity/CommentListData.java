package com.nordevan.lgd.vsplay.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of comments (or of one comment's replies) and the total count.
 */
public class CommentListData implements Serializable {
    private int total;
    private List<Comment> items;

    public int getTotal() {
        return total;
    }

    public List<Comment> getItems() {
        return items != null ? items : new ArrayList<Comment>();
    }
}
