/*
 * Wraps one HealthData object together with a status code and user and debug messages, each field
 * exposed through a plain getter and setter.
 */
package com.elnenia.network.pojo_classes;

import com.components.health.models.HealthData;

public class HealthDataResponsePojo {
    private int status_code;
    private String user_message;
    private String debug_message;
    /**
     * A single object rather than a list; it is null until setHealthData stores one, so callers
     * need to check it before dereferencing.
     */
    private HealthData healthData;

    public HealthData getHealthData() {
        return healthData;
    }

    public void setHealthData(HealthData healthData) {
        this.healthData = healthData;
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
