/*
 * Holds one message or media record as plain fields with getters and setters and no logic of its
 * own. Every value except the YouTube flag is a String, so dates, ids and counts stay as text that
 * callers must parse themselves. Setters overwrite without checks and accept null, and nothing
 * ties one field's value to another's.
 */
package com.pellalia.school.models;

public class MessageApiModel {
    /**
     * Object fields read null until their setter runs; nothing here supplies defaults.
     */
    private String album_name;
    private String attachments;
    private String batch_id;
    /**
     * Kept as text even though it holds a count, so a caller must parse it before doing arithmetic
     * and handle text that is not a number.
     */
    private String batch_id_count;
    private String cover_img_url;
    /**
     * Both this and sent_date are unparsed strings in whatever format the setter was given; no
     * ordering between them is enforced.
     */
    private String date_added;
    /**
     * Identifier kept as text; nothing in this class enforces uniqueness or non-null.
     */
    private String id;
    /**
     * The only primitive field, so a record whose flag was never set reads false rather than null.
     */
    private boolean is_youtube_url;
    private String message;
    private String name;
    private String org_img;
    private String poster_imgorg;
    private String sent_date;
    /**
     * Kept separate from session_user_name; the two are stored independently and can disagree.
     */
    private String session_user_id;
    private String session_user_name;
    private String subject;
    private String type;
    private String video_url;

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public String getBatch_id_count() {
        return batch_id_count;
    }

    public void setBatch_id_count(String batch_id_count) {
        this.batch_id_count = batch_id_count;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSession_user_name() {
        return session_user_name;
    }

    public void setSession_user_name(String session_user_name) {
        this.session_user_name = session_user_name;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrg_img() {
        return org_img;
    }

    public void setOrg_img(String org_img) {
        this.org_img = org_img;
    }

    public String getCover_img_url() {
        return cover_img_url;
    }

    public void setCover_img_url(String cover_img_url) {
        this.cover_img_url = cover_img_url;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPoster_imgorg() {
        return poster_imgorg;
    }

    public void setPoster_imgorg(String poster_imgorg) {
        this.poster_imgorg = poster_imgorg;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * Reads the primitive flag directly, so it never returns null.
     */
    public boolean getIs_youtube_url() {
        return is_youtube_url;
    }

    public void setIs_youtube_url(boolean is_youtube_url) {
        this.is_youtube_url = is_youtube_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSent_date() {
        return sent_date;
    }

    public void setSent_date(String sent_date) {
        this.sent_date = sent_date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSession_user_id() {
        return session_user_id;
    }

    public void setSession_user_id(String session_user_id) {
        this.session_user_id = session_user_id;
    }
}
