/*
 * The two states a question can be in: not yet attempted, or answered.
 */
package com.school.lfjc_uppal.onlineexam.model

enum class AttemptType {
    NOT_ATTEMPTED,
    ANSWERED
}
