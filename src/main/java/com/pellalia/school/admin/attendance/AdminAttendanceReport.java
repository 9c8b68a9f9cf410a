/*
 * Loads one day's attendance grid for a chosen class and lists the students it returns. onCreate
 * connects the ListView to a ReportAdapter. It then reads the filter values from the launching
 * intent's extras and posts them to the load_attedance_grid endpoint, found under the basepath
 * string resource. The success callback turns the response's data array into StudentInfo objects
 * and hands the new list to the adapter, which redraws the rows.
 */
package com.pellalia.school.admin.attendance;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellalia.school.R;
import com.pellalia.school.util.Progress;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminAttendanceReport extends Activity {

    /**
     * Replaced by a fresh list on each response. That same list object is then held by the
     * adapter, so both refer to one list until the next load.
     */
    private ArrayList<StudentInfo> mArrayStudents = new ArrayList<StudentInfo>();
    private ListView mListView;
    private ReportAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adminattendancereport);
        // Must run before getData, because the response callback writes into mAdapter.
        bindLayoutReferences();
        getData();
    }

    private void getData() {
        // With no extras, no request is sent and the list stays empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            initGetReportData(bundle.getString("attendance_date"), bundle.getString("collegeId"),
                    bundle.getString("courseId"), bundle.getString("branchId"),
                    bundle.getString("semisterId"), bundle.getString("sectionId"),
                    bundle.getString("attendancesStatus"));
        }

    }

    private void initGetReportData(String attendance_date, String collegeId, String courseId, String branchId,
                                   String semisterId, String sectionId, String attendancesStatus) {
        Progress.intializeProgressBar(this);

        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("attendance_date", attendance_date);
        params.put("college_id", collegeId);
        params.put("course_id", courseId);
        params.put("branch_id", branchId);
        params.put("semister_id", semisterId);
        params.put("section_id", sectionId);
        // user_type is always sent as the fixed value 1, whatever the extras hold.
        params.put("user_type", "1");
        // Only the presence of the extra is tested. Any non-null value, even an empty string,
        // sends P, and a missing extra sends A.
        if (attendancesStatus != null) {
            params.put("attendance_status", "P");
        } else {
            params.put("attendance_status", "A");
        }
        mAsyncHttpClient.post(getString(R.string.basepath) + "load_attedance_grid", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The indicator is closed before parsing, so it is also closed when the body
                    // is malformed or lacks a data key. In those cases the exception is only
                    // printed and the list stays as it was.
                    Progress.closeProgressBar();
                    JSONObject mJsonObject = new JSONObject(new String(bytes));
                    bindSectionReportsData(mJsonObject.getJSONArray("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Progress.closeProgressBar();
            }
        });
    }

    private void bindSectionReportsData(JSONArray mJsonArray) {
        // A new list is built rather than clearing the old one, so the adapter keeps its current
        // rows until addItems swaps them.
        mArrayStudents = new ArrayList<StudentInfo>();
        if (mJsonArray != null) {
            for (int index = 0; index < mJsonArray.length(); index++) {
                JSONObject mJsonObject = mJsonArray.optJSONObject(index);
                if (mJsonObject != null) {
                    try {
                        StudentInfo info = new StudentInfo();
                        info.setName(mJsonObject.optString("name"));
                        info.setNumber(mJsonObject.optString("adm_no"));
                        // Unlike the optString calls, getString throws when img is missing. The
                        // catch then skips that one student while the loop goes on.
                        info.setImageUrl(mJsonObject.getString("img"));
                        mArrayStudents.add(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs even when the array is null, so the adapter then shows an empty list.
        mAdapter.addItems(mArrayStudents);
    }


    private void bindLayoutReferences() {
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new ReportAdapter(this);
        mListView.setAdapter(mAdapter);
    }
}
