/*
 * Holds one exam question, its options and passage, plus the user's answer state in the mutable
 * fields: attempt type, selected answer and selected option. It implements Serializable, so any
 * nested types must serialize too.
 */
package com.school.lfjc_uppal.onlineexam.model

import java.io.Serializable
import java.util.ArrayList

/**
 * Marks, type and answer stay strings; attemptType starts as NOT_ATTEMPTED but may be set to null.
 */
data class Question(
    val answer: String,
    val img_path: String,
    val option: ArrayList<String>,
    val passage: String,
    val question: String,
    val question_id: String,
    val question_type: String,
    val question_marks: String,
    val currection_type: String,

    var attemptType: AttemptType? = AttemptType.NOT_ATTEMPTED,
    var selectedAnswer: String?,
    var selectedOption: String
):Serializable
