/*
 * Holds two messages, a double score and two separate lists of Task items, mytasks and
 * routinetasks, each field behind a getter and setter that store values unchanged.
 */
package com.elnenia.network.pojo_classes;

import com.components.my_pritorities.models.Task;

import java.util.List;

public class TasksPojo {
    private String user_message;
    private String debug_message;
    /**
     * A double defaulting to 0.0; nothing here derives it from either task list or bounds its
     * range.
     */
    private double score ;
    private List<Task> mytasks;
    private List<Task> routinetasks;
    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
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

    /**
     * Both lists are stored and returned by reference and stay null until their setters run;
     * nothing here links or merges the two.
     */
    public List<Task> getMytasks() {
        return mytasks;
    }

    public void setMytasks(List<Task> mytasks) {
        this.mytasks = mytasks;
    }

    public List<Task> getRoutinetasks() {
        return routinetasks;
    }

    public void setRoutinetasks(List<Task> routinetasks) {
        this.routinetasks = routinetasks;
    }
}
