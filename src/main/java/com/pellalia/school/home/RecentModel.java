/*
 * Plain holder for one recent notification; every field is a String that stays null until its
 * setter is called. RecentAdapter shows the type, date and message and treats a read flag of "0"
 * as unread. To mark a notification read it sends recentMid as the id, then sets the flag to "1".
 */
package com.pellalia.school.home;

public class RecentModel {
    private String senderName, recentMessage, recentMtype, recentMread, recentMdate,recentMid;

    public RecentModel() {

    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getRecentMid() {
        return recentMid;
    }

    public void setRecentMid(String recentMid) {
        this.recentMid = recentMid;
    }

    public String getRecentMessage() {
        return recentMessage;
    }

    public void setRecentMessage(String recentMessage) {
        this.recentMessage = recentMessage;
    }

    public String getRecentMtype() {
        return recentMtype;
    }

    public void setRecentMtype(String recentMtype) {
        this.recentMtype = recentMtype;
    }

    public String getRecentMread() {
        return recentMread;
    }

    public void setRecentMread(String recentMread) {
        this.recentMread = recentMread;
    }

    public String getRecentMdate() {
        return recentMdate;
    }

    public void setRecentMdate(String recentMdate) {
        this.recentMdate = recentMdate;
    }
}
