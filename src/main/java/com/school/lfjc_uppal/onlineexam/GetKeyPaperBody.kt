/*
 * Has the same single user_id shape as GetExamsBody, kept as its own type.
 */
package com.school.lfjc_uppal.onlineexam

data class GetKeyPaperBody(
    val user_id: String
)
