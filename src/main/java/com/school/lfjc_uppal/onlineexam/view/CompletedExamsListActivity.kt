/*
 * Lists the logged-in student's completed exams through ExamsListViewModel and opens the key paper
 * of a chosen exam. onCreate wires the list, pull-to-refresh and three LiveData observers before
 * the first fetch. Every fetch, whether at start or from a swipe, sends the stored user id. The
 * loading observer chooses between the full-screen progress layout and the swipe spinner.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pellalia.school.R
import com.pellalia.school.util.loginuserdata.LoginUserPreference
import com.school.lfjc_uppal.onlineexam.GetKeyPaperBody
import com.school.lfjc_uppal.onlineexam.ext.hide
import com.school.lfjc_uppal.onlineexam.ext.show
import com.school.lfjc_uppal.onlineexam.ext.showSnackMessage
import com.school.lfjc_uppal.onlineexam.model.ExamListData
import com.school.lfjc_uppal.onlineexam.view.adapter.CompletedExamsListingAdapter
import com.school.lfjc_uppal.onlineexam.viewmodel.ExamsListViewModel
import kotlinx.android.synthetic.main.activity_exams_list.*

/**
 * The student's completed exams; a row's key paper button opens ResultsKeyActivity for that exam.
 */
class CompletedExamsListActivity : AppCompatActivity(), CompletedExamsListingAdapter.IExamClicked {
    private lateinit var _examsListViewModel: ExamsListViewModel
    private lateinit var _examsAdapter: CompletedExamsListingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exams_list)
        supportActionBar?.title = getString(R.string.completed_exams)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        rvExamLists.layoutManager = LinearLayoutManager(this)
        _examsAdapter = CompletedExamsListingAdapter(this, this)
        rvExamLists.adapter = _examsAdapter
        swipeExamsContainer.setOnRefreshListener { fetchExams() }

        _examsListViewModel = ViewModelProvider(this).get(ExamsListViewModel::class.java)
        // A reply whose exams_data is null leaves the current rows unchanged. The empty layout
        // follows the adapter's count, so it shows only when no rows remain.
        _examsListViewModel.completedExamsData.observe(this) { exams ->
            exams.exams_data?.let { _examsAdapter.setData(it) }
            if (_examsAdapter.itemCount == 0) noExamsLayout.show() else noExamsLayout.hide()
        }
        // An empty message means no error (launchApiCall, for one, posts "" after a 200 reply), so
        // it is not shown as a snackbar.
        _examsListViewModel.apiError.observe(this) { error ->
            if (!error.isNullOrEmpty()) examListContent.showSnackMessage(error)
        }
        // While a swipe refresh is running, its own spinner is the indicator, so the progress
        // layout is skipped. A false value clears both.
        _examsListViewModel.loadingIndicator.observe(this) { isLoading ->
            if (isLoading && !swipeExamsContainer.isRefreshing) {
                progressLayout.show()
            } else if (!isLoading) {
                swipeExamsContainer.isRefreshing = false
                progressLayout.hide()
            }
        }
        fetchExams()
    }

    private fun fetchExams() {
        val userId = LoginUserPreference.getInstance(this).userId
        // Without a stored user id nothing is requested, so a swipe's spinner is stopped here; no
        // false loading value will come to stop it.
        if (userId != null) {
            _examsListViewModel.getCompletedExamsForUser(GetKeyPaperBody(userId))
        } else {
            swipeExamsContainer.isRefreshing = false
        }
    }

    override fun onKeyPaperClicked(pos: Int, examItem: ExamListData) {
        val intent = Intent(this, ResultsKeyActivity::class.java)
        intent.putExtra("examId", examItem.exam_id)
        // A count that is not a number, such as "", is sent as 0 instead of throwing.
        intent.putExtra("totalQuestions", examItem.total_questions.toIntOrNull() ?: 0)
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
