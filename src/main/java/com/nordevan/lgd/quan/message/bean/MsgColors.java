package com.nordevan.lgd.quan.message.bean;

/**
 * The colours of a message line's parts: the other user's nick, the action words and the quoted
 * post.
 */
public class MsgColors {
    public static int nickColor = 0xFF3D7FD9;
    public static int replyColor = 0xFF8C8C8C;
    public static int sourceColor = 0xFF333333;
}
