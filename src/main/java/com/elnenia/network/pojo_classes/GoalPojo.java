/*
 * Carries two message strings, a list of Goal items and two integer counts, minecount and
 * allcount, each behind a getter and setter that store and return values unchanged.
 */
package com.elnenia.network.pojo_classes;

import com.components.goals.models.Goal;

import java.util.List;

public class GoalPojo {
    private String user_message;
    private String debug_message;
    private List<Goal> goals;
    /**
     * Neither count is checked against the other or against the size of goals, and both start at
     * 0.
     */
    private int minecount;
    private int allcount;

    public int getMinecount() {
        return minecount;
    }

    public void setMinecount(int minecount) {
        this.minecount = minecount;
    }

    public int getAllcount() {
        return allcount;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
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
     * Returns the stored list itself; it stays null until setGoals assigns one.
     */
    public List<Goal> getGoals() {
        return goals;
    }

    public void setGoals(List<Goal> goals) {
        this.goals = goals;
    }
}
