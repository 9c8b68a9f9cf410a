package com.pellalia.school.admin.gallery.models;

/**
 * One uploaded gallery file; its URL is path followed by name.
 */
public class GalleryModel {
    private String name;
    /**
     * Joined to name unchanged, so path must carry any trailing slash itself.
     */
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
