/*
 * Holds one student's fee figures as plain strings, set field by field and read back for display.
 * No value is parsed or checked, and a field that is never set stays null.
 */
package com.pellalia.school.admin.fee;

public class FeeModel {
    private String studentName;
    /**
     * Amounts are kept as the received text, for example "1500", so any sum or comparison would
     * first have to parse them.
     */
    private String studentTotalAmount;
    private String studentTotalPay;
    private String studentDue;
    private String studentDis;
    private String studentTodayPay;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentDue() {
        return studentDue;
    }

    public void setStudentDue(String studentDue) {
        this.studentDue = studentDue;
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

    public String getStudentTotalAmount() {
        return studentTotalAmount;
    }

    public void setStudentTotalAmount(String studentTotalAmount) {
        this.studentTotalAmount = studentTotalAmount;
    }

    public String getStudentDis() {
        return studentDis;
    }

    public void setStudentDis(String studentDis) {
        this.studentDis = studentDis;
    }
}
