/*
 * Wraps one holiday date string; the static list holds the loaded month's holidays for the grid.
 */
package com.pellalia.school.attendance;

import java.util.ArrayList;

class HolidaysCollection {
    public static ArrayList<HolidaysCollection> holidays_date_collection_arr;
    public String date = "";

    public HolidaysCollection( String date) {
        this.date = date;
    }
}
