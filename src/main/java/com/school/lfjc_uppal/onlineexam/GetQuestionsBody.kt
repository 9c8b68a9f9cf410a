/*
 * Carries only the exam identifier, as a string, for one request.
 */
package com.school.lfjc_uppal.onlineexam

data class GetQuestionsBody(
    val exam_id: String
)
