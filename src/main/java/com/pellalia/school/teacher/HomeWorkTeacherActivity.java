/*
 * Lets a teacher write a homework message for one class section and subject, attach photos or PDF
 * files, and send it. On start it loads the teacher's classes. Choosing a class stores that row's
 * section and semester ids and loads the subjects for them, and choosing a subject stores its
 * name. Camera, gallery and PDF picks add their Uris to mUriArray. On submit, postHomework sends
 * the message fields and the chosen date once per attachment through PhotoUpload, counting answers
 * in pendingUploads, or as a single form post when nothing is attached. A successful send plays an
 * animation and then closes the screen.
 */
package com.pellalia.school.teacher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellalia.school.CommonBaseActivity;
import com.pellalia.school.R;
import com.pellalia.school.adapters.AttendanceTeacherClassesAdapter;
import com.pellalia.school.models.AttendanceTeacherClassesModel;
import com.pellalia.school.models.TeacherSubjectsApiRes;
import com.pellalia.school.util.PhotoUpload;
import com.pellalia.school.util.ProgressBarUtil;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.Validations;
import com.pellalia.school.util.VolleyCallback;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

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

public class HomeWorkTeacherActivity extends CommonBaseActivity implements PhotoUpload.IImageUpload, View.OnClickListener {
    private Spinner spinnerTeacherClass;
    private TextView  todayDate ,txtTo , txtSubject;
    private EditText composeMsg;
    private Button btnSubmit;
    private Spinner spinnerSubjects;
    /**
     * Date the homework is sent for, as yyyy-MM-dd; initViews sets it to today and showDatePicker
     * replaces it, and both the subject line and postHomework read it from here.
     */
    private String date;
    /**
     * Set together with selectedSemisterId from the chosen class row; both go into the subjects
     * request and into every homework post.
     */
    private String selectedSectionId;
    private String selectedSubject;
    /**
     * Display title of the chosen class, used only for the "To :" line.
     */
    private String slectedSpinnerTitle;
    AlertDialog.Builder builder;
    private String strComposeMsg;
    /**
     * Class rows from the server; spinner positions index straight into this list because the
     * adapter is built from it.
     */
    private ArrayList<AttendanceTeacherClassesModel.Data> list;
    private ArrayList<TeacherSubjectsApiRes.Data> listSubjects;
    private String selectedSemisterId;
    private Button btnSelectImage;
    private InputStream inputStreamImg;
    private String imgPath = null;
    Uri tempUri;
    private File destination = null;
    private RelativeLayout chooseOption;
    private ImageView imageview;
    /**
     * Request codes that let onActivityResult tell the camera, gallery and PDF results apart;
     * PICK_IMAGE_CAMERA also serves as the permission request code in selectImage.
     */
    private final int PICK_IMAGE_CAMERA = 1;
    private final int PICK_IMAGE_GALLERY = 2;
    private final int PDF_REQ_CODE = 3;

    private Bitmap bitmap;
    /**
     * Path of the file the camera was asked to write, kept so that onActivityResult can fall back
     * to it when the camera returns no Uri.
     */
    String mCameraFileName;
    /**
     * Queued attachments in pick order; each successful pick adds one entry and postHomework
     * starts one upload per entry.
     */
    private ArrayList<Uri>mUriArray = new ArrayList<>();
    // Posts of the current send that have not answered yet: one per attached file.
    private int pendingUploads;
    boolean isPickImage = false;
    @Override
    public int setView() {
        return R.layout.activity_teacher_home_work;
    }

