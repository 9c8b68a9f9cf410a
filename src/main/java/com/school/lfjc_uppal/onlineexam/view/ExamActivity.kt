/*
 * Runs a timed online exam: it reads the exam settings from the launching intent, loads the
 * questions through QuestionsViewModel, and shows them in a ViewPager2 with a three-column grid of
 * question shortcuts in a bottom sheet. When questions arrive, handleQuestionsModel builds both
 * adapters and starts a CountDownTimer. onStop saves the timer state to LoginUserPreference, and
 * onStart rebuilds it from the stored end time. Submitting, from the confirmation dialog or when
 * the timer runs out, goes submitExam → saveAllAnswers → SaveAnswerViewModel; a 200 response opens
 * a dialog whose dismissal leads to handleSubmitExamResponse. _submitClicked stops a second
 * submission while one is pending.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2

import coil.api.load

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.school.lfjc_uppal.onlineexam.GetSaveAnswerBody
import com.school.lfjc_uppal.onlineexam.GetSubmitExamBody
import com.school.lfjc_uppal.onlineexam.ext.getContextColor
import com.school.lfjc_uppal.onlineexam.ext.hide
import com.school.lfjc_uppal.onlineexam.ext.rotateUpDown
import com.school.lfjc_uppal.onlineexam.ext.show
import com.school.lfjc_uppal.onlineexam.ext.showSnackMessage
import com.school.lfjc_uppal.onlineexam.model.ExamsData
import com.school.lfjc_uppal.onlineexam.model.Question
import com.school.lfjc_uppal.onlineexam.model.QuestionsModel
import com.school.lfjc_uppal.onlineexam.module.BodyFormations
import com.school.lfjc_uppal.onlineexam.view.adapter.ExamPagerAdapter
import com.school.lfjc_uppal.onlineexam.view.adapter.QuestionsAdapter
import com.school.lfjc_uppal.onlineexam.viewmodel.QuestionsViewModel
import com.school.lfjc_uppal.onlineexam.viewmodel.SaveAnswerViewModel
import com.school.lfjc_uppal.onlineexam.viewmodel.SubmitExamViewModel
import com.pellalia.school.R
import com.pellalia.school.onlineexam.model.QuestionAnswer
import com.pellalia.school.onlineexam.model.SaveAnswerResponseModel
import com.pellalia.school.util.loginuserdata.LoginUserPreference

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

import java.util.ArrayList
import java.util.Locale

import kotlinx.android.synthetic.main.activity_exam.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the QuestionsAdapter listener: onQuestionItemClicked moves the pager to the tapped
 * question, and showPopUpQuestion shows that question's text in a tooltip.
 */
class ExamActivity : AppCompatActivity(), QuestionsAdapter.IQuestionClicked {
    private lateinit var _questionsViewModel: QuestionsViewModel
    /**
     * Assigned only once questions have loaded, so code that can run earlier checks
     * isAdapterInitialized first.
     */
    lateinit var _questionsAdapter: QuestionsAdapter
    private lateinit var _saveAnswerViewModel: SaveAnswerViewModel
    private lateinit var _examPagerAdapter: ExamPagerAdapter
    /**
     * Comes from the "examItem" extra; it supplies the college, branch, course and semister ids
     * for the save-all body and exam_result for the finish decision. If it is null, saveAllAnswers
     * sends nothing.
     */
    private var _examData: ExamsData? = null
    private lateinit var _submitExamViewModel: SubmitExamViewModel

