/*
 * Holds a message the current user is sending. p_channel_id, type, content, extras and imgPath are
 * the serialized fields. id, uniqueId, previousId, errMsg and timeMillis are transient, so Java
 * serialization skips them. toChatMessage copies both groups into a ChatMessage whose sender is
 * the logged-in user and whose create_time is formatted from timeMillis.
 */
package com.nordevan.lgd.biz.chat.bean;

import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.NumberUtils;

import java.io.Serializable;

public class SendMessageReq implements Serializable {
    private int p_channel_id;
    private String type;
    private String content;
    private ChatExtra extras;
    private String imgPath;

    /**
     * These transient values are dropped when the object is serialized and come back as null or 0
     * after deserialization.
     */
    private transient Integer id;
    private transient String uniqueId;
    private transient Integer previousId;
    private transient String errMsg;
    /**
     * Stays 0 when never set, and toChatMessage then formats 0 milliseconds as the create_time.
     */
    private transient long timeMillis;

    public int getP_channel_id() {
        return p_channel_id;
    }

    public void setP_channel_id(int p_channel_id) {
        this.p_channel_id = p_channel_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ChatExtra getExtras() {
        return extras;
    }

    public void setExtras(ChatExtra extras) {
        this.extras = extras;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Integer getPreviousId() {
        return previousId;
    }

    public void setPreviousId(Integer previousId) {
        this.previousId = previousId;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public ChatMessage toChatMessage() {
        ChatMessage message = new ChatMessage();
        // With a null id, ChatList will not replace this message by id, and Builder stores the id
        // as -1.
        message.setId(id); // might be null
        message.setChannelId(NumberUtils.toInt(p_channel_id));
        message.setSender(SpHelper.getInstance().getInt("loginUid", -1));
        message.setType(type);
        message.setContent(content);
        message.setExtras(extras);
        message.setId(message.getId());
        message.setUniqueId(uniqueId);
        message.setErrMsg(errMsg);
        message.setImgPath(imgPath);
        // Uses the same 'yyyy-MM-dd HH:mm:ss' form that MAPPER produces. status is not set here,
        // so the message keeps ChatMessage's default STATUS_SUCCESS, and previousId is not copied
        // either.
        message.setCreate_time(DateUtils.formatTime(timeMillis, "yyyy-MM-dd HH:mm:ss"));
        return message;
    }
}
