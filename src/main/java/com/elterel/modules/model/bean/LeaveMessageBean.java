package com.elterel.modules.model.bean;

/**
 * One leave message in a chat thread. type: 0 text, 1 voice, 2 picture, 3 video; filePath holds
 * the media url, contentTime the voice length. status 0 means an unheard voice message, 1 heard.
 * The leave-message service uses camelCase field names.
 */
public class LeaveMessageBean {

    private int id;
    private int senderId;
    private String senderPhoto;
    private String createTime;
    /**
     * Gson leaves 0 when the key is missing, so an absent type reads as text.
     */
    private int type;
    private String content;
    private int contentTime;
    private String filePath;
    /**
     * A missing status likewise reads as 0, an unheard voice message.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    /**
     * String getters return null for absent values, unlike AlarmBean's empty-string defaults, so
     * callers must check before use.
     */
    public String getSenderPhoto() {
        return senderPhoto;
    }

    public void setSenderPhoto(String senderPhoto) {
        this.senderPhoto = senderPhoto;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentTime() {
        return contentTime;
    }

    public void setContentTime(int contentTime) {
        this.contentTime = contentTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
