/*
 * Binds finished exams into a RecyclerView list. Each row shows the attempt date, the student's
 * score out of the total marks, a percentage, and a key-paper button that passes the tapped row's
 * position and item to the IExamClicked callback. The rows are held in the RecyclerArrayAdapter
 * base and read through getItem, items and itemsFilter. setData diffs the incoming rows against
 * itemsFilter with CompletedExamDiffs, dispatches the changes, then replaces both base lists.
 */
package com.school.lfjc_uppal.onlineexam.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.school.lfjc_uppal.onlineexam.model.ExamListData
import com.school.lfjc_uppal.onlineexam.utils.DateUtils
import com.school.lfjc_uppal.onlineexam.utils.RecyclerArrayAdapter
import com.school.lfjc_uppal.onlineexam.utils.diff.CompletedExamDiffs
import com.pellalia.school.databinding.ExamCompletedItemBinding
import java.math.RoundingMode
import java.text.DecimalFormat

class CompletedExamsListingAdapter(private val mContext: Context, val examClicked: IExamClicked) : RecyclerArrayAdapter<ExamListData, CompletedExamsListingAdapter.ExamViewHolder>() {
    inner class ExamViewHolder(var binding: ExamCompletedItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.buttonKeyPaper.setOnClickListener {
                // A holder that is not bound to an adapter position reports NO_POSITION, for
                // example while its row is being removed, so such taps are dropped before getItem
                // is called.
                if (adapterPosition != RecyclerView.NO_POSITION)
                    examClicked.onKeyPaperClicked(adapterPosition, getItem(adapterPosition))
            }
        }
    }

    interface IExamClicked {
        fun onKeyPaperClicked(pos: Int, examItem: ExamListData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamViewHolder {
        val binding: ExamCompletedItemBinding  = ExamCompletedItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ExamViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ExamViewHolder, position: Int) {
        val dataModel: ExamListData = getItem(position)
        holder.binding.dataModel = dataModel

        // Marks per question default to 1 when not given
        var mark = 1
        dataModel.question_mark ?.let {
            if (it.isNotEmpty())
                mark = it.toInt()
        }
        // Total marks are the question count times the marks per question, e.g. total_questions
        // "10" with question_mark "2" gives 20. String.toInt throws NumberFormatException on
        // non-numeric text.
        val totalQuestionsMarks = dataModel.total_questions.toInt() * mark

        holder.binding.scheduledDate.text = "Attempted on: " + DateUtils.formatScheduledDate(dataModel.scheduled_time)
        holder.binding.tvMarks.text =  dataModel.stu_marks +"/"+totalQuestionsMarks

        val percentage = dataModel.stu_marks.toFloat()*100/totalQuestionsMarks.toFloat()
        val df = DecimalFormat("#.#")
        // CEILING rounds up to one decimal and "#.#" drops a zero fraction, so 7 of 20 shows "35%"
        // and 1 of 3 (33.33...) shows "33.4%".
        df.roundingMode = RoundingMode.CEILING

        holder.binding.tvPercentage.text = df.format(percentage) + "%"
    }

    fun setData(newData: ArrayList<ExamListData>) {

        // The old rows are read from itemsFilter, so that list is treated as what is currently on
        // screen when the diff is computed.
        val diffCallback = CompletedExamDiffs(newData, this.itemsFilter)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // Update the adapter's data source with the new data
        diffResult.dispatchUpdatesTo(this)
        // Both base lists are refilled with the same rows, which keeps itemsFilter in step with
        // items for the next setData diff.
        itemsFilter.clear()
        itemsFilter.addAll(newData)
        items.clear()
        items.addAll(newData)
    }
}
