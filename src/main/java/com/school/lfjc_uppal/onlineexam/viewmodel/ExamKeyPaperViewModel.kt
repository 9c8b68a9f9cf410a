/*
 * Holds the exam key paper for a screen: getKeyPaperForExam hands launchApiCall the three LiveData
 * fields and a block that sends the request body to the key paper endpoint, and keeps the returned
 * Job so that onCleared can cancel it.
 */
package com.school.lfjc_uppal.onlineexam.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.data.remote.RetrofitBuilder
import com.school.lfjc_uppal.onlineexam.GetExamKeyPaperBody
import com.school.lfjc_uppal.onlineexam.model.ExamKeyPaperModel
import kotlinx.coroutines.Job

class ExamKeyPaperViewModel : ViewModel() {
    private var _job: Job? = null
    val responseData = MutableLiveData<ExamKeyPaperModel>()
    val apiError = MutableLiveData<String>()
    val loadingIndicator = MutableLiveData<Boolean>()

    fun getKeyPaperForExam(keyPaperBody: GetExamKeyPaperBody) {
        _job = launchApiCall(responseData, apiError, loadingIndicator) {
            RetrofitBuilder.apiService.getExamKeyPaper(keyPaperBody)
        }
    }

    override fun onCleared() {
        super.onCleared()
        _job?.cancel()
    }
}
