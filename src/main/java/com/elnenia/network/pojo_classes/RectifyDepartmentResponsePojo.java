/*
 * Bundles a status code, user and debug messages and an ArrayList of Department entries, each
 * field behind a getter and setter with no checks.
 */
package com.elnenia.network.pojo_classes;

import com.components.department.models.Department;

import java.util.ArrayList;

public class RectifyDepartmentResponsePojo {
    private int status_code;
    private String user_message;
    private String debug_message;
    /**
     * Declared as ArrayList, so setDepartments takes only an ArrayList or subclass; getDepartments
     * hands back the same reference, so changes through it show here, and it is null until set.
     */
    private ArrayList<Department> departments;

    public ArrayList<Department> getDepartments() {
        return departments;
    }

    public void setDepartments(ArrayList<Department> departments) {
        this.departments = departments;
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
