/*
 * Holds marks, attempt count, question mark and message, the same fields Result also carries.
 */
package com.school.lfjc_uppal.onlineexam.model

data class SubmitExamModel(
    val marks: Int,
    val message: String,
    val no_of_attempt: Int,
    val question_mark: Int
    )
