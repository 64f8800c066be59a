/*
 * Describes a student available for binding, with school, class and user identifiers and names,
 * plus a list of FamBean relationship options. The outer bean is Parcelable: writeToParcel writes
 * six strings and then the Fam list, and the Parcel constructor reads them back in that order.
 * FamBean entries travel inside the list as Serializable objects. They carry an isChecked flag
 * that is absent from the sample JSON, so it starts false for parsed data.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BindStuListBean implements Parcelable {

    /**
     * SchSerID : r3t115
     * ClassID : 9q5uq2
     * UserID : 2b3chz
     * SchName :
     * ClassName : 一年级
     * UserName :
     * Fam : [{"CodeID":"06","Name":"丈夫","IsShow":1},{"CodeID":"07","Name":"妻子","IsShow":1},{"CodeID":"09","Name":"祖父或外祖父","IsShow":1},{"CodeID":"11","Name":"父亲","IsShow":1},{"CodeID":"12","Name":"母亲","IsShow":1},{"CodeID":"21","Name":"叔叔或舅舅","IsShow":1},{"CodeID":"22","Name":"阿姨或姑姑","IsShow":1},{"CodeID":"31","Name":"哥哥","IsShow":1},{"CodeID":"32","Name":"姐姐","IsShow":1},{"CodeID":"40","Name":"其他","IsShow":1}]
     */

    private String SchSerID;
    private String ClassID;
    private String UserID;
    private String SchName;
    private String ClassName;
    private String UserName;
    /**
     * Written to the parcel with writeList; because FamBean is Serializable, each entry is
     * serialised as a whole, isChecked included.
     */
    private List<FamBean> Fam;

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

    public String getUserID() {
        return UserID == null ? "" : UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getSchName() {
        return SchName == null ? "" : SchName;
    }

    public void setSchName(String SchName) {
        this.SchName = SchName;
    }

    public String getClassName() {
        return ClassName == null ? "" : ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getUserName() {
        return UserName == null ? "" : UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public List<FamBean> getFam() {
        // Returns an empty list that is not stored when Fam is null; replace the list through
        // setFam when it must change.
        return Fam == null ? new ArrayList<FamBean>() : Fam;
    }

    public void setFam(List<FamBean> Fam) {
        this.Fam = Fam;
    }

    /**
     * Implements Serializable so that Parcel.writeList can write its entries; it does not
     * implement Parcelable itself.
     */
    public static class FamBean implements Serializable {
        /**
         * CodeID : 06
         * Name : 丈夫
         * IsShow : 1
         */

        private String CodeID;
        private String Name;
        private int IsShow;

        /**
         * Selection state held on the entry; it is not transient, so it survives parcelling along
         * with the other fields.
         */
        private boolean isChecked;

        public String getCodeID() {
            return CodeID == null ? "" : CodeID;
        }

        public void setCodeID(String CodeID) {
            this.CodeID = CodeID;
        }

        public String getName() {
            return Name == null ? "" : Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getIsShow() {
            return IsShow;
        }

        public void setIsShow(int IsShow) {
            this.IsShow = IsShow;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SchSerID);
        dest.writeString(this.ClassID);
        dest.writeString(this.UserID);
        dest.writeString(this.SchName);
        dest.writeString(this.ClassName);
        dest.writeString(this.UserName);
        // Must stay last, because the constructor reads the list only after the six strings.
        dest.writeList(this.Fam);
    }

    public BindStuListBean() {
    }

    protected BindStuListBean(Parcel in) {
        this.SchSerID = in.readString();
        this.ClassID = in.readString();
        this.UserID = in.readString();
        this.SchName = in.readString();
        this.ClassName = in.readString();
        this.UserName = in.readString();
        // A fresh list is created first, so Fam is never null after unparceling.
        this.Fam = new ArrayList<FamBean>();
        // FamBean's class loader is passed so that the serialised entries can be resolved when
        // they are read.
        in.readList(this.Fam, FamBean.class.getClassLoader());
    }

    /**
     * Android uses this public static CREATOR field to rebuild the bean from a Parcel; its name
     * and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<BindStuListBean> CREATOR = new Parcelable.Creator<BindStuListBean>() {
        @Override
        public BindStuListBean createFromParcel(Parcel source) {
            return new BindStuListBean(source);
        }

        @Override
        public BindStuListBean[] newArray(int size) {
            return new BindStuListBean[size];
        }
    };
}
