/*
 * Mutable holder of one class: its id and name, the college, course and branch ids it belongs to,
 * its number, year, date and status. Every field but id and name is only written here.
 */
package com.pellalia.school.admin.gallery.models;

/**
 * One class (semester) of the media upload cascade.
 */
public class SemisterModel {
    /**
     * The id that identifies the chosen class in the cascade.
     */
    private int id;
    private String name;
    private int collegeId;
    private int courseId;
    private int branch_id;
    private int semNumber;
    private int year;
    private String date;
    /**
     * Like the other ints, status reads as 0 until it is set.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCollegeId(int collegeId) {
        this.collegeId = collegeId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public void setSemNumber(int semNumber) {
        this.semNumber = semNumber;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
