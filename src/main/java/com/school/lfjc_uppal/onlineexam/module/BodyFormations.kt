/*
 * Factory functions that wrap plain ids, names and answers into the request bodies that ApiService
 * posts.
 */
package com.school.lfjc_uppal.onlineexam.module

import com.pellalia.school.onlineexam.model.QuestionAnswer
import com.pellalia.school.onlineexam.model.SaveAllAnswersModel
import com.school.lfjc_uppal.onlineexam.GetExamsBody
import com.school.lfjc_uppal.onlineexam.GetQuestionsBody

object BodyFormations {

    fun formGetQuestionsBody(examId: String) = GetQuestionsBody(examId)

    fun formGetExamsBody(userId: String) = GetExamsBody(userId)

    /**
     * Arguments are passed by position, so their order must match SaveAllAnswersModel's
     * constructor. The question count is sent as text, so 25 becomes "25".
     */
    fun formSaveAllAnswersBody(
        questionAnswers: ArrayList<QuestionAnswer>,
        examId: String,
        userId: String,
        collegeId: String,
        courseId: String,
        branchId: String,
        semisterId: String,
        studentSectionId: String,
        studentName: String,
        totalQuestions: Int
    ) = SaveAllAnswersModel(
        questionAnswers, examId, userId, collegeId, courseId, branchId, semisterId,
        studentSectionId, studentName, totalQuestions.toString()
    )
}
