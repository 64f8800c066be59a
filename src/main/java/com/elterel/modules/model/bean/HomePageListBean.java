/*
 * Models a paged home-page feed: an outer Serializable holder with a count and a list of
 * ResultBean items, each describing one post with author, class, school, text, image, link and
 * read-type fields plus like and comment lists. The like and comment elements reuse
 * ClassCircleListBean's nested PraiseEntity and CommentEntity types rather than defining their
 * own. Each String getter in ResultBean maps a null field to "" and each list getter maps null to
 * a new empty list, while the outer getResult returns its field as stored, null until set.
 */
package com.elterel.modules.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes ResultCount and the Result list, and with that list every item in it.
 */
public class HomePageListBean implements Serializable{

    /**
     * Stored apart from Result, and nothing here ties it to the size of that list.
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
     * Serializing an item also writes its Praise and Comment lists, so their element types must be
     * Serializable as well, or writing fails with NotSerializableException.
     */
    public static class ResultBean implements Serializable{

        private List<ClassCircleListBean.ResultEntity.PraiseEntity> Praise;
        private List<ClassCircleListBean.ResultEntity.CommentEntity> Comment;
        /**
         * serid, classid, userid and schserid are lowercase unlike the other fields; serid is an
         * int that reads as 0 when absent, while the other ids are Strings.
         */
        private int serid;
        private String classid;
        private String userid;
        private String schserid;
        private String UserType;
        private String ClassName;
        private String SchName;
        private String UserPhoto;
        private String UserName;
        private String CreateTime;
        private String title;
        private String Contents;
        private String ImgUrl;
        private String ImgWidth;
        private String ImgHeight;
        private String TableName;
        private String FileType;
        private String Subject;
        private String Links;
        private String ReadType;

        public String getClassName() {
            return ClassName == null ? "" : ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getSchName() {
            return SchName == null ? "" : SchName;
        }

        public void setSchName(String SchName) {
            this.SchName = SchName;
        }

        public String getUserPhoto() {
            return UserPhoto == null ? "" : UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        public String getUserName() {
            return UserName == null ? "" : UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getCreateTime() {
            return CreateTime == null ? "" : CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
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

        public String getTableName() {
            return TableName == null ? "" : TableName;
        }

        public void setTableName(String TableName) {
            this.TableName = TableName;
        }

        public String getSubject() {
            return Subject == null ? "" : Subject;
        }

        public void setSubject(String Subject) {
            this.Subject = Subject;
        }

        public String getFileType() {
            return FileType == null ? "" : FileType;
        }

        public void setFileType(String FileType) {
            this.FileType = FileType;
        }

        /**
         * Image size is held as text, so callers parse it before doing arithmetic, and an absent
         * size reads as "".
         */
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

        public String getUserType() {
            return UserType == null ? "" : UserType;
        }

        public void setUserType(String UserType) {
            this.UserType = UserType;
        }

        /**
         * Returns "" when no read type was set, so callers compare strings rather than test for
         * null.
         */
        public String getReadType() {
            return ReadType == null ? "" : ReadType;
        }

        public void setReadType(String ReadType) {
            this.ReadType = ReadType;
        }

        public int getSerid() {
            return serid;
        }

        public void setSerid(int serid) {
            this.serid = serid;
        }

        public String getClassid() {
            return classid == null ? "" : classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public String getUserid() {
            return userid == null ? "" : userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getSchserid() {
            return schserid == null ? "" : schserid;
        }

        public void setSchserid(String schserid) {
            this.schserid = schserid;
        }

        /**
         * Returns "" when no link was set, so callers test for an empty string rather than null
         * before opening a link.
         */
        public String getLinks() {
            return Links == null ? "" : Links;
        }

        public void setLinks(String Links) {
            this.Links = Links;
        }

        /**
         * A null field yields a new empty ArrayList that is not stored back, so adding to it
         * leaves the item unchanged; setPraise attaches a list.
         */
        public List<ClassCircleListBean.ResultEntity.PraiseEntity> getPraise() {
            return Praise == null ? new ArrayList<ClassCircleListBean.ResultEntity.PraiseEntity>() : Praise;
        }

        public void setPraise(List<ClassCircleListBean.ResultEntity.PraiseEntity> Praise) {
            this.Praise = Praise;
        }

        /**
         * Same as getPraise: the empty list for a null field is not kept, so use setComment to
         * attach one.
         */
        public List<ClassCircleListBean.ResultEntity.CommentEntity> getComment() {
            return Comment == null ? new ArrayList<ClassCircleListBean.ResultEntity.CommentEntity>() : Comment;
        }

        public void setComment(List<ClassCircleListBean.ResultEntity.CommentEntity> Comment) {
            this.Comment = Comment;
        }
    }
}
