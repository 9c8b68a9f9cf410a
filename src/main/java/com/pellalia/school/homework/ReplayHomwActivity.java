/*
 * Shows the replies to one homework batch and lets the student send a new reply with picked images
 * or PDFs. handleIntent reads the batch and teacher ids from the extras, attaches a HomewrkAdapter
 * to the shared gallery list and posts the fetch. onRequestSuccess fills that list and keeps the
 * raw response for onItemClick, which opens the attachments of a tapped reply. Picks made through
 * selectImage arrive in onActivityResult, where their URIs are collected in mUriArray and their
 * names shown in the label. Submitting posts the message with mUriArray through
 * PhotoUploadHomework, and onImageUpload plays an animation and closes the screen.
 */
package com.pellalia.school.homework;

import android.Manifest;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellalia.school.CommonBaseActivity;
import com.pellalia.school.R;
import com.pellalia.school.util.PhotoUploadHomework;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.Validations;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class ReplayHomwActivity extends CommonBaseActivity implements PhotoUploadHomework.IImageUpload, View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText composeMsg;

    private String sessionID, msgId;
    private Button btnSubmit;

    private String strComposeMsg;


    private LinearLayout mGalleryLayout;
    private RelativeLayout chooseOption;
    AlertDialog.Builder builder;
    static final int CAMERA_SELECT_CODE = 2;

    private final int PICK_IMAGE_GALLERY = 2;

    /**
     * This differs from PICK_IMAGE_GALLERY (2), but onActivityResult handles both codes the same
     * way.
     */
    private final int PDF_REQ_CODE = 3;
    private TextView mtxtSelectedPhoto;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.noGallery)
    TextView noGallery;
    /**
     * Raw JSON of the last replies response. onItemClick parses it again to find attachments, so a
     * tap before the first response fails inside that method's catch.
     */
    String responseData;
    private HomewrkAdapter replyAdapter;
    private File cameraFile;
    /**
     * Every pick appends here and nothing in this class removes entries, so the upload sends every
     * URI picked since the screen opened.
     */
    private ArrayList<Uri> mUriArray;
    /**
     * The value 1 makes onItemClick read the reply attachments, and any other value reads the
     * album videos; nothing in this class changes it.
     */
    int gallery_type = 1;
    private String date;
    /**
     * This list is shared by reference with replyAdapter, so it must be refilled in place with
     * clear and addAll, never reassigned.
     */
    ArrayList<Object> gallery = new ArrayList<>();

    public ReplayHomwActivity() {
        this.mUriArray = new ArrayList<>();

    }

    @Override
    public int setView() {
        return R.layout.activity_rly_home_work;
    }

    @Override
    public void handleIntent() {
        // getExtras() must not be null: a launch without extras throws here before the adapter is
        // set up.
        msgId = getIntent().getExtras().getString("batchId");
        sessionID = getIntent().getExtras().getString("teacherId");
        this.replyAdapter = new HomewrkAdapter(ReplayHomwActivity.this, gallery);
        gridView.setAdapter(replyAdapter);
        gridView.setOnItemClickListener(this::onItemClick);
        setHomeworkPics();
    }

    private void setHomeworkPics() {

        try {
            // The body carries the logged-in user's id and the batch id; the answer comes back
            // through onRequestSuccess tagged API_GET_HOMEWORK_RLYS.
            JSONObject params = new JSONObject();
            params.put("user_id", LoginUserPreference.getInstance(this).getUserId());
            params.put("batch_id", msgId);
            requestPost(params, "https://school-portal.example/school_app/ws_api_v2/student_messages_replies",
                    "API_GET_HOMEWORK_RLYS");
            // onRequestSuccess hides the progress again through its finally block.
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();

        }
    }


    @Override
    public void initViews() {

        btnSubmit = findViewById(R.id.btnSubmit);
        composeMsg = findViewById(R.id.composeMsg);
        chooseOption = findViewById(R.id.chooseOption);
        mGalleryLayout = findViewById(R.id.galleryLayout);
        mtxtSelectedPhoto = findViewById(R.id.txtSelectedPhoto);
        getSupportActionBar().setTitle("Home Works");


        btnSubmit.setOnClickListener(this);

        // The picker dialog opens from a tap on the gallery area, not from the label that lists
        // the picks.
        mGalleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();

            }
        });
    }


    private void selectImage() {
        try {

            //for user runtime permission check: picking reads storage, no camera is used.
            if (this.getPackageManager().checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                // The click handler matches these labels by text, so renaming an entry here needs
                // the same change in the comparisons below.
                final CharSequence[] items = {"Choose From Gallery", "Pdf File", "Cancel"};


                builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Option");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals("Choose From Gallery")) {
                            dialog.dismiss();
                            // With EXTRA_ALLOW_MULTIPLE the picker may return one URI in getData()
                            // or several in ClipData, and onActivityResult handles both.
                            Intent intent_media = new Intent(Intent.ACTION_GET_CONTENT);
                            intent_media.setType("image/*");
                            // Allow multiple images selection.
                            intent_media.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            intent_media.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(intent_media, PICK_IMAGE_GALLERY);
                        } else if (items[item].equals("Pdf File")) {
                            Intent intent = new Intent();
                            intent.setType("application/pdf");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // PDF results use PDF_REQ_CODE, which onActivityResult adds to
                            // mUriArray as it does picked images.
                            startActivityForResult(Intent.createChooser(intent, "Select PDF"), PDF_REQ_CODE);
                        } else if (items[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });

                builder.show();
            } else
                Toast.makeText(this, "Storage Permission error", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            // Any exception while building or showing the dialog lands here and shows this
            // message.
            Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or another request code skips collection but still reaches setText
        // below, which redraws the label from the current list.
        if (requestCode == PICK_IMAGE_GALLERY || requestCode == PDF_REQ_CODE) {

            if (resultCode == RESULT_OK) {
                //getting uri list.
                if (cameraFile != null) {
                    MediaScannerConnection.scanFile(ReplayHomwActivity.this,
                            new String[]{cameraFile.getPath()},
                            new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, final Uri uri) {
                                    ReplayHomwActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (uri != null) {
                                                mUriArray.add(uri);
                                            }

                                        }
                                    });
                                }
                            });
                }
                else if (data != null) {

                    Uri uri = data.getData();
                    // A single pick fills getData(). A multi-pick fills ClipData, which is read
                    // instead whenever it is there, as some pickers fill both.
                    if (uri != null && data.getClipData() == null) {
                        mUriArray.add(uri);
                        File file = new File((uri.getPath()));
                    } else {
                        // Intent.getClipData exists from API 16, so below that a multi-pick result
                        // adds nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ClipData clipData = data.getClipData();
                            if (clipData != null) {
                                // Items are appended in picker order; picking three images adds
                                // three URIs.
                                for (int i = 0, count = clipData.getItemCount(); i < count; i++) {

                                    ClipData.Item item = clipData.getItemAt(i);
                                    mUriArray.add(item.getUri());
                                }
                            }
                        }
                    }
                }
            }
        }


        setText();
        cameraFile = null;
    }

    /**
     * Joins the names with single spaces: URIs ending in /a.jpg and /b.pdf give "a.jpg b.pdf", and
     * an empty list clears the label.
     */
    private void setText() {
        String photoName = "";
        for (Uri mUri : mUriArray) {
            if (photoName.length() == 0) {
                photoName = getFileNameFromUri(mUri);
            } else {
                photoName = photoName + " " + getFileNameFromUri(mUri);

            }
        }
        mtxtSelectedPhoto.setText(photoName);

    }

    private String getFileNameFromUri(Uri mUri) {
        // Takes the last segment of the URI path, which need not be the file's display name; a URI
        // whose path is /document/42 gives "42".
        return new File(mUri.getPath()).getName();
    }


    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void onServiceResponse(JSONObject jsonObject) {

    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, String apiCode) {
        hideProgress();

        try {
            if (apiCode.equalsIgnoreCase("API_GET_HOMEWORK_RLYS")) {
                responseData = String.valueOf(jsonObject);
                JSONObject jsonResponse = new JSONObject(String.valueOf(jsonObject));
                // getString throws when "message" is missing, and the catch below absorbs that.
                if (jsonResponse.getString("message").equals("success")) {
                    gridView.setVisibility(View.VISIBLE);
                    noGallery.setVisibility(View.INVISIBLE);
                    // Only data equal to "" shows the empty state; any other value is read below
                    // as an object holding student_messages_reply.
                    if (jsonResponse.getString("data").equals("")) {
                        gridView.setVisibility(View.INVISIBLE);
                        noGallery.setVisibility(View.VISIBLE);
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                        noGallery.setVisibility(View.INVISIBLE);
                        if (jsonResponse.has("data")) {
                            if (gallery.size() > 0) {
                                // Clearing before addAll makes a repeated request replace the rows
                                // instead of appending to them.
                                gallery.clear();
                            }
                            // The reply array arrives as JSON text, and Gson turns each JSON
                            // object in it into a Map, which is the type the adapter and
                            // onItemClick cast to.
                            String data = jsonResponse.optJSONObject("data").optString("student_messages_reply");
                            Gson gson = new Gson();
                            gallery.addAll(gson.fromJson(data,
                                    new TypeToken<ArrayList<Object>>() {
                                    }.getType()));
                            System.out.println("gallery==>" + gallery);
                        } else {
                            ToastUtil.getInstance().showToast(ReplayHomwActivity.this, "Something Error..!");
                            hideProgress();
                        }
                    }
                } else {
                    gridView.setVisibility(View.INVISIBLE);
                    noGallery.setVisibility(View.VISIBLE);
                    ToastUtil.getInstance().showToast(ReplayHomwActivity.this, "No Data Found..");
                    hideProgress();

                }
            } else {
                ToastUtil.getInstance().showToast(ReplayHomwActivity.this, jsonObject.getString("statusCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        } finally {
            // This runs on every path, so progress is hidden even when parsing throws; the adapter
            // is refreshed only when the list holds rows.
            hideProgress();
            if (gallery.size() > 0)
                replyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            strComposeMsg = composeMsg.getText().toString();

            if (Validations.getInstance().isStringEmpty(strComposeMsg)) {
                ToastUtil.getInstance().showToast(ReplayHomwActivity.this, "Please Enter Home Work Message..");
                Utilities.showDialog(ReplayHomwActivity.this, "", "Please Enter Home Work Message..");
            } else {
                postHomework();
            }
        }
        // This runs after any click, valid or not, clearing the message and the label, while
        // mUriArray keeps its URIs for the next send.
        composeMsg.setText("");
        mtxtSelectedPhoto.setText("");

    }

    private void postHomework() {
        JSONObject params = new JSONObject();
        try {
            // user_id comes from the login preference, and batch_id and teacher_id come from the
            // batchId and teacherId extras read in handleIntent.
            params.put("user_id", LoginUserPreference.getInstance(ReplayHomwActivity.this).getUserId());
            params.put("batch_id", msgId);
            params.put("teacher_id", sessionID);
            params.put("reply", strComposeMsg);

            Log.e("Rlyparams", params.toString());

            // This activity implements PhotoUploadHomework.IImageUpload and is passed in here;
            // onImageUpload is that interface's callback.
            PhotoUploadHomework photoUploadHomework = new PhotoUploadHomework(this, ReplayHomwActivity.this,
                    "https://school-portal.example/school_app/ws_api_v2/student_msgs_reply", mUriArray);
            photoUploadHomework.setParams(params);
            photoUploadHomework.startExexcution();

        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }

    }

    @Override
    public void onImageUpload(String jsonObject) {
        checkAnimation();
        ToastUtil.getInstance().showToast(ReplayHomwActivity.this, "Homework Sent Successfully");

    }


    private void checkAnimation() {
        // The view's drawable must implement Animatable, or the cast below throws
        // ClassCastException.
        ImageView image = findViewById(R.id.imageViewAnimation);
        image.setVisibility(View.VISIBLE);
        ((Animatable) image.getDrawable()).start();
        Handler myHandler = new Handler();
        // finish runs 1000 ms later, so the animation plays for about one second before the screen
        // closes.
        myHandler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 1000L);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped reply's "id" is the key of its attachment list in the saved response; for
        // example, id "7" reads data.student_messages_reply_attachments["7"].
        String albumId = ((Map<String, String>) gallery.get(position)).get("id");
        ArrayList<Object> arrGallery = new ArrayList<Object>();
        try {
            JSONObject jsonObject = new JSONObject(responseData);

            if (jsonObject.has("data")) {
                String types = gallery_type == 1 ? "student_messages_reply_attachments" : "album_videos";
                // optString gives "" when the id has no entry, and Gson returns null for empty
                // input, which leads to the No Images Found toast. A missing types object makes
                // optJSONObject return null, and the call then throws into the catch.
                String images = jsonObject.optJSONObject("data").optJSONObject(types).optString(albumId);
                System.out.println("albumId==>" + albumId);
                Gson gson = new Gson();
                arrGallery = gson.fromJson(images, new TypeToken<ArrayList<Object>>() {
                }.getType());
                if (arrGallery != null) {
                    Intent intent = new Intent(this, FullHomeworkGalleryActivity.class);
                    intent.putExtra("gallery", arrGallery);
                    intent.putExtra("gallery_type", gallery_type);
                    startActivity(intent);
                } else {
                    ToastUtil.getInstance().showToast(this, "No Images Found");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
