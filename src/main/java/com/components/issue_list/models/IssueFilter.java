package com.components.issue_list.models;

/**
 * What the filter dialog lets the user choose. Sent to the server as Gson JSON, e.g.
 * {"status":"all","mine":0}.
 */
public class IssueFilter {
    /**
     * "all", "open" (not done yet) or "done".
     */
    private String status = "all";
    /**
     * 1 keeps only the issues assigned to the user, 0 keeps every issue.
     */
    private int mine;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getMine() {
        return mine;
    }

    public void setMine(int mine) {
        this.mine = mine;
    }
}