    @Override
    public void initViews() {
        spinnerTeacherClass = findViewById(R.id.spinner_teacher_class);
        todayDate = findViewById(R.id.txtDate);
        txtTo = findViewById(R.id.txtTo);
        btnSubmit = findViewById(R.id.btnSubmit);
        txtSubject = findViewById(R.id.txtSubject);
        composeMsg = findViewById(R.id.composeMsg);
        spinnerSubjects = findViewById(R.id.spinner_subject);
        chooseOption = findViewById(R.id.chooseOption);
        imageview = findViewById(R.id.imageview);
        getSupportActionBar().setTitle("Home Works");
        // Default date is today as yyyy-MM-dd, e.g. 2024-03-05; the picker below writes the same
        // form, and postHomework sends it as sent_date.
        date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        todayDate.setText(date);
        todayDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        txtSubject.setText("Subject : Homework on " +date);
        getTeacherClasses();
        chooseOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectImage();

            }
        });
        // Choosing a class stores that row's ids and title and reloads the subject list for that
        // section and semester; nothing happens until the class list has been loaded.
        spinnerTeacherClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (list != null){
                    selectedSectionId = list.get(position).getSection_id();
                    selectedSemisterId = list.get(position).getSemister_id();
                    // For example, class name "5" and section "A" give "5 Class Section A", shown
                    // as "To : 5 Class Section A".
                    slectedSpinnerTitle = list.get(position).getClass_name() + " Class Section " + list.get(position).getSection();
                    txtTo.setText("To : " + slectedSpinnerTitle);
                    getTeacherSubjects();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Only the subject's name is kept, and postHomework sends it as the "subject" field.
        spinnerSubjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (listSubjects != null){
                    selectedSubject = listSubjects.get(position).getName();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The options dialog opens only when CAMERA is granted; otherwise the permission is requested,
     * and the next tap opens it.
     */
    private void selectImage() {

        try {
            PackageManager pm = getPackageManager();
            int hasPerm = pm.checkPermission(Manifest.permission.CAMERA, getPackageName());
            if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                // The item labels are also the keys the click handler compares against, so
                // renaming one means changing both places.
                final CharSequence[] options = {"Take Photo", "Choose From Gallery","Pdf File","Cancel"};
                builder = new AlertDialog.Builder(HomeWorkTeacherActivity.this);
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
                            // The pattern holds only minutes and seconds, so a photo taken at
                            // 14:07:32 is written to /sdcard/-07-32.jpg.
                            DateFormat df = new SimpleDateFormat("-mm-ss");
                            String newPicFile = df.format(date) + ".jpg";
                            String outPath = "/sdcard/" + newPicFile;
                            File outFile = new File(outPath);
                            mCameraFileName = outFile.toString();
                            Uri outuri = Uri.fromFile(outFile);
                            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, outuri);
                            startActivityForResult(takePicture, PICK_IMAGE_CAMERA);
                        } else if (options[item].equals("Choose From Gallery")) {
                            dialog.dismiss();
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(pickPhoto, PICK_IMAGE_GALLERY);
                        } else if (options[item].equals("Pdf File")){
                            Intent intent = new Intent();
                            intent.setType("application/pdf");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // The PDF chooser is limited to the application/pdf type, and its
                            // result comes back under PDF_REQ_CODE.
                            startActivityForResult(Intent.createChooser(intent, "Select PDF"), PDF_REQ_CODE);

                        }
                        else if(options[item].equals("Cancel")){
                            dialog.dismiss();
                        }
                    }
                });

                builder.show();
            } else {
                Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PICK_IMAGE_CAMERA);
            }

        } catch (Exception e) {
            Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputStreamImg = null;
        // The camera branch needs RESULT_OK. It tries three sources in turn: the Uri in the
        // result, then the output file, then the thumbnail bitmap.
        if (requestCode == PICK_IMAGE_CAMERA && resultCode == RESULT_OK)
        {
            try
            {
                // A Uri left by an earlier pick must not stand in for this photo.
                tempUri = null;
                if (data != null) {
                tempUri = data.getData();
                System.out.println("tempUri==>"+tempUri);

                if (tempUri != null) {

                    mUriArray.add(tempUri);

                } else {
                    ToastUtil.getInstance().showToast(HomeWorkTeacherActivity.this,"Image Null");
                }
                imageview.setImageURI(tempUri);
                imageview.setVisibility(View.VISIBLE);
                }
                // No uri returned by the camera: fall back to the output file passed to it
                if (tempUri == null){
                    if (mCameraFileName != null){
                        tempUri = Uri.fromFile(new File(mCameraFileName));
                        System.out.println("tempUri==>"+tempUri);
                        if (tempUri != null) {

                            mUriArray.add(tempUri);

                        } else {
                            ToastUtil.getInstance().showToast(HomeWorkTeacherActivity.this,"Image Null");
                        }
                        imageview.setImageURI(tempUri);
                        imageview.setVisibility(View.VISIBLE);
                    }
                }
                File file = new File(mCameraFileName);

                if(!file.exists()){
                    file.mkdir();
                }

                // The "data" extra is a thumbnail bitmap of the same photo; it is inserted into
                // MediaStore and queued only when no photo URI was queued above.
                if (tempUri == null) {
                bitmap = (Bitmap) data.getExtras().get("data");
                Uri uri = getImageUri(getApplicationContext(),bitmap);
                System.out.println("tempUri==>" + uri);
                if (uri !=null) {
                    mUriArray.add(uri);
                } else {
                    ToastUtil.getInstance().showToast(HomeWorkTeacherActivity.this,"Image Null");
                }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if (requestCode == PICK_IMAGE_GALLERY) {
            try {
                Uri selectedImage = data.getData();
                System.out.println("selectedImage==>"+selectedImage);
                if (selectedImage != null){

                    try
                    {
                        mUriArray.add(selectedImage);
                        System.out.println("mUriArray==>"+mUriArray);
                        bitmap = MediaStore.Images.Media.getBitmap(
                                getContentResolver(), selectedImage);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        Log.e("Activity", "Pick from Gallery::>>> ");
                        // The file path is looked up only to fill imgPath and destination; the
                        // upload uses the queued Uri.
                        imgPath = getRealPathFromURI(selectedImage);
                        System.out.println("imagepath2==>"+imgPath);
                        destination = new File(imgPath.toString());
                        imageview.setImageBitmap(bitmap);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }catch (Exception e ){
                e.printStackTrace();
            }
        } else if (requestCode == PDF_REQ_CODE && resultCode == RESULT_OK && data != null &&data.getData() != null) {
            tempUri = data.getData();
            mUriArray.add(tempUri);
            if (tempUri != null){
                imageview.setImageResource(R.drawable.pdf_img_3);
            }
            System.out.println("tempUri==>" + tempUri);

        }

    }

    /**
     * Writes the bitmap into the MediaStore images collection under the title "Title" and parses
     * the returned location string into a Uri that can be uploaded like any other pick.
     */
    private Uri getImageUri(Context inContext,Bitmap inImage){
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG,100,bytes);
        String path= MediaStore.Images.Media.insertImage(inContext.getContentResolver(),inImage,"Title",null);
        return Uri.parse(path);
    }

    /**
     * Queries the media store's DATA column for the given content Uri and returns the value in the
     * first row, which is the file path stored for it.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void handleIntent() {

    }

    /**
     * Shows the statusCode field of a JSON response as a toast; if the field is missing, the
     * exception is only logged, and progress is hidden either way.
     */
    @Override
    public void onRequestSuccess(JSONObject response, String tag) {
        hideProgress();
        try {
            String statusCode = response.getString("statusCode");
            ToastUtil.getInstance().showToast(HomeWorkTeacherActivity.this, statusCode);
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    @Override
    public void onServiceResponse(JSONObject jsonObject) {

    }


    @Override
    public void onViewClick(View v) {

    }

    /**
     * Posts the logged-in teacher's id. On a "success" status with at least one class, it keeps
     * the rows in list and fills the class spinner; an empty list only shows a toast. The progress
     * shown here is closed in the callback whatever the status.
     */
    private void getTeacherClasses(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teacher_id", LoginUserPreference.getInstance(HomeWorkTeacherActivity.this).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ProgressBarUtil.getInstance().showProgress(HomeWorkTeacherActivity.this);
        Utilities.JsonRequestPost(HomeWorkTeacherActivity.this, jsonObject, "https://schoolapp.example/ws_api_v2/get_teacher_classes", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Gson gson = new Gson();
                AttendanceTeacherClassesModel attendanceTeacherClassesModel = gson.fromJson(result, AttendanceTeacherClassesModel.class);
                if (attendanceTeacherClassesModel.getStatusCode().equalsIgnoreCase("success")) {
                    if (attendanceTeacherClassesModel.getData().size() > 0){
                        list = attendanceTeacherClassesModel.getData();
                        spinnerTeacherClass.setAdapter(new AttendanceTeacherClassesAdapter(HomeWorkTeacherActivity.this, list, "attendance"));
                    }else {
                        Toast.makeText(HomeWorkTeacherActivity.this,"Teacher Does not have class.",Toast.LENGTH_SHORT).show();
                    }
                }
                ProgressBarUtil.getInstance().closeProgressBar();
            }
        });
    }

    /**
     * Runs on each class selection using the ids just stored. A non-success status shows a retry
     * dialog and an empty subject list shows a retry toast; in both cases listSubjects and the
     * spinner keep whatever they held before.
     */
    private void getTeacherSubjects() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teacher_id", LoginUserPreference.getInstance(HomeWorkTeacherActivity.this).getId());
            jsonObject.put("section_id", selectedSectionId);
            jsonObject.put("semister_id", selectedSemisterId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ProgressBarUtil.getInstance().showProgress(HomeWorkTeacherActivity.this);
        Utilities.JsonRequestPost(HomeWorkTeacherActivity.this, jsonObject, "https://schoolapp.example/ws_api_v2/get_teacher_sujects_list", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Gson gson = new Gson();
                TeacherSubjectsApiRes teacherSubjectsApiRes = gson.fromJson(result , TeacherSubjectsApiRes.class);
                if (teacherSubjectsApiRes.getStatusCode().equalsIgnoreCase("success")){
                    if (teacherSubjectsApiRes.getData().size()>0){
                        listSubjects = teacherSubjectsApiRes.getData();
                        // The same adapter class serves subjects through its other constructor,
                        // tagged "subject".
                        spinnerSubjects.setAdapter(new AttendanceTeacherClassesAdapter(HomeWorkTeacherActivity.this, "subject", listSubjects));
                    }else {
                        Toast.makeText(HomeWorkTeacherActivity.this,"Please Try Again ...",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Utilities.showDialog(HomeWorkTeacherActivity.this,"","Please Try Again ...");
                }
                ProgressBarUtil.getInstance().closeProgressBar();
            }
        });
    }

    /**
     * The message box is cleared after a submit tap, once the post has read its text.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSubmit:{
                strComposeMsg = composeMsg.getText().toString();
                // An empty message shows both a toast and a dialog, and nothing is posted.
                if (Validations.getInstance().isStringEmpty(strComposeMsg)){
                    ToastUtil.getInstance().showToast(HomeWorkTeacherActivity.this,"Please Enter Home Work Message..");
                    Utilities.showDialog(HomeWorkTeacherActivity.this,"","Please Enter Home Work Message..");
                }else {
                    postHomework();
                }
                composeMsg.setText("");
                break;
            }
            // Tapping the date text opens the picker, which may change date before the next
            // submit.
            case R.id.txtDate:{
               showDatePicker();
            }
                break;
        }
    }
    /**
     * Builds the homework fields once in jsonObject and sends them either with each attachment or
     * alone. Progress is shown once for the whole send and hidden by the last upload answer, by
     * the form post callbacks, or by the catch below.
     */
    private void postHomework() {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("session_user_id", LoginUserPreference.getInstance(HomeWorkTeacherActivity.this).getUserId());
            // User type and message category are fixed at "2", and the form post below sends the
            // same values.
            jsonObject.put("session_users_type_id", "2");
            jsonObject.put("message_category_id", "2");
            jsonObject.put("message", strComposeMsg);
            jsonObject.put("section_id", selectedSectionId);
            jsonObject.put("semister_id", selectedSemisterId);
            jsonObject.put("subject", selectedSubject);
            jsonObject.put("sent_date", date);
            showProgress();

            // With attachments each file is uploaded with the message, otherwise the message is posted alone
            if (!mUriArray.isEmpty()) {
                // The counter is set to the queue size before any upload starts, so onImageUpload
                // can spot the last answer. For example, with three attachments the answers take
                // it to 2, 1 and 0, and only the third hides progress and closes the screen.
                pendingUploads = mUriArray.size();
                for (Uri uriImage : mUriArray) {
                    if (uriImage.equals("")) {
                        ToastUtil.getInstance().showToast(HomeWorkTeacherActivity.this,"Image not avilabule");
                    } else {
                        System.out.println("uriImage==>" + uriImage);
                        PhotoUpload photoUpload = new PhotoUpload(HomeWorkTeacherActivity.this, HomeWorkTeacherActivity.this, "https://schoolapp.example/ws_api_v2/send_msg", uriImage);
                        // Every upload shares this same JSONObject, so each one carries the same
                        // message fields together with its own file.
                        photoUpload.setParams(jsonObject);
                        photoUpload.startExexcution();
                    }
                }
            }else {
                    // With no attachments, the same eight fields go as form parameters in one
                    // asynchronous post to the same endpoint.
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    params.put("session_user_id", LoginUserPreference.getInstance(HomeWorkTeacherActivity.this).getUserId());
                    params.put("session_users_type_id", "2");
                    params.put("message_category_id", "2");
                    params.put("message", strComposeMsg);
                    params.put("section_id", selectedSectionId);
                    params.put("semister_id", selectedSemisterId);
                    params.put("subject", selectedSubject);
                    params.put("sent_date", date);
                    client.post("https://schoolapp.example/ws_api_v2/send_msg", params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                            hideProgress();
                            try {
                                String result=new String(bytes);
                                JSONObject responseJson = new JSONObject(result);
                                // The animation starts once the body has parsed as JSON and before
                                // statusCode is read, so a reply without statusCode still closes
                                // the screen.
                                checkAnimation();
                                String message = responseJson.getString("statusCode");
                                ToastUtil.getInstance().showToast(HomeWorkTeacherActivity.this, message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                            // Failure hides progress and says so; the screen stays open.
                            hideProgress();
                            ToastUtil.getInstance().showToast(HomeWorkTeacherActivity.this, "Please Try Again ...");
                        }
                    });
                }

        }
        catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Opens on the current date rather than the date already chosen; the callback rewrites date
     * and the subject line.
     */
    private void showDatePicker() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog( this,( view,  year,  monthOfYear,  dayOfMonth) -> {
            // DatePicker months are 0-based, so +1 gives the calendar month; the result is
            // zero-padded like the default, e.g. 2024-03-05.
            monthOfYear = monthOfYear + 1 ;
            date = year + "-" + String.format("%02d", monthOfYear) + "-" + String.format("%02d", dayOfMonth) ;
            todayDate.setText(date);
            txtSubject.setText("Subject : Homework on " +date);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The latest selectable day is now, so homework cannot be dated in the future.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Runs once per uploaded attachment; the screen answers once, after the last of them.
     */
    @Override
    public void onImageUpload(String response) {
        if (--pendingUploads != 0) {
            return;
        }
        hideProgress();
        // The preview is cleared before the animation runs and the screen closes.
        imageview.setImageBitmap(null);
        checkAnimation();
        ToastUtil.getInstance().showToast(HomeWorkTeacherActivity.this,"Message Sent Sucessfully");
    }
    // Shows the sent animation, then closes the screen after a second
    private void checkAnimation() {
        ImageView imageViewAnimation = findViewById(R.id.imageViewAnimation);
        imageViewAnimation.setVisibility(View.VISIBLE);
        ((Animatable) imageViewAnimation.getDrawable()).start();
        // The 1000 ms delay lets the animation play before finish closes the activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }
}
