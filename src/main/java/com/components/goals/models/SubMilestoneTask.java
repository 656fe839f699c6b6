/*
 * Holds one task in a milestone's list. bi_task_id and type can only be set, never read here,
 * while title and status can be read and written; id is read-only.
 */
package com.components.goals.models;

public class SubMilestoneTask {
    private int id;
    private int bi_task_id;
    private String type;
    private String title;
    private int status;

    public int getId() {
        return id;
    }

    public void setBi_task_id(int bi_task_id) {
        this.bi_task_id = bi_task_id;
    }

    public void setType(String type) {
        this.type = type;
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
}
