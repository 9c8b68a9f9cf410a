/*
 * Lets the user pick a question of an exam from a list. The questions arrive serialized in the
 * launching intent under "array" and are shown through QuestionsAdapter, which calls back into
 * this activity. Picking a question ends the screen and hands its position back to the caller as a
 * result. The other callback shows the full question text in a tooltip.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.school.lfjc_uppal.onlineexam.model.Question
import com.school.lfjc_uppal.onlineexam.view.adapter.QuestionsAdapter
import com.pellalia.school.R
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
import kotlinx.android.synthetic.main.questions_bottom_sheet.*

class QuestionsActivity : AppCompatActivity(), QuestionsAdapter.IQuestionClicked {
    private var _arrayQuestions = arrayListOf<Question>()
    private lateinit var _questionsAdapter: QuestionsAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.questions_bottom_sheet)
        getArrayQuestions()
        bindActionBar()
    }

    // The list is built only when the extras carry "array"; otherwise the adapter is never created
    // and the list stays empty. The cast relies on the caller having stored an ArrayList of
    // Question.
    private fun getArrayQuestions() {
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null && bundle.containsKey("array")) {
                _arrayQuestions =
                    bundle.getSerializable("array") as ArrayList<Question>
                setQuestionsAdapter()
            }
        }
    }

    private fun setQuestionsAdapter() {
        rvQuestions.layoutManager = LinearLayoutManager(this)
        rvQuestions.itemAnimator = DefaultItemAnimator()
        _questionsAdapter = QuestionsAdapter(this, _arrayQuestions, this)
        rvQuestions.adapter = _questionsAdapter
    }

    private fun bindActionBar() {
        supportActionBar?.title = "Questions"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    // Returns the chosen index under "pos" with RESULT_OK, so the launching screen can read it
    // when it receives the result.
    override fun onQuestionItemClicked(pos: Int, examItem: Question) {
        val returnIntent = Intent()
        returnIntent.putExtra("pos", pos)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    // The tooltip sits above the tapped row and uses the questionpopup layout, with the question
    // text placed in questionText. It closes on a touch inside or outside.
    override fun showPopUpQuestion(pos: Int, examItem: Question, view: View) {
        SimpleTooltip.Builder(this)
            .anchorView(view)
            .text(examItem.question)
            .gravity(Gravity.TOP)
            .dismissOnOutsideTouch(true)
            .onDismissListener { }
            .dismissOnInsideTouch(true)
            .showArrow(true)
            .arrowColor(ContextCompat.getColor(this, R.color.home_profile))
            .contentView(R.layout.questionpopup, R.id.questionText)
            .focusable(true)
            .build()
            .show()
    }
}
