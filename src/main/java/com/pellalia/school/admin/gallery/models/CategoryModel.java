/*
 * Mutable holder of a gallery category. GalleryAdminActivity sets only id, name and img_name, so
 * the audit fields (dates, creator, modifier, address, status) keep their defaults of null or 0
 * there.
 */
package com.pellalia.school.admin.gallery.models;

/**
 * One gallery category; img_name is the URL of its cover image.
 */
public class CategoryModel {
    private int id;
    private String name;
    private String dateAdded;
    private int createdBy;
    private int lastModifiedBy;
    private String lastModified;
    private String ipAddress;
    private int status;
    private String img_name;

    /**
     * GalleryAdminActivity reads this id on a tile tap and sends it as category_id to fetch that
     * category's files.
     */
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

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setLastModifiedBy(int lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }
}
