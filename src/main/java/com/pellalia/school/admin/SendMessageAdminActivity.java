/*
 * Lets an administrator write a message, choose who receives it, optionally attach photos or PDFs,
 * and post it to the school server. On creation it fetches the college, course, branch, semester
 * and section tree with the messaging groups, plus message categories and templates, and fills
 * spinners from them. Picking an item at one level filters the next level's list from the same
 * fetched model and stores the chosen id in a field. A radio group picks students, staff or a
 * group, and postMessage reads those stored ids. With no attachments the message goes in one form
 * post; otherwise one PhotoUpload per queued Uri carries the same fields, and onImageUpload counts
 * the replies before showing success and closing the screen.
 */
package com.pellalia.school.admin;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellalia.school.R;
import com.pellalia.school.adapters.AttendanceTeacherClassesAdapter;
import com.pellalia.school.models.AdminStudentsStaffApiModel;
import com.pellalia.school.models.MsgCategoryApiRes;
import com.pellalia.school.models.SectionModel;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Serves as the PhotoUpload callback, so the reply to every upload started in postMessage arrives
 * in onImageUpload.
 */
public class SendMessageAdminActivity extends AppCompatActivity implements PhotoUpload.IImageUpload, View.OnClickListener {

    private Button btnSunmnit;
    private EditText editTextMsg;
    /**
     * Each cascade list gets the "Select" entry from addFirstIteam at index 0, so a spinner
     * position equals the list index and position 0 means nothing is chosen.
     */
    private ArrayList<SectionModel> colleagesList;
    private ArrayList<SectionModel> courseList;
    private ArrayList<SectionModel> branchList;
    private ArrayList<SectionModel> semisterList;
    private ArrayList<SectionModel> sectionsList;
    private ArrayList<SectionModel> messageGropList;
    private ArrayList<MsgCategoryApiRes.Data> msgCategorieList;
    private ArrayList<MsgTemplatesApiRes.Data> msgTemplatesList;
    /**
     * Ids chosen in the spinners, read by postMessage when it builds the request; colleageId
     * through sectionId go back to an empty string when their spinner returns to position 0.
     */
    private String colleageId = "", courseId = "", branchId = "", semisterId = "", selectedMsgCategoryId = "", strcomposeMsg = "", sectionId = "", messageGroupId = "";
    private Spinner spinner_colleages, spinner_course, spinner_branch, spinner_semister, spinner_message_category, spinner_sectionsr, spinner_message_group, spinner_message_templates;
    /**
     * Holds the whole tree fetched once by getStudentsStaffGroups; each cascade step filters one
     * of its lists by the parent id.
     */
    private AdminStudentsStaffApiModel adminStudentsStaffApiModel;
    private RadioGroup selection;
    private LinearLayout student_slections;
    /**
     * A list holding only the "Select" entry, given to a child spinner while its parent sits at
     * position 0.
     */
    private ArrayList<SectionModel> emptyList;
    private CardView card_msg_group;
    private RelativeLayout chooseOption;
    private ImageView imageview;
    AlertDialog.Builder builder;
    private InputStream inputStreamImg;
    private Bitmap bitmap;
    private File destination = null;
    private String imgPath = null;
    Uri tempUri;
    /**
     * Path handed to the camera as its output file, read back when the camera result carries no
     * Uri.
     */
    String mCameraFileName;
    /**
     * Request codes that onActivityResult compares to tell camera, gallery and PDF results apart.
     */
    private final int PICK_IMAGE_CAMERA = 1, PICK_IMAGE_GALLERY = 2, PDF_REQ_CODE = 3;
    /**
     * Attachments queued for the next send; postMessage starts one upload for each entry.
     */
    private ArrayList<Uri> mUriArray = new ArrayList<Uri>();
    // Posts of the current send that have not answered yet: one per attached file.
    private int pendingUploads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_sendmsg);
        // The placeholder list is built before init because the cascade listeners hand it to child
        // spinners.
        emptyList = new ArrayList<>();
        emptyList = addFirstIteam(emptyList);
        init();
    }

    private void init() {
        spinner_colleages = findViewById(R.id.spinner_colleages);
        spinner_course = findViewById(R.id.spinner_course);
        spinner_branch = findViewById(R.id.spinner_branch);
        spinner_semister = findViewById(R.id.spinner_semister);
        spinner_message_category = findViewById(R.id.spinner_message_category);
        spinner_sectionsr = findViewById(R.id.spinner_sectionsr);
        spinner_message_group = findViewById(R.id.spinner_message_group);
        spinner_message_templates = findViewById(R.id.spinner_message_templates);
        btnSunmnit = findViewById(R.id.btnSubmit);
        editTextMsg = findViewById(R.id.composeMsg);
        selection = findViewById(R.id.selection);
        student_slections = findViewById(R.id.student_slections);
        card_msg_group = findViewById(R.id.card_msg_group);
        chooseOption = findViewById(R.id.chooseOption);
        imageview = findViewById(R.id.imageview);

        chooseOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        // The three fetches answer asynchronously; until they do, the lists stay null and the
        // listeners below check for that before using them.
        getStudentsStaffGroups();
        getMsgSubjects();
        getMsgTemplates();
        spinner_colleages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Any position but 0 picks the college at that index and rebuilds the course
                // spinner from the courses whose college id matches; for example, a college with
                // id "5" at position 2 leaves only courses whose college_id is "5".
                if (colleagesList != null && i != 0) {
                    colleageId = colleagesList.get(i).getId();
                    courseList = addFirstIteam(getList(colleageId, adminStudentsStaffApiModel.getCourses(), "colleageId"));
                    spinner_course.setAdapter(new AttendanceTeacherClassesAdapter(courseList, "AdminSendMsg", SendMessageAdminActivity.this));
                } else {
                    colleageId = "";
                    spinner_course.setAdapter(new AttendanceTeacherClassesAdapter(emptyList, "AdminSendMsg", SendMessageAdminActivity.this));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The same step one level down: branches are filtered by the chosen course id.
                if (courseList != null && i != 0) {
                    courseId = courseList.get(i).getId();
                    branchList = addFirstIteam(getList(courseId, adminStudentsStaffApiModel.getBranches(), "courseId"));
                    spinner_branch.setAdapter(new AttendanceTeacherClassesAdapter(branchList, "AdminSendMsg", SendMessageAdminActivity.this));
                } else {
                    courseId = "";
                    spinner_branch.setAdapter(new AttendanceTeacherClassesAdapter(emptyList, "AdminSendMsg", SendMessageAdminActivity.this));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinner_branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Semesters are filtered by the chosen branch id.
                if (branchList != null && i != 0) {
                    branchId = branchList.get(i).getId();
                    semisterList = addFirstIteam(getList(branchId, adminStudentsStaffApiModel.getSemisters(), "branchId"));
                    spinner_semister.setAdapter(new AttendanceTeacherClassesAdapter(semisterList, "AdminSendMsg", SendMessageAdminActivity.this));
                } else {
                    branchId = "";
                    spinner_semister.setAdapter(new AttendanceTeacherClassesAdapter(emptyList, "AdminSendMsg", SendMessageAdminActivity.this));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinner_semister.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Sections are filtered by the chosen semester id; this adapter is built with the
                // "section" constructor form, unlike the levels above.
                if (semisterList != null && i != 0) {
                    semisterId = semisterList.get(i).getId();
                    sectionsList = addFirstIteam(getList(semisterId, adminStudentsStaffApiModel.getSections(), "semisterId"));
                    spinner_sectionsr.setAdapter(new AttendanceTeacherClassesAdapter("section", sectionsList, SendMessageAdminActivity.this));
                } else {
                    semisterId = "";
                    spinner_sectionsr.setAdapter(new AttendanceTeacherClassesAdapter("section", emptyList, SendMessageAdminActivity.this));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_sectionsr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The last level has no child spinner, so it only records the section id.
                if (sectionsList != null && i != 0) {
                    sectionId = sectionsList.get(i).getId();
                } else {
                    sectionId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_message_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Categories get no "Select" entry in this class, so position i maps straight to
                // category i, with no check for position 0.
                if (null != msgCategorieList) {
                    selectedMsgCategoryId = msgCategorieList.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_message_templates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                if (null != msgTemplatesList) {

                    // Templates get no "Select" entry in this class, so position n loads template
                    // n-1; position 3, for example, fills the box with the body at list index 2.
                    // Position 0 restores the draft stored in LoginUserPreference, or blanks the
                    // box when none is stored.
                    if (pos != 0) {
                        editTextMsg.setText(msgTemplatesList.get(pos - 1).getBody());
                    } else {
                        if (null != LoginUserPreference.getInstance(SendMessageAdminActivity.this).getSharedData() && !LoginUserPreference.getInstance(SendMessageAdminActivity.this).getSharedData().isEmpty()) {
                            editTextMsg.setText(LoginUserPreference.getInstance(SendMessageAdminActivity.this).getSharedData());
                        } else {
                            editTextMsg.setText("");
                        }
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_message_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Position 0 leaves the group id chosen before in place.
                if (messageGropList != null && pos != 0) {
                    messageGroupId = messageGropList.get(pos).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Only shows or hides the matching panels; postMessage reads the checked id itself when it
        // builds the request.
        selection.setOnCheckedChangeListener((radioGroup, checkedId) -> {

            switch (checkedId) {

                case R.id.students:
                    student_slections.setVisibility(View.VISIBLE);
                    card_msg_group.setVisibility(View.GONE);
                    break;
                case R.id.staff:
                    card_msg_group.setVisibility(View.GONE);
                    student_slections.setVisibility(View.GONE);
                    break;
                case R.id.group:
                    student_slections.setVisibility(View.GONE);
                    card_msg_group.setVisibility(View.VISIBLE);
                    break;
            }

        });

        btnSunmnit.setOnClickListener(v -> {

            // The text is kept in strcomposeMsg because the box is cleared after every click; the
            // send callbacks write it back when the server refuses or the post fails.
            strcomposeMsg = editTextMsg.getText().toString();

            if (Validations.getInstance().isStringEmpty(strcomposeMsg)) {
                ToastUtil.getInstance().showToast(SendMessageAdminActivity.this, "Please Enter Message..");
            } else {
                postMessage();
            }

            editTextMsg.setText("");
        });
    }


    /**
     * Only checks whether CAMERA is already granted and never asks for it; without it the dialog
     * is not shown at all, not even for the gallery or PDF choices.
     */
    private void selectImage() {
        try {
            PackageManager pm = getPackageManager();
            int hasPerm = pm.checkPermission(Manifest.permission.CAMERA, getPackageName());
            if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Pdf File", "Cancel"};
                builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Option");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Choices are matched by their label text, so the labels in options and in
                        // these comparisons must stay the same.
                        if (options[item].equals("Take Photo")) {
                            dialog.dismiss();

                            // Relaxed VM policy so a file:// Uri can be handed to the camera app
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            Intent intent = new Intent();
                            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The photo file name is the current time formatted with the pattern
                            // below plus ".jpg", placed directly under /sdcard.
                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("-mm-ss");
                            String newPicFile = sdf.format(date) + ".jpg";
                            String outPath = "/sdcard/" + newPicFile;
                            File outFile = new File(outPath);
                            // Stored so onActivityResult can find the photo when the camera
                            // returns no Uri.
                            mCameraFileName = outFile.toString();
                            Uri outuri = Uri.fromFile(outFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, outuri);
                            startActivityForResult(intent, PICK_IMAGE_CAMERA);

                        } else if (options[item].equals("Choose From Gallery")) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, PICK_IMAGE_GALLERY);

                        } else if (options[item].equals("Pdf File")) {
                            Intent intent = new Intent();
                            intent.setType("application/pdf");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // A chooser lets the user pick which app supplies the PDF.
                            startActivityForResult(Intent.createChooser(intent, "Select PDF"), PDF_REQ_CODE);
                        } else if (options[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            } else
                Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputStreamImg = null;
        // Camera results are tried in order: a Uri in the returned Intent, then the file path
        // handed to the camera, then the thumbnail bitmap in the extras; the first that yields a
        // Uri is queued.
        if (requestCode == PICK_IMAGE_CAMERA && resultCode == RESULT_OK) {

            try {
                tempUri = null;
                if (data != null) {
                    tempUri = data.getData();
                    System.out.println("tempUri==>" + tempUri);
                    if (tempUri != null) {
                        mUriArray.add(tempUri);
                    } else {
                        ToastUtil.getInstance().showToast(SendMessageAdminActivity.this, "Image Null");
                    }
                    // The preview is set even when the Intent's Uri was null, in which case the
                    // branch below sets it again from the file path.
                    imageview.setImageURI(tempUri);
                    imageview.setVisibility(View.VISIBLE);
                }

                if (tempUri == null && mCameraFileName != null) {
                    tempUri = Uri.fromFile(new File(mCameraFileName));
                    System.out.println("tempUri==>" + tempUri);

                    if (tempUri != null) {
                        mUriArray.add(tempUri);
                    } else {
                        ToastUtil.getInstance().showToast(SendMessageAdminActivity.this, "Image Null");
                    }

                    imageview.setImageURI(tempUri);
                    imageview.setVisibility(View.VISIBLE);
                }

                File file = new File(mCameraFileName);
                if (!file.exists()) {
                    file.mkdir();
                }

                // The thumbnail is the same photo: it is queued only when no Uri was queued above.
                if (tempUri == null) {
                    // The small bitmap is written to the MediaStore so it can be queued as a Uri
                    // like the other attachments.
                    bitmap = (Bitmap) data.getExtras().get("data");

                    Uri thumbnailUri = getImageUri(getApplicationContext(), bitmap);
                    System.out.println("tempUri==>" + thumbnailUri);

                    if (thumbnailUri != null) {
                        mUriArray.add(thumbnailUri);
                    } else {
                        ToastUtil.getInstance().showToast(SendMessageAdminActivity.this, "Image Null");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == PICK_IMAGE_GALLERY) {
            try {
                // The picked content Uri is queued; the decoded bitmap serves as the preview, and
                // the file path is looked up from the MediaStore data column.
                Uri selectedImage = data.getData();
                System.out.println("selectedImage==>" + selectedImage);
                if (selectedImage != null) {
                    try {
                        mUriArray.add(selectedImage);
                        System.out.println("mUriArray==>" + mUriArray);
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                        Log.e("Activity", "Pick from Gallery::>>> ");
                        imgPath = getRealPathFromURI(selectedImage); // use this path for Image
                        System.out.println("imagepath2==>" + imgPath);
                        destination = new File(imgPath.toString());
                        imageview.setImageBitmap(bitmap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PDF_REQ_CODE && resultCode == RESULT_OK) {
            // A PDF has no bitmap preview, so a fixed PDF drawable is shown in the image view.
            if (data != null && data.getData() != null) {
                tempUri = data.getData();
                mUriArray.add(tempUri);
                if (tempUri != null) {
                    imageview.setImageResource(R.drawable.pdf_img_3);
                }
                System.out.println("tempUri==>" + tempUri);
            }
        }
    }

    /**
     * Saves the bitmap as a new MediaStore image titled "Title" and turns the returned content
     * address into a Uri.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row returned for the Uri; managedQuery ties the cursor to
     * this activity's lifecycle.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    private void getMsgTemplates() {

        // Parses the same response that getMsgSubjects fetches, reading its templates list; a null
        // list leaves the spinner without an adapter.
        Utilities.JsonRequestGET(this, "https://api.example/school/ws_api_v2/get_templates_categories_data", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                MsgTemplatesApiRes msgTemplatesApiRes = new Gson().fromJson(result, MsgTemplatesApiRes.class);

                if (msgTemplatesApiRes.getTemplates() != null) {
                    msgTemplatesList = msgTemplatesApiRes.getTemplates();
                    spinner_message_templates.setAdapter(new AttendanceTeacherClassesAdapter(msgTemplatesApiRes.getTemplates(), SendMessageAdminActivity.this, "message_templates"));
                }
            }
        });

    }

    /**
     * Builds the recipient and message fields and sends them in one of two ways, decided by
     * whether any attachments are queued; each way reports back through its own callback.
     */
    private void postMessage() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("session_user_id", LoginUserPreference.getInstance(SendMessageAdminActivity.this).getUserId());
            // The sender type is sent as a fixed value for every message from this screen.
            jsonObject.put("session_users_type_id", "9");

            // Recipient fields depend on the checked radio button: students send the five cascade
            // ids, empty where a level was left at Select; staff send a fixed type list; a group
            // sends its id.
            if (selection.getCheckedRadioButtonId() == R.id.students) {
                jsonObject.put("college_id", colleageId);
                jsonObject.put("course_id", courseId);
                jsonObject.put("branch_id", branchId);
                jsonObject.put("semister_id", semisterId);
                jsonObject.put("section_id", sectionId);
            } else if (selection.getCheckedRadioButtonId() == R.id.staff) {
                // Staff are addressed by a fixed list of user type ids sent as one comma-separated
                // string.
                jsonObject.put("users_type_id", "2,3,4,5,6,7,8,10,11,12,13");
            } else if (selection.getCheckedRadioButtonId() == R.id.group) {
                jsonObject.put("messaging_groups_id", messageGroupId);
            }
            // The category and text are sent whichever recipient kind is checked.
            jsonObject.put("message_category_id", selectedMsgCategoryId);
            jsonObject.put("message", strcomposeMsg);

            // The progress bar stays up until a reply arrives; it is closed in the form post
            // callbacks or in onImageUpload.
            ProgressBarUtil.getInstance().showProgress(SendMessageAdminActivity.this);
            if (!mUriArray.isEmpty()) {
                // Each attached file is posted with the message text, so every file reaches the recipients.
                pendingUploads = mUriArray.size();
                // Every upload gets the same JSON object, so all posts of one send carry the same
                // recipient and message fields.
                for (Uri uriImage : mUriArray) {
                    if (uriImage.equals("")) {
                        ToastUtil.getInstance().showToast(SendMessageAdminActivity.this, "Image not avilabule");
                    } else {
                        System.out.println("uriImage==>" + uriImage);
                        PhotoUpload photoUpload = new PhotoUpload(this, this, "https://api.example/school/ws_api_v2/send_msg_by_admin", uriImage);
                        photoUpload.setParams(jsonObject);
                        photoUpload.startExexcution();

                    }
                }
            } else {
                // Without attachments the same fields go as one form post through AsyncHttpClient,
                // repeated here as RequestParams.
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("session_user_id", LoginUserPreference.getInstance(SendMessageAdminActivity.this).getUserId());
                params.put("session_users_type_id", "9");
                if (selection.getCheckedRadioButtonId() == R.id.students) {
                    params.put("college_id", colleageId);
                    params.put("course_id", courseId);
                    params.put("branch_id", branchId);
                    params.put("semister_id", semisterId);
                    params.put("section_id", sectionId);
                } else if (selection.getCheckedRadioButtonId() == R.id.staff) {
                    params.put("users_type_id", "2,3,4,5,6,7,8,10,11,12,13");
                } else if (selection.getCheckedRadioButtonId() == R.id.group) {
                    params.put("messaging_groups_id", messageGroupId);
                }
                params.put("message_category_id", selectedMsgCategoryId);
                params.put("message", strcomposeMsg);

                client.post("https://api.example/school/ws_api_v2/send_msg_by_admin", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        ProgressBarUtil.getInstance().closeProgressBar();
                        try {
                            JSONObject obj = new JSONObject(new String(responseBody));
                            // Only a statusCode of "success" runs the closing animation; any other
                            // value puts the text back so it can be sent again. The status string
                            // itself is shown to the user in both cases.
                            if (obj.getString("statusCode").equalsIgnoreCase("success"))
                                checkAnimation();
                            else
                                editTextMsg.setText(strcomposeMsg);
                            ToastUtil.getInstance().showToast(SendMessageAdminActivity.this, obj.getString("statusCode"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failed post puts the text back, so the user does not retype it.
                        ProgressBarUtil.getInstance().closeProgressBar();
                        editTextMsg.setText(strcomposeMsg);
                        ToastUtil.getInstance().showToast(SendMessageAdminActivity.this, "Please Try Again ...");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The animation view's drawable must be Animatable for the cast to work; the activity finishes
     * 1000 ms after the animation starts.
     */
    private void checkAnimation() {
        ImageView imageView = (ImageView) findViewById(R.id.imageViewAnimation);
        imageView.setVisibility(View.VISIBLE);
        Animatable anim = (Animatable) imageView.getDrawable();
        anim.start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Fills only the college and messaging-group spinners; the lower levels are filled as the user
     * picks. A status other than "success" shows a retry dialog and leaves the lists null, so the
     * cascade listeners do nothing.
     */
    private void getStudentsStaffGroups() {
        Utilities.JsonRequestGET(this, "https://api.example/school/ws_api_v2/get_students_staff_groups", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                adminStudentsStaffApiModel = new Gson().fromJson(result, AdminStudentsStaffApiModel.class);

                if (adminStudentsStaffApiModel.getStatusCode().equalsIgnoreCase("success")) {
                    colleagesList = addFirstIteam(adminStudentsStaffApiModel.getColleges());
                    messageGropList = addFirstIteam(adminStudentsStaffApiModel.getMessaging_groups());
                    spinner_colleages.setAdapter(new AttendanceTeacherClassesAdapter(colleagesList, "AdminSendMsg", SendMessageAdminActivity.this));
                    spinner_message_group.setAdapter(new AttendanceTeacherClassesAdapter(messageGropList, "AdminSendMsg", SendMessageAdminActivity.this));

                } else {
                    Utilities.showDialog(SendMessageAdminActivity.this, "", "Please Try Again ...");
                }
            }
        });
    }

    /**
     * Reads the message categories from the same response that getMsgTemplates uses; a null list
     * leaves the category spinner without an adapter.
     */
    private void getMsgSubjects() {

        Utilities.JsonRequestGET(SendMessageAdminActivity.this, "https://api.example/school/ws_api_v2/get_templates_categories_data", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                MsgCategoryApiRes msgCategoryApiRes = new Gson().fromJson(result, MsgCategoryApiRes.class);

                if (msgCategoryApiRes.getMessage_categories() != null) {
                    msgCategorieList = msgCategoryApiRes.getMessage_categories();
                    spinner_message_category.setAdapter(new AttendanceTeacherClassesAdapter("message", SendMessageAdminActivity.this, msgCategoryApiRes.getMessage_categories()));
                }
            }
        });
    }

    /**
     * Returns a new list of the items whose parent id, chosen by from, matches id
     * case-insensitively; for example, from "courseId" with id "7" keeps the branches whose
     * course_id is "7". Any other from value returns an empty list.
     */
    private ArrayList<SectionModel> getList(String id, ArrayList<SectionModel> local, String from) {
        ArrayList<SectionModel> dataModelArrayList = new ArrayList<>();
        if (from.equalsIgnoreCase("colleageId")) {
            for (int i = 0; i < local.size(); i++) {
                if (local.get(i).getCollege_id().equalsIgnoreCase(id)) {
                    dataModelArrayList.add(local.get(i));
                }
            }
        }

        if (from.equalsIgnoreCase("courseId")) {
            for (int i = 0; i < local.size(); i++) {
                if (local.get(i).getCourse_id().equalsIgnoreCase(id)) {
                    dataModelArrayList.add(local.get(i));
                }
            }
        }

        if (from.equalsIgnoreCase("branchId")) {
            for (int i = 0; i < local.size(); i++) {
                if (local.get(i).getBranch_id().equalsIgnoreCase(id)) {
                    dataModelArrayList.add(local.get(i));
                }
            }
        }

        if (from.equalsIgnoreCase("semisterId")) {
            for (int i = 0; i < local.size(); i++) {
                if (local.get(i).getSemister_id().equalsIgnoreCase(id)) {
                    dataModelArrayList.add(local.get(i));
                }
            }
        }

        return dataModelArrayList;
    }

    /**
     * Inserts the "Select" entry, with id "0", at index 0 of the list passed in and returns that
     * same list, shifting each real item up one place.
     */
    private ArrayList<SectionModel> addFirstIteam(ArrayList<SectionModel> local) {
        local.add(0, new SectionModel("0", "Select", "", "", "", "", "Select"));
        return local;
    }


    @Override
    public void onImageUpload(String iMsg) {
        // A refused message keeps its text and the screen, as in the send without attachments;
        // the later replies of that send are not counted.
        try {
            // A reply that is not JSON or has no statusCode is caught below and still counted as
            // answered.
            JSONObject obj = new JSONObject(iMsg);
            if (!obj.getString("statusCode").equalsIgnoreCase("success")) {
                pendingUploads = 0;
                ProgressBarUtil.getInstance().closeProgressBar();
                editTextMsg.setText(strcomposeMsg);
                ToastUtil.getInstance().showToast(SendMessageAdminActivity.this, obj.getString("statusCode"));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The success is shown, and the screen closed, once the last of the posts has answered.
        if (--pendingUploads != 0) {
            return;
        }
        ProgressBarUtil.getInstance().closeProgressBar();
        // Clears the preview and the draft stored in LoginUserPreference, which position 0 of the
        // template spinner would otherwise restore.
        imageview.setImageBitmap(null);
        checkAnimation();
        LoginUserPreference.getInstance(SendMessageAdminActivity.this).setSharedData(null);
        ToastUtil.getInstance().showToast(SendMessageAdminActivity.this, "Message Sent Sucessfully");
    }
}
