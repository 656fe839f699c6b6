/*
 * Holds only a status code and user and debug messages, each with a getter and setter that store
 * and return the value unchanged.
 */
package com.elnenia.network.pojo_classes;

public class ResponsePojo {
    /**
     * Reads 0 when never set, while the two messages read null.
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
