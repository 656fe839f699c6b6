/*
 * Holds a user's profile fields. ActivityCardResult and ActivityNewIssue get one from
 * UserPrefs.getUserPref and send its getId with each search or new-issue request. Only the name,
 * email and phone have setters; the other fields can only be read. Implementing Serializable lets
 * an instance go into an Intent extra or through Java serialization.
 */
package com.base.auth.models;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * id has no setter, so it keeps the default 0 unless something outside these methods fills it.
     */
    private int id;
    private String first_name;
    private String last_name;
    private String email;
    private String phone;
    private String image_url;
    private String designation;
    private String type;
    private int department_id;
    /**
     * is_hod is an int, not a boolean, and its getter returns it unchanged, so callers compare
     * numbers.
     */
    private int is_hod;

    public int getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getDesignation() {
        return designation;
    }

    public String getType() {
        return type;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public int getIs_hod() {
        return is_hod;
    }
}
