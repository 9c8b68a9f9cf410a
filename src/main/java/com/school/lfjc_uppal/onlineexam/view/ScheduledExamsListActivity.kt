/*
 * Shows the logged-in user's scheduled exams and lets them start an active one. ExamsListViewModel
 * does the fetching, and three LiveData observers report the result: one fills the adapter, one
 * handles errors, and one drives the loading indicators. onCreate registers those observers and
 * builds the list before anything is fetched. A fetch then runs on every onStart and on each
 * swipe-to-refresh. Tapping an active exam asks for confirmation, then opens ExamActivity with
 * that exam's details.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.school.lfjc_uppal.onlineexam.ext.hide
import com.school.lfjc_uppal.onlineexam.ext.show
import com.school.lfjc_uppal.onlineexam.ext.showSnackMessage
import com.school.lfjc_uppal.onlineexam.model.ExamListModel
import com.school.lfjc_uppal.onlineexam.model.ExamsData
import com.school.lfjc_uppal.onlineexam.module.BodyFormations
import com.school.lfjc_uppal.onlineexam.view.adapter.ExamsListingAdapter
import com.school.lfjc_uppal.onlineexam.viewmodel.ExamsListViewModel
import com.pellalia.school.R
import com.pellalia.school.util.loginuserdata.LoginUserPreference
import kotlinx.android.synthetic.main.activity_exams_list.*

import java.util.Locale

class ScheduledExamsListActivity : AppCompatActivity(), ExamsListingAdapter.IExamClicked {
    private lateinit var _examsListViewModel: ExamsListViewModel
    /**
     * Starts empty and is replaced as a whole only by a response carrying a non-null list, so it
     * always holds the last list received.
     */
    private var _arrayExamsList: ArrayList<ExamsData> = ArrayList()
    private lateinit var _examsAdapter: ExamsListingAdapter

    companion object {
        const val baseApiUrl = "https://exam-portal.example/school/"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exams_list)
        val actionBar=supportActionBar
        if(actionBar!=null){
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title=getString(R.string.scheduled_exams)
        }
        // The view model and its observers must exist before onStart calls fetchExams. The adapter
        // must exist before handleExamResponse can bind data, and LiveData delivers only once the
        // activity is started.
        initializeViewModel()
        setUpRecyclerView()
    }

    private fun setUpRecyclerView(){
        swipeExamsContainer.setOnRefreshListener {
            fetchExams()
        }
        rvExamLists.layoutManager = LinearLayoutManager(this)
        rvExamLists.itemAnimator = DefaultItemAnimator()
        _examsAdapter = ExamsListingAdapter(this, this)
        rvExamLists.adapter = _examsAdapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the system back button.
        if(item.itemId == android.R.id.home){
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Fetching here rather than in onCreate reloads the list each time the screen becomes
        // visible again, for example after returning from ExamActivity.
        fetchExams()
    }

    private fun initializeViewModel(){
        _examsListViewModel = ViewModelProvider(this).get(ExamsListViewModel::class.java)
        observeExamViewModel()
    }

    private fun fetchExams(){
        val userData =
            LoginUserPreference.getInstance(this)
        val userId = userData.userId
        // Without a stored user id no request is sent.
        if(userId != null){
            _examsListViewModel.getExamsListForUser(BodyFormations.formGetExamsBody(userId))
        }
    }

    private fun observeExamViewModel(){
        _examsListViewModel.responseData.observe(this, Observer {examList ->
            progressLayout.hide()
            handleExamResponse(examList)
        })
        _examsListViewModel.apiError.observe(this, Observer {errMsg ->
            progressLayout.hide()
            // An error stops the pull-to-refresh spinner directly, since a failed request may not
            // be followed by a loading-finished signal.
            if(swipeExamsContainer.isRefreshing)
                swipeExamsContainer.isRefreshing = false

            errMsg?.let {
                // A null or empty message shows no snackbar.
                if(it.isNotEmpty()){
                    examListContent.showSnackMessage(it)
                }
            }
        })
        // The full-screen progress is only shown when the swipe indicator isn't already visible
        _examsListViewModel.loadingIndicator.observe(this, Observer {isLoading ->
            if(isLoading){
                if(!swipeExamsContainer.isRefreshing){
                    progressLayout.show()
                }
            }else{
                // When loading ends, both indicators are cleared, whichever one was showing.
                if(swipeExamsContainer.isRefreshing){
                    swipeExamsContainer.isRefreshing = false
                }
                progressLayout.hide()
            }

        })
    }

    private fun handleExamResponse(examResponseModel: ExamListModel){
        // A response with a null exams_list keeps the current list. For example, 3 exams loaded
        // earlier followed by a null list still shows those 3, not the empty placeholder.
        if(examResponseModel.exams_list != null){
            _arrayExamsList = examResponseModel.exams_list
        }
        bindDataAdapter()
    }

    private fun bindDataAdapter(){
        _examsAdapter.setData(_arrayExamsList)
        // The whole list is rebound, since replacing the list gives no per-item change
        // information.
        _examsAdapter.notifyDataSetChanged()
        // Only an empty list shows the no-exams placeholder; any entries hide it.
        if(_arrayExamsList.isEmpty()){
            noExamsLayout.show()
        }else{
            noExamsLayout.hide()
        }
    }

    override fun onTakeExamClicked(pos: Int, examItem: ExamsData) {
        // The flag is compared case-insensitively, so "True" or "TRUE" open the confirmation,
        // while "false" or any other text makes the tap do nothing.
        if(examItem.active.toLowerCase(Locale.getDefault()) == "true"){
            showConfirmationAlert(examItem)
        }

    }

    private fun startExamActivity(examItem: ExamsData){
        val intent = Intent(this, ExamActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("examTime", examItem.exam_time.toInt())
        bundle.putString("examId", examItem.id)
        bundle.putString("examName", examItem.name)
        bundle.putInt("correctionType", examItem.currection_type)
        // Along with the whole serializable item, the id, name, time and correction type are also
        // sent as separate extras.
        bundle.putSerializable("examItem", examItem)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun showConfirmationAlert(examItem: ExamsData) {
        val builder = MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.confirmation))
            .setOnDismissListener {
            }
            .setNegativeButton("No") { dialog, _ -> dialog.dismiss() }
            .setPositiveButton("Yes") { dialog, _ ->
                dialog.dismiss()
                // Only the Yes button starts the exam, and the dialog is dismissed first so it
                // doesn't stay on screen behind the next activity.
                startExamActivity(examItem)
            }
            .setMessage(getString(R.string.are_sure_want_to_start_exam))
        val alertDialog = builder.create()
        // The colors are set in the show listener because the dialog's buttons can only be fetched
        // once the dialog exists on screen.
        alertDialog.setOnShowListener {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.quit_color))
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.font_color))
        }
        alertDialog.show()
    }
}
