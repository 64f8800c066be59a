package com.elterel.elterel.home.model;

/**
 * One page of the top scroll panel or the start page: its image and what a tap does. Type 1 opens
 * command as a web page with title, type 2 takes command as a module id, type 0 is a placeholder.
 */
public class TopScrollItem {
    /**
     * The meaning of command depends on type: a url for type 1, a module id for type 2. title
     * matters only for type 1.
     */
    private int type;
    private String command;
    private String title;
    private String imgUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
