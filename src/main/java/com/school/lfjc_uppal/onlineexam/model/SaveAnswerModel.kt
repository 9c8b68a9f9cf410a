/*
 * Holds only a message string, with data class equality and copy.
 */
package com.school.lfjc_uppal.onlineexam.model

data class SaveAnswerModel(val message: String) {

}
