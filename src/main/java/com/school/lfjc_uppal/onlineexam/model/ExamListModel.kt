package com.school.lfjc_uppal.onlineexam.model

/**
 * Scheduled exams of the user; a null list means the reply carried none.
 */
data class ExamListModel(val exams_list: ArrayList<ExamsData>?)
