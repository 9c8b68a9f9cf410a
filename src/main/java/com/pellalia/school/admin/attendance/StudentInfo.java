/*
 * Mutable holder of three text fields, each with a getter and setter; nothing is checked, so any
 * field is null until it is set.
 */
package com.pellalia.school.admin.attendance;

/**
 * One student of the attendance report: name, admission number and photo URL.
 */
public class StudentInfo {
    private String name;
    private String number;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
