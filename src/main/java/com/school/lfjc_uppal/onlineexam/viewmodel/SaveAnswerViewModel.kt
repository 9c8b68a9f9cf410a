/*
 * Sends exam answers to the server through launchApiCall, each call storing its Job in _job for
 * onCleared to cancel. Observers read saveAllResponseData for the submit reply, and apiError and
 * loadingIndicator for both calls.
 */
package com.school.lfjc_uppal.onlineexam.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.data.remote.RetrofitBuilder
import com.pellalia.school.onlineexam.model.SaveAllAnswersModel
import com.pellalia.school.onlineexam.model.SaveAnswerResponseModel
import com.school.lfjc_uppal.onlineexam.GetSaveAnswerBody
import kotlinx.coroutines.Job

/**
 * saveAllAnswers submits the whole exam; saveAnswerForQuestion stores one answer and only reports
 * failures.
 */
class SaveAnswerViewModel : ViewModel() {
    private var _job: Job? = null
    val saveAllResponseData = MutableLiveData<SaveAnswerResponseModel>()
    val apiError = MutableLiveData<String>()
    val loadingIndicator = MutableLiveData<Boolean>()

    fun saveAnswerForQuestion(saveAnswerBody: GetSaveAnswerBody) {
        // Passing null as the data target leaves no LiveData to receive the reply for a single
        // saved answer.
        _job = launchApiCall(null, apiError, loadingIndicator) {
            RetrofitBuilder.apiService.saveAnswer(saveAnswerBody)
        }
    }

    fun saveAllAnswers(saveAllAnswersBody: SaveAllAnswersModel) {
        _job = launchApiCall(saveAllResponseData, apiError, loadingIndicator) {
            RetrofitBuilder.apiService.saveAllAnswers(saveAllAnswersBody)
        }
    }

    override fun onCleared() {
        super.onCleared()
        _job?.cancel()
    }
}
