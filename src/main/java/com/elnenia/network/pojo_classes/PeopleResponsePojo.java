/*
 * Holds a status code, user and debug messages and an ArrayList of Person entries, each exposed by
 * a plain getter and setter.
 */
package com.elnenia.network.pojo_classes;

import com.components.issue_list.models.Person;

import java.util.ArrayList;

public class PeopleResponsePojo {
    private int status_code;
    private String user_message;
    private String debug_message;
    /**
     * Typed as ArrayList rather than List, so setPeople accepts only an ArrayList or subclass; the
     * reference is stored and returned as is and is null until set.
     */
    private ArrayList<Person> people;

    public ArrayList<Person> getPeople() {
        return people;
    }

    public void setPeople(ArrayList<Person> people) {
        this.people = people;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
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
}
