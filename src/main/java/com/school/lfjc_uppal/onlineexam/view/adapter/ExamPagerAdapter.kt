/*
 * ViewPager2 adapter with a fixed page count given at construction. Page i gets a fresh
 * QuestionFragment that is told its position and the total, for example page 0 of 10.
 */
package com.school.lfjc_uppal.onlineexam.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.school.lfjc_uppal.onlineexam.view.QuestionFragment

/**
 * One QuestionFragment page per question.
 */
class ExamPagerAdapter(activity: FragmentActivity, private val count: Int) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = count

    override fun createFragment(position: Int): Fragment = QuestionFragment.newInstance(position, count)
}
