/*
 * Models a paged list of growth-record posts: an outer holder with a count and a list of
 * ResultBean posts, each carrying its own likes and comments as nested PraiseBean and CommentBean
 * objects. ResultBean can travel through an Android Parcel, where writeToParcel and the Parcel
 * constructor must visit the same fields in the same order. The nested beans' getters turn a null
 * String into "" and a null list into a fresh empty list, so callers can read fields without null
 * checks. CommentBean also works out display names for a comment's author and the person replied
 * to, choosing between two name and type pairs by TypeID.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.praisewidget.IPraise;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level holder; unlike the nested beans, getResult hands back the field as stored, so it is
 * null until set.
 */
public class GrowthRecordListBean {

    /**
     * Stored apart from Result, and nothing in this class ties it to the size of that list.
     */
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
     * One post; the int constants number four content kinds from 0 to 3, while the fields hold the
     * post's text, media, author, class and school details plus its likes and comments.
     */
    public static class ResultBean implements Parcelable {

        /**
         * 空内容也没图的帖子
         */
        public static final int EMPTY_CONTENT = 0;
        /**
         * 纯文字内容
         */
        public static final int TEXT_ONLY = 1;
        /**
         * 多图
         */
        public static final int MULTI_IMAGES = 2;
        /**
         * 视频
         */
        public static final int VIDEO = 3;

        /**
         * 该帖子关联的TableName字段表名
         */
        private String TableName;
        private String UserType;
        /**
         * A primitive, so it reads as 0 when never set, and it is carried as an int in the parcel
         * while the other ids are Strings.
         */
        private int SerID;
        private String title;
        private String Contents;
        private String ImgUrl;
        private String CreateTime;
        private String UserID;
        private String UserName;
        private String UserPhoto;
        private String ClassID;
        private String ClassName;
        private String SchSerID;
        private String SchName;
        /**
         * 帖子状态，放置不显示(0正常、1暂不显示)
         */
        private String Status;
        private String IsShare;
        /**
         * Image size is held as text, so any arithmetic on it needs parsing by the caller, and an
         * absent size reads as "".
         */
        private String ImgWidth;
        private String ImgHeight;
        private String IsPraise;
        private String FileType;
        private String Mobilename;
        /**
         * These may be null in the field, but getPraise and getComment substitute empty lists, and
         * a post rebuilt from a Parcel starts with non-null lists.
         */
        private List<PraiseBean> praise;
        private List<CommentBean> comment;
        /**
         * 家长发布，则为：老师的userid
         * 老师发布，空
         */
        private String PubUserID;

        /**
         * 家长发布，则为：2
         * 老师发布，空
         */
        private String PubUType;

        /**
         * （和校园圈一致）
         * 1、老师机构简介：老师分组，Tag=老师分组(GroupClass)
         * 2、老师发布的个人成长越：推送某个母班的分组里，Tag=001
         * 3、家长成长档案：个人，Tag=fileType
         */
        private String Tag;

        /**
         * Leaves every field null or 0, so the getters then read as "", empty lists and 0.
         */
        public ResultBean() {
        }

        /**
         * Rebuilds a post by reading values in exactly the order writeToParcel wrote them: 21
         * values starting with TableName, then the praise list, then the comment list. Adding,
         * removing or reordering a field on one side without the other shifts every later read.
         * PubUserID, PubUType and Tag are not read, so they stay null and their getters return "".
         */
        protected ResultBean(Parcel in) {
            TableName = in.readString();
            UserType = in.readString();
            SerID = in.readInt();
            title = in.readString();
            Contents = in.readString();
            ImgUrl = in.readString();
            CreateTime = in.readString();
            UserID = in.readString();
            UserName = in.readString();
            UserPhoto = in.readString();
            ClassID = in.readString();
            ClassName = in.readString();
            SchSerID = in.readString();
            SchName = in.readString();
            Status = in.readString();
            IsShare = in.readString();
            ImgWidth = in.readString();
            ImgHeight = in.readString();
            IsPraise = in.readString();
            FileType = in.readString();
            Mobilename = in.readString();
            // readList appends into a list it is given, so each list is created first; the class
            // loader passed is the one that loaded the element class.
            praise = new ArrayList<>();
            in.readList(praise, PraiseBean.class.getClassLoader());
            comment = new ArrayList<>();
            in.readList(comment, CommentBean.class.getClassLoader());
        }

