/*
 * Carries a status code, two messages and a list of Tip items held in the health_tips field, each
 * behind a getter and setter with no checks.
 */
package com.elnenia.network.pojo_classes;

import com.components.health.models.Tip;

import java.util.List;

public class HealthTipsResponsePojo {
    private int status_code;
    private String user_message;
    private String debug_message;
    /**
     * Read by getTips and written by setTips, whose names differ from the field name; the list
     * reference is stored and returned as is and is null if never set.
     */
    private List<Tip> health_tips;


    public List<Tip> getTips() {
        return health_tips;
    }

    public void setTips(List<Tip> health_tips) {
        this.health_tips = health_tips;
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
