/*
 * Holds a page of posts read from JSON: a ResultCount and a Result list of ResultEntity posts.
 * Each post carries author, class and school fields, media details, and nested praise and comment
 * lists. ResultEntity is Parcelable so a post can be handed between Android components, and its
 * writeToParcel and Parcel constructor must handle fields in the same order. PraiseEntity and
 * CommentEntity implement the praise and comment widget interfaces and are Serializable so they
 * can travel inside the parceled lists. CommentEntity builds its display names from TypeID and
 * UserUtil.getIdentity.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.praisewidget.IPraise;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassCircleListBean {

    /**
     * The total is kept as sent and is not derived from the size of Result.
     */
    private int ResultCount;
    private List<ResultEntity> Result;

    public int getResultCount() {
        return ResultCount;
    }

    public void setResultCount(int ResultCount) {
        this.ResultCount = ResultCount;
    }

    /**
     * Returned as stored, so it is null when the JSON had no Result, unlike the nested list
     * getters, which substitute empty lists.
     */
    public List<ResultEntity> getResult() {
        return Result;
    }

    public void setResult(List<ResultEntity> Result) {
        this.Result = Result;
    }

    /**
     * One post. Every String getter maps null to "", and the two list getters map null to a new
     * empty list.
     */
    public static class ResultEntity implements Parcelable {

        public static final int EMPTY_CONTENT = 0;
        public static final int TEXT_ONLY = 1;
        public static final int MULTI_IMAGES = 2;
        public static final int VIDEO = 3;

        /**
         * SerID is an int, so it reads 0 when never set, where the String fields read as "".
         */
        private int SerID;
        /**
         * Lowercase, unlike its neighbours, so with Gson's default naming it matches the JSON key
         * title exactly.
         */
        private String title;
        private String Contents;
        private String CreateTime;
        private String UserID;
        private String UserName;
        private String ImgUrl;
        private String UserType;
        private String SchSerID;
        private String ClassID;
        private String ClassName;
        private String Mobilename;
        private String FileType;
        private String Status;
        private String UserPhoto;
        /**
         * Image size is kept as text, and getImgWidth and getImgHeight return "" when it is
         * absent. Code that parses these to numbers has to handle the empty string.
         */
        private String ImgWidth;
        private String ImgHeight;
        /**
         * Kept as text like the size fields, so its getter yields "" rather than false when
         * absent.
         */
        private String IsPraise;
        private String TableName;
        private String SchName;
        /**
         * False until setCommentOpen is called; writeToParcel carries it, so the state survives a
         * Parcel round trip.
         */
        private boolean isCommentOpen;
        private List<PraiseEntity> praise;
        private List<CommentEntity> comment;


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

        public String getImgUrl() {
            return ImgUrl == null ? "" : ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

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

        public String getClassName() {
            return ClassName == null ? "" : ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getMobilename() {
            return Mobilename == null ? "" : Mobilename;
        }

        public void setMobilename(String Mobilename) {
            this.Mobilename = Mobilename;
        }

        public String getFileType() {
            return FileType == null ? "" : FileType;
        }

        public void setFileType(String FileType) {
            this.FileType = FileType;
        }

        public String getStatus() {
            return Status == null ? "" : Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getUserPhoto() {
            return UserPhoto == null ? "" : UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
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

        public boolean isCommentOpen() {
            return isCommentOpen;
        }

        public void setCommentOpen(boolean commentOpen) {
            isCommentOpen = commentOpen;
        }

        public String getTableName() {
            return TableName == null ? "" : TableName;
        }

        public void setTableName(String TableName) {
            this.TableName = TableName;
        }

        public String getSchName() {
            return SchName == null ? "" : SchName;
        }

        public void setSchName(String SchName) {
            this.SchName = SchName;
        }

        /**
         * A null list yields a fresh empty ArrayList that is not stored, so items added to the
         * returned list are lost. Use setPraise to attach a list that stays.
         */
        public List<PraiseEntity> getPraise() {
            return praise == null ? new ArrayList<PraiseEntity>() : praise;
        }

        public void setPraise(List<PraiseEntity> praise) {
            this.praise = praise;
        }

        /**
         * Same rule as getPraise: adding to the list returned for a null field changes nothing on
         * the entity.
         */
        public List<CommentEntity> getComment() {
            return comment == null ? new ArrayList<CommentEntity>() : comment;
        }

        public void setComment(List<CommentEntity> comment) {
            this.comment = comment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.SerID);
            dest.writeString(this.title);
            dest.writeString(this.Contents);
            dest.writeString(this.CreateTime);
            dest.writeString(this.UserID);
            dest.writeString(this.UserName);
            dest.writeString(this.ImgUrl);
            dest.writeString(this.UserType);
            dest.writeString(this.SchSerID);
            dest.writeString(this.ClassID);
            dest.writeString(this.ClassName);
            dest.writeString(this.Mobilename);
            dest.writeString(this.FileType);
            dest.writeString(this.Status);
            dest.writeString(this.UserPhoto);
            dest.writeString(this.ImgWidth);
            dest.writeString(this.ImgHeight);
            dest.writeString(this.IsPraise);
            // The raw fields are written, not the getters, so a null list goes out as null. Each
            // element goes through Parcel's generic value writing, which accepts the Serializable
            // entity classes.
            dest.writeList(this.praise);
            dest.writeList(this.comment);
            dest.writeByte(this.isCommentOpen ? (byte) 1 : (byte) 0);
            dest.writeString(this.TableName);
            dest.writeString(this.SchName);
        }

        public ResultEntity() {
        }

        protected ResultEntity(Parcel in) {
            this.SerID = in.readInt();
            this.title = in.readString();
            this.Contents = in.readString();
            this.CreateTime = in.readString();
            this.UserID = in.readString();
            this.UserName = in.readString();
            this.ImgUrl = in.readString();
            this.UserType = in.readString();
            this.SchSerID = in.readString();
            this.ClassID = in.readString();
            this.ClassName = in.readString();
            this.Mobilename = in.readString();
            this.FileType = in.readString();
            this.Status = in.readString();
            this.UserPhoto = in.readString();
            this.ImgWidth = in.readString();
            this.ImgHeight = in.readString();
            this.IsPraise = in.readString();
            // Each list is created before readList fills it, so the entity always ends up with
            // non-null lists, and a list written as null comes back empty. The element type's
            // class loader is passed so the entries can be resolved when they are read back.
            this.praise = new ArrayList<PraiseEntity>();
            in.readList(this.praise, PraiseEntity.class.getClassLoader());
            this.comment = new ArrayList<CommentEntity>();
            in.readList(this.comment, CommentEntity.class.getClassLoader());
            // Any nonzero byte reads as true.
            this.isCommentOpen = in.readByte() != 0;
            this.TableName = in.readString();
            this.SchName = in.readString();
        }

        /**
         * Lets Android rebuild posts, and arrays of them, from a Parcel.
         */
        public static final Parcelable.Creator<ResultEntity> CREATOR = new Parcelable.Creator<ResultEntity>() {
            @Override
            public ResultEntity createFromParcel(Parcel source) {
                return new ResultEntity(source);
            }

            @Override
            public ResultEntity[] newArray(int size) {
                return new ResultEntity[size];
            }
        };

        /**
         * One praise on a post. It implements IPraise, whose two overridden getters are
         * getUserName and getUserType, and it is Serializable so it can sit inside the parceled
         * praise list.
         */
        public static class PraiseEntity implements IPraise, Serializable {

            private int SerID;
            private String UserID;
            private String SendUserID;
            private String UserName;
            private String UserType;
            private String SchSerID;
            private String ClassID;
            private String CreateTime;
            /**
             * SerID and StaticID are ints and read 0 when absent; the String fields read as ""
             * through their getters.
             */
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
         * One comment or reply on a post. It implements IComment with itself as the data type, so
         * getData hands back this entity, and it is Serializable so it can travel in the parceled
         * comment list.
         */
        public static class CommentEntity implements IComment<CommentEntity>, Serializable {

            private int SerID;
            private int StaticID;
            private String UserID;
            private String SendUserID;
            private String Contents;
            private String CreateTime;
            /**
             * ParentID, like SerID and StaticID, is an int and reads 0 when never set.
             */
            private int ParentID;
            private String SchSerID;
            /**
             * TypeID selects how the name getters build their text. Only "1" and "2" change their
             * output; any other value, including an absent one, makes both of them return "".
             */
            private String TypeID;
            private String ClassID;
            private String UserType;
            private String UserName;
            /**
             * SendUserName and SendUserType feed the creator name only when TypeID is "2".
             */
            private String SendUserName;
            private String SendUserType;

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

            public String getSendUserType() {
                return SendUserType == null ? "" : SendUserType;
            }

            public void setSendUserType(String sendUserType) {
                SendUserType = sendUserType;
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

            public void setTypeID(String typeID) {
                TypeID = typeID;
            }

            public String getUserType() {
                return UserType == null ? "" : UserType;
            }

            public void setUserType(String userType) {
                UserType = userType;
            }

            public String getUserName() {
                return UserName == null ? "" : UserName;
            }

            public void setUserName(String userName) {
                UserName = userName;
            }

            public String getSendUserName() {
                return SendUserName == null ? "" : SendUserName;
            }

            public void setSendUserName(String sendUserName) {
                SendUserName = sendUserName;
            }

            @Override
            public String getCommentCreatorName() {
                return "1".equals(getTypeID()) ? addSuffix(getUserName(), getUserType()) : "2".equals(getTypeID()) ? addSuffix(getSendUserName(), getSendUserType()) : "";
            }

            @Override
            public String getReplyerName() {
                return "1".equals(getTypeID()) ? "" : "2".equals(getTypeID()) ? addSuffix(getUserName(), getUserType()) : "";
            }

            @Override
            public String getCommentContent() {
                // Goes through the getter, so a null Contents comes out as "".
                return getContents();
            }

            @Override
            public CommentEntity getData() {
                return this;
            }

            /**
             * Appends whatever UserUtil.getIdentity returns for the given type directly to the
             * name, with no separator added here. The parameter UserType shadows the field of the
             * same name.
             */
            private String addSuffix(String name, String UserType) {
                return name + UserUtil.getIdentity(UserType);
            }
        }
    }
}
