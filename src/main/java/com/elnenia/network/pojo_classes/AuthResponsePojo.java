/*
 * Carries a numeric status code, two message strings and a User, each stored as given by its
 * setter and read back unchanged by its getter.
 */
package com.elnenia.network.pojo_classes;

import com.base.auth.models.User;

public class AuthResponsePojo {
    /**
     * Defaults to 0 when never set, so a zero here cannot be told apart from an unset code.
     */
    private int status_code;
    private String user_message;
    private String debug_message;
    private User user;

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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
