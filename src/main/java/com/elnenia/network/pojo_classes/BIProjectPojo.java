/*
 * Holds two message strings and a list of BIP items stored in the projects field, each behind a
 * getter and setter with no checks.
 */
package com.elnenia.network.pojo_classes;

import com.components.goals.models.BIP;

import java.util.List;

public class BIProjectPojo {
    private String user_message;
    private String debug_message;
    private List<BIP> projects;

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
     * Reads the projects field, which setBips writes; the accessor pair and the field carry
     * different names.
     */
    public List<BIP> getBips() {
        return projects;
    }

    public void setBips(List<BIP> projects) {
        this.projects = projects;
    }
}
