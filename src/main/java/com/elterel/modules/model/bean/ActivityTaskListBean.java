/*
 * Holds a parsed list response of activity tasks: a count plus a list of ResultBean entries whose
 * fields match the keys in the sample JSON below. The outer object is a plain holder, while each
 * ResultBean can be sent through an Android Parcel. writeToParcel writes it field by field, and
 * the Parcel constructor, reached through CREATOR, rebuilds it in the same order. Getters turn
 * null strings into empty strings and a null list into an empty list, so callers can read any
 * field without null checks.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskListBean {


    /**
     * ResultCount : 1
     * Result : [{"SerID":2,"UserID":"q5h5c1","SchSerID":"x898z0","SchName":"","ClassID":"u8b8i3","ClassName":"五年级1班","Contents":"写一篇号召珞珈环保的作文","CreateTime":"2017-10-19 17:39:07","ReadType":"","UserName":"","UserPhoto":"","UserType":"1","ImgUrl":"3j481p.jpg|gs6c3z.jpg","ImgHeight":"480|480","ImgWidth":"640|640","EndTime":"2017-10-22","IsShow":""}]
     */

    private int ResultCount;
    /**
     * Stays null until set; read it through getResult, which never returns null.
     */
    private List<ResultBean> Result;

    public int getResultCount() {
        return ResultCount;
    }

    public void setResultCount(int ResultCount) {
        this.ResultCount = ResultCount;
    }

    public List<ResultBean> getResult() {
        // Returns a new empty list when the field is null; that list is not stored, so adding to
        // it leaves this bean unchanged.
        return Result == null ? new ArrayList<ResultBean>() : Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    /**
     * One task entry; it implements Parcelable so it can be passed between Android components,
     * while the outer bean cannot.
     */
    public static class ResultBean implements Parcelable {
        /**
         * SerID : 2
         * UserID : q5h5c1
         * SchSerID : x898z0
         * SchName :
         * ClassID : u8b8i3
         * ClassName : 五年级1班
         * Contents : 写一篇号召珞珈环保的作文
         * CreateTime : 2017-10-19 17:39:07
         * ReadType :
         * UserName :
         * UserPhoto :
         * UserType : 1
         * ImgUrl : 3j481p.jpg|gs6c3z.jpg
         * ImgHeight : 480|480
         * ImgWidth : 640|640
         * EndTime : 2017-10-22
         * IsShow :
         */

        private int SerID;
        /**
         * Every identifier except SerID is kept as a string, matching the quoted values in the
         * sample.
         */
        private String UserID;
        private String SchSerID;
        private String SchName;
        private String ClassID;
        private String ClassName;
        private String Contents;
        private String CreateTime;
        private String ReadType;
        private String UserName;
        private String UserPhoto;
        private String UserType;
        /**
         * ImgUrl, ImgHeight and ImgWidth hold pipe-joined values, as in the sample, where two
         * images give two parts in each field; nothing here splits them, so callers must split
         * them and pair the parts by position.
         */
        private String ImgUrl;
        private String ImgHeight;
        private String ImgWidth;
        private String EndTime;
        private String IsShow;

        public int getSerID() {
            return SerID;
        }

        public void setSerID(int SerID) {
            this.SerID = SerID;
        }

        public String getUserID() {
            // Null becomes an empty string; every String getter in this class follows the same
            // pattern, while the field itself may still hold null.
            return UserID == null ? "" : UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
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

        public String getContents() {
            return Contents == null ? "" : Contents;
        }

        public void setContents(String Contents) {
            this.Contents = Contents;
        }

        public String getCreateTime() {
            return CreateTime == null ? "" : CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getReadType() {
            return ReadType == null ? "" : ReadType;
        }

        public void setReadType(String ReadType) {
            this.ReadType = ReadType;
        }

        public String getUserName() {
            return UserName == null ? "" : UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserPhoto() {
            return UserPhoto == null ? "" : UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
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

        public String getImgHeight() {
            return ImgHeight == null ? "" : ImgHeight;
        }

        public void setImgHeight(String ImgHeight) {
            this.ImgHeight = ImgHeight;
        }

        public String getImgWidth() {
            return ImgWidth == null ? "" : ImgWidth;
        }

        public void setImgWidth(String ImgWidth) {
            this.ImgWidth = ImgWidth;
        }

        public String getEndTime() {
            return EndTime == null ? "" : EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getIsShow() {
            return IsShow == null ? "" : IsShow;
        }

        public void setIsShow(String IsShow) {
            this.IsShow = IsShow;
        }

        @Override
        public int describeContents() {
            // Zero reports that the parcelled contents hold no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is a contract: the Parcel constructor reads this int and then the same
            // sixteen strings in exactly this order, so adding, removing or reordering a field
            // here must be mirrored there, or values shift into the wrong fields.
            dest.writeInt(this.SerID);
            // writeString accepts null, so null fields come back as null after the round trip, not
            // as empty strings; the getters still map them to "".
            dest.writeString(this.UserID);
            dest.writeString(this.SchSerID);
            dest.writeString(this.SchName);
            dest.writeString(this.ClassID);
            dest.writeString(this.ClassName);
            dest.writeString(this.Contents);
            dest.writeString(this.CreateTime);
            dest.writeString(this.ReadType);
            dest.writeString(this.UserName);
            dest.writeString(this.UserPhoto);
            dest.writeString(this.UserType);
            dest.writeString(this.ImgUrl);
            dest.writeString(this.ImgHeight);
            dest.writeString(this.ImgWidth);
            dest.writeString(this.EndTime);
            dest.writeString(this.IsShow);
        }

        /**
         * No-argument constructor, kept beside the Parcel one so instances can still be created
         * empty and filled through setters.
         */
        public ResultBean() {
        }

        /**
         * Reads fields back in exactly the order writeToParcel wrote them.
         */
        protected ResultBean(Parcel in) {
            this.SerID = in.readInt();
            this.UserID = in.readString();
            this.SchSerID = in.readString();
            this.SchName = in.readString();
            this.ClassID = in.readString();
            this.ClassName = in.readString();
            this.Contents = in.readString();
            this.CreateTime = in.readString();
            this.ReadType = in.readString();
            this.UserName = in.readString();
            this.UserPhoto = in.readString();
            this.UserType = in.readString();
            this.ImgUrl = in.readString();
            this.ImgHeight = in.readString();
            this.ImgWidth = in.readString();
            this.EndTime = in.readString();
            this.IsShow = in.readString();
        }

        /**
         * Android looks up this public static field named CREATOR to rebuild ResultBean objects
         * and arrays from a Parcel, so its name and modifiers must stay as they are.
         */
        public static final Parcelable.Creator<ResultBean> CREATOR = new Parcelable.Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                // Returns an array of nulls of the requested size for the framework to fill.
                return new ResultBean[size];
            }
        };
    }
}
