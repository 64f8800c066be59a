/*
 * Holds a page of class notices as parsed from JSON: a total count and the list of entries. Each
 * entry is a plain holder of strings plus an int id. It can be flattened into a Parcel and rebuilt
 * from one through CREATOR, so a notice can be put into an Intent or Bundle. Nothing here checks
 * or changes the values, and every getter returns its field as stored, null included.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Paged class notice list; ResultCount is stored as given and not checked against the size of
 * Result, which may be null.
 */
public class ClassInformListBean {

    /**
     * Field names match the reply's JSON keys exactly, including the capital first letter, because
     * Gson maps keys to field names. Renaming a field stops that value from being read.
     */
    private int ResultCount;
    /**
     * Can be null when the reply has no Result key.
     */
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
     * One class notice. Parcelable so it can be passed to the detail screen; the write order in
     * writeToParcel must match the read order in the Parcel constructor.
     */
    public static class ResultBean implements Parcelable {

        /**
         * Stays 0 when the reply leaves it out, since it is a primitive int.
         */
        private int SerID;
        /**
         * Kept as a String even though it is an id, so the JSON value is taken as text.
         */
        private String UserID;
        private String UserName;
        private String UserPhoto;
        private String SchSerID;
        private String ClassID;
        private String ClassName;
        private String Title;
        private String Contents;
        private String ImgUrl;
        /**
         * The time text from the server, stored without parsing or checking its format.
         */
        private String CreateTime;
        /**
         * "0" unread, "1" read.
         */
        private String ReadType;

        /**
         * Lets converters and callers create an empty bean and fill it through the setters.
         */
        public ResultBean() {
        }

        public int getSerID() {
            return SerID;
        }

        public void setSerID(int SerID) {
            this.SerID = SerID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserPhoto() {
            return UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        public String getSchSerID() {
            return SchSerID;
        }

        public void setSchSerID(String SchSerID) {
            this.SchSerID = SchSerID;
        }

        public String getClassID() {
            return ClassID;
        }

        public void setClassID(String ClassID) {
            this.ClassID = ClassID;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContents() {
            return Contents;
        }

        public void setContents(String Contents) {
            this.Contents = Contents;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getReadType() {
            return ReadType;
        }

        public void setReadType(String ReadType) {
            this.ReadType = ReadType;
        }

        @Override
        public int describeContents() {
            // 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The int comes first, then the eleven strings. writeString also accepts null, and
            // readString gives null back for it.
            dest.writeInt(this.SerID);
            dest.writeString(this.UserID);
            dest.writeString(this.UserName);
            dest.writeString(this.UserPhoto);
            dest.writeString(this.SchSerID);
            dest.writeString(this.ClassID);
            dest.writeString(this.ClassName);
            dest.writeString(this.Title);
            dest.writeString(this.Contents);
            dest.writeString(this.ImgUrl);
            dest.writeString(this.CreateTime);
            dest.writeString(this.ReadType);
        }

        /**
         * Protected, and reached only through CREATOR.createFromParcel.
         */
        protected ResultBean(Parcel in) {
            this.SerID = in.readInt();
            this.UserID = in.readString();
            this.UserName = in.readString();
            this.UserPhoto = in.readString();
            this.SchSerID = in.readString();
            this.ClassID = in.readString();
            this.ClassName = in.readString();
            this.Title = in.readString();
            this.Contents = in.readString();
            this.ImgUrl = in.readString();
            this.CreateTime = in.readString();
            this.ReadType = in.readString();
        }

        /**
         * Android looks up this public static CREATOR field by name to rebuild ResultBean objects
         * and arrays from a Parcel. Renaming it or making it non-public breaks unparceling.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                // Gives an array of nulls of the requested size, which the Parcel code then fills.
                return new ResultBean[size];
            }
        };
    }
}
