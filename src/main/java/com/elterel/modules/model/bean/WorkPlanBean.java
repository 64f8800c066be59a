/*
 * Record of one work plan entry that can sit as a child row (item type 1) under a
 * WorkArrangeLevel0 group. It can travel as a Parcelable or through Java serialization. The full
 * constructor sets every field except curDate, which is filled only by setCurDate or by
 * unparcelling. String getters return "" for null, while the int fields come back raw.
 * writeToParcel and the Parcel constructor share one field order that includes curDate, and
 * CREATOR rebuilds instances from it.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding
 * or removing fields changes which serialized forms this class accepts.
 */
public class WorkPlanBean implements MultiItemEntity, Parcelable, Serializable {

    private int attachType;
    private String startDate;
    private String urls;
    private String workType;
    private String endDate;
    private String isWholeDay;
    private int id;
    private String content;
    private String remindTime;
    private String userName;
    private int isMember;
    private int userSerID;
    private String memberNames;
    private String memberIds;
    private String place;
    /**
     * Not a constructor parameter, so it stays null (read as "") until setCurDate or unparcelling
     * sets it.
     */
    private String curDate;


    /**
     * Takes fifteen values, in field order without curDate. They are positional, so swapping two
     * String arguments such as startDate and urls still compiles but stores each value in the
     * other's field.
     */
    public WorkPlanBean(int attachType, String startDate, String urls,
                        String workType, String endDate, String isWholeDay,
                        int id, String content, String remindTime,
                        String userName, int isMember, int userSerID,
                        String memberNames, String memberIds, String place) {
        this.attachType = attachType;
        this.startDate = startDate;
        this.urls = urls;
        this.workType = workType;
        this.endDate = endDate;
        this.isWholeDay = isWholeDay;
        this.id = id;
        this.content = content;
        this.remindTime = remindTime;
        this.userName = userName;
        this.isMember = isMember;
        this.userSerID = userSerID;
        this.memberNames = memberNames;
        this.memberIds = memberIds;
        this.place = place;
    }

    public int getAttachType() {
        return attachType;
    }

    public void setAttachType(int attachType) {
        this.attachType = attachType;
    }

    public String getStartDate() {
        return startDate==null?"":startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getUrls() {
        return urls==null?"":urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getWorkType() {
        return workType==null?"":workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getEndDate() {
        return endDate==null?"":endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getIsWholeDay() {
        return isWholeDay==null?"":isWholeDay;
    }

    public void setIsWholeDay(String isWholeDay) {
        this.isWholeDay = isWholeDay;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content==null?"":content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemindTime() {
        return remindTime==null?"":remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getUserName() {
        return userName==null?"":userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public int getUserSerID() {
        return userSerID;
    }

    public void setUserSerID(int userSerID) {
        this.userSerID = userSerID;
    }

    public String getMemberNames() {
        return memberNames==null?"":memberNames;
    }

    public void setMemberNames(String memberNames) {
        this.memberNames = memberNames;
    }

    public String getMemberIds() {
        return memberIds==null?"":memberIds;
    }

    public void setMemberIds(String memberIds) {
        this.memberIds = memberIds;
    }

    public String getPlace() {
        return place==null?"":place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getCurDate() {
        return curDate==null?"":curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    /**
     * Fixed at 1, distinct from WorkArrangeLevel0's 0, so a multi-item list can tell plan rows
     * from date rows.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints attachType, id, isMember and userSerID sit at positions 1, 7, 11 and 12 among
        // the strings. The Parcel constructor must read the same types in the same sequence, or a
        // readInt would consume string data.
        dest.writeInt(this.attachType);
        dest.writeString(this.startDate);
        dest.writeString(this.urls);
        dest.writeString(this.workType);
        dest.writeString(this.endDate);
        dest.writeString(this.isWholeDay);
        dest.writeInt(this.id);
        dest.writeString(this.content);
        dest.writeString(this.remindTime);
        dest.writeString(this.userName);
        dest.writeInt(this.isMember);
        dest.writeInt(this.userSerID);
        dest.writeString(this.memberNames);
        dest.writeString(this.memberIds);
        dest.writeString(this.place);
        dest.writeString(this.curDate);
    }

    /**
     * Leaves strings null, which the getters return as "", and ints at 0.
     */
    public WorkPlanBean() {
    }

    /**
     * Restores curDate as well, so a parcelled copy keeps the value the full constructor never
     * sets.
     */
    protected WorkPlanBean(Parcel in) {
        this.attachType = in.readInt();
        this.startDate = in.readString();
        this.urls = in.readString();
        this.workType = in.readString();
        this.endDate = in.readString();
        this.isWholeDay = in.readString();
        this.id = in.readInt();
        this.content = in.readString();
        this.remindTime = in.readString();
        this.userName = in.readString();
        this.isMember = in.readInt();
        this.userSerID = in.readInt();
        this.memberNames = in.readString();
        this.memberIds = in.readString();
        this.place = in.readString();
        this.curDate = in.readString();
    }

    /**
     * The platform finds this public static field by the name CREATOR when it rebuilds
     * WorkPlanBean objects or arrays from a Parcel.
     */
    public static final Parcelable.Creator<WorkPlanBean> CREATOR = new Parcelable.Creator<WorkPlanBean>() {
        @Override
        public WorkPlanBean createFromParcel(Parcel source) {
            return new WorkPlanBean(source);
        }

        @Override
        public WorkPlanBean[] newArray(int size) {
            return new WorkPlanBean[size];
        }
    };
}
