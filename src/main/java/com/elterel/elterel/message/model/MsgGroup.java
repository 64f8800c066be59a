package com.elterel.elterel.message.model;

import java.io.Serializable;

/**
 * One row of the message list: an app's hints or the chat with one buddy, with its latest content
 * and time and the count of unread messages. Passed to MsgDetailActivity as a Serializable extra.
 */
public class MsgGroup implements Serializable {
    /**
     * The app id for an App group, the buddy's user id for a Buddy group.
     */
    private int id;
    /**
     * Decides how id is read: an App group holds an app id, a Buddy group a user id.
     */
    private MsgGroupType type;
    private String content;
    /**
     * Send time text of the latest message, in the "yyyy-MM-dd HH:mm:ss" pattern.
     */
    private String time;
    /**
     * Unread messages in this group only; the row shows it apart from content and time.
     */
    private int newMsgCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public MsgGroupType getType() {
        return type;
    }

    public void setType(MsgGroupType type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }
}
