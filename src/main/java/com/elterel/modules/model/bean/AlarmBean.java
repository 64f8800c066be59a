package com.elterel.modules.model.bean;

/**
 * One work-plan reminder from the reminder list (SearchRemindList): the plan it belongs to and the
 * time to remind at ("yyyy-MM-dd HH:mm"). The work-arrange service uses camelCase field names.
 */
public class AlarmBean {

    private int id;
    private String content;
    private String startDate;
    private String remindTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Null becomes an empty string so views can show it directly. Setters keep null as given.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartDate() {
        return startDate == null ? "" : startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * An absent time comes back as "", which a "yyyy-MM-dd HH:mm" parser rejects, so check for
     * empty first.
     */
    public String getRemindTime() {
        return remindTime == null ? "" : remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }
}
