/*
 * Carries user and debug messages and a list of SubMilestoneTask items, each with a plain getter
 * and setter.
 */
package com.elnenia.network.pojo_classes;

import com.components.goals.models.SubMilestoneTask;

import java.util.List;

public class SubMilestonePojo {
    private String user_message;
    private String debug_message;
    /**
     * Has package-private access, unlike the other fields, so classes in this package can read or
     * assign it directly without going through the accessors.
     */
    List<SubMilestoneTask> sub;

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

    public List<SubMilestoneTask> getSub() {
        return sub;
    }

    public void setSub(List<SubMilestoneTask> sub) {
        this.sub = sub;
    }
}
