/*
 * Data holder for a parsed start-page payload: a retention time and the pages to show, each page
 * reusing the TopScrollItem type.
 */
package com.elterel.elterel.home.model;

import java.util.List;

public class StartPageItem {
    private int retentTime;
    private List<TopScrollItem> pages;

    public int getRetentTime() {
        return retentTime;
    }

    public void setRetentTime(int retentTime) {
        this.retentTime = retentTime;
    }

    public List<TopScrollItem> getPages() {
        return pages;
    }

    public void setPages(List<TopScrollItem> pages) {
        this.pages = pages;
    }
}
