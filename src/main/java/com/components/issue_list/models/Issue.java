/*
 * Holds one issue: its number, title, solution, type, status, image, and who created, was assigned
 * and approved it, with the departments involved. It has getters only. ActivityCardResult binds
 * image_url, title, type, issue_type, created, created_on, rectify_department, assign and issue_no
 * into each row, and passes the whole Issue as an Intent extra, which Serializable allows.
 */
package com.components.issue_list.models;

import java.io.Serializable;

public class Issue implements Serializable {
    private int id;
    private String issue_no;
    private String title;
    private String solution;
    /**
     * type is the label text shown on the tag; issue_type is the number ActivityCardResult uses to
     * pick the tag's background (1 versus any other).
     */
    private String type;
    private int issue_type;
    /**
     * status is numeric and issue_status is a string; nothing in this class ties the two together.
     */
    private int status;
    private String issue_status;
    private String image_url;
    private String created;
    private String created_on;
    /**
     * Department ids are kept next to the department names; the row text uses the
     * rectify_department name, not the id.
     */
    private int created_department_id;
    private String rectify_department;
    private int rectify_department_id;
    private String assign;
    private int assigned_to;
    private String assign_department;
    private String assignOn;
    private String assign_user_profile;
    private String approved;
    private String approved_department;
    private String approvedOn;
    private String approved_user_profile;

    public int getId() {
        return id;
    }

    public String getIssue_no() {
        return issue_no;
    }

    public String getTitle() {
        return title;
    }

    public String getSolution() {
        return solution;
    }

    public String getType() {
        return type;
    }

    public int getIssue_type() {
        return issue_type;
    }

    public int getStatus() {
        return status;
    }

    public String getIssue_status() {
        return issue_status;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getCreated() {
        return created;
    }

    public String getCreated_on() {
        return created_on;
    }

    public int getCreated_department_id() {
        return created_department_id;
    }

    public String getRectify_department() {
        return rectify_department;
    }

    public int getRectify_department_id() {
        return rectify_department_id;
    }

    public String getAssign() {
        return assign;
    }

    public int getAssigned_to() {
        return assigned_to;
    }

    public String getAssign_department() {
        return assign_department;
    }

    public String getAssignOn() {
        return assignOn;
    }

    public String getAssign_user_profile() {
        return assign_user_profile;
    }

    public String getApproved() {
        return approved;
    }

    public String getApproved_department() {
        return approved_department;
    }

    public String getApprovedOn() {
        return approvedOn;
    }

    public String getApproved_user_profile() {
        return approved_user_profile;
    }
}
