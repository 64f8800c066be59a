package com.elterel.modules.model.bean;

import java.util.List;

/**
 * One group of the web data selector, built on the client from the page's JSON: an icon name
 * ("class", "child", anything else shows "all") and its selectable text entries.
 */
public class WebDataSelectBean {

    /**
     * Any icon value other than "class" or "child" falls into the "all" case.
     */
    private String icon;
    private List<ContentBean> content;

    public WebDataSelectBean(String icon, List<ContentBean> content) {
        this.icon = icon;
        // Stores the caller's list itself, not a copy, so later changes to that list show up here.
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One selectable text entry; select is client UI state only.
     */
    public static class ContentBean {

        private String content;
        private boolean select;

        /**
         * Only the text comes from the page JSON. select starts false.
         */
        public ContentBean(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