    private var mCountDownTimer: CountDownTimer? = null
    private var mTimerRunning: Boolean = false
    /**
     * Default of 60 * 60000 = 3,600,000 ms (one hour), kept when the intent has no "examTime"
     * extra.
     */
    private var _examTime: Long = (60 * 60000).toLong()
    private var _examId: String = ""
    private var _examName: String = ""
    /**
     * Set from the default at construction, before bindExamTime runs; initTimerValues resets it to
     * the real exam time.
     */
    private var mStartTimeInMillis: Long = _examTime
    private var mTimeLeftInMillis: Long = _examTime
    /**
     * Wall-clock time in ms at which the running timer reaches zero; it is saved so time keeps
     * passing while the activity is stopped.
     */
    private var mEndTime: Long = 0
    /**
     * Value 2 makes handleSubmitExamResponse close the screen without opening ResultsKeyActivity.
     */
    private var _correctionType: Int = 0
    private lateinit var behavior: BottomSheetBehavior<*>
    /**
     * True from the moment a submission starts until it fails, is declined or completes; the
     * timer's onFinish and the Yes button both check it so the exam is saved only once.
     */
    private var _submitClicked: Boolean = false
    /**
     * Used only in handleQuestionsModel, to resume the persisted countdown instead of restarting
     * the full exam time.
     */
    private var _recreated: Boolean = false

