/*
 * Shows one tile per question in a RecyclerView, labelled Q1, Q2 and so on, and highlights the
 * questions whose attempt type is ANSWERED. The adapter reads straight from the questions list
 * passed in, so changes to that list appear only after the caller notifies the adapter. A tap
 * calls onQuestionItemClicked, and a long press calls showPopUpQuestion with the tile's view. Both
 * calls receive the current adapter position and its Question.
 */
package com.school.lfjc_uppal.onlineexam.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.school.lfjc_uppal.onlineexam.ext.getContextColor
import com.school.lfjc_uppal.onlineexam.model.AttemptType
import com.school.lfjc_uppal.onlineexam.model.Question
import com.pellalia.school.R
import com.pellalia.school.databinding.QuestionItemBinding

class QuestionsAdapter(private val mContext: Context,private val questions:ArrayList<Question>, val questionClicked: IQuestionClicked) : RecyclerView.Adapter<QuestionsAdapter.QuestionViewHolder>() {

    inner class QuestionViewHolder(var binding: QuestionItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {

            binding.questionItem.setOnClickListener {
                questionClicked.onQuestionItemClicked(adapterPosition, getItem(adapterPosition))
            }

            binding.questionItem.setOnLongClickListener { view ->
                questionClicked.showPopUpQuestion(adapterPosition, getItem(adapterPosition), view)
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for the same gesture.
                return@setOnLongClickListener true
            }
        }
    }

    interface IQuestionClicked {
        fun onQuestionItemClicked(pos: Int, examItem: Question)
        fun showPopUpQuestion(pos: Int, examItem: Question, view: View)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val binding: QuestionItemBinding  = QuestionItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return QuestionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val dataModel: Question = getItem(position)

        // The label comes from the 1-based row position, not from the Question, so position 0
        // shows "Q1".
        holder.binding.questionTitle.text = "Q" +  (position+1)
        // Every attempt type other than ANSWERED gets the plain style. Both branches set the
        // background, tick visibility and title colour because recycled holders carry over the
        // last row's styling.
        if(dataModel.attemptType == AttemptType.ANSWERED){
            holder.binding.questionItem.setCardBackgroundColor(mContext.getContextColor(R.color.selected))
            holder.binding.questionTick.visibility = View.VISIBLE
            holder.binding.questionTitle.setTextColor(mContext.getContextColor(R.color.colorAccent))
        }else{
            holder.binding.questionItem.setCardBackgroundColor(mContext.getContextColor(R.color.home_profile))
            holder.binding.questionTick.visibility = View.INVISIBLE
            holder.binding.questionTitle.setTextColor(mContext.getContextColor(R.color.font_color))
        }
    }

    override fun getItemCount(): Int {
        return questions.size
    }

    /**
     * Indexes the shared list directly, so a position outside 0 until questions.size throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): Question {
        return questions[position]
    }

}
