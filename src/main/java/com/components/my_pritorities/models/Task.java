/*
 * Holds a priority task: a title, an int status, a unit and three strings, value, hrs and min. id
 * has neither getter nor setter, and status can only be set; the other fields can be read, and all
 * but unit can be written.
 */
package com.components.my_pritorities.models;

public class Task {
    private int id;
    private String title;
    private int status;
    private String unit;
    private String value;
    private String hrs;
    private String min;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHrs() {
        return hrs;
    }

    public void setHrs(String hrs) {
        this.hrs = hrs;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
