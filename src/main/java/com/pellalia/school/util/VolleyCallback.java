package com.pellalia.school.util;

/**
 * Receives the body of a successful request made through Utilities.
 */
public interface VolleyCallback {

    /**
     * Never called on failure or when offline.
     */
    void onSuccessResponse(String result);
}
