/*
 * Bundles a status code, user and debug messages and a list of Issue items, each reached through
 * its own getter and setter, which pass values through untouched.
 */
package com.elnenia.network.pojo_classes;

import com.components.issue_list.models.Issue;

import java.util.List;

public class CardResponsePojo {
    private int status_code;
    private String user_message;
    private String debug_message;
    private List<Issue> issues;

    /**
     * Returns the stored list reference, not a copy, so callers that modify it change this
     * object's list; it is null if setIssues was never called.
     */
    public List<Issue> getIssues() {
        return issues;
    }

    public void setIssues(List<Issue> issues) {
        this.issues = issues;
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
}
