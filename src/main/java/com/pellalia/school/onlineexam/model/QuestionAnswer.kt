/*
 * Pairs a question's answer with the student's answer; every field, marks included, is a String.
 */
package com.pellalia.school.onlineexam.model

data class QuestionAnswer(
    val answer: String,
    val exam_id: String,
    val question_id: String,
    val question_type: String,
    val student_answer: String,
    val user_id: String,
    val currection_type: String,
    val question_marks: String

)
