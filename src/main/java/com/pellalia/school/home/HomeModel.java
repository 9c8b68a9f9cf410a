package com.pellalia.school.home;

/**
 * One home icon: a drawable resource id and the label shown under it.
 */
public class HomeModel {
    private String name;
    private int image;

    public HomeModel(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
