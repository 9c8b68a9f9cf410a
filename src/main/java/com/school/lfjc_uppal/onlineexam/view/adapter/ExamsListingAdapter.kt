/*
 * Lists scheduled exams in a RecyclerView, showing each exam's start and end dates and a take-exam
 * button whose state follows the item's active flag. A tap on an enabled button passes the row
 * position and item to the IExamClicked callback. The rows are held in the RecyclerArrayAdapter
 * base. setData diffs the incoming rows against itemsFilter with ExamDiffs, dispatches the
 * changes, then refills itemsFilter and items with the new list.
 */
package com.school.lfjc_uppal.onlineexam.view.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.school.lfjc_uppal.onlineexam.model.ExamsData
import com.school.lfjc_uppal.onlineexam.utils.DateUtils
import com.school.lfjc_uppal.onlineexam.utils.RecyclerArrayAdapter
import com.school.lfjc_uppal.onlineexam.utils.diff.ExamDiffs
import com.pellalia.school.R
import com.pellalia.school.databinding.ExamItemBinding
import java.util.Locale

class ExamsListingAdapter(private val mContext: Context, val examClicked: IExamClicked) : RecyclerArrayAdapter<ExamsData, ExamsListingAdapter.ExamViewHolder>() {
    inner class ExamViewHolder(var binding: ExamItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {

            binding.buttonTakeExam.setOnClickListener {
                // Taps on a holder with no adapter position, such as a row being removed, are
                // ignored so getItem is never asked for NO_POSITION.
                if (adapterPosition != RecyclerView.NO_POSITION)
                    examClicked.onTakeExamClicked(adapterPosition, getItem(adapterPosition))
            }

        }
    }

    interface IExamClicked {
        fun onTakeExamClicked(pos: Int, examItem: ExamsData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamViewHolder {
        val binding: ExamItemBinding  = ExamItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ExamViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ExamViewHolder, position: Int) {
        val dataModel: ExamsData = getItem(position)
        holder.binding.dataModel = dataModel
        // Start and end dates go through the same DateUtils formatter, so both show in one format.
        holder.binding.scheduledDate.text = DateUtils.formatScheduledDate(dataModel.start_date)
        holder.binding.endDate.text = DateUtils.formatScheduledDate(dataModel.end_date)
        // Only the text "true", in any letter case after lowercasing with the default locale,
        // enables the button. Both branches set the enabled state, text colour and tint because
        // holders are reused, and a recycled row would otherwise keep the previous exam's look.
        if(dataModel.active.lowercase(Locale.getDefault()) == "true"){
            holder.binding.buttonTakeExam.isEnabled = true
            holder.binding.buttonTakeExam.setTextColor(ContextCompat.getColor(mContext,R.color.white))
            holder.binding.buttonTakeExam.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext,R.color.colorAccent))
        }else{
            // A disabled button does not deliver click events, so inactive exams do not reach
            // onTakeExamClicked from a tap.
            holder.binding.buttonTakeExam.isEnabled = false
            holder.binding.buttonTakeExam.setTextColor(ContextCompat.getColor(mContext,R.color.text_disabled))
            holder.binding.buttonTakeExam.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext,R.color.disabled_color))
        }
    }

    fun setData(newData: ArrayList<ExamsData>) {

        // The new list is compared with itemsFilter, which serves as the currently shown rows, to
        // compute the minimal insert, remove and change updates.
        val diffCallback = ExamDiffs(newData, this.itemsFilter)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // Update the adapter's data source with the new data
        diffResult.dispatchUpdatesTo(this)
        // The same new rows go into both base lists, so the next setData compares against exactly
        // this data.
        itemsFilter.clear()
        itemsFilter.addAll(newData)
        items.clear()
        items.addAll(newData)
    }
}
