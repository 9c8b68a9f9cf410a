/*
 * Carries only the status code and status message of a response.
 */
package com.pellalia.school.models

class CommonApiRes (
    val statusCode:String,
    val statusMsg:String
        )
