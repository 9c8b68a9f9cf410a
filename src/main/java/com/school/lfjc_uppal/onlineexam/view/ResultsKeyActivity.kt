/*
 * Shows an exam's key paper and the user's marks. Launch extras supply an optional question list,
 * an exam id and a question count. When the id is non-empty and a user id is stored, the activity
 * asks ExamKeyPaperViewModel for the key paper. The view model's LiveData then drives the screen:
 * a response fills the score panel and the answer-key list, errors show as a snackbar, and a
 * loading flag toggles the progress overlay.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import com.school.lfjc_uppal.onlineexam.GetExamKeyPaperBody
import com.school.lfjc_uppal.onlineexam.ext.hide
import com.school.lfjc_uppal.onlineexam.ext.show
import com.school.lfjc_uppal.onlineexam.ext.showSnackMessage
import com.school.lfjc_uppal.onlineexam.model.ExamKey
import com.school.lfjc_uppal.onlineexam.model.ExamKeyPaperModel
import com.school.lfjc_uppal.onlineexam.model.Question
import com.school.lfjc_uppal.onlineexam.model.Result
import com.school.lfjc_uppal.onlineexam.view.adapter.KeyPaperAdapter
import com.school.lfjc_uppal.onlineexam.viewmodel.ExamKeyPaperViewModel
import com.pellalia.school.R
import com.pellalia.school.util.loginuserdata.LoginUserPreference
import kotlinx.android.synthetic.main.activity_results_key.*
import java.math.RoundingMode
import java.text.DecimalFormat

class ResultsKeyActivity : AppCompatActivity() {

    private var _arrayQuestions = arrayListOf<Question>()
    /**
     * Answer-key rows from the latest response; bindMarks checks this list, so it must be assigned
     * before marks are bound.
     */
    private var _arrayExamKey = arrayListOf<ExamKey>()
    private var _examId = ""
    private lateinit var _keyPaperAdapter: KeyPaperAdapter
    private lateinit var _examKeyPaperViewModel: ExamKeyPaperViewModel
    /**
     * Question count from the "totalQuestions" extra, used as the denominator of the attempted
     * label; it stays 0 when the extra is absent.
     */
    private var _totalQuestions = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_results_key)

        // This must run before getArrayQuestions, because that method calls the lateinit view
        // model. Running it first also means the observers are in place before any response
        // arrives.
        initializeViewModel()
        attemptedSlider.isEnabled = false
        correctAnsSlider.isEnabled = false
        getArrayQuestions()
        // An empty question list opens straight onto the key paper under the key-paper title.
        // Otherwise the key section stays hidden under the result title.
        if (_arrayQuestions.isEmpty()) {
            buttonCheckKeyPaper.hide()
            keyPaperLayout.show()
            setActionbarTitle(getString(R.string.exam_key_paper))
        } else {
            buttonCheckKeyPaper.hide()
            keyPaperLayout.hide()
            setActionbarTitle(getString(R.string.result))
        }

        buttonCheckKeyPaper.setOnClickListener {
            keyPaperLayout.show()
            it.hide()
        }
    }

    private fun setActionbarTitle(title: String) {
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.title = title
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initializeViewModel() {
        _examKeyPaperViewModel = ViewModelProvider(this).get(ExamKeyPaperViewModel::class.java)
        observeKeyPaperViewModel()
    }

    private fun observeKeyPaperViewModel() {
        _examKeyPaperViewModel.responseData.observe(this) {
            handleKeyPaperModel(it)
        }
        _examKeyPaperViewModel.apiError.observe(this) { error ->
            if (!error.isNullOrEmpty()) {
                resultsKeyContent.showSnackMessage(error)
            }
        }
        _examKeyPaperViewModel.loadingIndicator.observe(this) { startLoading ->
            if (startLoading)
                progressLayout.show()
            else
                progressLayout.hide()
        }
    }

    /**
     * Key rows are stored before bindMarks runs, since bindMarks fills the score panel only when
     * rows exist. The list adapter is likewise built only for a non-empty key.
     */
    private fun handleKeyPaperModel(examKeyPaperModel: ExamKeyPaperModel) {
        val marksResult = examKeyPaperModel.result
        _arrayExamKey = examKeyPaperModel.exam_key
        bindMarks(marksResult)

        if (_arrayExamKey.isNotEmpty()) {
            setKeyAdapter()
        }
    }

    /**
     * Worked example: 20 total marks, 18 attempted and 15 scored set the attempted slider to 0.9
     * and the correct slider to 0.75. The labels then read 15/20, attempts over the question
     * count, and 15/18.
     */
    private fun bindMarks(marksResult: Result) {
        val totalMarks = marksResult.total_marks
        val attemptedMarks = marksResult.attempted_marks
        if (_arrayExamKey.size > 0) {
            txtResult.text = "${marksResult.marks}/$totalMarks"
            bindPercentage(marksResult)
            attemptedSlider.value = (attemptedMarks.toFloat() / totalMarks.toFloat())
            tvAttempted.text = "${marksResult.no_of_attempt}/$_totalQuestions"
            correctAnsSlider.value =
                (marksResult.marks.toFloat() / totalMarks.toFloat())
            tvCorrectAnswers.text = "${marksResult.marks}/$attemptedMarks"
        }
    }

    /**
     * Worked example: 13 of 15 marks gives 86.666…, which the one-decimal format with upward
     * rounding prints as 86.7%. 17 of 20 gives 85.0, printed as 85% because # drops a zero
     * decimal. The remark then depends on whether the percentage is at least 80, at least 60, or
     * below.
     */
    private fun bindPercentage(marksResult: Result) {
        val percentage = marksResult.marks.toFloat() * 100 / marksResult.total_marks
        val df = DecimalFormat("#.#")
        df.roundingMode = RoundingMode.CEILING
        txtPercentage.text = "${df.format(percentage)}%"
        if (percentage >= 80f) {
            imgResult.setImageResource(R.drawable.ic_super)
            txtRemarks.text = getString(R.string.congrats)
        } else if (percentage >= 60f) {
            imgResult.setImageResource(R.drawable.ic_thumbs_up)
            txtRemarks.text = getString(R.string.can_be_improved)
        } else {
            imgResult.setImageResource(R.drawable.ic_thumbs_up)
            txtRemarks.text = getString(R.string.need_concentrate)
        }
    }

    /**
     * Each extra is optional and read on its own. The key paper is requested only when examId is
     * present and non-empty and LoginUserPreference holds a user id. Without a request no response
     * arrives, and the score panel is never bound.
     */
    private fun getArrayQuestions() {
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                if (bundle.containsKey("array")) {
                    _arrayQuestions =
                        bundle.getSerializable("array") as ArrayList<Question>
                }
                if (bundle.containsKey("examId")) {
                    _examId = bundle.getString("examId").toString()
                    if (_examId.isNotEmpty()) {
                        val loginUserPreference =
                            LoginUserPreference.getInstance(this)
                        val userId = loginUserPreference.userId
                        if (userId != null) {
                            val keyPaperBody =
                                GetExamKeyPaperBody(
                                    userId,
                                    _examId
                                )
                            _examKeyPaperViewModel.getKeyPaperForExam(keyPaperBody)
                        }
                    }
                }

                if (bundle.containsKey("totalQuestions")) {
                    _totalQuestions = bundle.getInt("totalQuestions")
                }
            }
        }
    }

    /**
     * Nested scrolling is turned off, so the list does not scroll apart from its parent. A new
     * adapter is built for each response.
     */
    private fun setKeyAdapter() {
        rvKeyAnswers.layoutManager = LinearLayoutManager(this)
        rvKeyAnswers.isNestedScrollingEnabled = false
        rvKeyAnswers.itemAnimator = DefaultItemAnimator()
        _keyPaperAdapter = KeyPaperAdapter(this, _arrayExamKey)
        rvKeyAnswers.adapter = _keyPaperAdapter
    }
}
