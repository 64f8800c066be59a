/*
 * Flat holder for one bound student record: family and student identifiers, the student's name and
 * photo, and school and class identifiers, all as strings. Every getter maps a null field to an
 * empty string, so unset values read as "" instead of null.
 */
package com.elterel.modules.model.bean;

public class BindManageListBean {

    /**
     * FamSerID : chhxq6
     * StuName :
     * StuSerID : 1p8kec
     * StuPhoto :
     * SchSerID : r3t115
     * ClassID : 9q5uq2
     */

    private String FamSerID;
    private String StuName;
    private String StuSerID;
    private String StuPhoto;
    private String SchSerID;
    private String ClassID;

    public String getFamSerID() {
        return FamSerID == null ? "" : FamSerID;
    }

    /**
     * Setters store null as given; only reads are normalised.
     */
    public void setFamSerID(String FamSerID) {
        this.FamSerID = FamSerID;
    }

    public String getStuName() {
        return StuName == null ? "" : StuName;
    }

    public void setStuName(String StuName) {
        this.StuName = StuName;
    }

    public String getStuSerID() {
        return StuSerID == null ? "" : StuSerID;
    }

    public void setStuSerID(String StuSerID) {
        this.StuSerID = StuSerID;
    }

    public String getStuPhoto() {
        return StuPhoto == null ? "" : StuPhoto;
    }

    public void setStuPhoto(String StuPhoto) {
        this.StuPhoto = StuPhoto;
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
}
