/*
 * Holds one person entry, with user, class, school and photo fields, read from JSON and passed
 * between Android components either as a Parcelable or through Java serialization. Every String
 * getter turns null into "", while the Parcel form keeps nulls as they are, so a Parcel round trip
 * gives back the same getter results. writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassAndStuBean implements Parcelable, Serializable {

    private String UserID;
    private String ClassID;
    private String UserName;
    /**
     * The JSON key ClassName is read into subClassName. With Gson's default naming, the other
     * fields match keys by their exact names, so renaming one changes the key it reads.
     */
    @SerializedName("ClassName")
    private String subClassName;
    private String UserType;
    private String SchSerID;
    private String SchName;
    private String UserPhoto;
    private boolean isSelect;
    /**
     * 这个值用来做签到标签
     */
    private String UserTypeSign;

    public String getUserID() {
        return UserID == null ? "" : UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getClassID() {
        return ClassID == null ? "" : ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getUserName() {
        return UserName == null ? "" : UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getSubClassName() {
        return subClassName == null ? "" : subClassName;
    }

    public void setSubClassName(String subClassName) {
        this.subClassName = subClassName;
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

    public String getSchName() {
        return SchName == null ? "" : SchName;
    }

    public void setSchName(String SchName) {
        this.SchName = SchName;
    }

    public String getUserPhoto() {
        return UserPhoto == null ? "" : UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * The result comes from the user type: "1" gives "SignAllClass", "3" gives "SignAllChildren",
     * and anything else gives "All". A missing type also gives "All", since getUserType turns it
     * into "".
     */
    public String getUserTypeSign() {
        String userType = getUserType();
        return "1".equals(userType) ? "SignAllClass" : "3".equals(userType) ? "SignAllChildren" : "All";
    }

    public void setUserTypeSign(String userTypeSign) {
        UserTypeSign = userTypeSign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserID);
        dest.writeString(this.ClassID);
        dest.writeString(this.UserName);
        dest.writeString(this.subClassName);
        dest.writeString(this.UserType);
        dest.writeString(this.SchSerID);
        dest.writeString(this.SchName);
        dest.writeString(this.UserPhoto);
        dest.writeString(this.UserTypeSign);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public ClassAndStuBean() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; a mismatch would shift
     * every later value into the wrong field.
     */
    protected ClassAndStuBean(Parcel in) {
        this.UserID = in.readString();
        this.ClassID = in.readString();
        this.UserName = in.readString();
        this.subClassName = in.readString();
        this.UserType = in.readString();
        this.SchSerID = in.readString();
        this.SchName = in.readString();
        this.UserPhoto = in.readString();
        this.UserTypeSign = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel, as when one is read back
     * from an Intent extra.
     */
    public static final Parcelable.Creator<ClassAndStuBean> CREATOR = new Parcelable.Creator<ClassAndStuBean>() {
        @Override
        public ClassAndStuBean createFromParcel(Parcel source) {
            return new ClassAndStuBean(source);
        }

        @Override
        public ClassAndStuBean[] newArray(int size) {
            return new ClassAndStuBean[size];
        }
    };
}
