/*
 * Wraps one present date string; the static list collects the month's present days for the grid.
 */
package com.pellalia.school.attendance;

import java.util.ArrayList;

class HomeCollection {
    public static ArrayList<HomeCollection> date_collection_arr;
    public String date = "";

    public HomeCollection(String date) {
        this.date = date;
    }
}
