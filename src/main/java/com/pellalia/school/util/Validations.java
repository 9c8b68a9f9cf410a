/*
 * A single lazily created instance offers input checks. isStringEmpty trims before measuring, so "
 * " gives true and " a " gives false.
 */
package com.pellalia.school.util;

public class Validations {
    private static Validations mInstance;

    public static synchronized Validations getInstance() {
        if (mInstance == null) {
            mInstance = new Validations();
        }
        return mInstance;
    }

    /**
     * Null, empty and blank strings count as empty.
     */
    public boolean isStringEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
