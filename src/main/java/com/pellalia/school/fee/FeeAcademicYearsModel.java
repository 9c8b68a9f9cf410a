package com.pellalia.school.fee;

import java.util.ArrayList;

/**
 * Gson target of the academic years reply: statusCode and data.academis_years (the key is spelled
 * this way).
 */
public class FeeAcademicYearsModel {
    private String statusCode;
    private Data data;

    public String getStatusCode() {
        return statusCode;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<AcademicYears> academis_years;

        public ArrayList<AcademicYears> getAcademis_years() {
            return academis_years;
        }
    }

    public static class AcademicYears {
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
