package com.school.lfjc_uppal.onlineexam.viewmodel

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * The request flow of SubmitExamViewModel, shared by the other view models: a 200 reply goes to
 * data (if given) with "" posted as the error, any other outcome posts its message to apiError.
 */
internal fun <T> launchApiCall(
    data: MutableLiveData<T>?,
    apiError: MutableLiveData<String>,
    loadingIndicator: MutableLiveData<Boolean>,
    call: suspend () -> Response<T>
): Job {
    // Posted before launching, so the indicator shows at once.
    loadingIndicator.postValue(true)
    // Catches what call() throws, such as a network failure, and reports "Exception:" plus the
    // message.
    val handler = CoroutineExceptionHandler { _, exception ->
        apiError.postValue("Exception:${exception.localizedMessage}")
        loadingIndicator.postValue(false)
    }
    // Each call gets its own scope, so it is stopped only through the returned Job.
    return CoroutineScope(Dispatchers.IO + handler).launch {
        val response = call()
        withContext(Dispatchers.Main) {
            loadingIndicator.postValue(false)
            if (response.isSuccessful) {
                // A 2xx other than 200 posts the error body, which is null for a successful reply,
                // and leaves data unchanged.
                if (response.code() == 200) {
                    data?.postValue(response.body())
                    // "" tells observers there is no error to show.
                    apiError.postValue("")
                } else {
                    apiError.postValue(response.errorBody()?.charStream()?.readText())
                }
            } else {
                apiError.postValue("Error: ${response.message()}")
            }
        }
    }
}
