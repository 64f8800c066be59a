package com.elterel.modules.model.bean;

/**
 * One recipe the current user has published; SerID identifies it for deletion, ImgUrl is a single
 * string holding the image urls.
 */
public class PublishedRecipesListBean {

    /**
     * An unset SerID reads 0. deleteRecipe takes this id as a string, so callers convert it.
     */
    private int SerID;
    /**
     * Both dates stay strings exactly as received, and no date parsing happens in this class.
     */
    private String StartDate;
    private String EndDate;
    private String ImgUrl;

    public int getSerID() {
        return SerID;
    }

    public void setSerID(int SerID) {
        this.SerID = SerID;
    }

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
