package com.pellalia.school.admin.attendance;

/**
 * One student of the attendance report: name, admission number and photo URL.
 */
public class StudentInfo {
    private String name;
    private String number;
    private String imageView;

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

    public String getImageView() {
        return imageView;
    }

    public void setImageView(String imageView) {
        this.imageView = imageView;
    }
}
