package com.elterel.modules.model.bean;

/**
 * One recipe entry for a date range; ImgUrl is a single string holding the image urls, split by
 * MyUtil.orderUrl.
 */
public class RecipesListBean {

    /**
     * Has the same date and image fields as PublishedRecipesListBean but no SerID, so these
     * entries carry no id for deletion.
     */
    private String StartDate;
    private String EndDate;
    private String ImgUrl;

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }
}
