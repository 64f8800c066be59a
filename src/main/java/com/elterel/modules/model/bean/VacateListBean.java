/*
 * Wraps one page of list results as ResultCount plus a list of ResultBean records, each with an
 * int SerID and sixteen string fields. The ResultBean getters turn a null string into "", while
 * the wrapper's getResult returns its list as stored, so an absent list still comes back null.
 * Only ResultBean is Parcelable: its writeToParcel and Parcel constructor carry the raw fields in
 * one shared order, and CREATOR rebuilds them.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VacateListBean {

    /**
     * Stored separately from Result, so it can differ from the size of the list.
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
     * No null fallback here, unlike the ResultBean getters, so callers must handle a null list.
     */
    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    /**
     * Each String field is read through a getter that substitutes "" for null. SerID is a plain
     * int that defaults to 0.
     */
    public static class ResultBean implements Parcelable {

        private int SerID;
        private String Contents;
        private String StuID;
        private String StuName;
        private String SchSerID;
        private String SchName;
        private String ClassID;
        private String ClassName;
        private String CreateTime;
        private String UserPhoto;
        private String StartDate;
        private String EndDate;
        private String LeaveName;
        private String LeaveType;
        private String FamID;
        private String FamName;
        private String ReadType;

        public int getSerID() {
            return SerID;
        }

        public void setSerID(int SerID) {
            this.SerID = SerID;
        }

        /**
         * The fallback is applied on each read and never written back, so the field itself can
         * still be null.
         */
        public String getContents() {
            return Contents==null?"":Contents;
        }

        public void setContents(String Contents) {
            this.Contents = Contents;
        }

        public String getStuID() {
            return StuID==null?"":StuID;
        }

        public void setStuID(String StuID) {
            this.StuID = StuID;
        }

        public String getStuName() {
            return StuName==null?"":StuName;
        }

        public void setStuName(String StuName) {
            this.StuName = StuName;
        }

        public String getSchSerID() {
            return SchSerID==null?"":SchSerID;
        }

        public void setSchSerID(String SchSerID) {
            this.SchSerID = SchSerID;
        }

        public String getSchName() {
            return SchName==null?"":SchName;
        }

        public void setSchName(String SchName) {
            this.SchName = SchName;
        }

        public String getClassID() {
            return ClassID==null?"":ClassID;
        }

        public void setClassID(String ClassID) {
            this.ClassID = ClassID;
        }

        public String getClassName() {
            return ClassName==null?"":ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getCreateTime() {
            return CreateTime==null?"":CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getUserPhoto() {
            return UserPhoto==null?"":UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        public String getStartDate() {
            return StartDate==null?"":StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getEndDate() {
            return EndDate==null?"":EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public String getLeaveName() {
            return LeaveName==null?"":LeaveName;
        }

        public void setLeaveName(String LeaveName) {
            this.LeaveName = LeaveName;
        }

        public String getLeaveType() {
            return LeaveType==null?"":LeaveType;
        }

        public void setLeaveType(String LeaveType) {
            this.LeaveType = LeaveType;
        }

        public String getFamID() {
            return FamID==null?"":FamID;
        }

        public void setFamID(String FamID) {
            this.FamID = FamID;
        }

        public String getFamName() {
            return FamName==null?"":FamName;
        }

        public void setFamName(String FamName) {
            this.FamName = FamName;
        }

        public String getReadType() {
            return ReadType==null?"":ReadType;
        }

        public void setReadType(String ReadType) {
            this.ReadType = ReadType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Wire order is SerID, then Contents through ReadType exactly as listed, and
            // ResultBean(Parcel) depends on it. If FamName and ReadType were written in swapped
            // order but read as now, the two values would trade places with no error raised.
            dest.writeInt(this.SerID);
            dest.writeString(this.Contents);
            dest.writeString(this.StuID);
            dest.writeString(this.StuName);
            dest.writeString(this.SchSerID);
            dest.writeString(this.SchName);
            dest.writeString(this.ClassID);
            dest.writeString(this.ClassName);
            dest.writeString(this.CreateTime);
            dest.writeString(this.UserPhoto);
            dest.writeString(this.StartDate);
            dest.writeString(this.EndDate);
            dest.writeString(this.LeaveName);
            dest.writeString(this.LeaveType);
            dest.writeString(this.FamID);
            dest.writeString(this.FamName);
            dest.writeString(this.ReadType);
        }

        /**
         * Leaves all fields unset; the getters still return "" for each string and 0 for SerID.
         */
        public ResultBean() {
        }

        /**
         * Mirrors writeToParcel with one read per write. A difference in count or order shifts
         * every later field into the wrong slot.
         */
        protected ResultBean(Parcel in) {
            this.SerID = in.readInt();
            this.Contents = in.readString();
            this.StuID = in.readString();
            this.StuName = in.readString();
            this.SchSerID = in.readString();
            this.SchName = in.readString();
            this.ClassID = in.readString();
            this.ClassName = in.readString();
            this.CreateTime = in.readString();
            this.UserPhoto = in.readString();
            this.StartDate = in.readString();
            this.EndDate = in.readString();
            this.LeaveName = in.readString();
            this.LeaveType = in.readString();
            this.FamID = in.readString();
            this.FamName = in.readString();
            this.ReadType = in.readString();
        }

        /**
         * The platform finds this public static field by the name CREATOR when it rebuilds
         * ResultBean objects or arrays from a Parcel.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                // Only allocates the array; its entries start null.
                return new ResultBean[size];
            }
        };
    }
}
