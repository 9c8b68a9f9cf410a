/*
 * Renders an exam answer key as RecyclerView rows, each showing a question, its optional image and
 * passage, and then one of two views: the option rows with the correct and chosen options marked,
 * or the student's written answer beside the correct one. onBindViewHolder picks the layout from
 * question_type. For choice questions it then calls markAnswers, which runs markCorrectAnswer and,
 * for a wrong choice, markStudentAnswer. markCorrectAnswer always ends in deselectOthers, which
 * resets the rows it did not mark, so a reused holder drops the previous question's colours and
 * ticks. Because that reset runs first, the student's mark must be added after it.
 */
package com.school.lfjc_uppal.onlineexam.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.api.load
import com.school.lfjc_uppal.onlineexam.ext.hide
import com.school.lfjc_uppal.onlineexam.ext.inVisible
import com.school.lfjc_uppal.onlineexam.ext.show
import com.school.lfjc_uppal.onlineexam.model.ExamKey
import com.pellalia.school.R
import com.pellalia.school.databinding.KeyPaperItemBinding

/**
 * Rows are read straight from arrayKeyPaper by position, and mContext supplies the inflater for
 * every row.
 */
class KeyPaperAdapter(private val mContext: Context, private val arrayKeyPaper: ArrayList<ExamKey>):
    RecyclerView.Adapter<KeyPaperAdapter.KeyPaperViewHolder>() {

    /**
     * Keeps the inflated binding so onBindViewHolder and the marking helpers reach each view of a
     * row directly.
     */
    inner class KeyPaperViewHolder(var binding: KeyPaperItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyPaperViewHolder {
        /**
         * attachToParent is false because RecyclerView adds the row view itself; the parent is
         * passed so the row's layout params are resolved against it.
         */
        val binding : KeyPaperItemBinding = KeyPaperItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return KeyPaperViewHolder(binding)
    }

    /**
     * Sets the question text, then the type-specific views, then the image and passage sections;
     * both branches of the image and passage checks set visibility, so a reused holder reflects
     * this question's state.
     */
    override fun onBindViewHolder(holder: KeyPaperViewHolder, position: Int) {

        val examKey = getItem(position)

        holder.binding.txtQuestion.text = examKey.question

        // question_type is compared as a string: "1" uses four option rows, "2" uses two, "3" uses
        // the written answer layout.
        when(examKey.question_type){
            "1"->{
                // options must hold at least four entries, since indexes 0 to 3 are read directly;
                // fewer entries throws an index exception.
                holder.binding.optionsLayout.show()
                holder.binding.txtOption1.text = examKey.options[0]
                holder.binding.txtOption2.text = examKey.options[1]
                holder.binding.txtOption3.text = examKey.options[2]
                holder.binding.txtOption4.text = examKey.options[3]
                holder.binding.answerLayout.hide()

                // Rows 3 and 4 are shown again because a holder last bound to a type "2" question
                // has them hidden.
                holder.binding.opt3Layout.show()
                holder.binding.opt4Layout.show()

                // The written-answer texts are cleared even though answerLayout is hidden, so text
                // left by an earlier type "3" question does not stay in the views.
                holder.binding.studentAnswer.text = ""
                holder.binding.correctAnswer.text = ""
                markAnswers(examKey, examKey.stu_answer, holder)
            }

            "2"->{
                // Only options 0 and 1 are read, so two entries are enough; rows 3 and 4 are
                // hidden, while markAnswers still resets their background and tick like the
                // others.
                holder.binding.optionsLayout.show()
                holder.binding.txtOption1.text = examKey.options[0]
                holder.binding.txtOption2.text = examKey.options[1]

                holder.binding.opt3Layout.hide()
                holder.binding.opt4Layout.hide()

                holder.binding.answerLayout.hide()

                holder.binding.studentAnswer.text = ""
                holder.binding.correctAnswer.text = ""
                markAnswers(examKey, examKey.stu_answer, holder)
            }

            "3"->{
                // No option marking runs here: the option rows are hidden and both answers are
                // shown as plain text without being compared.
                holder.binding.optionsLayout.hide()
                holder.binding.answerLayout.show()
                holder.binding.studentAnswer.text = examKey.stu_answer
                holder.binding.correctAnswer.text = examKey.answer
            }
        }

        // A null or empty doc_link both hide the image block; only a non-empty link is passed to
        // Coil's load, which fills imgQuestion asynchronously.
        if(examKey.doc_link != null)
        {
            if(examKey.doc_link?.isEmpty() == true)
            {
                holder.binding.imgQuestionLayout.hide()
            }
            else
            {
                holder.binding.imgQuestionLayout.show()
                holder.binding.imgQuestion.load(examKey.doc_link)
            }
        }
        else
        {
            holder.binding.imgQuestionLayout.hide()
        }

        // The passage follows the same rule: null or empty hides txtPassage, and any other text is
        // shown.
        if(examKey.passage != null)
        {
            if(examKey.passage?.isEmpty() == true)
            {
                holder.binding.txtPassage.hide()
            }
            else
            {
                holder.binding.txtPassage.show()
                holder.binding.txtPassage.text = examKey.passage
            }
        }
        else
        {
            holder.binding.txtPassage.hide()
        }

    }

    /**
     * Example with options [A, B, C, D] and answer C: if the student chose B, row 3 gets
     * bg_correct without a tick, then row 2 gets bg_selected and a tick. If the student chose C,
     * row 3 gets bg_correct and a tick. If the answer is empty, row 3 gets bg_correct and no row
     * is ticked.
     */
    private fun markAnswers(
        examKey: ExamKey,
        studentAnswer: String,
        holder: KeyPaperViewHolder
    ) {
        // At both call sites studentAnswer is examKey.stu_answer; the emptiness check reads the
        // parameter, while the comparison below reads the field.
        if(studentAnswer.isEmpty())
        {
            markCorrectAnswer(examKey, holder,false)
        }
        else
        {
            // This equality ignores case, but the helpers find rows with contains and indexOf,
            // which match exactly. So a student answer "c" against the answer "C" counts as
            // correct here and ticks the row holding "C".
            if(examKey.stu_answer.equals(examKey.answer, true))
            {
                markCorrectAnswer(examKey, holder,true)
            }
            else
            {
                // Order matters: markCorrectAnswer ends in deselectOthers, which resets every row
                // except the correct one, so calling markStudentAnswer first would have its
                // highlight erased.
                markCorrectAnswer(examKey, holder, false)
                markStudentAnswer(examKey, holder)
            }
        }
    }

    /**
     * Adds bg_selected and a tick to the chosen row, on top of what markCorrectAnswer already set;
     * runs only for a non-empty answer that does not equal the correct one.
     */
    private fun markStudentAnswer(examKey: ExamKey, holder: KeyPaperViewHolder) {
        // indexOf returns the first match, so if two options have the same text, only the earlier
        // one is highlighted. An answer that matches no option clears all four rows but the
        // correct one.
        if(examKey.options.contains(examKey.stu_answer))
        {
            when(examKey.options.indexOf(examKey.stu_answer)){

                0->{

                    holder.binding.opt1Layout.setBackgroundResource(R.drawable.bg_selected)
                    holder.binding.tick1.show()
                }

                1->{
                    holder.binding.opt2Layout.setBackgroundResource(R.drawable.bg_selected)
                    holder.binding.tick2.show()
                }

                2->{
                    holder.binding.opt3Layout.setBackgroundResource(R.drawable.bg_selected)
                    holder.binding.tick3.show()
                }

                3->{
                    holder.binding.opt4Layout.setBackgroundResource(R.drawable.bg_selected)
                    holder.binding.tick4.show()
                }

                else->{
                    holder.binding.opt1Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt2Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt3Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt4Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.tick1.inVisible()
                    holder.binding.tick2.inVisible()
                    holder.binding.tick3.inVisible()
                    holder.binding.tick4.inVisible()
                }
            }
        }
        else
        {
            holder.binding.opt1Layout.setBackgroundResource(R.drawable.bg_question)
            holder.binding.opt2Layout.setBackgroundResource(R.drawable.bg_question)
            holder.binding.opt3Layout.setBackgroundResource(R.drawable.bg_question)
            holder.binding.opt4Layout.setBackgroundResource(R.drawable.bg_question)
            holder.binding.tick1.inVisible()
            holder.binding.tick2.inVisible()
            holder.binding.tick3.inVisible()
            holder.binding.tick4.inVisible()
            // The reset above also clears the correct row, so this call repaints it with
            // bg_correct and no tick.
            markCorrectAnswer(examKey, holder, false)
        }
    }

    /**
     * Paints the row whose text equals answer with bg_correct and shows its tick only when
     * isCorrect is true, then calls deselectOthers. Example: answer at index 1 gives opt2Layout
     * bg_correct, and deselectOthers resets rows 1, 3 and 4.
     */
    private fun markCorrectAnswer(
        examKey: ExamKey,
        holder: KeyPaperViewHolder,
        isCorrect: Boolean
    ) {
        // contains and indexOf use exact, case-sensitive equality against each option string.
        if(examKey.options.contains(examKey.answer))
        {
            when(examKey.options.indexOf(examKey.answer)){

                0->{
                    holder.binding.opt1Layout.setBackgroundResource(R.drawable.bg_correct)
                    if(isCorrect)
                    {
                        holder.binding.tick1.show()
                    }
                    else
                    {
                        holder.binding.tick1.inVisible()
                    }
                }

                1->{
                    holder.binding.opt2Layout.setBackgroundResource(R.drawable.bg_correct)
                    if(isCorrect)
                    {
                        holder.binding.tick2.show()
                    }
                    else
                    {
                        holder.binding.tick2.inVisible()
                    }
                }

                2->{
                    holder.binding.opt3Layout.setBackgroundResource(R.drawable.bg_correct)
                    if(isCorrect)
                    {
                        holder.binding.tick3.show()
                    }
                    else
                    {
                        holder.binding.tick3.inVisible()
                    }
                }

                3->{
                    holder.binding.opt4Layout.setBackgroundResource(R.drawable.bg_correct)
                    if(isCorrect)
                    {
                        holder.binding.tick4.show()
                    }
                    else
                    {
                        holder.binding.tick4.inVisible()
                    }
                }

                else->{
                    holder.binding.opt1Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt2Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt3Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt4Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.tick1.inVisible()
                    holder.binding.tick2.inVisible()
                    holder.binding.tick3.inVisible()
                    holder.binding.tick4.inVisible()
                }
            }
        }
        else
        {
            // When answer matches no option, all four rows are reset and none is marked correct.
            holder.binding.opt1Layout.setBackgroundResource(R.drawable.bg_question)
            holder.binding.opt2Layout.setBackgroundResource(R.drawable.bg_question)
            holder.binding.opt3Layout.setBackgroundResource(R.drawable.bg_question)
            holder.binding.opt4Layout.setBackgroundResource(R.drawable.bg_question)
            holder.binding.tick1.inVisible()
            holder.binding.tick2.inVisible()
            holder.binding.tick3.inVisible()
            holder.binding.tick4.inVisible()
        }

        // The matched branches above touch only the correct row, so this call is what clears the
        // other rows of a reused holder.
        deselectOthers(examKey,holder)

    }

    /**
     * Resets the background to bg_question and hides the tick on every row except the one holding
     * answer; the reset rows are picked by the same exact indexOf lookup as in markCorrectAnswer.
     */
    private fun deselectOthers(
        examKey: ExamKey,
        holder: KeyPaperViewHolder
    ) {
        if(examKey.options.contains(examKey.answer))
        {
            when(examKey.options.indexOf(examKey.answer)){

                0->{
                    holder.binding.opt2Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt3Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt4Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.tick2.inVisible()
                    holder.binding.tick3.inVisible()
                    holder.binding.tick4.inVisible()
                }

                1->{
                    holder.binding.opt1Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt3Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt4Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.tick1.inVisible()
                    holder.binding.tick3.inVisible()
                    holder.binding.tick4.inVisible()
                }

                2->{
                    holder.binding.opt1Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt2Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt4Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.tick1.inVisible()
                    holder.binding.tick2.inVisible()
                    holder.binding.tick4.inVisible()
                }

                3->{
                    holder.binding.opt1Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt2Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt3Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.tick1.inVisible()
                    holder.binding.tick2.inVisible()
                    holder.binding.tick3.inVisible()
                }

                else->{
                    holder.binding.opt1Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt2Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt3Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.opt4Layout.setBackgroundResource(R.drawable.bg_question)
                    holder.binding.tick1.inVisible()
                    holder.binding.tick2.inVisible()
                    holder.binding.tick3.inVisible()
                    holder.binding.tick4.inVisible()
                }
            }
        }
        else
        {
            // When answer matches no option, all four rows are reset, the same state
            // markCorrectAnswer has just set.
            holder.binding.opt1Layout.setBackgroundResource(R.drawable.bg_question)
            holder.binding.opt2Layout.setBackgroundResource(R.drawable.bg_question)
            holder.binding.opt3Layout.setBackgroundResource(R.drawable.bg_question)
            holder.binding.opt4Layout.setBackgroundResource(R.drawable.bg_question)
            holder.binding.tick1.inVisible()
            holder.binding.tick2.inVisible()
            holder.binding.tick3.inVisible()
            holder.binding.tick4.inVisible()
        }

    }

    /**
     * The row count is the size of arrayKeyPaper at the moment RecyclerView asks.
     */
    override fun getItemCount(): Int {
        return arrayKeyPaper.size
    }

    /**
     * position comes from RecyclerView and must lie in 0 until size; anything outside makes the
     * list lookup throw.
     */
    private fun getItem(position: Int): ExamKey {
        return arrayKeyPaper[position]
    }
}
