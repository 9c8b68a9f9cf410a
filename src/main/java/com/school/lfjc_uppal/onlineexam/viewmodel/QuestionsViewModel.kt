/*
 * Fetches an exam's questions: getQuestionsForExam passes responseData, apiError, loadingIndicator
 * and a block calling getQuestions with the body to launchApiCall, storing the Job that onCleared
 * cancels when the ViewModel goes away.
 */
package com.school.lfjc_uppal.onlineexam.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.data.remote.RetrofitBuilder
import com.school.lfjc_uppal.onlineexam.GetQuestionsBody
import com.school.lfjc_uppal.onlineexam.model.QuestionsModel
import kotlinx.coroutines.Job

class QuestionsViewModel : ViewModel() {
    private var _job: Job? = null
    val responseData = MutableLiveData<QuestionsModel>()
    val apiError = MutableLiveData<String>()
    val loadingIndicator = MutableLiveData<Boolean>()

    fun getQuestionsForExam(questionsBody: GetQuestionsBody) {
        _job = launchApiCall(responseData, apiError, loadingIndicator) {
            RetrofitBuilder.apiService.getQuestions(questionsBody)
        }
    }

    override fun onCleared() {
        super.onCleared()
        _job?.cancel()
    }
}
