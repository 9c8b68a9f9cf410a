/*
 * DiffUtil callback for scheduled exams. An equal id means the same row, and equals over whole
 * items decides whether that row is redrawn. Note that the constructor takes the new list first,
 * then the old one.
 */
package com.school.lfjc_uppal.onlineexam.utils.diff

import androidx.recyclerview.widget.DiffUtil
import com.school.lfjc_uppal.onlineexam.model.ExamsData

class ExamDiffs(private val newList: List<ExamsData>, private val oldList: List<ExamsData>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
