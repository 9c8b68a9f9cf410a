/*
 * Groups three integer counts; equality and copy come from the data class.
 */
package com.pellalia.school.onlineexam.model

data class ResData(
    val marks: Int,
    val no_of_attempt: Int,
    val no_of_correct_answers: Int
)
