/*
 * Mutable holder of a branch's id and name plus the collegeId and courseId of the school and
 * course it sits under, so a branch carries its place in the cascade. Unset ints read as 0.
 */
package com.pellalia.school.admin.gallery.models;

/**
 * One branch of the school, course and branch cascade.
 */
public class BranchModel {
    private int id;
    private String name;
    private int collegeId;
    private int courseId;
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

    public int getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(int collegeId) {
        this.collegeId = collegeId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
