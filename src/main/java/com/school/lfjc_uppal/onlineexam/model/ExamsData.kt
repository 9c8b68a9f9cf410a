/*
 * Holds one exam record, with most fields kept as raw strings. Records sort by id, can be passed
 * around as Serializable, and convert the exam length from minutes to milliseconds.
 */
package com.school.lfjc_uppal.onlineexam.model

import java.io.Serializable

/**
 * Most fields are strings, so any numeric use needs parsing first; no_of_questions and
 * published_date are typed Any and carry no fixed type.
 */
data class ExamsData(val active: String,
                     val branch_id: String,
                     val college_id: String,
                     val course_id: String,
                     val created_by: String,
                     val created_date: String,
                     val end_date: String,
                     val exam_mode: String,
                     val exam_time: String, // exam duration in minutes
                     val exam_type_id: String,
                     val id: String,
                     val marks: String,
                     val marks_per_question: String,
                     val name: String,
                     val no_of_questions: Any,
                     val published_date: Any,
                     val section_id: String,
                     val semister_id: String,
                     val start_date: String,
                     val status: String,
                     val subject_id: String,
                     val subject_name: String,
                     val total_questions: Int,
                     val updated_date: String,
                     val currection_type : Int,
                     val key_paper_status: String,val exam_result: String) : Comparable<ExamsData>,
    Serializable {
    /**
     * Compares by id only, as text.
     */
    override fun compareTo(other: ExamsData): Int {
        // The order is by text, not by number: id "10" sorts before "9".
        return id.compareTo(other.id)
    }

    fun getExamTimeInMillis():Long{
        // For example, exam_time "45" gives 45*60*1000 = 2,700,000 ms; a blank or non-numeric
        // value makes toLong throw NumberFormatException.
        return exam_time.toLong()*60*1000
    }
}
