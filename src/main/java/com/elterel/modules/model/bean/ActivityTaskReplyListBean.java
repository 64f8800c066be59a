/*
 * Holds a parsed list of replies to an activity task: a count plus ResultBean entries carrying
 * message text, sender, media, and nested praise and comment lists whose types come from
 * ClassCircleListBean. Each ResultBean is Parcelable. writeToParcel and the Parcel constructor
 * walk the same field order, which starts with UserPhoto rather than following the declaration
 * order, and CREATOR ties the two together. String getters and the two nested list getters replace
 * null with empty values, but the outer getResult returns the stored list as it is.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskReplyListBean {


    /**
     * ResultCount : 56
     * Result : [{"MesID":4,"UserID":"66666666","UserName":"","UserType":"2","SendUserID":"88888888","Contents":"我在班级。。。","CreateTime":"2017年10月17日 16:17","ImgUrl":"7f1afl.jpg","FileType":"1","FileTimes":0,"MTypes":"","RefMesID":0,"praise":[],"comment":[]}]
     */

    private int ResultCount;
    /**
     * May stay null when no list was set.
     */
    private List<ResultBean> Result;

    public int getResultCount() {
        return ResultCount;
    }

    public void setResultCount(int ResultCount) {
        this.ResultCount = ResultCount;
    }

    public List<ResultBean> getResult() {
        // Unlike the nested getters, this returns the field directly, so callers get null when
        // nothing was set.
        return Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    /**
     * One reply entry; Reading, SerID, ClassID, SchSerID and UserPhoto do not appear in the sample
     * JSON and keep their defaults (0 or null) unless set.
     */
    public static class ResultBean implements Parcelable {
        /**
         * MesID : 4
         * UserID : 66666666
         * UserName :
         * UserType : 2
         * SendUserID : 88888888
         * Contents : 我在班级。。。
         * CreateTime : 2017年10月17日 16:17
         * ImgUrl : 7f1afl.jpg
         * FileType : 1
         * FileTimes : 0
         * MTypes :
         * RefMesID : 0
         * praise : []
         * comment : []
         */
        public static final int LEFT = 1;
        /**
         * Together with LEFT, these are static codes 1, 2 and 3; they belong to the class, not to
         * an entry, and are not written to the parcel.
         */
        public static final int RIGHT = 2;
        public static final int MATCH = 3;
        /**
         * Int flag written second to the parcel, after UserPhoto; it stays 0 when never set.
         */
        private int Reading;

        private int SerID;

        private int MesID;
        private String UserID;
        private String UserName;
        private String UserType;
        private String SendUserID;
        private String Contents;
        private String CreateTime;
        private String ClassID;
        private String SchSerID;
        private String ImgUrl;
        private String FileType;
        /**
         * FileTimes is an int while FileType stays a string, mirroring the sample, where FileTimes
         * is unquoted (0) and FileType is quoted ("1").
         */
        private int FileTimes;
        private String MTypes;
        private String UserPhoto;
        /**
         * These lists are parcelled with writeList, so their elements must be values that a Parcel
         * can write.
         */
        private List<ClassCircleListBean.ResultEntity.PraiseEntity> praise;
        private List<ClassCircleListBean.ResultEntity.CommentEntity> comment;

        public String getUserPhoto() {
            return UserPhoto == null ? "" : UserPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            UserPhoto = userPhoto;
        }

        public int getReading() {
            return Reading;
        }

        public void setReading(int reading) {
            Reading = reading;
        }

        public int getSerID() {
            return SerID;
        }

        public void setSerID(int serID) {
            SerID = serID;
        }

        public int getMesID() {
            return MesID;
        }

        public void setMesID(int MesID) {
            this.MesID = MesID;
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

        public String getUserType() {
            return UserType == null ? "" : UserType;
        }

        public void setUserType(String UserType) {
            this.UserType = UserType;
        }

        public String getSendUserID() {
            return SendUserID == null ? "" : SendUserID;
        }

        public void setSendUserID(String SendUserID) {
            this.SendUserID = SendUserID;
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

        public String getClassID() {
            return ClassID == null ? "" : ClassID;
        }

        public void setClassID(String ClassID) {
            this.ClassID = ClassID;
        }

        public String getSchSerID() {
            return SchSerID == null ? "" : SchSerID;
        }

        public void setSchSerID(String SchSerID) {
            this.SchSerID = SchSerID;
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

        public int getFileTimes() {
            return FileTimes;
        }

        public void setFileTimes(int FileTimes) {
            this.FileTimes = FileTimes;
        }

        public String getMTypes() {
            return MTypes == null ? "" : MTypes;
        }

        public void setMTypes(String MTypes) {
            this.MTypes = MTypes;
        }

        public List<ClassCircleListBean.ResultEntity.PraiseEntity> getPraise() {
            // Returns a fresh empty list when the field is null, without storing it, so anything
            // added to that list is lost; set a list first if it must be changed.
            return praise == null ? new ArrayList<ClassCircleListBean.ResultEntity.PraiseEntity>() : praise;
        }

        public void setPraise(List<ClassCircleListBean.ResultEntity.PraiseEntity> praise) {
            this.praise = praise;
        }

        public List<ClassCircleListBean.ResultEntity.CommentEntity> getComment() {
            return comment == null ? new ArrayList<ClassCircleListBean.ResultEntity.CommentEntity>() : comment;
        }

        public void setComment(List<ClassCircleListBean.ResultEntity.CommentEntity> comment) {
            this.comment = comment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the Parcel constructor exactly: UserPhoto, Reading,
            // SerID and MesID first, then the strings and FileTimes, then the two lists. Any
            // change on one side must be made on the other.
            dest.writeString(this.UserPhoto);
            dest.writeInt(this.Reading);
            dest.writeInt(this.SerID);
            dest.writeInt(this.MesID);
            dest.writeString(this.UserID);
            dest.writeString(this.UserName);
            dest.writeString(this.UserType);
            dest.writeString(this.SendUserID);
            dest.writeString(this.Contents);
            dest.writeString(this.CreateTime);
            dest.writeString(this.ClassID);
            dest.writeString(this.SchSerID);
            dest.writeString(this.ImgUrl);
            dest.writeString(this.FileType);
            dest.writeInt(this.FileTimes);
            dest.writeString(this.MTypes);
            // writeList passes each element through the Parcel's generic value writer, one after
            // another in list order.
            dest.writeList(this.praise);
            dest.writeList(this.comment);
        }

        public ResultBean() {
        }

        protected ResultBean(Parcel in) {
            this.UserPhoto = in.readString();
            this.Reading = in.readInt();
            this.SerID = in.readInt();
            this.MesID = in.readInt();
            this.UserID = in.readString();
            this.UserName = in.readString();
            this.UserType = in.readString();
            this.SendUserID = in.readString();
            this.Contents = in.readString();
            this.CreateTime = in.readString();
            this.ClassID = in.readString();
            this.SchSerID = in.readString();
            this.ImgUrl = in.readString();
            this.FileType = in.readString();
            this.FileTimes = in.readInt();
            this.MTypes = in.readString();
            // Fresh lists are created before readList fills them, so praise and comment are never
            // null after unparceling, even when the sender's lists were empty.
            this.praise = new ArrayList<ClassCircleListBean.ResultEntity.PraiseEntity>();
            // The element class's loader is passed so that readList can re-create PraiseEntity
            // objects from the parcel; the comment list below works the same way.
            in.readList(this.praise, ClassCircleListBean.ResultEntity.PraiseEntity.class.getClassLoader());
            this.comment = new ArrayList<ClassCircleListBean.ResultEntity.CommentEntity>();
            in.readList(this.comment, ClassCircleListBean.ResultEntity.CommentEntity.class.getClassLoader());
        }

        /**
         * Framework entry point for rebuilding ResultBean instances; it must stay public static
         * and keep the name CREATOR.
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
