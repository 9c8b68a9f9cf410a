/*
 * Carries only the user identifier, as a string, for one request.
 */
package com.school.lfjc_uppal.onlineexam

data class GetExamsBody(
    val user_id: String
)
