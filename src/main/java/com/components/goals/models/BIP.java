/*
 * Read-only holder for a BIP record's id, title, objective, deadline, creation date, image URL and
 * int status. The dates are kept as strings. Being Serializable, an instance can be put in an
 * Intent extra.
 */
package com.components.goals.models;

import java.io.Serializable;

public class BIP implements Serializable {
    private int id;
    private String title;
    private String objective;
    private String deadline;
    private String created_on;
    private String image_url;
    private int status;

    public int getId() {
        return id;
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
}
