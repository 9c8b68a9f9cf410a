/*
 * Bundles a list of QuestionAnswer entries with the exam, user and class identifiers they share,
 * all as strings.
 */
package com.pellalia.school.onlineexam.model

data class SaveAllAnswersModel(
    val question_answers: List<QuestionAnswer>,
    val exam_id: String,
    val user_id: String,
    val college_id: String,
    val course_id: String,
    val branch_id: String,
    val semister_id: String,
    val section_id: String,
    val name: String,
    val total_questions: String
)