        /**
         * Android's Parcelable contract looks up this public static field by the name CREATOR to
         * rebuild single posts and arrays of posts.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                return new ResultBean(in);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };

        /**
         * Like each String getter of ResultBean, this maps a null field to "" without changing the
         * field itself.
         */
        public String getTableName() {
            return TableName == null ? "" : TableName;
        }

        public void setTableName(String TableName) {
            this.TableName = TableName;
        }

        public String getUserType() {
            return UserType == null ? "" : UserType;
        }

        public void setUserType(String UserType) {
            this.UserType = UserType;
        }

        public int getSerID() {
            return SerID;
        }

        public void setSerID(int SerID) {
            this.SerID = SerID;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContents() {
            return Contents == null ? "" : Contents;
        }

        public void setContents(String Contents) {
            this.Contents = Contents;
        }

        public String getImgUrl() {
            return ImgUrl == null ? "" : ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getCreateTime() {
            return CreateTime == null ? "" : CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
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

        public String getUserPhoto() {
            return UserPhoto == null ? "" : UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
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

        /**
         * The status is text, so callers compare against the strings "0" and "1"; an absent status
         * reads as "", which matches neither.
         */
        public String getStatus() {
            return Status == null ? "" : Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getIsShare() {
            return IsShare == null ? "" : IsShare;
        }

        public void setIsShare(String IsShare) {
            this.IsShare = IsShare;
        }

        public String getImgWidth() {
            return ImgWidth == null ? "" : ImgWidth;
        }

        public void setImgWidth(String ImgWidth) {
            this.ImgWidth = ImgWidth;
        }

        public String getImgHeight() {
            return ImgHeight == null ? "" : ImgHeight;
        }

        public void setImgHeight(String ImgHeight) {
            this.ImgHeight = ImgHeight;
        }

        public String getIsPraise() {
            return IsPraise == null ? "" : IsPraise;
        }

        public void setIsPraise(String IsPraise) {
            this.IsPraise = IsPraise;
        }

        public String getFileType() {
            return FileType == null ? "" : FileType;
        }

        public void setFileType(String FileType) {
            this.FileType = FileType;
        }

        public String getMobilename() {
            return Mobilename == null ? "" : Mobilename;
        }

        public void setMobilename(String Mobilename) {
            this.Mobilename = Mobilename;
        }

        public String getPubUType() {
            return PubUType == null ? "" : PubUType;
        }

        public void setPubUType(String PubUType) {
            this.PubUType = PubUType;
        }

        public String getPubUserID() {
            return PubUserID == null ? "" : PubUserID;
        }

        public void setPubUserID(String PubUserID) {
            this.PubUserID = PubUserID;
        }

        public String getTag() {
            return Tag == null ? "" : Tag;
        }

        public void setTag(String Tag) {
            this.Tag = Tag;
        }

        /**
         * A null field yields a new empty ArrayList that is not stored back, so items added to the
         * returned list are lost; setPraise attaches a list.
         */
        public List<PraiseBean> getPraise() {
            return praise == null ? new ArrayList<PraiseBean>() : praise;
        }

        public void setPraise(List<PraiseBean> praise) {
            this.praise = praise;
        }

        /**
         * Same as getPraise: the empty list for a null field is not kept, so use setComment to
         * attach one.
         */
        public List<CommentBean> getComment() {
            return comment == null ? new ArrayList<CommentBean>() : comment;
        }

        public void setComment(List<CommentBean> comment) {
            this.comment = comment;
        }

        /**
         * 0 means the flattened form holds no special objects such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(TableName);
            dest.writeString(UserType);
            dest.writeInt(SerID);
            dest.writeString(title);
            dest.writeString(Contents);
            dest.writeString(ImgUrl);
            dest.writeString(CreateTime);
            dest.writeString(UserID);
            dest.writeString(UserName);
            dest.writeString(UserPhoto);
            dest.writeString(ClassID);
            dest.writeString(ClassName);
            dest.writeString(SchSerID);
            dest.writeString(SchName);
            dest.writeString(Status);
            dest.writeString(IsShare);
            dest.writeString(ImgWidth);
            dest.writeString(ImgHeight);
            dest.writeString(IsPraise);
            dest.writeString(FileType);
            dest.writeString(Mobilename);
            // Writes the raw fields rather than the getters, so a null list goes into the parcel
            // as a null list, not an empty one.
            dest.writeList(praise);
            dest.writeList(comment);
        }

        /**
         * A like on a post; getUserName and getUserType satisfy IPraise, and each String getter
         * here maps a null field to "".
         */
        public static class PraiseBean implements IPraise {

            /**
             * SerID and StaticID are primitives and read as 0 when never set.
             */
            private int SerID;
            private String UserID;
            private String SendUserID;
            private String UserName;
            private String UserType;
            private String SchSerID;
            private String ClassID;
            private String CreateTime;
            private int StaticID;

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

            public String getSendUserID() {
                return SendUserID == null ? "" : SendUserID;
            }

            public void setSendUserID(String SendUserID) {
                this.SendUserID = SendUserID;
            }

            @Override
            public String getUserName() {
                return UserName == null ? "" : UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            @Override
            public String getUserType() {
                return UserType == null ? "" : UserType;
            }

            public void setUserType(String UserType) {
                this.UserType = UserType;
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

            public String getCreateTime() {
                return CreateTime == null ? "" : CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public int getStaticID() {
                return StaticID;
            }

            public void setStaticID(int StaticID) {
                this.StaticID = StaticID;
            }

        }

        /**
         * A comment or reply, exposed through IComment with itself as the data type, so getData
         * hands back this same object; TypeID decides which name and type pair names the author.
         */
        public static class CommentBean implements IComment<CommentBean>{

            /**
             * 评论者的身份（1代表家长，2老师）
             */
            private String TypeID;
            /**
             * 留言状态(0正常、1、暂不显示)
             */
            private String Status;
            /**
             * 回复评论ID
             */
            private int ParentID;

            private int SerID;
            private String UserID;
            private String SendUserID;
            /**
             * UserName with UserType and SendUserName with SendUserType form the two name and
             * identity pairs that getCommentCreatorName and getReplyerName pick between.
             */
            private String UserName;
            private String UserType;
            private String SchSerID;
            private String ClassID;
            private String CreateTime;
            private String TableName;
            private String SendUserType;
            private int StaticID;
            private String SendUserName;
            private String Contents;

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

            public void setTableName(String TableName) {
                this.TableName = TableName;
            }

            public String getStatus() {
                return Status == null ? "" : Status;
            }

            public void setStatus(String Status) {
                this.Status = Status;
            }

            /**
             * TypeID "1" gives UserName plus the suffix for UserType, "2" gives SendUserName plus
             * the suffix for SendUserType, and any other value, "" included, gives "". For example
             * TypeID "2" with SendUserName "A" yields "A" followed by UserUtil.getIdentity of
             * SendUserType.
             */
            @Override
            public String getCommentCreatorName() {
                return "1".equals(getTypeID()) ? addSuffix(getUserName(), getUserType()) : "2".equals(getTypeID()) ? addSuffix(getSendUserName(), getSendUserType()) : "";
            }

            /**
             * Empty for TypeID "1" and for unknown values; for "2" it is UserName plus its
             * UserType suffix. With TypeID "2", SendUserName "A" and UserName "B", the author
             * reads as "A" plus a suffix and the person replied to as "B" plus a suffix.
             */
            @Override
            public String getReplyerName() {
                return "1".equals(getTypeID()) ? "" : "2".equals(getTypeID()) ? addSuffix(getUserName(), getUserType()) : "";
            }

            @Override
            public String getCommentContent() {
                return getContents();
            }

            @Override
            public CommentBean getData() {
                return this;
            }

            /**
             * Appends whatever UserUtil.getIdentity returns for the type code to the name; since
             * the name getters give "" for null, a missing name leaves just that suffix.
             */
            private String addSuffix(String Name, String UserType) {
                return Name + UserUtil.getIdentity(UserType);
            }
        }
    }
}
