package com.school.lfjc_uppal.onlineexam.utils

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over a list: items holds all rows, itemsFilter the rows shown.
 */
abstract class RecyclerArrayAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    val items: ArrayList<T> = ArrayList()
    val itemsFilter: ArrayList<T> = ArrayList()

    /**
     * Positions index itemsFilter, not items. Both start empty and subclasses fill them.
     */
    fun getItem(position: Int): T = itemsFilter[position]

    override fun getItemCount(): Int = itemsFilter.size
}
