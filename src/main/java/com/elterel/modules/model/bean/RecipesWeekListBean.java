/*
 * Holds one week entry as two strings, RecipesTime and WeekName; both getters return "" when the
 * value was never set.
 */
package com.elterel.modules.model.bean;

public class RecipesWeekListBean {

    private String RecipesTime;
    private String WeekName;

    public String getRecipesTime() {
        return RecipesTime == null ? "" : RecipesTime;
    }

    public void setRecipesTime(String RecipesTime) {
        this.RecipesTime = RecipesTime;
    }

    public String getWeekName() {
        return WeekName == null ? "" : WeekName;
    }

    public void setWeekName(String WeekName) {
        this.WeekName = WeekName;
    }
}
