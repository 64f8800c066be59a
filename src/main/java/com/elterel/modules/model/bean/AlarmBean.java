package com.elterel.modules.model.bean;

/**
 * One work-plan reminder from the reminder list. The views only pass the list on, so no fields
 * are declared.
 */
public class AlarmBean {
}
