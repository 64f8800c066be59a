/*
 * Models a list of homework posts, each with its praise and comment threads, filled through
 * setters and read back through getters that tolerate null. The outer object carries a count and
 * the list of ResultBean posts, and each post nests PraiseBean records and CommentBean replies.
 * String getters turn null into "" and list getters turn null into a new empty list, so views can
 * bind values without null checks. ResultBean and PraiseBean are Parcelable, so a post can travel
 * between Android components, and each write method must keep the same field order as its matching
 * read constructor. CommentBean builds the display names that the comment widget reads through
 * IComment.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elterel.modules.widget.commentwidget.IComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for one response: a count plus the posts. Unlike the nested beans, it has no null guards
 * and does not implement Parcelable, so it cannot be put into a Bundle as a Parcelable.
 */
public class HomeWorkDetailsListBean {

    /**
     * Count reported alongside the posts; nothing here checks it against the size of Result.
     */
    private int ResultCount;
    private List<ResultBean> Result;

    public int getResultCount() {
        return ResultCount;
    }

    public void setResultCount(int ResultCount) {
        this.ResultCount = ResultCount;
    }

    /**
     * Returns the stored list as is, which is null when it was never set, so callers must check
     * before iterating.
     */
    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    /**
     * One post. Because it is Parcelable, the whole post, including its praise and comment lists,
     * can be put into an Intent or Bundle and rebuilt through CREATOR.
     */
    public static class ResultBean implements Parcelable {
        /**
         * Int codes 0 to 4 for content kinds; FileType itself is stored as a String.
         */
        public static final int EMPTY_CONTENT = 0;
        public static final int TEXT_ONLY = 1;
        public static final int MULTI_IMAGES = 2;
        public static final int VIDEO = 3;
        public static final int AUDIO = 4;

        private int SerID;
        private int StaticID;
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
        private String UserPhoto;
        private String Status;
        private String FileTimes;
        /**
         * The two list fields stay null until set, and the getters hide that null.
         */
        private List<PraiseBean> praise;
        private List<CommentBean> comment;

        public int getSerID() {
            return SerID;
        }

        public void setSerID(int SerID) {
            this.SerID = SerID;
        }

        public int getStaticID() {
            return StaticID;
        }

