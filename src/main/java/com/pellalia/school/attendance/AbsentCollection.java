/*
 * Holds one absent date string, and the static list gathers them for the calendar.
 */
package com.pellalia.school.attendance;

import java.util.ArrayList;

class AbsentCollection {
    public static ArrayList<AbsentCollection> absent_date_collection_arr;
    public String date = "";

    public AbsentCollection(String date) {
        this.date = date;
    }
}
