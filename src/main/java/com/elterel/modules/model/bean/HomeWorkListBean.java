/*
 * Models a response listing items, as a count plus ResultBean entries. Each entry describes one
 * item through its author, class and school, subject, title, text, time, attachment, status and
 * read-type fields. Every string getter maps null to "", so views can bind fields directly.
 * ResultBean is Parcelable so a chosen entry can be passed to another component, and writeToParcel
 * and the Parcel constructor handle the same twenty fields in the same order.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Wrapper with a count and the list; getResult returns null when the list was never set, since it
 * has no null guard.
 */
public class HomeWorkListBean {

    private int ResultCount;
    private List<ResultBean> Result;

    public int getResultCount() {
        return ResultCount;
    }

    public void setResultCount(int ResultCount) {
        this.ResultCount = ResultCount;
    }

    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    /**
     * One list entry. Every field except SerID is a String, including the image size.
     */
    public static class ResultBean implements Parcelable {

        /**
         * SerID is the only int field; it stays 0 when never set.
         */
        private int SerID;
        private String UserID;
        private String UserName;
        private String ClassID;
        private String ClassName;
        private String SchSerID;
        private String SchName;
        private String Subject;
        private String Title;
        private String Contents;
        private String CreateTime;
        private String UserType;
        private String ImgUrl;
        private String FileType;
        /**
         * ImgWidth and ImgHeight are strings, so any numeric use must parse them and handle the ""
         * that the getters return when they are unset.
         */
        private String ImgWidth;
        private String ImgHeight;
        private String FileName;
        private String Status;
        private String FileUrl;
        private String ReadType;

        public int getSerID() {
            return SerID;
        }

        public void setSerID(int SerID) {
            this.SerID = SerID;
        }

        public String getUserID() {
            return UserID == null ? "" : UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName == null ? "" : UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getClassID() {
            return ClassID == null ? "" : ClassID;
        }

        public void setClassID(String ClassID) {
            this.ClassID = ClassID;
        }

        public String getClassName() {
            return ClassName == null ? "" : ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getSchSerID() {
            return SchSerID == null ? "" : SchSerID;
        }

        public void setSchSerID(String SchSerID) {
            this.SchSerID = SchSerID;
        }

        public String getSchName() {
            return SchName == null ? "" : SchName;
        }

        public void setSchName(String SchName) {
            this.SchName = SchName;
        }

        public String getSubject() {
            return Subject == null ? "" : Subject;
        }

        public void setSubject(String Subject) {
            this.Subject = Subject;
        }

        public String getTitle() {
            return Title == null ? "" : Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getContents() {
            return Contents == null ? "" : Contents;
        }

        public void setContents(String contents) {
            Contents = contents;
        }

        public String getCreateTime() {
            return CreateTime == null ? "" : CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getUserType() {
            return UserType == null ? "" : UserType;
        }

        public void setUserType(String UserType) {
            this.UserType = UserType;
        }

        public String getImgUrl() {
            return ImgUrl == null ? "" : ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getFileType() {
            return FileType == null ? "" : FileType;
        }

        public void setFileType(String FileType) {
            this.FileType = FileType;
        }

        /**
         * Gives "" rather than null when no width is set; Integer.parseInt would throw on "", so
         * check for empty first.
         */
        public String getImgWidth() {
            return ImgWidth == null ? "" : ImgWidth;
        }

        public void setImgWidth(String imgWidth) {
            ImgWidth = imgWidth;
        }

        public String getImgHeight() {
            return ImgHeight == null ? "" : ImgHeight;
        }

        public void setImgHeight(String imgHeight) {
            ImgHeight = imgHeight;
        }

        public String getFileName() {
            return FileName == null ? "" : FileName;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }

        public String getStatus() {
            return Status == null ? "" : Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getFileUrl() {
            return FileUrl == null ? "" : FileUrl;
        }

        public void setFileUrl(String FileUrl) {
            this.FileUrl = FileUrl;
        }

        public String getReadType() {
            return ReadType == null ? "" : ReadType;
        }

        public void setReadType(String ReadType) {
            this.ReadType = ReadType;
        }

        /**
         * The no-argument constructor leaves all strings null and SerID at 0.
         */
        public ResultBean() {
        }


        /**
         * Returns 0 because only ints and strings are written, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Twenty values in a fixed order: SerID first, then the nineteen strings as declared.
            // ResultBean(Parcel) must read them in exactly this order, so a new field goes in at
            // the same position on both sides.
            dest.writeInt(this.SerID);
            dest.writeString(this.UserID);
            dest.writeString(this.UserName);
            dest.writeString(this.ClassID);
            dest.writeString(this.ClassName);
            dest.writeString(this.SchSerID);
            dest.writeString(this.SchName);
            dest.writeString(this.Subject);
            dest.writeString(this.Title);
            dest.writeString(this.Contents);
            dest.writeString(this.CreateTime);
            dest.writeString(this.UserType);
            dest.writeString(this.ImgUrl);
            dest.writeString(this.FileType);
            dest.writeString(this.ImgWidth);
            dest.writeString(this.ImgHeight);
            dest.writeString(this.FileName);
            dest.writeString(this.Status);
            dest.writeString(this.FileUrl);
            dest.writeString(this.ReadType);
        }

        /**
         * Reads back in the order of writeToParcel; a string written as null comes back null and
         * shows as "" through its getter.
         */
        protected ResultBean(Parcel in) {
            this.SerID = in.readInt();
            this.UserID = in.readString();
            this.UserName = in.readString();
            this.ClassID = in.readString();
            this.ClassName = in.readString();
            this.SchSerID = in.readString();
            this.SchName = in.readString();
            this.Subject = in.readString();
            this.Title = in.readString();
            this.Contents = in.readString();
            this.CreateTime = in.readString();
            this.UserType = in.readString();
            this.ImgUrl = in.readString();
            this.FileType = in.readString();
            this.ImgWidth = in.readString();
            this.ImgHeight = in.readString();
            this.FileName = in.readString();
            this.Status = in.readString();
            this.FileUrl = in.readString();
            this.ReadType = in.readString();
        }

        /**
         * Android looks up this public static CREATOR field to rebuild entries from a Parcel.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };
    }
}
