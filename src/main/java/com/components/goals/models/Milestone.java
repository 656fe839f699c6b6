/*
 * Holds a milestone with an int status and two lists of SubMilestoneTask, reachout and waitingon.
 * Only title and status can be changed. The list getters return the stored List objects
 * themselves, so changes made through them change this milestone.
 */
package com.components.goals.models;

import java.util.List;

public class Milestone {
    private int id;
    private String title;
    private int status;
    private int reach_done;
    private int reach_todo;
    private int wait_done;
    private int wait_todo;
    private List<SubMilestoneTask> reachout;
    private List<SubMilestoneTask> waitingon;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReach_done() {
        return reach_done;
    }

    public int getReach_todo() {
        return reach_todo;
    }

    public int getWait_done() {
        return wait_done;
    }

    public int getWait_todo() {
        return wait_todo;
    }

    public List<SubMilestoneTask> getReachout() {
        return reachout;
    }

    public List<SubMilestoneTask> getWaitingon() {
        return waitingon;
    }
}
