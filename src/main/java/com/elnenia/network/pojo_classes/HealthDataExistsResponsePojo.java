/*
 * Holds a status code, two messages and a single boolean flag exposed as isExists and setExists.
 */
package com.elnenia.network.pojo_classes;

public class HealthDataExistsResponsePojo {
    private int status_code;
    private String user_message;
    private String debug_message;
    /**
     * Starts false, so an object whose flag was never set reads the same as one explicitly set to
     * false.
     */
    private boolean exists;


    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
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
