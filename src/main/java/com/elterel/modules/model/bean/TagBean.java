/*
 * Selectable tag option shaped like SubjectBean: CodeID and Name return "" for null, and a mutable
 * select flag marks the chosen entry.
 */
package com.elterel.modules.model.bean;

public class TagBean {

    /**
     * CodeID :
     * Name : 全部
     */

    private String CodeID;
    private String Name;
    /**
     * Defaults to false. Nothing here keeps only one tag selected at a time, so any exclusivity is
     * up to the caller.
     */
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
