/*
 * Wraps a list of ExamListData entries that may be null.
 */
package com.school.lfjc_uppal.onlineexam.model

import java.util.ArrayList

data class KeyPaperExams(val exams_data: ArrayList<ExamListData>?)