    /**
     * Shared question list: the grid adapter, the pager pages (through getQuestion and
     * updateAnswer), the page counter and both save paths read it. A non-null questions list in
     * the response replaces it.
     */
    private var _arrayQuestions: ArrayList<Question> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null saved state means the activity is being recreated, for example after a
        // configuration change.
        _recreated = savedInstanceState != null
        setContentView(R.layout.activity_exam)
        // Must come before bindActionBar, which reads _examName, and before initializeViewModel,
        // whose fetchQuestions needs _examId.
        bindExamTime()
        bindActionBar()
        initializeViewModel()
        bindClicks()
        // Set after setContentView because the bottomSheet view must exist; expandBottomSheet
        // depends on this field.
        behavior = BottomSheetBehavior.from(bottomSheet)
    }

    private fun bindExamTime() {
        if (intent != null) {
            intent.extras?.let { bundle ->
                if (bundle.containsKey("examTime")) {
                    // The extra is in minutes; 90 becomes 90 * 60 * 1000 = 5,400,000 ms.
                    _examTime = bundle.getInt("examTime").toLong() * 60 * 1000
                }
                if (bundle.containsKey("examId")) {
                    bundle.getString("examId")?.let { _examId = it }
                }
                if (bundle.containsKey("correctionType")) {
                    _correctionType = bundle.getInt("correctionType")
                }
                if (bundle.containsKey("examName")) {
                    bundle.getString("examName")?.let { _examName = it }
                }
                if (bundle.containsKey("examItem")) {
                    // Read back later for ids in saveAllAnswers and for exam_result in
                    // handleSubmitExamResponse.
                    _examData = bundle.getSerializable("examItem") as ExamsData
                }
            }
        }
    }

    private fun expandBottomSheet() {

        // Toggles between collapsed and expanded and turns the arrow icon to match the new state.
        if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            rotateUpDown(imgArrow, true)
        } else {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            rotateUpDown(imgArrow, false)
        }
        // The grid adapter does not exist until questions load, so it is refreshed only when
        // initialized.
        if (isAdapterInitialized()) {
            _questionsAdapter.notifyDataSetChanged()
        }
    }

    private fun bindClicks() {
        btnPrevious.setOnClickListener { _ ->
            if (pager.adapter != null) {
                // Stays put on the first page instead of asking for position -1.
                if (pager.currentItem - 1 >= 0)
                    setViewPagerToPosition(pager.currentItem - 1)
            }
        }
        btnNext.setOnClickListener { _ ->
            if (pager.adapter != null) {
                val nextItem = pager.currentItem + 1
                // Stays put on the last page; itemCount equals the number of questions given to
                // ExamPagerAdapter.
                if (nextItem < pager.adapter!!.itemCount) {
                    setViewPagerToPosition(pager.currentItem + 1)
                }
            }
        }
        // Closes the full-screen image overlay that showFullScreenView opens.
        imgMinimize.setOnClickListener {
            frameFullView.hide()
        }
        rlSelectQuestions.setOnClickListener {
            expandBottomSheet()
        }
        questionsPage.setOnClickListener {
            // Request code 12 is matched in onActivityResult, which jumps to the position the
            // other screen returns.
            startActivityForResult(Intent(this, QuestionsActivity::class.java).putExtra("array", _arrayQuestions), 12)
        }
    }

    private fun setViewPagerToPosition(position: Int) {
        pager.setCurrentItem(position, true)
        // Hides the keyboard on every programmatic page change so it does not stay open over the
        // next question.
        hideSoftKeyboard()
    }

    private fun initializeViewModel() {
        // ViewModelProvider(this) ties each view model to this activity, so they survive
        // recreation.
        _questionsViewModel = ViewModelProvider(this).get(QuestionsViewModel::class.java)
        _saveAnswerViewModel = ViewModelProvider(this).get(SaveAnswerViewModel::class.java)
        _submitExamViewModel = ViewModelProvider(this).get(SubmitExamViewModel::class.java)
        // Observers are registered before the first request is made.
        observeExamViewModel()
        fetchQuestions()
    }

    private fun fetchQuestions() {
        // With no exam id, no request is sent, so the adapters, timer and bottom sheet are never
        // set up.
        if (_examId.isNotEmpty()) {
            _questionsViewModel.getQuestionsForExam(
                BodyFormations.formGetQuestionsBody(_examId)
            )
        }
    }

    private fun observeExamViewModel() {
        // A questions response sets up the whole exam screen.
        _questionsViewModel.responseData.observe(this, Observer { questionModel: QuestionsModel ->
            handleQuestionsModel(questionModel)
        })
        _questionsViewModel.apiError.observe(this, Observer { _: String? ->

        })
        _questionsViewModel.loadingIndicator.observe(this, Observer { shouldLoad: Boolean ->
            if (shouldLoad) progressLayout.show()
            else progressLayout.hide()
        })
        // A 200 status opens the completion dialog, which leads to the result screen when
        // dismissed. Any other status shows the server message and clears _submitClicked so the
        // student can submit again.
        _saveAnswerViewModel.saveAllResponseData.observe(this, Observer { response: SaveAnswerResponseModel? ->
            progressLayout.hide()
            response?.let {
                if (it.status_code == 200) {
                    showSubmitExamCompleted(it.display_msg)
                } else {
                    rootView.showSnackMessage(it.display_msg)
                    _submitClicked = false
                }
            }

        })
        // Null or empty errors are ignored; a real error hides the progress view and allows
        // another submit.
        _saveAnswerViewModel.apiError.observe(this, Observer { error: String? ->
            if (error != null && error.isNotEmpty()) {
                progressLayout.hide()
                rootView.showSnackMessage(error)
                _submitClicked = false
            }
        })
        _saveAnswerViewModel.loadingIndicator.observe(this, Observer { _: Boolean ->
        })
        // Any value posted here, whatever its content, is treated as a finished submission.
        _submitExamViewModel.responseData.observe(this, Observer {
            handleSubmitExamResponse()
        })
        _submitExamViewModel.apiError.observe(this, Observer { _: String? ->
        })
        // The progress overlay is shared with the questions loading indicator and the save flow.
        _submitExamViewModel.loadingIndicator.observe(this, Observer { shouldShow: Boolean ->
            if (shouldShow) {
                progressLayout.show()
            } else {
                progressLayout.hide()
            }
        })
    }

    /**
     * Runs from the completion dialog's dismiss listener. Checks are made in order: correction
     * type 2, then a hidden result, and otherwise the results-key screen.
     */
    private fun handleSubmitExamResponse() {
        _submitClicked = false
        progressLayout.hide()
        when {
            _correctionType == 2 -> {
                finish()
            }
            // A null _examData does not match "hide", so it falls through to the results screen.
            _examData?.exam_result == "hide" -> {
                finish()
            }
            else -> {
                val intent = Intent(this, ResultsKeyActivity::class.java)
                val bundle = Bundle()
                // The results screen receives the same list, including each question's
                // selectedAnswer.
                bundle.putSerializable("array", _arrayQuestions)
                bundle.putString("examId", _examId)
                bundle.putInt("totalQuestions", _arrayQuestions.size)
                intent.putExtras(bundle)
                startActivity(intent)
                finish()
            }
        }
    }

    private fun handleQuestionsModel(questionModel: QuestionsModel) {
        // A response with null questions leaves the current list in place.
        questionModel.questions?.let {
            _arrayQuestions = it
        }
        // An empty list leaves the screen without pages, grid or timer.
        if (_arrayQuestions.isNotEmpty()) {
            setQuestionsAdapter()
            setExamPagerAdapter()
            // Resets the countdown to the full exam time before any stored value is applied.
            initTimerValues()
            // On recreation with a stored running timer, the remaining time comes from the stored
            // end time. For example, an end time 600,000 ms from now gives 600,000 ms left.
            if (_recreated && LoginUserPreference.getInstance(this).getTimerRunning()) {
                mTimeLeftInMillis = LoginUserPreference.getInstance(this).getEndTime() - System.currentTimeMillis()
            }
            // Starts the countdown with whatever mTimeLeftInMillis now holds.
            startTimer()
            bottomSheet.show()
            setPageCount()
        }
    }

    private fun setQuestionsAdapter() {
        // Shows the question shortcuts three per row.
        rvQuestions.layoutManager = GridLayoutManager(this, 3)
        rvQuestions.itemAnimator = DefaultItemAnimator()
        _questionsAdapter = QuestionsAdapter(this, _arrayQuestions, this)
        rvQuestions.adapter = _questionsAdapter
    }

    private fun setExamPagerAdapter() {
        // The pager adapter is given only the count; its pages reach question data through
        // getQuestion.
        _examPagerAdapter = ExamPagerAdapter(this, _arrayQuestions.size)
        pager.adapter = _examPagerAdapter
        // Registered after the adapter is set; from then on every page change updates the counter
        // and the nav buttons.
        pager.registerOnPageChangeCallback(viewPagerChangeCallBack)
    }

    /**
     * Keeps the Previous and Next buttons' enabled state and tint in line with the current page.
     */
    private var viewPagerChangeCallBack: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setPageCount()
                when {
                    // On the first page Previous is disabled. Next is disabled too when there is
                    // only one question (size - 1 == 0).
                    position == 0 -> {
                        btnPrevious.isEnabled = false
                        btnPrevious.backgroundTintList =
                            ColorStateList.valueOf(getContextColor(R.color.fab_disable))
                        if (_arrayQuestions.size - 1 == position) {
                            btnNext.isEnabled = false
                            btnNext.backgroundTintList =
                                ColorStateList.valueOf(getContextColor(R.color.fab_disable))
                        } else {
                            btnNext.isEnabled = true
                            btnNext.backgroundTintList =
                                ColorStateList.valueOf(getContextColor(R.color.colorAccent))
                        }
                    }
                    // On the last page only Previous stays active.
                    position == _arrayQuestions.size - 1 -> {

                        btnPrevious.isEnabled = true
                        btnPrevious.backgroundTintList =
                            ColorStateList.valueOf(getContextColor(R.color.colorAccent))

                        btnNext.isEnabled = false
                        btnNext.backgroundTintList =
                            ColorStateList.valueOf(getContextColor(R.color.fab_disable))

                    }
                    else -> {
                        btnPrevious.isEnabled = true
                        btnNext.isEnabled = true
                        btnNext.backgroundTintList =
                            ColorStateList.valueOf(getContextColor(R.color.colorAccent))
                        btnPrevious.backgroundTintList =
                            ColorStateList.valueOf(getContextColor(R.color.colorAccent))
                    }
                }
                Log.d("question", "" + _arrayQuestions[position])
                // Redraws the grid cell for the newly selected question.
                if (isAdapterInitialized())
                    _questionsAdapter.notifyItemChanged(position)

                _questionsAdapter.notifyItemChanged(position)
            }
        }

    private fun bindActionBar() {
        // Uses the "examName" extra, or an empty title when the intent had none.
        supportActionBar?.title = _examName
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun initTimerValues() {
        // Resets both start and remaining time to the full exam length and marks the timer stopped
        // until startTimer runs.
        mStartTimeInMillis = _examTime
        mTimeLeftInMillis = mStartTimeInMillis
        mTimerRunning = false
    }

    private fun startTimer() {
        // Cancels any earlier timer so only one countdown ticks and fires onFinish.
        mCountDownTimer?.cancel()
        // Fixes the end time from the current clock; onStop saves it so onStart can measure
        // elapsed time.
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis

        // Ticks every 1000 ms; each tick stores the remaining time and redraws the clock.
        mCountDownTimer = object : CountDownTimer(mTimeLeftInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mTimeLeftInMillis = millisUntilFinished
                updateCountDownText()
            }

            // When time runs out, the exam is submitted automatically unless a submission is
            // already underway; the flag is set before the call.
            override fun onFinish() {
                mTimerRunning = false
                if (!_submitClicked) {
                    _submitClicked = true
                    submitExam()
                }
            }
        }.start()

        mTimerRunning = true
    }


    /**
     * The progress view shown here is hidden by the save response observer, the save error
     * observer or the coroutine exception handler.
     */
    private fun submitExam() {
        progressLayout.show()
        saveAllAnswers()
    }

    /**
     * Waits 500 ms on the main looper before sending the final submit; nothing is sent when no
     * user id is stored. Called from saveAllAnswersAgain.
     */
    internal fun submitExamCompletely() {
        Handler(Looper.getMainLooper()).postDelayed({
            val userId = LoginUserPreference.getInstance(this@ExamActivity).getUserId()
            if (userId != null) {
                _submitExamViewModel.submitExam(
                    GetSubmitExamBody(
                        user_id = userId,
                        exam_id = _examId,
                        total_questions = _arrayQuestions.size.toString()
                    )
                )
            }
        }, 500)

    }

    private fun updateCountDownText() {
        // Whole seconds split into h:m:s. For example, 3,725,000 ms is 3725 s, giving 1 h, 2 min
        // and 5 s, shown as "01:02:05".
        val hours: Int = (mTimeLeftInMillis / 1000).toInt() / 3600
        val minutes: Int = ((mTimeLeftInMillis / 1000) % 3600).toInt() / 60
        val seconds: Int = (mTimeLeftInMillis / 1000).toInt() % 60

        val timeText: String =
            String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
        // Colour depends on the time left. Above half the exam time it uses the accent colour, at
        // half or less it uses half_time, and at a tenth or less it uses quit_color. For a
        // 60-minute exam that means 30 and 6 minutes.
        when {
            ((_examTime / 2) >= mTimeLeftInMillis) -> {
                if ((_examTime / 10) >= mTimeLeftInMillis) {
                    txtTime.setTextColor(getContextColor(R.color.quit_color))
                } else {
                    txtTime.setTextColor(getContextColor(R.color.half_time))
                }
            }
            else -> txtTime.setTextColor(getContextColor(R.color.colorAccent))
        }

        txtTime.text = timeText
    }

    /**
     * State is saved before cancelling, so mTimerRunning is still true and onStart will resume
     * from the stored end time.
     */
    override fun onStop() {
        super.onStop()
        setTimerValues()
        mCountDownTimer?.cancel()
    }

    /**
     * Writes a question back into the shared list at pos; saveAllAnswers later reads each entry's
     * selectedAnswer from this list.
     */
    fun updateAnswer(questionModel: Question, pos: Int) {
        _arrayQuestions[pos] = questionModel
    }

    /**
     * Returns null only when the list is empty; otherwise pos is used as a direct index and must
     * be in range.
     */
    fun getQuestion(pos: Int): Question? {
        return when {
            _arrayQuestions.size > 0 -> {
                _arrayQuestions[pos]
            }
            else -> null
        }
    }

    /**
     * On the first start the list is still empty, so handleQuestionsModel starts the timer; later
     * starts restore the state saved in onStop.
     */
    override fun onStart() {
        super.onStart()
        if (_arrayQuestions.isNotEmpty()) {
            mStartTimeInMillis = LoginUserPreference.getInstance(this).getStartTime()
            mTimeLeftInMillis = LoginUserPreference.getInstance(this).getTimeLeft()
            mTimerRunning = LoginUserPreference.getInstance(this).getTimerRunning()
            updateCountDownText()
            if (mTimerRunning) {
                mEndTime = LoginUserPreference.getInstance(this).getEndTime()
                // The remaining time is recomputed from the wall clock, so time spent in the
                // background still counts. For example, an end time of T+300,000 read at T+120,000
                // leaves 180,000 ms.
                mTimeLeftInMillis = mEndTime - System.currentTimeMillis()
                // If the exam expired while the activity was stopped, the clock shows zero and the
                // existing timer's onFinish runs directly, which triggers the automatic submit.
                if (mTimeLeftInMillis < 0) {
                    mTimeLeftInMillis = 0
                    mTimerRunning = false
                    updateCountDownText()
                    mCountDownTimer?.onFinish()
                } else {
                    startTimer()
                }
            } else {
                // A timer stored as not running resumes from the saved time left.
                startTimer()
            }
        }

    }

    /**
     * Called from onStop to save start time, time left, running flag and end time.
     */
    private fun setTimerValues() {
        LoginUserPreference.getInstance(this).setTimerValues(
            mStartTimeInMillis,
            mTimeLeftInMillis,
            mTimerRunning,
            mEndTime
        )
    }

    /**
     * Zeroes the stored timer state. Only the confirmed quit path calls it, so a stale end time is
     * not restored later.
     */
    private fun clearTimerValues() {
        LoginUserPreference.getInstance(this).setTimerValues(
            0,
            0,
            false,
            0
        )
    }

    /**
     * The back key and the action bar home button both go through the quit confirmation.
     */
    override fun onBackPressed() {
        showQuitExamConfirmationDialog()
    }

    private fun showQuitExamConfirmationDialog() {

        val builder =
            MaterialAlertDialogBuilder(this).setTitle(getString(R.string.confirmation))
                .setOnDismissListener { _ ->
                }.setNegativeButton(
                    "No"
                ) { dialog, _ ->
                    dialog.dismiss()
                }.setPositiveButton("Yes") { dialog, _ ->
                    dialog.dismiss()
                    clearTimerValues()
                    mCountDownTimer?.cancel()
                    // Calls the superclass directly, because this.onBackPressed would open the
                    // dialog again; this closes the exam screen.
                    super.onBackPressed()
                }
                .setMessage(getString(R.string.are_sure_want_to_quit_exam))
        val alertDialog = builder.create()
        alertDialog.setOnShowListener {

            val btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            btnPositive.setTextColor(ContextCompat.getColor(this, R.color.quit_color))

            val btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            btnNegative.setTextColor(ContextCompat.getColor(this, R.color.font_color))

        }

        alertDialog.show()
    }

    private fun showSubmitExamCompleted(message: String) {
        // Dismissal by any means, including the Ok button, continues to handleSubmitExamResponse.
        val builder = MaterialAlertDialogBuilder(this).setOnDismissListener { _ ->
            handleSubmitExamResponse()
        }.setPositiveButton(
            "Ok"
        ) { dialog, _ ->
            dialog.dismiss()
        }
            .setMessage(message)
        val alertDialog = builder.create()
        alertDialog.setOnShowListener {
            val btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            btnPositive.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))

        }

        alertDialog.show()
    }

    private fun showSubmitExamConfirmationDialog() {

        val builder =
            MaterialAlertDialogBuilder(this).setTitle(getString(R.string.confirmation))
                .setOnDismissListener { _ ->
                }.setNegativeButton(
                    "No"
                ) { dialog, _ ->
                    dialog.dismiss()
                    // Declining clears the flag so a later Submit or the timer can still submit.
                    _submitClicked = false
                }.setPositiveButton("Yes") { dialog, _ ->
                    dialog.dismiss()
                    // Ignores Yes while a submission is already running.
                    if (!_submitClicked) {
                        _submitClicked = true
                        submitExam()
                    }

                }
                .setMessage(getString(R.string.are_sure_want_to_submit_exam))
        val alertDialog = builder.create()
        alertDialog.setOnShowListener {

            val btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            btnPositive.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))

            val btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            btnNegative.setTextColor(ContextCompat.getColor(this, R.color.font_color))

        }

        alertDialog.show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_submit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            // The home arrow is routed through onBackPressed and so also asks for confirmation.
            android.R.id.home -> {
                this.onBackPressed()
                true
            }
            R.id.action_submit -> {
                showSubmitExamConfirmationDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Saves one question's answer. A null selectedAnswer is sent as an empty string, and a
     * selected answer is trimmed. Nothing is sent when no user id is stored.
     */
    private fun callSaveAnswer(position: Int) {
        val item = _arrayQuestions[position]
        LoginUserPreference.getInstance(this).getUserId()?.let { userId ->
            item.selectedAnswer?.let { answer ->
                _saveAnswerViewModel.saveAnswerForQuestion(
                    GetSaveAnswerBody(
                        user_id = userId,
                        exam_id = _examId,
                        question_id = item.question_id,
                        answer = item.answer,
                        student_answer = answer.trim(),
                        question_type = item.question_type
                    )
                )
            } ?: run {
                _saveAnswerViewModel.saveAnswerForQuestion(
                    GetSaveAnswerBody(
                        user_id = userId,
                        exam_id = _examId,
                        question_id = item.question_id,
                        answer = item.answer,
                        student_answer = "",
                        question_type = item.question_type
                    )
                )
            }
        }
    }

    /**
     * The counter is 1-based; page index 2 of 10 questions shows "3/10".
     */
    private fun setPageCount() {
        questionsPage.text =
            ((pager.currentItem + 1).toString() + "/" + _arrayQuestions.size.toString())
    }

    /**
     * Jumps to the tapped question and toggles the sheet, which collapses it when it is open.
     */
    override fun onQuestionItemClicked(pos: Int, examItem: Question) {
        setViewPagerToPosition(pos)
        expandBottomSheet()
    }

    /**
     * A null URL is ignored; otherwise the overlay opens and Coil loads the image into photo_view.
     */
    fun showFullScreenView(imageUrl: String?) {
        imageUrl?.let {
            frameFullView.show()
            photo_view.load(imageUrl)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the result of the questions list opened with code 12; with no "pos" extra
        // the pager stays where it is.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            data?.let {
                setViewPagerToPosition(it.getIntExtra("pos", pager.currentItem))
            }
        }
    }

    /**
     * Shows the full question text in a tooltip above the tapped cell; touching inside or outside
     * the tooltip closes it.
     */
    override fun showPopUpQuestion(pos: Int, examItem: Question, view: View) {
        SimpleTooltip.Builder(this)
            .anchorView(view)
            .text(examItem.question)
            .gravity(Gravity.TOP)
            .dismissOnOutsideTouch(true)
            .onDismissListener {

            }
            .dismissOnInsideTouch(true)
            .arrowColor(ContextCompat.getColor(this, R.color.home_profile))
            .showArrow(true)
            .contentView(R.layout.questionpopup, R.id.questionText).focusable(true).build().show()
    }

    /**
     * Uses the focused view's window token when there is one, and otherwise the content root's
     * token.
     */
    private fun hideSoftKeyboard() {
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus!!.windowToken, 0
            )
        } else run {
            val view = findViewById<View>(android.R.id.content)
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Starts one IO coroutine per question; each saves, waits a second, and the coroutine for the
     * last index calls submitExamCompletely on the main thread after another second.
     */
    private fun saveAllAnswersAgain() {
        for (i in 0 until _arrayQuestions.size) {
            CoroutineScope(Dispatchers.IO).launch {
                saveAnswer(i)
                delay(1000)
                // After the last question, submit the whole exam on the main thread
                if (i == (_arrayQuestions.size - 1)) {
                    withContext(Dispatchers.Main) {
                        delay(1000)
                        submitExamCompletely()
                    }
                }
            }
        }
    }

    internal suspend fun saveAnswer(pos: Int) {
    }

    /**
     * Reflection check on the lateinit property, so callers can tell whether questions have loaded
     * yet.
     */
    fun isAdapterInitialized(): Boolean {
        return this::_questionsAdapter.isInitialized
    }

    private fun saveAllAnswers() {

        // User details are read on the main thread before the background work starts.
        val userId = LoginUserPreference.getInstance(this@ExamActivity).getUserId()
        val studentSectionId = LoginUserPreference.getInstance(this@ExamActivity).getStudentSectionId()
        val studentName = LoginUserPreference.getInstance(this@ExamActivity).getUserName()

        // Failures inside the coroutine go to _exceptionHandler instead of crashing the app.
        CoroutineScope(Dispatchers.IO + _exceptionHandler).launch {
            val examInfo = _examData
            // Nothing is built or sent unless the user id, exam data, section id and name are all
            // present.
            if (userId != null && examInfo != null && studentSectionId != null && studentName != null) {
                val collegeId = examInfo.college_id
                val branchId = examInfo.branch_id
                val courseId = examInfo.course_id
                val semisterId = examInfo.semister_id
                // Gets exactly one entry per question, in list order; unanswered questions get an
                // empty student answer.
                var arrayAnswers: ArrayList<QuestionAnswer> = arrayListOf()
                for (i in 0 until _arrayQuestions.size) {
                    val item = _arrayQuestions[i]
                    item.selectedAnswer?.let { answer ->
                        arrayAnswers.add(
                            QuestionAnswer(
                                item.answer,
                                _examId,
                                item.question_id,
                                item.question_type,
                                answer.trim(),
                                userId,
                                item.currection_type,
                                item.question_marks
                            )
                        )
                    } ?: run {
                        arrayAnswers.add(
                            QuestionAnswer(
                                item.answer,
                                _examId,
                                item.question_id,
                                item.question_type,
                                "",
                                userId,
                                item.currection_type,
                                item.question_marks
                            )
                        )
                    }
                }
                // Pauses for one second, then posts the request from the main thread.
                delay(1000)
                withContext(Dispatchers.Main) {
                    // The request goes out only when every question has an entry; otherwise the
                    // snackbar shows "Wrong".
                    if (arrayAnswers.size == _arrayQuestions.size) {
                        _saveAnswerViewModel.saveAllAnswers(
                            BodyFormations.formSaveAllAnswersBody(
                                questionAnswers = arrayAnswers,
                                examId = _examId,
                                userId = userId,
                                collegeId = collegeId,
                                courseId = courseId,
                                branchId = branchId,
                                semisterId = semisterId,
                                studentSectionId = studentSectionId,
                                studentName = studentName,
                                totalQuestions = _arrayQuestions.size
                            )
                        )
                    } else {
                        rootView.showSnackMessage("Wrong")
                    }
                }
            }
        }

    }

    /**
     * Hides the progress view and shows the failure message in a snackbar.
     */
    private val _exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        progressLayout.hide()
        rootView.showSnackMessage("Exception:${throwable.localizedMessage}")
    }

}
