/*
 * Holds a status code, user and debug messages, and two integer counts, goals and tasks, with
 * getters and setters that store values unchanged.
 */
package com.elnenia.network.pojo_classes;

public class HomeCountsPojo {
    private int status_code;
    private String user_message;
    private String debug_message;
    /**
     * Plain counts, not collections: no Goal or Task objects are kept here, and both default to 0
     * with no check against negative values.
     */
    private int goals;
    private int tasks;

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

    public int getGoals() {
        return goals;
    }

    public void setGoals(int goals) {
        this.goals = goals;
    }

    public int getTasks() {
        return tasks;
    }

    public void setTasks(int tasks) {
        this.tasks = tasks;
    }
}
