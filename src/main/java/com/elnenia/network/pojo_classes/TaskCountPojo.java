package com.elnenia.network.pojo_classes;

public class TaskCountPojo {
    private int todo;
    private int done;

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
}
