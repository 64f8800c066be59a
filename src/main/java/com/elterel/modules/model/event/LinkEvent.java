package com.elterel.modules.model.event;

/**
 * A link tapped in a module; the main screen opens it in the web view.
 */
public class LinkEvent {
    /**
     * Final and set once. The url is passed on as given, with no check here.
     */
    private final String url;

    public LinkEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
