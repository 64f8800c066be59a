/*
 * Holds one page of list results as a count plus a list of ResultBean entries, each a flat record
 * of one int and sixteen strings that can be passed through an Android Parcel. ResultBean writes
 * its seventeen fields in a fixed order in writeToParcel, and its Parcel constructor reads them
 * back in that same order. CREATOR is the entry point the platform uses to rebuild those
 * instances. The outer wrapper is not Parcelable itself, so only ResultBean objects, or lists of
 * them, travel that way.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SchSysInfoListBean {

    /**
     * Kept as its own int, so it can differ from the size of Result. A value of 0 does not imply
     * that Result is null or empty.
     */
    private int ResultCount;
    /**
     * Stays null until setResult is called, and getResult returns it as stored, with no empty-list
     * fallback, so callers must check for null.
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
     * Its accessors return fields unchanged, unlike the beans in this package that substitute "".
     * Any string field left unset therefore reads back as null, both before and after a parcel
     * round trip.
     */
    public static class ResultBean implements Parcelable {

        private String ReadType;
        private int SerID;
        private String UserID;
        private String UserName;
        private String UserPhoto;
        private String SchSerID;
        private String SchName;
        private String Title;
        private String Contents;
        private String SendToUser;
        private String Createtime;
        private String ImgUrl;
        private String ImgWidth;

        public String getImgWidth() {
            return ImgWidth;
        }

        public void setImgWidth(String imgWidth) {
            ImgWidth = imgWidth;
        }

        public String getImgHeight() {
            return ImgHeight;
        }

        public void setImgHeight(String imgHeight) {
            ImgHeight = imgHeight;
        }

        /**
         * Declared after the accessors that use it. Position in the source has no effect on the
         * parcel layout, which follows writeToParcel alone.
         */
        private String ImgHeight;
        private String Links;
        private String IsAuditing;
        private String MTypes;

        public String getReadType() {
            return ReadType;
        }

        public void setReadType(String ReadType) {
            this.ReadType = ReadType;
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

        public String getSchName() {
            return SchName;
        }

        public void setSchName(String SchName) {
            this.SchName = SchName;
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

        public String getSendToUser() {
            return SendToUser;
        }

        public void setSendToUser(String SendToUser) {
            this.SendToUser = SendToUser;
        }

        public String getCreatetime() {
            return Createtime;
        }

        public void setCreatetime(String Createtime) {
            this.Createtime = Createtime;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getLinks() {
            return Links;
        }

        public void setLinks(String Links) {
            this.Links = Links;
        }

        public String getIsAuditing() {
            return IsAuditing;
        }

        public void setIsAuditing(String IsAuditing) {
            this.IsAuditing = IsAuditing;
        }

        public String getMTypes() {
            return MTypes;
        }

        public void setMTypes(String MTypes) {
            this.MTypes = MTypes;
        }

        /**
         * Leaves every String null and SerID 0; fields are then filled through the setters.
         */
        public ResultBean() {

        }

        /**
         * Returning 0 declares that the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This sequence is the wire format: ReadType, then SerID as an int, then the remaining
            // strings. Removing only the Links write here would make the reader put IsAuditing's
            // value into Links and MTypes' value into IsAuditing.
            dest.writeString(this.ReadType);
            dest.writeInt(this.SerID);
            dest.writeString(this.UserID);
            dest.writeString(this.UserName);
            dest.writeString(this.UserPhoto);
            dest.writeString(this.SchSerID);
            dest.writeString(this.SchName);
            dest.writeString(this.Title);
            dest.writeString(this.Contents);
            dest.writeString(this.SendToUser);
            dest.writeString(this.Createtime);
            dest.writeString(this.ImgUrl);
            dest.writeString(this.ImgWidth);
            dest.writeString(this.ImgHeight);
            dest.writeString(this.Links);
            dest.writeString(this.IsAuditing);
            dest.writeString(this.MTypes);
        }

        /**
         * Must read in exactly the writeToParcel order. A null written by writeString comes back
         * as null from readString. It is protected, so unparcelling goes through CREATOR.
         */
        protected ResultBean(Parcel in) {
            this.ReadType = in.readString();
            this.SerID = in.readInt();
            this.UserID = in.readString();
            this.UserName = in.readString();
            this.UserPhoto = in.readString();
            this.SchSerID = in.readString();
            this.SchName = in.readString();
            this.Title = in.readString();
            this.Contents = in.readString();
            this.SendToUser = in.readString();
            this.Createtime = in.readString();
            this.ImgUrl = in.readString();
            this.ImgWidth = in.readString();
            this.ImgHeight = in.readString();
            this.Links = in.readString();

            this.IsAuditing = in.readString();
            this.MTypes = in.readString();
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild ResultBean
         * objects and arrays from a Parcel.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                // Only allocates the array; its slots stay null until they are filled.
                return new ResultBean[size];
            }
        };
    }
}
