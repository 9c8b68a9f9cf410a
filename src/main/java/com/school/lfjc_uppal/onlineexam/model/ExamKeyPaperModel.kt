/*
 * Reply of get_exam_key_paper: a Result plus the list of ExamKey rows.
 */
package com.school.lfjc_uppal.onlineexam.model

data class ExamKeyPaperModel(
    val result: Result,
    val exam_key: ArrayList<ExamKey>
)
