/*
 * Shows a list of students in one of two modes set by from. In "attendance" mode each row shows P
 * or A depending on whether its user id appears in the comma-separated absentUserIds. Tapping a
 * row moves the id between absentUserIds and presentUserIds, and the submit button opens a summary
 * dialog whose confirm posts both strings. In any other mode rows show checkboxes backed by each
 * student's selected flag, a shared label toggles them all, and submit copies the checked students
 * into MessagesTeacherActivity.selectedStudentList. The two id strings are the state shared by the
 * row listeners, the dialog and the request.
 */
package com.pellalia.school.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.pellalia.school.R;
import com.pellalia.school.models.StudentListModel;
import com.pellalia.school.teacher.MessagesTeacherActivity;
import com.pellalia.school.util.ProgressBarUtil;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class AttendanceStudentsAdapter extends RecyclerView.Adapter<AttendanceStudentsAdapter.ItemViewHolder> {

    private String userId;
    final int DEFAULT_TIMEOUT = 20 * 1000;
    /**
     * These builders are fields, so whatever submitAttendance appends stays in them across later
     * calls.
     */
    StringBuilder presentBuilder = new StringBuilder();
    StringBuilder absentBuilder = new StringBuilder();
    private String absentList, presentList;
    private Activity context;
    /**
     * presentUserIds and absentUserIds are comma-separated user id strings supplied by the caller.
     * Row taps edit them, submitAttendanceDialog trims a leading comma, and submitAttendance sends
     * them unchanged.
     */
    private String presentUserIds;
    private String absentUserIds, selectedSectionId, selectedSemisterId;
    /**
     * The label's own text, "Select All" or "UnSelect All", records the toggle state in checkbox
     * mode.
     */
    private TextView txtCheckAll;
    private String date;
    private String title;
    private Dialog dialog;
    private String from;
    private Button btnSubmit;
    private ArrayList<StudentListModel.Data> data;
    private String subID, subName;

    public AttendanceStudentsAdapter(Activity context, ArrayList<StudentListModel.Data> data,
                                     Button btnSubmit, String date, String title, String from,
                                     Dialog dialog, TextView txtCheckAll, String subID,
                                     String subName, String selectedSectionId, String selectedSemisterId,
                                     String absentUserIds, String presentUserIds) {
        this.context = context;
        this.data = data;
        this.btnSubmit = btnSubmit;
        this.date = date;
        this.title = title;
        this.from = from;
        this.dialog = dialog;
        this.txtCheckAll = txtCheckAll;
        this.subID = subID;
        this.subName = subName;
        this.selectedSectionId = selectedSectionId;
        this.selectedSemisterId = selectedSemisterId;
        this.absentUserIds = absentUserIds;
        this.presentUserIds = presentUserIds;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both modes use the same row layout and only switch which views are visible.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_students, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        holder.txtName.setText(data.get(position).getName());
        holder.txtRoolNo.setText(data.get(position).getRoll_number());
        holder.txtName.setText(data.get(position).getName());
        holder.txt_student_adNo.setText(data.get(position).getStudents_number());

        // A non-empty photo value is appended to a fixed storage path, and the user drawable is
        // shown when there is no photo or the load fails.
        if (!TextUtils.isEmpty(data.get(position).getPhoto())) {
            Picasso.get().load("https://s3-us-west-2.amazonaws.com/example-bucket/campus/" + data.get(position).getPhoto())
                    .error(R.drawable.user).into(holder.imgStudent);
        } else {
            Picasso.get().load(R.drawable.user).error(R.drawable.user).into(holder.imgStudent);
        }

        // Only "attendance", in any case, selects this mode, and every other from value gets
        // checkbox mode.
        if (from.equalsIgnoreCase("attendance")) {
            holder.checkbox.setVisibility(View.GONE);
            holder.txtAttendanceStatus.setVisibility(View.VISIBLE);
            holder.txt_student_adNo.setVisibility(View.VISIBLE);
            // The userId field is overwritten on every bind and is read only in the next line.
            userId = data.get(position).getUser_id();
            // Membership is an exact token match after splitting on commas, so an absent id "12"
            // does not mark a student whose id is "1".
            if (checkIfUserIdAbsentExists(userId)) {
                holder.txtAttendanceStatus.setText(" A ");
                holder.txtAttendanceStatus.setBackgroundColor(context.getResources().getColor(R.color.student_absent_bg_status));
                holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.student_absent_bg));
            } else {
                holder.txtAttendanceStatus.setText(" P ");
                holder.txtAttendanceStatus.setBackgroundColor(context.getResources().getColor(R.color.color_cane));
                holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            }
            // Tapping a row moves the student between the absent and present id lists
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time, so the tap acts on the student
                    // this row was last bound to.
                    String selectedUserId = data.get(position).getUser_id();
                    System.out.println("selectedUserId==>" + selectedUserId);
                    // Example: with absentUserIds "1,5" and presentUserIds "", tapping student 5
                    // gives absent "1" and present ",5".
                    if (checkIfUserIdAbsentExists(selectedUserId)) {
                        absentUserIds = removeUserId(absentUserIds, selectedUserId);

                        if (!checkIfUserIdPresentExists(selectedUserId)) {
                            presentUserIds = presentUserIds + "," + selectedUserId;
                        } else {
                            presentUserIds = removeUserId(presentUserIds, selectedUserId);
                        }
                        // Rebinding just this row redraws its letter and colours from the updated
                        // strings.
                        notifyItemChanged(position);
                    } else {
                        // Removing an id that is not present only rejoins the list, for example
                        // "2,3" stays "2,3".
                        presentUserIds = removeUserId(presentUserIds, selectedUserId);

                        // This branch runs only when checkIfUserIdAbsentExists was false, so the id
                        // is appended to absentUserIds, for example "1" becomes "1,5".
                        if (!checkIfUserIdAbsentExists(selectedUserId)) {
                            absentUserIds = absentUserIds + "," + selectedUserId;
                        } else {
                            absentUserIds = removeUserId(absentUserIds, selectedUserId);
                        }
                        notifyItemChanged(position);
                    }
                }
            });
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.txtAttendanceStatus.setVisibility(View.GONE);
            // The box is set from the model, so a recycled holder does not keep another student's
            // tick.
            holder.checkbox.setChecked(data.get(position).isSelected());
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model keeps the tick, so it survives scrolling and is read when submit
                    // copies the checked students.
                    data.get(position).setSelected(holder.checkbox.isChecked());
                }
            });

            // This listener is set again on every bind, and each copy does the same thing over the
            // same data list.
            txtCheckAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Label "Select All" selects every student and changes the label to "UnSelect
                    // All", while "UnSelect All" does the reverse. Any other label changes nothing
                    // but still refreshes.
                    if (txtCheckAll.getText().toString().equalsIgnoreCase("Select All")) {
                        MessagesTeacherActivity.isSelectAll = true;
                        txtCheckAll.setText("UnSelect All");
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setSelected(true);
                        }
                    } else if (txtCheckAll.getText().toString().equalsIgnoreCase("UnSelect All")) {
                        MessagesTeacherActivity.isSelectAll = false;
                        txtCheckAll.setText("Select All");
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setSelected(false);
                        }
                    }
                    // A full refresh rebinds every row so each checkbox picks up its new flag.
                    notifyDataSetChanged();
                }
            });
        }
        // Set on every bind as well, and the last assignment is the one the button keeps.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (from.equalsIgnoreCase("attendance")) {
                    submitAttendanceDialog();
                } else {
                    // The shared list is cleared first so that submitting twice does not add the
                    // same students twice.
                    MessagesTeacherActivity.selectedStudentList.clear();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isSelected()) {
                            MessagesTeacherActivity.selectedStudentList.add(data.get(i));
                        }
                    }
                    // The dialog is optional, and it is dismissed only if one was given and is
                    // showing.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Disables the summary dialog's button while the request runs, and only a failure turns it
     * back on.
     */
    private void submitAttendance(Button attendance_submit) {
        attendance_submit.setEnabled(false);
        // Sorts each id into the builders by attendance_status: "A" counts as absent, and any
        // other or empty status counts as present.
        for (int i = 0; i < data.size(); i++) {
            if (!TextUtils.isEmpty(data.get(i).getAttendance_status())) {
                if (data.get(i).getAttendance_status().equalsIgnoreCase("A")) {
                    absentBuilder.append(data.get(i).getUser_id());
                    if (i != data.size() - 1) {
                        absentBuilder.append(",");
                        absentList = absentBuilder.substring(0, absentBuilder.lastIndexOf(","));
                    }
                } else {
                    presentBuilder.append(data.get(i).getUser_id());
                    if (i != data.size() - 1) {
                        presentBuilder.append(",");
                        presentList = presentBuilder.substring(0, presentBuilder.lastIndexOf(","));
                    }
                }
            } else {
                presentBuilder.append(data.get(i).getUser_id());
                if (i != data.size() - 1) {
                    presentBuilder.append(",");
                    presentList = presentBuilder.substring(0, presentBuilder.lastIndexOf(","));
                }
            }
        }
        System.out.println("presentList==>" + presentList);
        // The progress indicator opens before the request, and both callbacks below close it.
        ProgressBarUtil.getInstance().showProgress(context);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The absent and present values are the strings built by row taps, already stripped of a
        // leading comma by submitAttendanceDialog.
        params.put("attendance_date", date);
        params.put("userIdsAbsent", absentUserIds);
        params.put("userIdsPresent", presentUserIds);
        // The category and user type are fixed values, and the session user comes from the stored
        // login.
        params.put("message_category_id", "4");
        params.put("session_user_id", LoginUserPreference.getInstance(context).getUserId());
        params.put("message", "");
        params.put("session_users_type_id", "2");
        params.put("subject", subName);
        params.put("subject_id", subID);
        params.put("section_id",selectedSectionId);
        params.put("semister_id",selectedSemisterId);
        Log.e("params", params.toString());
        client.post("https://portal.example/campus/ws_api_v2/send_msg", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressBarUtil.getInstance().closeProgressBar();
                String responseString;
                try {
                    responseString = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(responseString);
                    ToastUtil.getInstance().showToast(context, "Attendance Submitted Successfully..");
                    ProgressBarUtil.getInstance().closeProgressBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Turning the button back on allows another attempt, and the error's text is shown
                // as a toast.
                attendance_submit.setEnabled(true);
                ToastUtil.getInstance().showToast(context, error.toString());
                ProgressBarUtil.getInstance().closeProgressBar();
            }
        });
    }

    /**
     * A leading comma is harmless, because splitting ",5" gives "" and "5" and "5" still matches.
     */
    private boolean checkIfUserIdAbsentExists(String userIdToCheck) {
        String[] userIds = absentUserIds.split(",");
        for (int i = 0; i < userIds.length; i++) {
            if (userIds[i].equals(userIdToCheck)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ids less the exact token userIdToRemove, so "12,2" less "2" gives "12". A leading comma
     * stays for submitAttendanceDialog to strip.
     */
    private String removeUserId(String userIds, String userIdToRemove) {
        // The split result is copied into an ArrayList because the list from Arrays.asList cannot
        // shrink.
        ArrayList<String> ids = new ArrayList<>(Arrays.asList(userIds.split(",")));
        // Only the first matching token is removed, so a duplicated id leaves one copy behind.
        ids.remove(userIdToRemove);
        return TextUtils.join(",", ids);
    }

    private boolean checkIfUserIdPresentExists(String userIdToCheck) {
        String[] userIds = presentUserIds.split(",");
        for (int i = 0; i < userIds.length; i++) {
            if (userIds[i].equals(userIdToCheck)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds and shows a summary before sending. This local dialog is separate from the dialog
     * field used in checkbox mode.
     */
    private void submitAttendanceDialog() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_attendence_submit_layout);
        dialog.setCancelable(true);
        TextView txtTitle = dialog.findViewById(R.id.txt_title);
        TextView txtDate = dialog.findViewById(R.id.txt_date);
        TextView txtTotalStu = dialog.findViewById(R.id.txt_total_stu);
        TextView txtTotalAbsent = dialog.findViewById(R.id.txt_total_absent);
        TextView txtPresent = dialog.findViewById(R.id.txt_present);
        Button attendance_submit = dialog.findViewById(R.id.attendance_submit);
        ImageView imgClose = dialog.findViewById(R.id.img_close);
        txtDate.setText(date);
        // Appending to an empty string leaves a leading comma, so "" + "," + "5" gives ",5", which
        // is trimmed to "5" here.
        if (absentUserIds.startsWith(",")) {
            absentUserIds = absentUserIds.substring(1);
        }
        if (presentUserIds.startsWith(",")) {
            presentUserIds = presentUserIds.substring(1);
        }
        int absentCount = 0;
        // An empty string still splits into one element, so it is checked first to give 0
        // absentees instead of 1.
        if (!absentUserIds.isEmpty()) {
            absentCount = absentUserIds.split(",").length;
        }
        // The present count is the total minus the absentees, not the length of presentUserIds.
        // For example, 30 students with absent "3,7" show 2 absent and 28 present.
        int presentCount = data.size() - absentCount;
        txtTitle.setText(title);
        txtTotalStu.setText("" + data.size());
        txtTotalAbsent.setText("" + absentCount);
        txtPresent.setText("" + presentCount);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        attendance_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request keeps running after the dialog is dismissed, and its result is
                // reported by toast.
                submitAttendance(attendance_submit);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // The window is set to full width and only as tall as its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(lp);
        // Showing a dialog for an activity that is finishing would throw a window token error, so
        // it is skipped then.
        if (!context.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each row's views once so that binding only fills them in.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgStudent;
        private TextView txtName, txtAttendanceStatus, txtRoolNo, txt_student_adNo;
        private LinearLayout linearLayout;
        private CheckBox checkbox;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imgStudent = itemView.findViewById(R.id.img_student);
            txtName = itemView.findViewById(R.id.txt_student_name);
            txtRoolNo = itemView.findViewById(R.id.txt_student_rool_no);
            txt_student_adNo = itemView.findViewById(R.id.txt_student_adNo);
            txtAttendanceStatus = itemView.findViewById(R.id.txt_attendance_status);
            linearLayout = itemView.findViewById(R.id.root_layout);
            checkbox = itemView.findViewById(R.id.checkbox);

        }
    }
}
