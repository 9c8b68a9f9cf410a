/*
 * Loads two kinds of exam list through one shared pair of apiError and loadingIndicator fields.
 * getExamsListForUser targets responseData and getCompletedExamsForUser targets
 * completedExamsData, each by passing its LiveData and a request block to launchApiCall. Both
 * store their Job in the same _job field, which onCleared cancels when the ViewModel is cleared.
 */
package com.school.lfjc_uppal.onlineexam.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.data.remote.RetrofitBuilder
import com.school.lfjc_uppal.onlineexam.GetExamsBody
import com.school.lfjc_uppal.onlineexam.GetKeyPaperBody
import com.school.lfjc_uppal.onlineexam.model.ExamListModel
import com.school.lfjc_uppal.onlineexam.model.KeyPaperExams
import kotlinx.coroutines.Job

/**
 * Scheduled exams for ScheduledExamsListActivity, completed exams for CompletedExamsListActivity.
 */
class ExamsListViewModel : ViewModel() {
    private var _job: Job? = null
    val responseData = MutableLiveData<ExamListModel>()
    val completedExamsData = MutableLiveData<KeyPaperExams>()
    val apiError = MutableLiveData<String>()
    val loadingIndicator = MutableLiveData<Boolean>()

    fun getExamsListForUser(examsBody: GetExamsBody) {
        _job = launchApiCall(responseData, apiError, loadingIndicator) {
            RetrofitBuilder.apiService.getExamsList(examsBody)
        }
    }

    fun getCompletedExamsForUser(keyPaperBody: GetKeyPaperBody) {
        // Completed exams arrive as KeyPaperExams rather than ExamListModel, so they are posted to
        // their own LiveData.
        _job = launchApiCall(completedExamsData, apiError, loadingIndicator) {
            RetrofitBuilder.apiService.getCompletedExams(keyPaperBody)
        }
    }

    override fun onCleared() {
        super.onCleared()
        _job?.cancel()
    }
}
