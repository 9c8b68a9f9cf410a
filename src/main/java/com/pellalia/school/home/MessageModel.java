/*
 * Plain holder for one message's text, picture, date, ids, semester and section names, type, click
 * flag, subject, sender name, attachment and user id, each stored as a String with a getter and
 * setter and no other logic.
 */
package com.pellalia.school.home;

public class MessageModel {

    /**
     * Every field starts as null, and no setter checks its argument, so callers must handle null
     * from any getter.
     */
    private String messageText;
    private String messagePic;
    private String messageDate;
    private String messageID;
    private String sessionuserID;
    private String messageSemName;
    private String messageSecName;

    private String messageTpe;
    /**
     * The click state is kept as a String, not a boolean, so readers compare its text.
     */
    private String isClick;

    /**
     * The subject, session_user_name, attachments and userId fields are declared below their
     * accessors; in Java the order of members has no effect.
     */
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    private String subject;

    public String getSession_user_name() {
        return session_user_name;
    }

    public void setSession_user_name(String session_user_name) {
        this.session_user_name = session_user_name;
    }

    private String session_user_name;

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    private String attachments;

    public String getMessageTpe() {
        return messageTpe;
    }

    public void setMessageTpe(String messageTpe) {
        this.messageTpe = messageTpe;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessagePic() {
        return messagePic;
    }

    public void setMessagePic(String messagePic) {
        this.messagePic = messagePic;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getSessionuserID() {
        return sessionuserID;
    }

    public void setSessionuserID(String sessionuserID) {
        this.sessionuserID = sessionuserID;
    }

    public String getIsClick() {
        return isClick;
    }

    public void setIsClick(String isClick) {
        this.isClick = isClick;
    }
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }



    public String getMessageSemName() {
        return messageSemName;
    }

    public void setMessageSemName(String messageSemName) {
        this.messageSemName = messageSemName;
    }

    public String getMessageSecName() {
        return messageSecName;
    }

    public void setMessageSecName(String messageSecName) {
        this.messageSecName = messageSecName;
    }
}
