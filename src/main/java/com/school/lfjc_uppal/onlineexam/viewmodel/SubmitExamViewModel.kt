/*
 * Sends an exam submission on the IO dispatcher and reports the result through three LiveData
 * fields. submitExam turns loading on and calls the service. Back on the main dispatcher, it turns
 * loading off and posts either the body with an empty error, or an error text. Exceptions thrown
 * in the coroutine reach onError through the handler. onCleared cancels the most recent job.
 */
package com.school.lfjc_uppal.onlineexam.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.data.remote.RetrofitBuilder
import com.school.lfjc_uppal.onlineexam.GetSubmitExamBody
import com.school.lfjc_uppal.onlineexam.model.SubmitExamModel

import kotlin.coroutines.CoroutineContext
import kotlin.io.readText

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubmitExamViewModel : ViewModel() {
    /**
     * Holds only the job from the latest submitExam call, which is the one onCleared cancels.
     */
    private var _job: Job? = null

    /**
     * Turns any exception thrown inside the launched coroutine, such as a failed network call,
     * into an apiError message, and clears loading.
     */
    private val _exceptionHandler = object : CoroutineExceptionHandler {
        override val key = CoroutineExceptionHandler

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            onError("Exception:${exception.localizedMessage}")
        }
    }
    val responseData = MutableLiveData<SubmitExamModel>()
    val apiError = MutableLiveData<String>()
    val loadingIndicator = MutableLiveData<Boolean>()


    fun submitExam(submitExamBody: GetSubmitExamBody) {
        loadingIndicator.postValue(true)
        _job = CoroutineScope(Dispatchers.IO + _exceptionHandler).launch {

                val response =RetrofitBuilder.apiService.submitExam(submitExamBody)

                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        // Only code 200 counts as success here; another 2xx code such as 201 takes
                        // the branch below and posts the error body text.
                        if (response.code() == 200) {
                            loadingIndicator.postValue(false)
                            responseData.postValue(response.body())
                            // An empty string tells observers that the last call produced no
                            // error.
                            apiError.postValue("")
                        } else {
                            loadingIndicator.postValue(false)
                            apiError.postValue(response.errorBody()?.charStream()?.readText())

                        }
                    } else {

                        loadingIndicator.postValue(false)
                        onError("Error: ${response.message()}")

                    }

            }


        }

    }

    private fun onError(message: String) {
        apiError.postValue(message)
        loadingIndicator.postValue(false)
    }

    override fun onCleared() {
        super.onCleared()
        _job?.cancel()

    }
}
