/*
 * Declares the Retrofit calls of the online-exam flow: listing scheduled exams, fetching
 * questions, saving one or all answers, submitting, and reading completed exams and their key
 * papers. Each one is a suspend POST that returns the raw Response, so callers such as
 * launchApiCall check the status code and error body themselves.
 */
package com.school.lfjc_uppal.onlineexam.api

import com.data.remote.RetrofitBuilder
import com.pellalia.school.onlineexam.model.SaveAllAnswersModel
import com.pellalia.school.onlineexam.model.SaveAnswerResponseModel
import com.school.lfjc_uppal.onlineexam.GetExamKeyPaperBody
import com.school.lfjc_uppal.onlineexam.GetExamsBody
import com.school.lfjc_uppal.onlineexam.GetKeyPaperBody
import com.school.lfjc_uppal.onlineexam.GetQuestionsBody
import com.school.lfjc_uppal.onlineexam.GetSaveAnswerBody
import com.school.lfjc_uppal.onlineexam.GetSubmitExamBody
import com.school.lfjc_uppal.onlineexam.model.ExamKeyPaperModel
import com.school.lfjc_uppal.onlineexam.model.ExamListModel
import com.school.lfjc_uppal.onlineexam.model.KeyPaperExams
import com.school.lfjc_uppal.onlineexam.model.QuestionsModel
import com.school.lfjc_uppal.onlineexam.model.SaveAnswerModel
import com.school.lfjc_uppal.onlineexam.model.SubmitExamModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Online-exam endpoints; every body is posted as JSON under RetrofitBuilder.appenderUrl.
 */
interface ApiService {

    /**
     * Annotation values must be compile-time constants, so appenderUrl has to stay a const;
     * changing it moves every endpoint at once.
     */
    @POST(RetrofitBuilder.appenderUrl + "get_exams_list")
    suspend fun getExamsList(@Body body: GetExamsBody): Response<ExamListModel>

    @POST(RetrofitBuilder.appenderUrl + "get_questions")
    suspend fun getQuestions(@Body body: GetQuestionsBody): Response<QuestionsModel>

    /**
     * Its body and reply types come from the com.pellalia model package, and BodyFormations builds
     * that body.
     */
    @POST(RetrofitBuilder.appenderUrl + "save_all_answers")
    suspend fun saveAllAnswers(@Body body: SaveAllAnswersModel): Response<SaveAnswerResponseModel>

    @POST(RetrofitBuilder.appenderUrl + "save_answer")
    suspend fun saveAnswer(@Body body: GetSaveAnswerBody): Response<SaveAnswerModel>

    @POST(RetrofitBuilder.appenderUrl + "get_exam_key_paper")
    suspend fun getExamKeyPaper(@Body body: GetExamKeyPaperBody): Response<ExamKeyPaperModel>

    /**
     * Takes GetKeyPaperBody, the user-id body that CompletedExamsListActivity sends, and returns
     * the list of completed exams rather than a key paper.
     */
    @POST(RetrofitBuilder.appenderUrl + "get_completed_exams")
    suspend fun getCompletedExams(@Body body: GetKeyPaperBody): Response<KeyPaperExams>

    @POST(RetrofitBuilder.appenderUrl + "submit_exam")
    suspend fun submitExam(@Body body: GetSubmitExamBody): Response<SubmitExamModel>
}
