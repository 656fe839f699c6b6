/*
 * Carries a status code, user and debug messages, a list of Board items and two integer counts for
 * department and personal boards, each field behind a pass-through getter and setter.
 */
package com.elnenia.network.pojo_classes;

import com.components.boards.models.Board;

import java.util.List;

public class MyBoardsResponsePojo {
    private int status_code;
    private String user_message;
    private String debug_message;
    /**
     * Both counts are stored as given: nothing here derives them from boards or checks them
     * against its size, so with counts of 2 and 3 the list may still hold any number of boards.
     */
    private int department_board_count;
    private int personal_board_count;
    private List<Board> boards;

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

    public int getDepartment_board_count() {
        return department_board_count;
    }

    public void setDepartment_board_count(int department_board_count) {
        this.department_board_count = department_board_count;
    }

    public int getPersonal_board_count() {
        return personal_board_count;
    }

    public void setPersonal_board_count(int personal_board_count) {
        this.personal_board_count = personal_board_count;
    }

    /**
     * Returns the stored list reference, which is null if setBoards was never called.
     */
    public List<Board> getBoards() {
        return boards;
    }

    public void setBoards(List<Board> boards) {
        this.boards = boards;
    }
}
