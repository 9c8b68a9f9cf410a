/*
 * DiffUtil callback for completed exams. The same exam_id means the same row, and data-class
 * equality over every field decides whether that row is redrawn. Note that the constructor takes
 * the new list first, then the old one.
 */
package com.school.lfjc_uppal.onlineexam.utils.diff

import androidx.recyclerview.widget.DiffUtil
import com.school.lfjc_uppal.onlineexam.model.ExamListData

class CompletedExamDiffs(private val newList: List<ExamListData>, private val oldList: List<ExamListData>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].exam_id == newList[newItemPosition].exam_id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
