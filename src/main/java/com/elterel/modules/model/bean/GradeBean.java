package com.elterel.modules.model.bean;

/**
 * A selectable notice audience (a grade, or a fixed group such as all parents): CodeSerID is the
 * id sent as SendToUser, CodeName the label. select is client UI state only.
 */
public class GradeBean {

    /**
     * Gson leaves 0 when CodeSerID is missing. Unlike the grade types in GradeAndStuListBean, this
     * class is not Serializable.
     */
    private int CodeSerID;
    private String CodeName;
    private boolean select;

    public int getCodeSerID() {
        return CodeSerID;
    }

    public void setCodeSerID(int CodeSerID) {
        this.CodeSerID = CodeSerID;
    }

    public String getCodeName() {
        return CodeName;
    }

    public void setCodeName(String CodeName) {
        this.CodeName = CodeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
