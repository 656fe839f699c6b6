/*
 * Read-only holder for a goal: the same fields as BIP plus a string no and an int total. The dates
 * stay as strings. There are no setters, and Serializable allows an instance to go in an Intent
 * extra.
 */
package com.components.goals.models;

import java.io.Serializable;

public class Goal implements Serializable {
    private int id;
    private String no;
    private String title;
    private String objective;
    private String deadline;
    private String created_on;
    private String image_url;
    private int status;
    private int total;

    public int getId() {
        return id;
    }

    public String getNo() {
        return no;
    }

    public String getTitle() {
        return title;
    }

    public String getObjective() {
        return objective;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }
}
