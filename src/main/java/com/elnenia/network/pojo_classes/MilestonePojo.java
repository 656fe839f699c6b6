package com.elnenia.network.pojo_classes;

import com.components.goals.models.Milestone;
import java.util.List;

public class MilestonePojo {
    private int todo;
    private int done;
    private List<Milestone> milestones;

    public int getTodo() {
        return todo;
    }

    public void setTodo(int todo) {
        this.todo = todo;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public List<Milestone> getMilestones() {
        return milestones;
    }

    public void setMilestones(List<Milestone> milestones) {
        this.milestones = milestones;
    }
}
