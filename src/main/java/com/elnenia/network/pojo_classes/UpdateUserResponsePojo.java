/*
 * Reply to the multipart profile update: a status code, a debug message and the updated User. The
 * getter names keep the snake_case field names. status_code is 0 until set, and user stays null
 * when the reply has none.
 */
package com.elnenia.network.pojo_classes;

import com.base.auth.models.User;

public class UpdateUserResponsePojo {
    private int status_code;
    private String debug_message;
    private User user;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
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
