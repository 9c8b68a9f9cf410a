package com.pellalia.school.models;

import java.util.ArrayList;

/**
 * Gson target of the academic year list; field names are the JSON keys.
 */
public class AcadamicApiRes {
    private ArrayList<Data> academic_year;

    public ArrayList<Data> getAcademic_year() {
        return academic_year;
    }

    public static class Data {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
