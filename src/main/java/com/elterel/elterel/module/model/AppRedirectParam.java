package com.elterel.elterel.module.model;

import java.util.Map;

/**
 * How to open a native app module, from GetAppRedirectParam: actionType says how action is used
 * (null or 0 an intent action, 1 a package name, 2 a URI) and param holds the intent extras.
 */
public class AppRedirectParam {
    /**
     * An Integer so the field can be absent; null is read the same as 0.
     */
    private Integer actionType;
    private String action;
    /**
     * Extras for the opened intent by key; values keep whatever type they were parsed as.
     */
    private Map<String, Object> param;

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Map<String, Object> getParam() {
        return param;
    }

    public void setParam(Map<String, Object> param) {
        this.param = param;
    }
}
