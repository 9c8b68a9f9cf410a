/*
 * Shows the exams menu screen: a titled action bar with an up arrow and two tappable rows. One row
 * opens the list of scheduled exams and the other the list of completed exams. The screen holds no
 * state of its own, and each tap starts a new list screen.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.pellalia.school.R

class OnlineExamsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_exam)
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.title = getString(R.string.exams)
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        bindClicks()
    }

    private fun bindClicks() {
        findViewById<LinearLayout>(R.id.scheduledExams).setOnClickListener {
            startActivity(Intent(this,ScheduledExamsListActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.completedExams).setOnClickListener {
            startActivity(Intent(this,CompletedExamsListActivity::class.java))
        }
    }

    /**
     * The up arrow is handled by going back, but the call still falls through to the superclass,
     * whose return value is passed on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