        public void setStaticID(int StaticID) {
            this.StaticID = StaticID;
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

        public String getUserPhoto() {
            return UserPhoto == null ? "" : UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        public String getStatus() {
            return Status == null ? "" : Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getFileTimes() {
            return FileTimes == null ? "" : FileTimes;
        }

        public void setFileTimes(String fileTimes) {
            FileTimes = fileTimes;
        }

        /**
         * When praise is null, each call returns a new empty list that is not stored, so adding to
         * it leaves the bean unchanged; use setPraise to attach a list.
         */
        public List<PraiseBean> getPraise() {
            return praise == null ? new ArrayList<PraiseBean>() : praise;
        }

        public void setPraise(List<PraiseBean> praise) {
            this.praise = praise;
        }

        /**
         * Same as getPraise: an unset comment list gives a fresh, detached empty list on every
         * call.
         */
        public List<CommentBean> getComment() {
            return comment == null ? new ArrayList<CommentBean>() : comment;
        }

        public void setComment(List<CommentBean> comment) {
            this.comment = comment;
        }

        /**
         * The no-argument constructor leaves every String and list null and the ints at 0; the
         * Parcel constructor is the other way to build a post.
         */
        public ResultBean() {
        }


        /**
         * Praise summary for a post: a flag string and a count, sent through a Parcel as a string
         * and then an int.
         */
        public static class PraiseBean implements Parcelable {

            private String IsPraise;
            private int Num;

            public String getIsPraise() {
                return IsPraise == null ? "" : IsPraise;
            }

            public void setIsPraise(String IsPraise) {
                this.IsPraise = IsPraise;
            }

            public int getNum() {
                return Num;
            }

            public void setNum(int Num) {
                this.Num = Num;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This order must match PraiseBean(Parcel), string first and then int; swapping
                // one side would misread both fields.
                dest.writeString(this.IsPraise);
                dest.writeInt(this.Num);
            }

            public PraiseBean() {
            }

            protected PraiseBean(Parcel in) {
                this.IsPraise = in.readString();
                this.Num = in.readInt();
            }

            /**
             * ResultBean's createTypedArrayList uses this to rebuild each praise entry, so it must
             * stay a public static final field named CREATOR.
             */
            public static final Creator<PraiseBean> CREATOR = new Creator<PraiseBean>() {
                @Override
                public PraiseBean createFromParcel(Parcel source) {
                    return new PraiseBean(source);
                }

                @Override
                public PraiseBean[] newArray(int size) {
                    return new PraiseBean[size];
                }
            };
        }

        /**
         * One comment or reply on a post. TypeID picks which of the two name/type pairs is shown
         * as the author and which as the replyer through IComment.
         */
        public static class CommentBean implements IComment<CommentBean> {

            private int SerID;
            private int StaticID;
            private String UserID;
            private String SendUserID;
            private String UserName;
            private String SendUserName;
            private String Contents;
            private String CreateTime;
            private int ParentID;
            private String SchSerID;
            private String ClassID;
            /**
             * Only "1" and "2" are recognised by getCommentCreatorName and getReplyerName; any
             * other value, including "", yields empty names.
             */
            private String TypeID;
            private String UserType;
            private String SendUserType;
            private String TableName;
            private String Status;

            public int getSerID() {
                return SerID;
            }

            public void setSerID(int SerID) {
                this.SerID = SerID;
            }

            public int getStaticID() {
                return StaticID;
            }

            public void setStaticID(int StaticID) {
                this.StaticID = StaticID;
            }

            public String getUserID() {
                return UserID == null ? "" : UserID;
            }

            public void setUserID(String UserID) {
                this.UserID = UserID;
            }

            public String getSendUserID() {
                return SendUserID == null ? "" : SendUserID;
            }

            public void setSendUserID(String SendUserID) {
                this.SendUserID = SendUserID;
            }

            public String getUserName() {
                return UserName == null ? "" : UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public String getSendUserName() {
                return SendUserName == null ? "" : SendUserName;
            }

            public void setSendUserName(String SendUserName) {
                this.SendUserName = SendUserName;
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

            public int getParentID() {
                return ParentID;
            }

            public void setParentID(int ParentID) {
                this.ParentID = ParentID;
            }

            public String getSchSerID() {
                return SchSerID == null ? "" : SchSerID;
            }

            public void setSchSerID(String SchSerID) {
                this.SchSerID = SchSerID;
            }

            public String getClassID() {
                return ClassID == null ? "" : ClassID;
            }

            public void setClassID(String ClassID) {
                this.ClassID = ClassID;
            }

            public String getTypeID() {
                return TypeID == null ? "" : TypeID;
            }

            public void setTypeID(String TypeID) {
                this.TypeID = TypeID;
            }

            public String getUserType() {
                return UserType == null ? "" : UserType;
            }

            public void setUserType(String UserType) {
                this.UserType = UserType;
            }

            public String getSendUserType() {
                return SendUserType == null ? "" : SendUserType;
            }

            public void setSendUserType(String SendUserType) {
                this.SendUserType = SendUserType;
            }

            public String getTableName() {
                return TableName == null ? "" : TableName;
            }

            public void setTableName(String tableName) {
                TableName = tableName;
            }

            public String getStatus() {
                return Status == null ? "" : Status;
            }

            public void setStatus(String status) {
                Status = status;
            }

            @Override
            public String getCommentCreatorName() {
                // For TypeID "1" the author is UserName with the suffix for UserType. For "2" it
                // is SendUserName with the suffix for SendUserType; for example, SendUserName "A"
                // with SendUserType "3" gives "A家长".
                if ("1".equals(getTypeID())) {
                    return addSuffix(getUserName(), getUserType());
                } else if ("2".equals(getTypeID())) {
                    return addSuffix(getSendUserName(), getSendUserType());
                }
                // A missing or unknown TypeID gives an empty author name.
                return "";
            }

            @Override
            public String getReplyerName() {
                // TypeID "1" has no reply target, so the replyer name is empty.
                if ("1".equals(getTypeID())) {
                    return "";
                } else if ("2".equals(getTypeID())) {
                    return addSuffix(getUserName(), getUserType());
                }
                return "";
            }

            @Override
            public String getCommentContent() {
                // Delegates to getContents, so the content is never null.
                return getContents();
            }

            @Override
            public CommentBean getData() {
                // Returns itself, so the widget can hand back the bean typed as CommentBean.
                return this;
            }


            /**
             * 按用户类型给名字加上"老师"或"家长"后缀
             */
            private String addSuffix(String name, String UserType) {
                // The UserType parameter shadows the field, so the value passed in decides the
                // suffix, not this comment's own UserType. Names come from the getters and are
                // never null, so the result never starts with "null".
                String result = name;
                if ("1".equals(UserType)) {
                    result += "老师";
                } else if ("3".equals(UserType)) {
                    result += "家长";
                }
                return result;
            }
        }

        /**
         * Rebuilds posts through the protected Parcel constructor; newArray sizes arrays for typed
         * reads.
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

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the Parcel layout, and ResultBean(Parcel) must read field for
            // field in the same order. Null strings are written as null and read back as null, and
            // the getters still show them as "".
            dest.writeInt(this.SerID);
            dest.writeInt(this.StaticID);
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
            dest.writeString(this.UserPhoto);
            dest.writeString(this.Status);
            dest.writeString(this.FileTimes);
            // The praise list is written as a typed list, so each element writes only its own two
            // fields and is read back with PraiseBean.CREATOR.
            dest.writeTypedList(this.praise);
            // Comments go through writeList, which tags each element with its value type; the
            // reading side resolves elements with CommentBean's class loader.
            dest.writeList(this.comment);
        }

        protected ResultBean(Parcel in) {
            this.SerID = in.readInt();
            this.StaticID = in.readInt();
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
            this.UserPhoto = in.readString();
            this.Status = in.readString();
            this.FileTimes = in.readString();
            // Gives null if the praise list was written as null, and getPraise later turns that
            // into an empty list.
            this.praise = in.createTypedArrayList(PraiseBean.CREATOR);
            // The list is created before readList fills it, so comment is non-null after
            // unparceling.
            this.comment = new ArrayList<CommentBean>();
            in.readList(this.comment, CommentBean.class.getClassLoader());
        }
    }
}
