/*
 * Carries user, exam and total question count, the count held as a string.
 */
package com.school.lfjc_uppal.onlineexam

data class GetSubmitExamBody(
    val user_id: String,
    val exam_id: String,
    val total_questions: String
)
