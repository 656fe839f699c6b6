/*
 * Carries only a status code plus user and debug messages with no payload, each field having a
 * getter and setter that pass values through.
 */
package com.elnenia.network.pojo_classes;

public class NewIssueResponsePojo {
    /**
     * Defaults to 0 when unset, and the two messages default to null.
     */
    private int status_code;
    private String user_message;
    private String debug_message;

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
