package com.pellalia.school.models;

import java.util.ArrayList;

/**
 * Gson target of a message list reply; "data" holds the messages.
 */
public class StudentMsgApiResModel {
    private ArrayList<MessageApiModel> data;

    public ArrayList<MessageApiModel> getData() {
        return data;
    }
}
