/*
 * Flat record of one statistics detail entry that can be passed through an Android Parcel. Every
 * String getter returns "" in place of null, so callers can display or compare values without null
 * checks, while the setters store whatever they get, null included. writeToParcel and the Parcel
 * constructor move the raw fields, nulls included, in one fixed order: an int, sixteen strings,
 * then a final int. CREATOR rebuilds instances from that stream.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StatisticsDetailListBean implements Parcelable {

    private int SerID;
    private String Title;
    private String Contents;
    private String CreateTime;
    private String ImgUrl;
    private String FileType;
    private String ClassName;
    private String SchName;
    private String UserName;
    private String UserPhoto;
    private String UserType;
    private String TableName;
    private String Subject;

    /**
     * The empty-string fallback happens on read only: a field set to null stays null internally
     * and is parcelled as null.
     */
    public String getStartDate() {
        return StartDate==null?"":StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate==null?"":EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getImgHeight() {
        return ImgHeight==null?"":ImgHeight;
    }

    public void setImgHeight(String imgHeight) {
        ImgHeight = imgHeight;
    }

    public String getImgWidth() {
        return ImgWidth==null?"":ImgWidth;
    }

    public void setImgWidth(String imgWidth) {
        ImgWidth = imgWidth;
    }

    /**
     * Returns the raw int with no fallback, so a bean that never had it set reports 0.
     */
    public int getFileTimes() {
        return FileTimes;
    }

    public void setFileTimes(int fileTimes) {
        FileTimes = fileTimes;
    }

    /**
     * Declared after the accessors but written to the parcel right after Subject. Their position
     * in the source does not match their position in the stream.
     */
    private String StartDate;
    private String EndDate;
    private String ImgHeight;
    private String ImgWidth;
    private int FileTimes; //发布次数

    public int getSerID() {
        return SerID;
    }

    public void setSerID(int serID) {
        SerID = serID;
    }

    public String getTitle() {
        return Title==null?"":Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContents() {
        return Contents==null?"":Contents;
    }

    public void setContents(String contents) {
        Contents = contents;
    }

    public String getCreateTime() {
        return CreateTime==null?"":CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getImgUrl() {
        return ImgUrl==null?"":ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getFileType() {
        return FileType==null?"":FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getClassName() {
        return ClassName==null?"":ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getSchName() {
        return SchName==null?"":SchName;
    }

    public void setSchName(String schName) {
        SchName = schName;
    }

    public String getUserName() {
        return UserName==null?"":UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserPhoto() {
        return UserPhoto==null?"":UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public String getUserType() {
        return UserType==null?"":UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getTableName() {
        return TableName==null?"":TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    public String getSubject() {
        return Subject==null?"":Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: SerID, twelve strings from Title to Subject, then StartDate, EndDate, ImgHeight
        // and ImgWidth, and finally FileTimes. The Parcel constructor needs the identical
        // sequence: swapping two strings silently swaps their values, and moving an int among the
        // strings makes reads consume the wrong data.
        dest.writeInt(this.SerID);
        dest.writeString(this.Title);
        dest.writeString(this.Contents);
        dest.writeString(this.CreateTime);
        dest.writeString(this.ImgUrl);
        dest.writeString(this.FileType);
        dest.writeString(this.ClassName);
        dest.writeString(this.SchName);
        dest.writeString(this.UserName);
        dest.writeString(this.UserPhoto);
        dest.writeString(this.UserType);
        dest.writeString(this.TableName);
        dest.writeString(this.Subject);
        dest.writeString(this.StartDate);
        dest.writeString(this.EndDate);
        dest.writeString(this.ImgHeight);
        dest.writeString(this.ImgWidth);
        dest.writeInt(this.FileTimes);
    }

    /**
     * Leaves all strings null and both ints 0. The getters still hand out "" for the strings.
     */
    public StatisticsDetailListBean() {
    }

    /**
     * Reads the fields back in writeToParcel's order. A null that was written returns as null, and
     * the getters convert it to "".
     */
    protected StatisticsDetailListBean(Parcel in) {
        this.SerID = in.readInt();
        this.Title = in.readString();
        this.Contents = in.readString();
        this.CreateTime = in.readString();
        this.ImgUrl = in.readString();
        this.FileType = in.readString();
        this.ClassName = in.readString();
        this.SchName = in.readString();
        this.UserName = in.readString();
        this.UserPhoto = in.readString();
        this.UserType = in.readString();
        this.TableName = in.readString();
        this.Subject = in.readString();
        this.StartDate = in.readString();
        this.EndDate = in.readString();
        this.ImgHeight = in.readString();
        this.ImgWidth = in.readString();
        this.FileTimes = in.readInt();
    }

    /**
     * The platform finds this public static field by the name CREATOR to unparcel this type.
     */
    public static final Creator<StatisticsDetailListBean> CREATOR = new Creator<StatisticsDetailListBean>() {
        @Override
        public StatisticsDetailListBean createFromParcel(Parcel source) {
            return new StatisticsDetailListBean(source);
        }

        @Override
        public StatisticsDetailListBean[] newArray(int size) {
            return new StatisticsDetailListBean[size];
        }
    };
}
