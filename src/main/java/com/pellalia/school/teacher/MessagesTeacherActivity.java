/*
 * Lets a teacher compose a message for the students of one class section and send it, with or
 * without photo or PDF attachments. initViews starts three loads: the teacher's classes, the
 * message categories and the message templates. Picking a class fetches that section's students,
 * preselects all of them in the static selectedStudentList and joins their ids into
 * userIdsbuilder. The To field opens a selection dialog, and dismissing it rebuilds the ids and
 * the To text from that static list. Each attachment picked through onActivityResult is appended
 * to mUriArray. On submit, postMessage sends either one upload per attachment through PhotoUpload,
 * counted down in onImageUpload, or a single form post; after success an animation plays and the
 * screen closes.
 */
package com.pellalia.school.teacher;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellalia.school.CommonBaseActivity;
import com.pellalia.school.R;
import com.pellalia.school.adapters.AttendanceStudentsAdapter;
import com.pellalia.school.adapters.AttendanceTeacherClassesAdapter;
import com.pellalia.school.models.AttendanceTeacherClassesModel;
import com.pellalia.school.models.MsgCategoryApiRes;
import com.pellalia.school.models.StudentListModel;
import com.pellalia.school.util.PhotoUpload;
import com.pellalia.school.util.ProgressBarUtil;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.Validations;
import com.pellalia.school.util.VolleyCallback;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;
import com.lornezo.school.models.MsgTemplatesApiRes;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagesTeacherActivity extends CommonBaseActivity implements PhotoUpload.IImageUpload, View.OnClickListener {

    private Spinner spinnerTeacherClass, spinner_message_templates, spinnerMsgSubjet;
    /**
     * Classes of the logged-in teacher, in the same order as the class spinner, so a spinner
     * position indexes straight into this list.
     */
    private ArrayList<AttendanceTeacherClassesModel.Data> list;
    /**
     * Sent as section_id when the student list is fetched; set only from the class spinner.
     */
    private String selectedSectionId;
    private RelativeLayout chooseOption;
    private ImageView imageview;
    private EditText composeMsg;
    private String strcomposeMsg;
    private Button btnSubmit;
    private File destination = null;
    private String imgPath = null;
    AlertDialog.Builder builder;
    private Bitmap bitmap;
    /**
     * Request codes for the three pickers; PICK_IMAGE_CAMERA is also reused as the request code of
     * the camera permission request in selectImage.
     */
    private final int PICK_IMAGE_CAMERA = 1;
    private final int PICK_IMAGE_GALLERY = 2;
    private final int PDF_REQ_CODE = 3;
    Uri tempUri;
    /**
     * Attachments of the current message. Each pick appends one or more Uris, and on send every
     * entry is uploaded in the order it was picked.
     */
    private ArrayList<Uri> mUriArray = new ArrayList<Uri>();
    // Posts of the current send that have not answered yet: one per attached file.
    private int pendingUploads;
    private InputStream inputStreamImg;
    private ArrayList<StudentListModel.Data> studentList;
    /**
     * Comma-joined user ids of the recipients. Null means no student list has arrived for the
     * chosen section, and onViewClick then refuses to send.
     */
    private StringBuilder userIdsbuilder;
    private String userList, userName;
    private TextView txtTo;
    /**
     * Today's date as yyyy-MM-dd, e.g. "2024-03-05" style; sent as attendance_date with the
     * student list request and handed to the selection adapter.
     */
    private String date;

    /**
     * Id of the category at the subject spinner's position; sent as message_category_id and left
     * null until the categories load.
     */
    private String selectedMsgCategoryId;
    private ArrayList<MsgCategoryApiRes.Data> msgCategorieList;
    /**
     * Templates in spinner order offset by one: position 0 of the template spinner maps to no
     * template.
     */
    private ArrayList<MsgTemplatesApiRes.Data> msgTemplatesList;
    /**
     * Path the camera app was told to write to; onActivityResult falls back to it when the result
     * Intent carries no Uri.
     */
    String mCameraFileName;
    /**
     * Static and public so code outside this activity can reach the selection; both are reset in
     * onDestroy, because they would otherwise carry over into the next time this screen opens.
     */
    public static boolean isSelectAll;
    public static ArrayList<StudentListModel.Data> selectedStudentList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isSelectAll = false;
        if (selectedStudentList != null) {
            selectedStudentList.clear();
        }
    }

    @Override
    public int setView() {

        return R.layout.activity_messages_teacher;
    }

    @Override
    public void handleIntent() {

    }

    /**
     * Finds the views and wires the listeners. The three loads below answer asynchronously and set
     * the spinner adapters when they do, so the spinner listeners check their lists for null
     * before indexing.
     */
    @Override
    public void initViews() {
        spinnerTeacherClass = findViewById(R.id.spinner_teacher_class);
        chooseOption = findViewById(R.id.chooseOption);
        imageview = findViewById(R.id.imageview);
        composeMsg = findViewById(R.id.composeMsg);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this::onViewClick);
        txtTo = findViewById(R.id.txtTo);
        spinnerMsgSubjet = findViewById(R.id.spinner_msg_subjet);
        spinner_message_templates = findViewById(R.id.spinner_message_templates);

        date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());

        chooseOption.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectImage();
            }
        });

        // Independent requests; their callbacks fill the spinners in whatever order the replies
        // come back.
        getTeacherClasses();
        getMsgSubjects();
        getMsgTemplates();

        spinnerTeacherClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (list != null){
                    if (selectedStudentList != null){
                        // The previous section's picks are dropped here, so setUserIDs starts from
                        // an empty list when the new students arrive.
                        selectedStudentList.clear();
                    }
                    selectedSectionId = list.get(i).getSection_id();
                    // No ids until the new section's students arrive.
                    userIdsbuilder = null;
                    getStudentList();
                    // The To text is filled again only when the selection dialog is dismissed with
                    // students selected.
                    txtTo.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_message_templates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(msgTemplatesList != null){
                    // A template at list index i sits at spinner position i + 1; position 3, for
                    // example, loads the body of msgTemplatesList.get(2).
                    if (position != 0) {
                        composeMsg.setText(msgTemplatesList.get(position - 1).getBody());
                    }else{
                        // Position 0 puts back the text stored in LoginUserPreference shared data,
                        // or empties the box when none is stored; onRequestSuccess clears that
                        // stored text after a send.
                        if(LoginUserPreference.getInstance(MessagesTeacherActivity.this).getSharedData() != null && !LoginUserPreference.getInstance(MessagesTeacherActivity.this).getSharedData().isEmpty()){
                            composeMsg.setText(LoginUserPreference.getInstance(MessagesTeacherActivity.this).getSharedData());
                        }else {
                            composeMsg.setText("");
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userIdsbuilder = new StringBuilder();
                userIdsbuilder.append((String) null);

                // studentList is set only by a successful getStudentList reply with at least one
                // student, so before that the dialog cannot open.
                if (studentList != null && studentList.size() > 0) {
                    showMutlipleSelectionDialog(studentList);
                } else {
                    ToastUtil.getInstance().showToast(MessagesTeacherActivity.this, "No students are available..");
                }
            }
        });

        spinnerMsgSubjet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(msgCategorieList != null) {
                    // Categories map one to one onto spinner positions, with no offset, unlike the
                    // template spinner.
                    selectedMsgCategoryId = msgCategorieList.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void selectImage() {
        try {
            PackageManager pm = getPackageManager();
            int hasPerm = pm.checkPermission(android.Manifest.permission.CAMERA, getPackageName());
            // The CAMERA permission gates every option, including gallery and PDF. Without it, a
            // toast appears and the permission is requested; the next tap opens the options.
            if (hasPerm == PackageManager.PERMISSION_GRANTED) {

                //  Image Selection
                final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Pdf File", "Cancel"};

                // The four choices are matched by their label text below, so a label changed in
                // options must be changed in its comparison too.
                builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Option");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (options[item].equals("Take Photo")) {
                            dialog.dismiss();

                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            Intent takePicture = new Intent();
                            takePicture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            Date date = new Date();
                            // The file name holds only minute and second: a photo taken at
                            // 10:42:07 is written to /sdcard/-42-07.jpg, and one taken at 11:42:07
                            // gets the same name.
                            DateFormat df = new SimpleDateFormat("-mm-ss");
                            String newPicFile = df.format(date) + ".jpg";
                            String outPath = "/sdcard/" + newPicFile;
                            File outFile = new File(outPath);
                            // Kept in a field because the camera result may arrive without a Uri,
                            // and onActivityResult then needs this path.
                            mCameraFileName = outFile.toString();
                            Uri outuri = Uri.fromFile(outFile);
                            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, outuri);
                            startActivityForResult(takePicture, PICK_IMAGE_CAMERA);

                        } else if (options[item].equals("Choose From Gallery")) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, PICK_IMAGE_GALLERY);

                        }else if(options[item].equals("Pdf File")) {
                            Intent intent = new Intent();
                            // Opens a chooser over apps that can return PDF content; the chosen
                            // document comes back under PDF_REQ_CODE.
                            intent.setType("application/pdf");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent,"Select PDF"),PDF_REQ_CODE);

                        } else if (options[item].equals("Cancel")) {
                            dialog.dismiss();
                        }

                    }
                });
                builder.show();

            } else {
                Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, PICK_IMAGE_CAMERA);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Handles the three pickers by request code; each branch adds what it got to mUriArray and
     * updates the preview. For the camera, sources are tried in order: the Uri returned in the
     * Intent, then the file at mCameraFileName, then the thumbnail bitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputStreamImg = null;

        if (requestCode == PICK_IMAGE_CAMERA && resultCode == RESULT_OK) {
            try {
                tempUri = null;
                if (data != null){
                    tempUri = data.getData();
                    System.out.println("tempUri==>"+tempUri);
                    if ((tempUri != null)) {
                        mUriArray.add(tempUri);
                    }else{
                        ToastUtil.getInstance().showToast(MessagesTeacherActivity.this,"Image Null");
                    }
                    imageview.setImageURI(tempUri);
                    imageview.setVisibility(View.VISIBLE);
                }
                // Reached when the Intent was null or held no Uri; the photo is then read from the
                // path handed to the camera.
                if (tempUri == null ){
                    if (mCameraFileName != null) {
                        tempUri = Uri.fromFile(new File(mCameraFileName));
                        System.out.println("tempUri==>"+tempUri);
                        if ((tempUri != null)) {
                            mUriArray.add(tempUri);
                        }else{
                            ToastUtil.getInstance().showToast(MessagesTeacherActivity.this,"Image Null");
                        }
                        imageview.setImageURI(tempUri);
                        imageview.setVisibility(View.VISIBLE);
                    }
                }

                File file = new File(mCameraFileName);
                if (!file.exists()) {
                    file.mkdir();
                }
                // The camera thumbnail is the same photo: it is written into the MediaStore and
                // its Uri added only when no returned or file Uri was added above.
                if (tempUri == null) {
                bitmap = (Bitmap) data.getExtras().get("data");

                Uri uri = getImageUri(getApplicationContext(), bitmap);
                System.out.println("tempUri==>"+uri);
                if ((uri != null)) {
                    mUriArray.add(uri);
                }else{
                    ToastUtil.getInstance().showToast(MessagesTeacherActivity.this,"Image Null");
                }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == PICK_IMAGE_GALLERY) {
            //  TO GET THE IMAGE PATH FROM GALLERY
            try {
                // This branch does not check resultCode; a cancelled pick returns no data, and the
                // exception from reading it is caught below, leaving mUriArray unchanged.
                Uri selectedImage = data.getData();
                System.out.println("selectedImage==>"+selectedImage);
                if (selectedImage != null) {

                    try {
                        // The Uri is added before the bitmap is decoded, so the attachment is kept
                        // even if decoding or the path lookup fails.
                        mUriArray.add(selectedImage);
                        System.out.println("mUriArray==>"+mUriArray);
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        Log.e("Activity", "Pick from Gallery::>>> ");

                        // The real file path comes from the MediaStore DATA column through
                        // getRealPathFromURI.
                        imgPath = getRealPathFromURI(selectedImage);
                        System.out.println("imagepath2==>"+imgPath);

                        destination = new File(imgPath.toString());
                        imageview.setImageBitmap(bitmap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(requestCode == PDF_REQ_CODE && resultCode == RESULT_OK){
            if(data != null && data.getData() != null){
                tempUri = data.getData();
                mUriArray.add(tempUri);
                if((tempUri != null)){
                    // A PDF has no preview, so a fixed PDF image is shown in its place.
                    imageview.setImageResource(R.drawable.pdf_img_3);
                }
                System.out.println("tempUri==>"+tempUri);
            }
        }
    }

    /**
     * Stores the bitmap as a new MediaStore image titled "Title" and returns its content Uri. If
     * insertImage returns null, Uri.parse throws, and the caller's catch skips the attachment.
     */
    private Uri getImageUri(Context context, Bitmap photo) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), photo, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row for the Uri. managedQuery ties the cursor to the
     * activity's lifecycle. An empty result makes getString throw, which the gallery branch
     * catches.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Requests the same endpoint as getMsgSubjects but reads only the templates from the reply; no
     * progress indicator is shown for this load.
     */
    private void getMsgTemplates() {

        final VolleyCallback volleyCallback = new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {

                MsgTemplatesApiRes msgTemplates = new Gson().fromJson(result, MsgTemplatesApiRes.class);

                // With no templates in the reply, the spinner gets no adapter and msgTemplatesList
                // stays null, so the template listener does nothing.
                if (msgTemplates.getTemplates() != null){
                    msgTemplatesList = msgTemplates.getTemplates();
                    spinner_message_templates.setAdapter(new AttendanceTeacherClassesAdapter(msgTemplates.getTemplates(),MessagesTeacherActivity.this,"message_templates"));
                }
            }
        };
        Utilities.JsonRequestGET(this,"https://school-portal.example/api/ws_api_v2/get_templates_categories_data", volleyCallback);
    }

    private void getMsgSubjects() {
        // Closed only in the success callback below.
        ProgressBarUtil.getInstance().showProgress(this);

        final VolleyCallback volleyCallback = new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                ProgressBarUtil.getInstance().closeProgressBar();
                try{
                    MsgCategoryApiRes msgCategoryApiRes = new Gson().fromJson(result, MsgCategoryApiRes.class);

                    // With no categories in the reply, msgCategorieList stays null and
                    // selectedMsgCategoryId is never set.
                    if (msgCategoryApiRes.getMessage_categories() != null){
                        msgCategorieList = msgCategoryApiRes.getMessage_categories();
                        spinnerMsgSubjet.setAdapter(new AttendanceTeacherClassesAdapter("message",MessagesTeacherActivity.this,msgCategoryApiRes.getMessage_categories()));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        Utilities.JsonRequestGET(this,"https://school-portal.example/api/ws_api_v2/get_templates_categories_data", volleyCallback);
    }

    /**
     * Posts the section, today's date and the teacher id as form params, with a 100000 ms (100 s)
     * connect timeout. A successful, non-empty reply stores the students and preselects all of
     * them, so by default the message goes to the whole section. An empty list changes nothing, so
     * userIdsbuilder stays null and sending stays blocked.
     */
    private void getStudentList() {
        ProgressBarUtil.getInstance().showProgress(this);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("section_id", selectedSectionId);
        params.put("attendance_date", date);
        params.put("teacher_id", LoginUserPreference.getInstance(this).getId());
        client.setConnectTimeout(100000);
        client.post("https://school-portal.example/api/ws_api_v2/get_students_list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressBarUtil.getInstance().closeProgressBar();
                String response = new String(responseBody);
                StudentListModel studentListModel = new Gson().fromJson(response, StudentListModel.class);
                // The status is compared case-insensitively, so "Success" and "SUCCESS" also pass.
                if (studentListModel.getStatusCode().equalsIgnoreCase("success")) {
                    if (studentListModel.getData().size() > 0){
                        studentList = studentListModel.getData();
                        setUserIDs(studentListModel.getData());
                    }
                } else {
                    Toast.makeText(MessagesTeacherActivity.this, "No Data Found.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ProgressBarUtil.getInstance().closeProgressBar();
                Toast.makeText(MessagesTeacherActivity.this, "Please Try Again ...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends every student to the shared selection and rebuilds the ids after each append, so the
     * result after the loop is the whole list joined. Students with user ids 7, 9 and 12 leave
     * userIdsbuilder as "7,9,12".
     */
    private void setUserIDs(ArrayList<StudentListModel.Data> studentListModel){
        for (int i = 0; i < studentListModel.size(); i++) {
            selectedStudentList.add(studentListModel.get(i));
            setIdsToSend();
        }
    }

    /**
     * Joins the selected students' user ids with commas into a fresh userIdsbuilder, with a comma
     * only between entries: ids 7 and 9 give "7,9", and a single id 7 gives "7". Names are joined
     * the same way into a local builder.
     */
    private void setIdsToSend() {
        if (selectedStudentList!= null && selectedStudentList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            userIdsbuilder = new StringBuilder();
            for (int i = 0; i < selectedStudentList.size(); i++) {
                builder.append(selectedStudentList.get(i).getName());
                userIdsbuilder.append(selectedStudentList.get(i).getUser_id());
                if (i != selectedStudentList.size() - 1) {
                    builder.append(",");
                    userName = builder.substring(0, builder.lastIndexOf(","));
                    userIdsbuilder.append(",");
                    userList = userIdsbuilder.substring(0, userIdsbuilder.lastIndexOf(","));
                }
            }
        }
    }

    /**
     * Shows a full-screen dialog listing the section's students. The adapter gets the list, the
     * submit button, the dialog and the select-all label, and the label starts from the static
     * isSelectAll.
     */
    private void showMutlipleSelectionDialog(ArrayList<StudentListModel.Data> studentList) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_students_selection);
        dialog.setCancelable(true);

        RecyclerView recyclerview = dialog.findViewById(R.id.recyclerview_students);
        Button submitBtn = dialog.findViewById(R.id.submit);
        TextView txtAll = dialog.findViewById(R.id.txt_all);
        TextView txtCancel = dialog.findViewById(R.id.cancel);

        if (isSelectAll) {
            txtAll.setText("UnSelect All");
        } else {
            txtAll.setText("Select All");
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(new AttendanceStudentsAdapter(this, studentList, submitBtn, date, "", "message", dialog, txtAll, "", "", "", "", "", ""));

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Rebuilds the ids from the static selection in the same way as setIdsToSend and
                // shows the names, e.g. "To : A,B" for two selected students. An empty selection
                // only clears the To text.
                if (selectedStudentList != null && selectedStudentList.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    userIdsbuilder = new StringBuilder();
                    for (int i = 0; i < selectedStudentList.size(); i++) {
                        builder.append(selectedStudentList.get(i).getName());
                        userIdsbuilder.append(selectedStudentList.get(i).getUser_id());
                        if (i != selectedStudentList.size() - 1) {
                            builder.append(",");
                            userName = builder.substring(0, builder.lastIndexOf(","));
                            userIdsbuilder.append(",");
                            userList = userIdsbuilder.substring(0, userIdsbuilder.lastIndexOf(","));
                        }
                    }
                    txtTo.setText("To : " + builder.toString());
                } else {
                    txtTo.setText("");
                }
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        window.setAttributes(wlp);
        // The dialog is not shown once the activity is finishing, since its window may already be
        // gone.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Posts the teacher id as JSON. The progress indicator is shown before the request and closed
     * in the success callback whatever the status. Setting the adapter lets the spinner report its
     * first class as selected, which starts that section's student load.
     */
    private void getTeacherClasses() {
        final VolleyCallback volleyCallback = new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                AttendanceTeacherClassesModel teacherClassesModel = new Gson().fromJson(result, AttendanceTeacherClassesModel.class);
                if (teacherClassesModel.getStatusCode().equalsIgnoreCase("success")) {
                    // An empty class list leaves list null, so the class spinner listener never
                    // loads students.
                    if (teacherClassesModel.getData().size() > 0) {
                        list = teacherClassesModel.getData();
                        spinnerTeacherClass.setAdapter(new AttendanceTeacherClassesAdapter(MessagesTeacherActivity.this, list, "attendance"));
                    }else {
                        Toast.makeText(MessagesTeacherActivity.this,"Teacher Does not have class.",Toast.LENGTH_SHORT).show();
                    }
                }
                ProgressBarUtil.getInstance().closeProgressBar();
            }
        };

        JSONObject jsonObjReq = new JSONObject();
        try {
            jsonObjReq.put("teacher_id", LoginUserPreference.getInstance(this).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ProgressBarUtil.getInstance().showProgress(this);
        Utilities.JsonRequestPost(MessagesTeacherActivity.this, jsonObjReq, "https://school-portal.example/api/ws_api_v2/get_teacher_classes", volleyCallback);
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.btnSubmit) {
            strcomposeMsg = composeMsg.getText().toString();
            if (Validations.getInstance().isStringEmpty(strcomposeMsg)) {
                ToastUtil.getInstance().showToast(this, "Please Enter Home Work Message..");
            } else if (userIdsbuilder == null) {
                // No student list has loaded for this section: nothing to send to, and the text stays.
                ToastUtil.getInstance().showToast(this, "No students are available..");
                return;
            } else {
                postMessage();
            }
        }
        // Runs after every click that gets here, so the typed text is cleared even when validation fails.
        composeMsg.setText("");
    }

    /**
     * Builds the JSON params shared by every upload: sender id, a fixed users type, category, text
     * and recipient ids. A trailing comma is cut from the ids, so "7,9," is sent as "7,9". Any
     * exception while building or sending hides the progress indicator.
     */
    private void postMessage() {
        JSONObject jsonObjReq = new JSONObject();
        try {
            jsonObjReq.put("session_user_id", LoginUserPreference.getInstance(this).getUserId());
            jsonObjReq.put("session_users_type_id", "2");
            jsonObjReq.put("message_category_id", selectedMsgCategoryId);
            jsonObjReq.put("message", strcomposeMsg);
            if (userIdsbuilder.toString().endsWith(",")) {
                jsonObjReq.put("userIds", userIdsbuilder.toString().substring(0, userIdsbuilder.toString().length() - 1));
            } else {
                jsonObjReq.put("userIds", userIdsbuilder.toString());
            }

            // Shown once for the whole send; it is hidden in onImageUpload after the last upload,
            // in the form post callbacks, or in the catch below.
            showProgress();

            // One upload request is sent per attached Uri, each with the same JSON params, so every
            // file reaches the recipients with the text; onImageUpload counts the replies. Without
            // attachments, a single form post is sent instead.
            if (!mUriArray.isEmpty()){
                pendingUploads = mUriArray.size();
                for(Uri uriImage : mUriArray){
                    if (!uriImage.equals("")){
                        System.out.println("uriImage==>"+uriImage);
                        PhotoUpload photoUpload = new PhotoUpload(this, this, "https://school-portal.example/api/ws_api_v2/send_msg_toSelectedUsers", uriImage);
                        photoUpload.setParams(jsonObjReq);
                        photoUpload.startExexcution();
                    }else{
                        ToastUtil.getInstance().showToast(this,"Image not avilabule");
                    }
                }
            }else{
                // The form post carries the same five fields as the JSON params. On success the
                // reply's statusCode is shown as a toast, and the animation then closes the
                // screen.
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("session_user_id", LoginUserPreference.getInstance(this).getUserId());
                params.put("session_users_type_id", "2");
                params.put("message_category_id", selectedMsgCategoryId);
                params.put("message", strcomposeMsg);
                if (userIdsbuilder.toString().endsWith(",")) {
                    params.put("userIds", userIdsbuilder.toString().substring(0, userIdsbuilder.toString().length() - 1));
                } else {
                    params.put("userIds", userIdsbuilder.toString());
                }
                client.post("https://school-portal.example/api/ws_api_v2/send_msg_toSelectedUsers", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        hideProgress();
                        try {
                            String response = new String(responseBody);
                            JSONObject jsonObject = new JSONObject(response);
                            checkAnimation();
                            ToastUtil.getInstance().showToast(MessagesTeacherActivity.this, jsonObject.getString("statusCode"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        hideProgress();
                        ToastUtil.getInstance().showToast(MessagesTeacherActivity.this, "Please Try Again ...");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Shows the animation view, starts its drawable and finishes the activity 1000 ms later. The
     * drawable of imageViewAnimation must be Animatable, or the cast throws.
     */
    private void checkAnimation() {
        ImageView animationImage = findViewById(R.id.imageViewAnimation);
        animationImage.setVisibility(View.VISIBLE);
        ((Animatable) animationImage.getDrawable()).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MessagesTeacherActivity.this.finish();
            }
        }, 1000);
    }

    @Override
    public void onRequestSuccess(JSONObject response, String request) {
        try {
            ToastUtil.getInstance().showToast(MessagesTeacherActivity.this,response.getString("statusCode"));
            LoginUserPreference.getInstance(this).setSharedData(null);
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    @Override
    public void onImageUpload(String response) {
        // The screen answers once, after the last of the posts.
        if (--pendingUploads != 0) {
            return;
        }
        // Reached only by the reply that brings the count to zero. With three attachments the
        // counter goes from 3 to 2, 1 and 0, and only the third reply hides the progress
        // indicator, clears the preview and closes the screen; each reply counts regardless of its
        // content.
        hideProgress();
        imageview.setImageBitmap(null);
        checkAnimation();
        ToastUtil.getInstance().showToast(this,"Message Sent Sucessfully");
    }

    @Override
    public void onServiceResponse(JSONObject response) {

    }
}
