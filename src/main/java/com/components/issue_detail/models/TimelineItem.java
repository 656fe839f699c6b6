/*
 * Holds one timeline entry's title, message and date, all strings with getters only.
 */
package com.components.issue_detail.models;

public class TimelineItem {
    private String title;
    private String message;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
