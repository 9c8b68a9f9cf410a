/*
 * Mutable holder of integer counts for one exam report row, filled field by field through setters.
 * Every count defaults to 0, so a count left unset reads as zero and not as absent. No count is
 * derived from another here: each value is stored exactly as given.
 */
package com.pellalia.school.admin.exam;

/**
 * Counts of one exam report row.
 */
public class ReportModule {
    private int id;
    /**
     * reportId is kept as a number separate from the row's own id.
     */
    private int reportId;
    /**
     * Schools through subjects give the scope the row covers. Present onward give the results.
     */
    private int schools;
    private int students;
    private int courses;
    private int branches;
    private int classes;
    private int sections;
    private int subjects;
    private int present;
    private int pass;
    /**
     * Stored as given; nothing here computes it from marks.
     */
    private int above90;
    private int fail;
    private int absent;
    /**
     * total is not kept equal to the sum of the other counts; it is whatever the setter received.
     */
    private int total;

    public void setId(int id) {
        this.id = id;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public int getSchools() {
        return schools;
    }

    public void setSchools(int schools) {
        this.schools = schools;
    }

    public int getStudents() {
        return students;
    }

    public void setStudents(int students) {
        this.students = students;
    }

    public int getCourses() {
        return courses;
    }

    public void setCourses(int courses) {
        this.courses = courses;
    }

    public int getBranches() {
        return branches;
    }

    public void setBranches(int branches) {
        this.branches = branches;
    }

    public int getClasses() {
        return classes;
    }

    public void setClasses(int classes) {
        this.classes = classes;
    }

    public int getSections() {
        return sections;
    }

    public void setSections(int sections) {
        this.sections = sections;
    }

    public void setSubjects(int subjects) {
        this.subjects = subjects;
    }

    public int getPresent() {
        return present;
    }

    public void setPresent(int present) {
        this.present = present;
    }

    public int getPass() {
        return pass;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }

    public int getAbove90() {
        return above90;
    }

    public void setAbove90(int above90) {
        this.above90 = above90;
    }

    public int getFail() {
        return fail;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }

    public int getAbsent() {
        return absent;
    }

    public void setAbsent(int absent) {
        this.absent = absent;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
