package com.nordevan.lgd.feedback.main;

import com.nordevan.lgd.feedback.BaseResponse;

/**
 * Reply of /feedback/unread.
 */
public class UnreadCount extends BaseResponse {
}
