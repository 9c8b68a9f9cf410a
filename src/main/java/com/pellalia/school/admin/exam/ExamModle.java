/*
 * Mutable holder pairing a numeric report id with the name shown for it; id defaults to 0 and the
 * name to null until set.
 */
package com.pellalia.school.admin.exam;

/**
 * One exam report of the report spinner.
 */
public class ExamModle {
    private int id;
    private String reportName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }
}
