/*
 * Shows one exam question taken from the host ExamActivity and writes the student's answer back to
 * that activity. newInstance puts a position and count into the arguments, and onCreate reads them
 * back. onCreateView inflates the binding and wires the option and text listeners. onViewCreated
 * then fetches the Question for that position, shows or hides the option rows, passage and image
 * by question_type, and restores any earlier answer. Every tap or keystroke changes the shared
 * Question object in place and hands it to ExamActivity.updateAnswer, so the activity and this
 * fragment always see the same answer state.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import coil.api.load
import com.school.lfjc_uppal.onlineexam.ext.hide
import com.school.lfjc_uppal.onlineexam.ext.inVisible
import com.school.lfjc_uppal.onlineexam.ext.show
import com.school.lfjc_uppal.onlineexam.model.AttemptType
import com.school.lfjc_uppal.onlineexam.model.Question
import com.pellalia.school.R
import com.pellalia.school.databinding.QuestionFragmentBinding

/**
 * Every activity lookup casts to ExamActivity, so hosting this fragment in any other activity
 * throws ClassCastException on the first lookup.
 */
class QuestionFragment : Fragment() {

    /**
     * Index of the question inside the activity's list; it is used both to fetch the question and
     * to report the answer back through updateAnswer.
     */
    private var _position : Int = 0
    private var _totalQuestions : Int = 0
    private lateinit var _fragBinding : QuestionFragmentBinding
    /**
     * The same instance returned by getQuestion, so markAsAttempted changes the activity's copy
     * directly rather than a private snapshot.
     */
    private var questionModel : Question?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // getInt returns 0 for a missing key, so a fragment built without newInstance silently
            // shows the question at index 0.
            _position = it.getInt(CURRENT_QUESTION_POS)
            _totalQuestions = it.getInt(QUESTIONS_COUNT)
        }
    }


    companion object {

        private const val CURRENT_QUESTION_POS = "current_question_pos"
        private const val QUESTIONS_COUNT = "questions_count"

        /**
         * Create the fragment only through this factory, because onCreate reads its position only
         * from these arguments; newInstance(2, 10) shows the question at index 2.
         */
        fun newInstance(num: Int,questionsCount: Int) =
                QuestionFragment().apply {
                    arguments = Bundle().apply {
                        putInt(CURRENT_QUESTION_POS, num)
                        putInt(QUESTIONS_COUNT, questionsCount)
                    }
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _fragBinding = QuestionFragmentBinding.inflate(LayoutInflater.from(context),container,false)
        // Listeners are wired before questionModel is loaded, which is why the handlers reach it
        // through safe calls.
        bindReferences()
        return _fragBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the binding variable is set, since it is what loads questionModel from
        // the activity.
        setQuestionViewData()
        if (questionModel!=null){
            _fragBinding.questionModel = questionModel
        }
    }

    private fun setQuestionViewData() {

        if (activity!=null){
            questionModel =   (activity as ExamActivity).getQuestion(_position)
        }
        if (questionModel!=null){
            _fragBinding.txtQuestion.text = HtmlCompat.fromHtml(questionModel!!.question, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // "1": four options, "2": two options, "3": typed answer
            when (questionModel!!.question_type) {
                "1" -> {
                    show(_fragBinding.optionsLayout)
                    // Type "1" reads option[0] to option[3] directly, so the question must carry
                    // at least four options or this throws IndexOutOfBoundsException.
                    _fragBinding.txtOption1.text  = HtmlCompat.fromHtml(questionModel!!.option[0], HtmlCompat.FROM_HTML_MODE_LEGACY)
                    _fragBinding.txtOption2.text  = HtmlCompat.fromHtml(questionModel!!.option[1], HtmlCompat.FROM_HTML_MODE_LEGACY)
                    _fragBinding.txtOption3.text  = HtmlCompat.fromHtml(questionModel!!.option[2], HtmlCompat.FROM_HTML_MODE_LEGACY)
                    _fragBinding.txtOption4.text  = HtmlCompat.fromHtml(questionModel!!.option[3], HtmlCompat.FROM_HTML_MODE_LEGACY)
                    hide(_fragBinding.inputAnswerLayout)
                }
                "2" -> {
                    show(_fragBinding.optionsLayout)
                    _fragBinding.txtOption1.text  = HtmlCompat.fromHtml(questionModel!!.option[0], HtmlCompat.FROM_HTML_MODE_LEGACY)
                    _fragBinding.txtOption2.text  = HtmlCompat.fromHtml(questionModel!!.option[1], HtmlCompat.FROM_HTML_MODE_LEGACY)
                    // Rows 3 and 4 are only hidden. Their click listeners stay attached, but a
                    // hidden row cannot be tapped.
                    hide(_fragBinding.opt3Layout)
                    hide(_fragBinding.opt4Layout)
                    hide(_fragBinding.inputAnswerLayout)
                }
                "3" -> {
                    hide(_fragBinding.optionsLayout)
                    show(_fragBinding.inputAnswerLayout)

                }
            }
            if (questionModel!=null){
                // A null passage leaves the view's visibility as the layout set it, while an empty
                // string hides it.
                questionModel!!.passage?.apply {
                    if (isEmpty()) hide(_fragBinding.txtPassage)
                    else {
                        show(_fragBinding.txtPassage)
                        _fragBinding.txtPassage.text  = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                }
            }
            if (questionModel!=null) {
                questionModel!!.img_path?.apply {
                    if (isEmpty()) hide(_fragBinding.imgQuestionLayout)
                    else {
                        show(_fragBinding.imgQuestionLayout)
                        // Coil loads the path asynchronously. The second crossfade call sets the
                        // fade duration to 500 ms.
                        _fragBinding.imgQuestion.load(this) {
                            crossfade(true)
                            crossfade(500)

                        }
                    }
                }
            }

            // Runs last so the restored selection is drawn over option views that are already
            // filled in.
            displayIfAttempted(questionModel!!)


        }


    }

    private fun displayIfAttempted(questionModel: Question) {
        // Only ANSWERED questions get their choice restored; any other attempt type keeps the
        // layout's default look.
        if (questionModel.attemptType == AttemptType.ANSWERED) {

            if (questionModel.question_type == "1" || questionModel.question_type == "2") {
                selectOption(questionModel.selectedOption)
            } else{
                // setText fires the TextWatcher below, so restoring a typed answer calls
                // markAsAttempted again with the same text and re-sends it through updateAnswer.
                if (questionModel.selectedAnswer!=null) _fragBinding.etInputAnswer.setText(questionModel.selectedAnswer)
                else _fragBinding.etInputAnswer.setText("")
            }
        }

    }

    private fun bindReferences() {

        // The recorded answer is the rendered option text, so any HTML tags are already stripped.
        // The option number sent as selectedOption is what displayIfAttempted uses later to
        // restore the highlight.
        _fragBinding.opt1Layout.setOnClickListener {
            selectOption("1")
            markAsAttempted(_fragBinding.txtOption1.text.toString(),"1",true)
        }
        _fragBinding.opt2Layout.setOnClickListener {
            selectOption("2")
            markAsAttempted(_fragBinding.txtOption2.text.toString(),"2",true)
        }
        _fragBinding.opt3Layout.setOnClickListener {
            selectOption("3")
            markAsAttempted(_fragBinding.txtOption3.text.toString(),"3",true)
        }
        _fragBinding.opt4Layout.setOnClickListener {
            selectOption("4")
            markAsAttempted(_fragBinding.txtOption4.text.toString(),"4",true)
        }
        _fragBinding.imgMaximize.setOnClickListener {
            // Passes null when the question has no image path; ExamActivity decides how to handle
            // that.
            if (activity!=null){
                (activity as ExamActivity).showFullScreenView(questionModel?.img_path)
            }
        }

        _fragBinding.etInputAnswer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every keystroke, but with notify false so the adapter is not refreshed
                // for each character. Clearing the field still records an empty answer as
                // ANSWERED.
                if (questionModel?.question_type=="3") markAsAttempted(_fragBinding.etInputAnswer.text.toString(), "inputAnswer", false)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        
    }

    /**
     * Highlights the chosen row and then clears the other three, so at most one row looks
     * selected. For null or any value other than "1" to "4", both methods do nothing.
     */
    private fun selectOption(option: String?){
        when(option){
            "1"->{
                _fragBinding.opt1Layout.setBackgroundResource(R.drawable.bg_selected)
                show(_fragBinding.tick1)

            }
            "2"->{
                _fragBinding.opt2Layout.setBackgroundResource(R.drawable.bg_selected)
                show(_fragBinding.tick2)

            }
            "3"->{
                _fragBinding.opt3Layout.setBackgroundResource(R.drawable.bg_selected)
                show(_fragBinding.tick3)


            }
            "4"->{
                _fragBinding.opt4Layout.setBackgroundResource(R.drawable.bg_selected)
                show(_fragBinding.tick4)

            }
        }
        deselectOthersOnChoice(option)


    }

    /**
     * Never touches the chosen row itself, so the order with selectOption does not matter for the
     * final look.
     */
    private fun deselectOthersOnChoice(option : String?) {

        when(option){
            "1"->{
                _fragBinding.opt2Layout.setBackgroundResource(R.drawable.bg_question)
                _fragBinding.opt3Layout.setBackgroundResource(R.drawable.bg_question)
                _fragBinding.opt4Layout.setBackgroundResource(R.drawable.bg_question)

                inVisible(_fragBinding.tick2)
                inVisible(_fragBinding.tick3)
                inVisible(_fragBinding.tick4)

            }
            "2"->{
                _fragBinding.opt1Layout.setBackgroundResource(R.drawable.bg_question)
                _fragBinding.opt3Layout.setBackgroundResource(R.drawable.bg_question)
                _fragBinding.opt4Layout.setBackgroundResource(R.drawable.bg_question)

                inVisible(_fragBinding.tick1)
                inVisible(_fragBinding.tick3)
                inVisible(_fragBinding.tick4)
            }
            "3"->{
                _fragBinding.opt1Layout.setBackgroundResource(R.drawable.bg_question)
                _fragBinding.opt2Layout.setBackgroundResource(R.drawable.bg_question)
                _fragBinding.opt4Layout.setBackgroundResource(R.drawable.bg_question)

                inVisible(_fragBinding.tick1)
                inVisible(_fragBinding.tick2)
                inVisible(_fragBinding.tick4)

            }
            "4"->{
                _fragBinding.opt1Layout.setBackgroundResource(R.drawable.bg_question)
                _fragBinding.opt2Layout.setBackgroundResource(R.drawable.bg_question)
                _fragBinding.opt3Layout.setBackgroundResource(R.drawable.bg_question)

                inVisible(_fragBinding.tick1)
                inVisible(_fragBinding.tick2)
                inVisible(_fragBinding.tick3)

            }
        }
    }

    /**
     * For typed answers, option is the literal "inputAnswer" and answer is the field's text; for
     * choices, option is "1" to "4". Nothing happens when the fragment is detached, since activity
     * is then null.
     */
    private fun markAsAttempted(answer: String,option: String, notify : Boolean){
        if (activity!=null){
            (activity as ExamActivity).apply {
                questionModel?.attemptType = AttemptType.ANSWERED
                questionModel?.selectedOption = option
                questionModel?.selectedAnswer = answer
                questionModel?.let { this.updateAnswer(it,_position) }
                if (notify) {
                    // Guards the activity's adapter; it is refreshed only after an option tap,
                    // never while typing.
                    if (isAdapterInitialized()) _questionsAdapter.notifyDataSetChanged()
                }

            }
        }
    }
    

}
