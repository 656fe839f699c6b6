/*
 * Holds a status code, two messages and a list of UserHealth entries kept in the health field,
 * each behind a getter and setter with no checks.
 */
package com.elnenia.network.pojo_classes;

import com.components.user_profile.models.UserHealth;

import java.util.List;

public class MyHealthResponsePojo {
    private int status_code;
    private String user_message;
    private String debug_message;
    /**
     * Reached through getUserHealthList and setUserHealthList rather than accessors named after
     * the field; the list is stored and returned by reference and is null until set.
     */
    private List<UserHealth> health;

    public List<UserHealth> getUserHealthList() {
        return health;
    }

    public void setUserHealthList(List<UserHealth> health) {
        this.health = health;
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
