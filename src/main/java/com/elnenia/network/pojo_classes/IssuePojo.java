/*
 * Holds a status code, two messages, a list of Issue items and seven integer counters (bn, bi, mi,
 * sfm, done, inprogress, pending), each with a getter and setter that store and return values
 * unchanged. No method computes a counter or checks it against the list or the other counters.
 */
package com.elnenia.network.pojo_classes;

import com.components.issue_list.models.Issue;

import java.util.List;

public class IssuePojo {
    private String user_message;
    private int status_code;
    private String debug_message;
    /**
     * All seven counters default to 0 and accept any int, including negatives.
     */
    private int bn;
    private int bi;
    private int mi;
    private int sfm;
    private int done;
    private int inprogress;
    private int pending;
    private List<Issue> issues;

    public int getPending() {
        return pending;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    /**
     * Reads the inprogress field; this getter and setInprogess below are spelled differently from
     * the field, so callers must use these exact names.
     */
    public int getInprogess() {
        return inprogress;
    }

    public void setInprogess(int inprogress) {
        this.inprogress = inprogress;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getSfm() {
        return sfm;
    }

    public void setSfm(int sfm) {
        this.sfm = sfm;
    }

    public int getMi() {
        return mi;
    }

    public void setMi(int mi) {
        this.mi = mi;
    }

    public int getBi() {
        return bi;
    }

    public void setBi(int bi) {
        this.bi = bi;
    }

    public int getBn() {
        return bn;
    }

    public void setBn(int bn) {
        this.bn = bn;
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

    /**
     * Returns the stored list itself, which is null if setIssues was never called.
     */
    public List<Issue> getIssues() {
        return issues;
    }

    public void setIssues(List<Issue> issues) {
        this.issues = issues;
    }
}
