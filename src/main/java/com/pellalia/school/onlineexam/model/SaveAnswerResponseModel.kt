/*
 * Carries a status reply whose nested ResData counts may be null, so check before use.
 */
package com.pellalia.school.onlineexam.model

data class SaveAnswerResponseModel(
    val display_msg: String,
    val res_data: ResData?,
    val status_code: Int,
    val success: String
)
