/*
 * The constructor sets only id and answer, so question stays null, and answer has no getter.
 */
package com.components.health.models;

public class Tip {
    private int id;
    private String question;
    private int answer;

    public Tip(int id, int answer) {
        this.id = id;
        this.answer = answer;
    }

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }
}
