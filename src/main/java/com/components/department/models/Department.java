/*
 * Holds a department's id, name and hod; ActivityNewIssue keeps the chosen one, sends its getId
 * and shows its getName.
 */
package com.components.department.models;

public class Department {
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
