package com.school.lfjc_uppal.onlineexam.model

/**
 * One key-paper row: the correct answer beside the student's (stu_answer is "" when unanswered).
 */
data class ExamKey(
    val question: String,
    val question_type: String,
    val options: ArrayList<String>,
    val answer: String,
    val stu_answer: String,
    val doc_link: String?,
    val passage: String?
)
