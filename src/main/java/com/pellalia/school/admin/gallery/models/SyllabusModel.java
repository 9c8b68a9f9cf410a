/*
 * Mutable holder of one course: its id, its name, the collegeId of the school it belongs to, and a
 * status. Ints default to 0 until set.
 */
package com.pellalia.school.admin.gallery.models;

/**
 * One syllabus (course) of the media upload cascade.
 */
public class SyllabusModel {
    private int id;
    private String name;
    private int collegeId;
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

    /**
     * Gives back the parent school's id.
     */
    public int getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(int collegeId) {
        this.collegeId = collegeId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
