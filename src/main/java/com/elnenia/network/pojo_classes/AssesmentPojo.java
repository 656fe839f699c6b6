/*
 * Holds a user-facing message, a debug message and a list of Assesment items, each in a private
 * field behind a plain getter and setter with no checks.
 */
package com.elnenia.network.pojo_classes;

import com.components.user_profile.models.Assesment;

import java.util.List;

public class AssesmentPojo {
    private String user_message;
    private String debug_message;
    private List<Assesment> skills;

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

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show in this
     * object; it is null if setSkills was never called.
     */
    public List<Assesment> getSkills() {
        return skills;
    }

    public void setSkills(List<Assesment> skills) {
        this.skills = skills;
    }
}
