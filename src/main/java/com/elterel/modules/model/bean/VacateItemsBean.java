package com.elterel.modules.model.bean;

/**
 * One leave type offered when a student asks for leave: Name is shown and sent as LeaveName,
 * CodeID is sent as LeaveType.
 */
public class VacateItemsBean {

    /**
     * CodeID is a string even though it is sent as the LeaveType code.
     */
    private String CodeID;
    /**
     * Name is both the label on screen and the LeaveName value sent.
     */
    private String Name;

    public String getCodeID() {
        return CodeID;
    }

    public void setCodeID(String CodeID) {
        this.CodeID = CodeID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
