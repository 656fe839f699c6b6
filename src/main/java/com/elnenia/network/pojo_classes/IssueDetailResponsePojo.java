/*
 * Combines one Issue with a list of TimelineItem entries, plus a status code and user and debug
 * messages, so a single object carries both the issue and its timeline items.
 */
package com.elnenia.network.pojo_classes;

import com.components.issue_detail.models.TimelineItem;
import com.components.issue_list.models.Issue;

import java.util.List;

public class IssueDetailResponsePojo {
    private int status_code;
    private String user_message;
    private String debug_message;
    /**
     * Null until setIssue stores one; nothing here ties it to the entries in timelineItems.
     */
    private Issue issue;
    private List<TimelineItem> timelineItems;

    /**
     * Returns the stored list reference, so edits through it change this object; it is null if
     * setTimelineItems was never called.
     */
    public List<TimelineItem> getTimelineItems() {
        return timelineItems;
    }

    public void setTimelineItems(List<TimelineItem> timelineItems) {
        this.timelineItems = timelineItems;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getUser_message() {
        return user_message;
    }

    public void setUser_message(String user_message) {
        this.user_message = user_message;
    }

    public String getDebug_message() {
        return debug_message;
    }

    public void setDebug_message(String debug_message) {
        this.debug_message = debug_message;
    }

    public Issue getIssue() {
        return issue;
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
    }
}
