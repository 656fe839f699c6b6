/*
 * Holds a status code, user and debug messages and an ArrayList of RectifyPerson entries, each
 * reached through a getter and setter that pass values through unchanged.
 */
package com.elnenia.network.pojo_classes;

import com.components.RectifyPerson.models.RectifyPerson;

import java.util.ArrayList;

public class RectifyPersonResponsePojo {
    private int status_code;
    private String user_message;
    private String debug_message;
    /**
     * Only an ArrayList or subclass can be assigned; getRectifyPeople returns the same reference,
     * so edits through it change this object, and it is null if setRectifyPeople was never called.
     */
    private ArrayList<RectifyPerson> rectifyPeople;

    public ArrayList<RectifyPerson> getRectifyPeople() {
        return rectifyPeople;
    }

    public void setRectifyPeople(ArrayList<RectifyPerson> rectifyPeople) {
        this.rectifyPeople = rectifyPeople;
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
