/*
 * Holds exam result counts and marks as Int values plus a message.
 */
package com.school.lfjc_uppal.onlineexam.model

data class Result(
    val marks: Int,
    val no_of_attempt: Int,
    val question_mark: Int,
    val attempted_marks: Int,
    val total_marks: Int,
    val message: String
)
