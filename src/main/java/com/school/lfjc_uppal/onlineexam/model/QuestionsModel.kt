/*
 * Wraps a nullable question list, so callers must tell null from empty.
 */
package com.school.lfjc_uppal.onlineexam.model

import java.io.Serializable
import java.util.ArrayList

data class QuestionsModel(val questions: ArrayList<Question>?) : Serializable {


}
