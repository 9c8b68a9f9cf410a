/*
 * Holds a user identifier and an exam identifier, both strings.
 */
package com.school.lfjc_uppal.onlineexam

data class GetExamKeyPaperBody(
    val user_id: String,
    val exam_id: String
)
