package com.pellalia.school.admin.gallery.models;

/**
 * Fee figures of one row of the admin fee list, kept as the strings received.
 */
public class AdminFeeModel {
    private String studentName;
    private String studentTotalAmount;
    private String studentTodayPay;
    private String studentTotalPay;
    private String studentDue;
    private String studentDis;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentTotalAmount() {
        return studentTotalAmount;
    }

    public void setStudentTotalAmount(String studentTotalAmount) {
        this.studentTotalAmount = studentTotalAmount;
    }

    public String getStudentTodayPay() {
        return studentTodayPay;
    }

    public void setStudentTodayPay(String studentTodayPay) {
        this.studentTodayPay = studentTodayPay;
    }

    public String getStudentTotalPay() {
        return studentTotalPay;
    }

    public void setStudentTotalPay(String studentTotalPay) {
        this.studentTotalPay = studentTotalPay;
    }

    public String getStudentDue() {
        return studentDue;
    }

    public void setStudentDue(String studentDue) {
        this.studentDue = studentDue;
    }

    public String getStudentDis() {
        return studentDis;
    }

    public void setStudentDis(String studentDis) {
        this.studentDis = studentDis;
    }
}
