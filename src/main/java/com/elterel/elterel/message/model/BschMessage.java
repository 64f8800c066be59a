/*
 * Holds one message's data: ids, sender, content, app action, read and display flags, image
 * source, and receiver. Most members are plain getters and setters. The exception is the send
 * time, which is kept both as text and as a Date. Each of the two time setters derives the other
 * form using the pattern yyyy-MM-dd HH:mm:ss, so callers may set either one.
 */
package com.elterel.elterel.message.model;

import android.graphics.Bitmap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BschMessage {
    private int id;
    private int msgId;
    private int sender;//sender id number
    private String content;
    /**
     * Text form of time. The two are only updated together, by setSendTime and setTime.
     */
    private String sendTime;
    /**
     * Date form of sendTime. It stays null until a time setter succeeds.
     */
    private Date time;
    private int appId;
    private byte action;// 应用消息所需的动作 类型
    private boolean readed;
    private String imgUrl;// 图片对应的url
    private int imgSource;//图片在drawable中的id
    private Bitmap iconBitmap;
    private boolean showTime;//是否显示时间
    private int recvType;//消息接收方类型
    private String recv;//接收方
    private boolean isMine;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    /**
     * Stores the text as given, then parses it into time. Text that does not match the pattern
     * raises ParseException, which is caught and printed. In that case sendTime holds the new text
     * while time keeps its previous value.
     */
    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
        try {
            // The formatter is created inside each call, so no SimpleDateFormat instance, which is
            // not thread-safe, is shared between calls.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = sdf.parse(sendTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the Date, then formats it into sendTime with the same pattern. The text drops
     * milliseconds, so parsing it back yields a Date truncated to the second. A null Date makes
     * the formatting fail inside the try, so time becomes null while sendTime keeps its old text.
     */
    public void setTime(Date time) {
        this.time = time;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sendTime =sdf.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Date getTime() {
        return time;
    }


    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }


    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgSource() {
        return imgSource;
    }

    public void setImgSource(int imgSource) {
        this.imgSource = imgSource;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public int getRecvType() {
        return recvType;
    }

    public void setRecvType(int recvType) {
        this.recvType = recvType;
    }

    public String getRecv() {
        return recv;
    }

    public void setRecv(String recv) {
        this.recv = recv;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }
}
