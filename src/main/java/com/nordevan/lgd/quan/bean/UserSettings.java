/*
 * Serializable holder of a user's id and three privacy settings, for feeds, likes and comments.
 */
package com.nordevan.lgd.quan.bean;

import java.io.Serializable;

public class UserSettings implements Serializable {
	/**
	 * All three privacy values default to 1; nothing here defines what other values mean.
	 */
	private int feeds_privacy = 1;
	private int like_privacy = 1;
	private int comment_privacy = 1;
	/**
	 * 用户ID
	 */
	private int uid;

	public int getFeeds_privacy() {
		return feeds_privacy;
	}

	public void setFeeds_privacy(int feeds_privacy) {
		this.feeds_privacy = feeds_privacy;
	}

	public int getLike_privacy() {
		return like_privacy;
	}

	public void setLike_privacy(int like_privacy) {
		this.like_privacy = like_privacy;
	}

	public int getComment_privacy() {
		return comment_privacy;
	}

	public void setComment_privacy(int comment_privacy) {
		this.comment_privacy = comment_privacy;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
