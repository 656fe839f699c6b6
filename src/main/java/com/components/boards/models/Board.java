/*
 * Read-only holder for a board's id, name, first and last name, image URL and total_issues count.
 * It has no setters or constructor, so fields keep Java defaults unless filled from outside.
 */
package com.components.boards.models;

public class Board {
    private int id;
    private String name;
    private String first_name;
    private String last_name;
    private String image_url;
    private int total_issues;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getTotal_issues() {
        return total_issues;
    }
}
