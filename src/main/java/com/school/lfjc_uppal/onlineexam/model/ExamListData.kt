package com.school.lfjc_uppal.onlineexam.model

/**
 * One completed exam with the student's marks; numbers arrive as strings.
 */
data class ExamListData(
    val exam_id: String,
    val name: String,
    val subject_name: String,
    val total_questions: String,
    val question_mark: String?,
    val scheduled_time: String,
    val stu_marks: String
)
