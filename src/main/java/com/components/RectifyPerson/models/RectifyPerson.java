/*
 * Holds a person who can be picked to rectify an issue; ActivityNewIssue reads getId and getName.
 */
package com.components.RectifyPerson.models;

public class RectifyPerson {
    private int id;
    private String name;
    private String hod;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHod() {
        return hod;
    }
}
