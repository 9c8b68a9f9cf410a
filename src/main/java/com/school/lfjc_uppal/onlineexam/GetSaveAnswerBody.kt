/*
 * Carries one answered question's identifiers, both answers and its type, all as strings.
 */
package com.school.lfjc_uppal.onlineexam

data class GetSaveAnswerBody(
    val user_id: String,
    val exam_id: String,
    val question_id: String,
    val answer: String,
    val student_answer: String,
    val question_type: String,
)
