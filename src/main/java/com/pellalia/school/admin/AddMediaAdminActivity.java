/*
 * Lets an admin pick a school, syllabus, branch, class and gallery category from chained spinners,
 * choose a media type, and then either upload picked images or videos or post a YouTube link to
 * the gallery save endpoint. Each spinner's list comes from its own asynchronous request. When a
 * list arrives its adapter is set, and that spinner's selection listener records the chosen id and
 * requests the next level down. The id fields start at -1, and btnSubmitClicked sends nothing
 * until each is set. Files go out through PhotoUpload, one per picked URI, and onImageUpload
 * counts the replies so the activity finishes with RESULT_OK after the last; a YouTube link goes
 * out in a single form post instead.
 */
package com.pellalia.school.admin;

import android.content.ClipData;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellalia.school.R;
import com.pellalia.school.admin.gallery.models.BranchModel;
import com.pellalia.school.admin.gallery.models.CategoryModel;
import com.pellalia.school.admin.gallery.models.SchoolModule;
import com.pellalia.school.admin.gallery.models.SemisterModel;
import com.pellalia.school.admin.gallery.models.SyllabusModel;
import com.pellalia.school.util.PhotoUpload;
import com.pellalia.school.util.ProgressBarUtil;
import com.pellalia.school.util.ToastUtil;

import cz.msebera.android.httpclient.Header;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the two pick layouts and as the PhotoUpload callback target,
 * so onImageUpload is called once per finished upload.
 */
public class AddMediaAdminActivity extends AppCompatActivity implements PhotoUpload.IImageUpload, View.OnClickListener {
    /**
     * Filled from the server replies. The selection listeners find the chosen row here by its
     * display name, so each list must match the strings in its spinner's adapter.
     */
    private ArrayList<SchoolModule> mArraySchools = new ArrayList<>();
    private ArrayList<SyllabusModel> mArraySyllabus = new ArrayList<>();
    private ArrayList<BranchModel> mArrayBranches = new ArrayList<>();
    private ArrayList<SemisterModel> mArraySemisters = new ArrayList<>();
    private ArrayList<CategoryModel> mArrayCategories = new ArrayList<>();
    private ArrayList<String> mArrayTypes = new ArrayList<>();

    private Spinner mbtnSelectSchool;
    private Spinner mbtnSelectSyllabus;
    private Spinner mbtnSelectBranch;
    private Spinner mbtnSelectClass;
    private Spinner mbtnSelectCategory;
    private Spinner mbtnSelectType;

    private TextView mtxtSelectedPhoto;
    private TextView mtxtSelectedVideo;
    private EditText mEditYoutubeUrl;
    private TextView mbtnSubmit;
    private LinearLayout mGalleryLayout;
    private LinearLayout mYoutubeLayout;
    private LinearLayout mVideoLayout;

    /**
     * Chosen ids, where -1 means nothing is selected yet. The synthetic "All" row added to the
     * syllabus, branch and class lists has id 0, which passes the submit check like any real id.
     */
    private int semisterId = -1;
    private int collegeId = -1;
    private int courseId = -1;
    private int branchId = -1;
    private int categoryId = -1;
    /**
     * Media type sent as ctype: 1 for Video, 2 for Image, 3 for a YouTube URL; it is set by the
     * type spinner listener.
     */
    private int type = -1;
    /**
     * Picked media gathered across picker results. It is replaced with an empty list whenever the
     * type spinner changes, so files picked for one type are not sent under another.
     */
    private ArrayList<Uri> mUriArray = new ArrayList<>();
    /**
     * Number of uploads still waiting for their onImageUpload reply; it is set from mUriArray's
     * size at submit time.
     */
    private int totalGalleryCount = -1;
    private int currentCount = -1;

    private File cameraFile;
    /**
     * Shared by the image and video pickers, so onActivityResult cannot tell them apart by code
     * and setText goes by the current type instead.
     */
    final static int PICK_MEDIA_CODE = 2; // Photo library
    /**
     * Category id passed in as the "catId" extra; setCategorySpinnerAdapter preselects the
     * matching row once the categories load.
     */
    private int selectedCatId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_media_admin);
        // Starts Crashlytics reporting before any network or view work runs.
        Fabric.with(this, new Crashlytics());
        getSupportActionBar().setTitle("Media & Gallery");
        // Must run before bindListeners and setTypeSpinnerAdapter, which use the spinner and
        // layout fields assigned here.
        getLayoutReferences();
        mEditYoutubeUrl = (EditText) findViewById(R.id.editYoutubeUrl);
        // Reads the extra now so it is in place before the category reply can arrive.
        getSelectedCategory();
        // The request is asynchronous and its reply is handled after onCreate returns, so the
        // school listener bound below is already in place when the school adapter is set.
        callGetSchools();
        // This order fixes the spinner order. The type listener matches "Image" and "Video" by
        // their text and treats any other entry, here the YouTube one, as type 3.
        mArrayTypes.add("Video");
        mArrayTypes.add("YouTube Video URL");
        mArrayTypes.add("Image");
        bindListeners();
        // After the adapter is set the spinner shows its first entry, Video, and its listener
        // normally fires for that first selection. This sets type to 1 and shows only the video
        // layout until the admin picks another type.
        setTypeSpinnerAdapter();
    }

    private void setTypeSpinnerAdapter() {
        // Copies the list into a String array so the adapter holds plain text; an empty list
        // leaves the spinner without an adapter.
        if (mArrayTypes != null && mArrayTypes.size() > 0) {
            String[] strArray = new String[mArrayTypes.size()];
            for (int i = 0; i < mArrayTypes.size(); i++) {
                strArray[i] = mArrayTypes.get(i).toString();
            }
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, strArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mbtnSelectType.setAdapter(adapter);
        }
    }

    /**
     * Wires the cascade. Each level's listener stores its id and requests the next level, using
     * ids carried on the selected model rather than the fields, and the class level ends the chain
     * by loading categories.
     */
    private void bindListeners() {
        mGalleryLayout.setOnClickListener(this);
        mVideoLayout.setOnClickListener(this);
        mbtnSelectSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner holds only names, so the model is found by a case-insensitive name
                // match; if two schools share a name, the first one's id is used.
                String item = parent.getItemAtPosition(position).toString();
                for (SchoolModule model : mArraySchools) {
                    if (item.equalsIgnoreCase(model.getName())) {
                        collegeId = model.getId();
                        // Until the syllabus reply arrives, courseId, branchId and semisterId keep
                        // whatever was chosen under the previous school.
                        callGetSyllabus(model.getId());
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mbtnSelectSyllabus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                for (SyllabusModel model : mArraySyllabus) {
                    if (item.equalsIgnoreCase(model.getName())) {
                        courseId = model.getId();
                        // The "All" row carries id 0 and college id 0, so choosing it requests
                        // branches with both set to 0.
                        callGetBranches(model.getCollegeId(), model.getId());
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mbtnSelectBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                for (BranchModel model : mArrayBranches) {
                    if (item.equalsIgnoreCase(model.getName())) {
                        branchId = model.getId();
                        // Passes the branch row's own college and course ids; for the synthetic
                        // "All" branch all three are 0.
                        callGetSemisters(model.getCollegeId(), model.getCourseId(), model.getId());
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mbtnSelectClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                for (SemisterModel model : mArraySemisters) {
                    if (item.equalsIgnoreCase(model.getName())) {
                        semisterId = model.getId();
                        // Categories do not depend on the chosen class: the request has no
                        // parameters and reloads the full list each time a class is chosen.
                        callGetCategories();
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mbtnSelectCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                for (CategoryModel model : mArrayCategories) {
                    if (item.equalsIgnoreCase(model.getName())) {
                        // Selecting a category ends the chain; no further request is made.
                        categoryId = model.getId();
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mbtnSelectType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                // Compared against the text added in onCreate, so renaming an entry there changes
                // which branch runs here.
                if (item.equalsIgnoreCase("Image")) {
                    type = 2;
                    mGalleryLayout.setVisibility(View.VISIBLE);
                    mYoutubeLayout.setVisibility(View.GONE);
                    mVideoLayout.setVisibility(View.GONE);
                    // Each branch drops previously picked files, so the count used at submit
                    // covers only media of the current type.
                    mUriArray = new ArrayList<>();
                } else if (item.equalsIgnoreCase("Video")) {
                    type = 1;
                    mGalleryLayout.setVisibility(View.GONE);
                    mYoutubeLayout.setVisibility(View.GONE);
                    mVideoLayout.setVisibility(View.VISIBLE);
                    mUriArray = new ArrayList<>();
                } else {
                    // Any text other than Image or Video lands here, which with the current list
                    // means the YouTube entry; only the URL field is shown.
                    type = 3;
                    mGalleryLayout.setVisibility(View.GONE);
                    mYoutubeLayout.setVisibility(View.VISIBLE);
                    mVideoLayout.setVisibility(View.GONE);
                    mUriArray = new ArrayList<>();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Loads every gallery category with a GET and no parameters. Unlike the other lists, this one
     * has no "All" row.
     */
    private void callGetCategories() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get("https://portal.example/app/ws_api_v2/gallery_category", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    mArrayCategories = new ArrayList<>();
                    // Expects a top-level JSON array. A body that is an object instead throws, the
                    // exception is swallowed and the list stays empty.
                    JSONArray jArray = new JSONArray(new String(responseBody));
                    for (int i = 0; i < jArray.length(); i++) {
                        // optJSONObject returns null for entries that are not objects, so those
                        // are skipped rather than ending the loop.
                        JSONObject jObj = jArray.optJSONObject(i);
                        if (jObj != null) {
                            CategoryModel mCategoryModel = new CategoryModel();
                            mCategoryModel.setId(jObj.optInt("id"));
                            mCategoryModel.setName(jObj.optString("name"));
                            mCategoryModel.setDateAdded(jObj.optString("date_added"));
                            mCategoryModel.setCreatedBy(jObj.optInt("created_by"));
                            mCategoryModel.setLastModifiedBy(jObj.optInt("last_modified_by"));
                            mCategoryModel.setLastModified(jObj.optString("last_modified"));
                            mCategoryModel.setIpAddress(jObj.optString("ip_address"));
                            mCategoryModel.setStatus(jObj.optInt("status"));
                            mArrayCategories.add(mCategoryModel);
                        }
                    }
                } catch (Exception e) {
                }
                // Runs even after a parse error, showing whatever rows were added before it; an
                // empty list keeps the old adapter.
                setCategorySpinnerAdapter();
            }

            // A failed request leaves the spinner with its previous adapter, and the cascade stops
            // at this level.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Builds the category adapter and, if a row's id equals selectedCatId, selects that row
     * instead of the first.
     */
    private void setCategorySpinnerAdapter() {
        if (mArrayCategories != null && mArrayCategories.size() > 0) {
            String[] strArray = new String[mArrayCategories.size()];
            int selectedInex = -1;
            for (int i = 0; i < mArrayCategories.size(); i++) {
                // The loop does not stop on a match, so if two rows share the id, the later one is
                // selected.
                if (selectedCatId == mArrayCategories.get(i).getId()) {
                    selectedInex = i;
                }
                strArray[i] = mArrayCategories.get(i).getName();
            }
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, strArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mbtnSelectCategory.setAdapter(adapter);
            // With no match the spinner keeps its first row, and the listener sets categoryId from
            // that row.
            if (selectedInex != -1) {
                mbtnSelectCategory.setSelection(selectedInex);
            }
        }
    }

    /**
     * Posts the three parent ids and fills mArraySemisters, starting it with an "All" row of id 0.
     */
    private void callGetSemisters(int collegeId, int courseId, int branchId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("college_id", collegeId);
        params.put("course_id", courseId);
        params.put("branch_id", branchId);
        client.post("https://portal.example/app/ws_api_v2/get_semisters", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    mArraySemisters = new ArrayList<>();
                    // The "All" row is added before parsing, so even an empty or malformed reply
                    // leaves one selectable entry and the class adapter is always replaced.
                    SemisterModel model = new SemisterModel();
                    model.setId(0);
                    model.setName("All");
                    model.setCollegeId(0);
                    model.setCourseId(0);
                    model.setBranch_id(0);
                    mArraySemisters.add(model);

                    // Rows are read from the "semisters" array of the reply object; if that key is
                    // missing, only the "All" row remains.
                    JSONObject jObj = new JSONObject(new String(responseBody));
                    if (jObj.has("semisters")) {
                        JSONArray jArray = jObj.optJSONArray("semisters");
                        if (jArray != null) {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jDetailObj = jArray.optJSONObject(i);
                                if (jDetailObj != null) {
                                    SemisterModel mSemisterModel = new SemisterModel();
                                    mSemisterModel.setId(jDetailObj.optInt("id"));
                                    mSemisterModel.setName(jDetailObj.optString("name"));
                                    mSemisterModel.setCollegeId(jDetailObj.optInt("college_id"));
                                    mSemisterModel.setCourseId(jDetailObj.optInt("course_id"));
                                    mSemisterModel.setBranch_id(jDetailObj.optInt("branch_id"));
                                    mSemisterModel.setSemNumber(jDetailObj.optInt("sem_number"));
                                    mSemisterModel.setYear(jDetailObj.optInt("year"));
                                    mSemisterModel.setDate(jDetailObj.optString("date"));
                                    mSemisterModel.setStatus(jDetailObj.optInt("status"));
                                    mArraySemisters.add(mSemisterModel);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                setSemisterSpinnerAdapter();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * After any successful reply the list holds at least the "All" row, so the size check only
     * skips when no reply has arrived yet.
     */
    private void setSemisterSpinnerAdapter() {
        if (mArraySemisters != null && mArraySemisters.size() > 0) {
            String[] strArray = new String[mArraySemisters.size()];
            for (int i = 0; i < mArraySemisters.size(); i++) {
                strArray[i] = mArraySemisters.get(i).getName();
            }
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, strArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mbtnSelectClass.setAdapter(adapter);
        }
    }

    /**
     * Posts the college and course ids and fills mArrayBranches behind an "All" row, in the same
     * shape as callGetSemisters.
     */
    private void callGetBranches(int collegeId, int courseId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("college_id", collegeId);
        params.put("course_id", courseId);
        client.post("https://portal.example/app/ws_api_v2/get_branches", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    mArrayBranches = new ArrayList<>();
                    BranchModel branchModel = new BranchModel();
                    branchModel.setId(0);
                    branchModel.setName("All");
                    branchModel.setCollegeId(0);
                    branchModel.setCourseId(0);
                    branchModel.setStatus(0);
                    mArrayBranches.add(branchModel);
                    // For example, a reply of {"branches":[{"id":4,"name":"Science"}]} gives the
                    // spinner the rows All and Science, in that order.
                    JSONObject jObj = new JSONObject(new String(responseBody));
                    if (jObj.has("branches")) {
                        JSONArray jArray = jObj.optJSONArray("branches");
                        if (jArray != null) {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jDetailObj = jArray.optJSONObject(i);
                                if (jDetailObj != null) {
                                    BranchModel mBranchModel = new BranchModel();
                                    mBranchModel.setId(jDetailObj.optInt("id"));
                                    mBranchModel.setName(jDetailObj.optString("name"));
                                    mBranchModel.setCollegeId(jDetailObj.optInt("college_id"));
                                    mBranchModel.setCourseId(jDetailObj.optInt("course_id"));
                                    mBranchModel.setStatus(jDetailObj.optInt("status"));
                                    mArrayBranches.add(mBranchModel);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                setBranchSpinnerAdapter();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
            }
        });
    }

    private void setBranchSpinnerAdapter() {
        if (mArrayBranches != null && mArrayBranches.size() > 0) {
            String[] strArray = new String[mArrayBranches.size()];
            for (int i = 0; i < mArrayBranches.size(); i++) {
                strArray[i] = mArrayBranches.get(i).getName();
            }
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, strArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mbtnSelectBranch.setAdapter(adapter);
        }
    }

    /**
     * Posts the chosen college id and fills mArraySyllabus from the "syllubus" array, again behind
     * an "All" row.
     */
    private void callGetSyllabus(int collegeId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("college_id", collegeId);
        client.post("https://portal.example/app/ws_api_v2/get_syllubus", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    mArraySyllabus = new ArrayList<>();
                    SyllabusModel model = new SyllabusModel();
                    model.setId(0);
                    model.setName("All");
                    model.setCollegeId(0);
                    // The synthetic row's status is 1 here, while the branch row uses 0; neither
                    // status is read in this activity.
                    model.setStatus(1);
                    mArraySyllabus.add(model);
                    JSONObject jObj = new JSONObject(new String(responseBody));
                    if (jObj.has("syllubus")) {
                        JSONArray jArray = jObj.optJSONArray("syllubus");
                        if (jArray != null) {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jDetailObj = jArray.optJSONObject(i);
                                if (jDetailObj != null) {
                                    SyllabusModel mSyllabusModel = new SyllabusModel();
                                    mSyllabusModel.setId(jDetailObj.optInt("id"));
                                    mSyllabusModel.setName(jDetailObj.optString("name"));
                                    mSyllabusModel.setCollegeId(jDetailObj.optInt("college_id"));
                                    mSyllabusModel.setStatus(jDetailObj.optInt("status"));
                                    mArraySyllabus.add(mSyllabusModel);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                setSyllabusSpinnerAdapter();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
            }
        });
    }

    private void setSyllabusSpinnerAdapter() {
        if (mArraySyllabus != null && mArraySyllabus.size() > 0) {
            String[] strArray = new String[mArraySyllabus.size()];
            for (int i = 0; i < mArraySyllabus.size(); i++) {
                strArray[i] = mArraySyllabus.get(i).getName();
            }
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, strArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mbtnSelectSyllabus.setAdapter(adapter);
        }
    }

    /**
     * Loads the top-level school list with a GET. There is no "All" row, so the first school in
     * the reply is selected and starts the cascade.
     */
    private void callGetSchools() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get("https://portal.example/app/ws_api_v2/get_school", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The list is emptied before parsing, but if nothing is parsed,
                    // setSchoolSpinnerAdapter's size check keeps the previous adapter.
                    mArraySchools = new ArrayList<>();
                    JSONObject jObj = new JSONObject(new String(responseBody));
                    if (jObj.has("schools")) {
                        JSONArray jArray = jObj.optJSONArray("schools");
                        if (jArray != null) {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jDetailObj = jArray.optJSONObject(i);
                                if (jDetailObj != null) {
                                    SchoolModule mSchoolModule = new SchoolModule();
                                    mSchoolModule.setId(jDetailObj.optInt("id"));
                                    mSchoolModule.setName(jDetailObj.optString("name"));
                                    mSchoolModule.setCollegeAddress(jDetailObj.optString("college_address"));
                                    mSchoolModule.setCollegeCode(jDetailObj.optString("college_code"));
                                    mSchoolModule.setCollegeLogo(jDetailObj.optString("college_logo"));
                                    mSchoolModule.setEstd(jDetailObj.optString("estd"));
                                    mSchoolModule.setPrincipalSignature(jDetailObj.optString("principal_signature"));
                                    mSchoolModule.setStatus(jDetailObj.optInt("status"));
                                    mArraySchools.add(mSchoolModule);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                setSchoolSpinnerAdapter();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Each check guards the next call; an intent with no extras or without "catId" leaves
     * selectedCatId at -1.
     */
    private void getSelectedCategory() {
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("catId")) {
            selectedCatId = getIntent().getExtras().getInt("catId");
        }
    }

    /**
     * Looks up only the spinners, text views and layouts; the YouTube field is found separately in
     * onCreate.
     */
    private void getLayoutReferences() {
        mbtnSelectSchool = (Spinner) findViewById(R.id.spinnerSelectSchool);
        mbtnSelectSyllabus = (Spinner) findViewById(R.id.spinnerSelectSyllabus);
        mbtnSelectBranch = (Spinner) findViewById(R.id.spinnerSelectBranch);
        mbtnSelectClass = (Spinner) findViewById(R.id.spinnerSelectClass);
        mbtnSelectCategory = (Spinner) findViewById(R.id.spinnerSelectCategory);
        mbtnSelectType = (Spinner) findViewById(R.id.spinnerSelectType);
        mtxtSelectedPhoto = (TextView) findViewById(R.id.txtSelectedPhoto);
        mtxtSelectedVideo = (TextView) findViewById(R.id.txtSelectedVideo);
        mbtnSubmit = (TextView) findViewById(R.id.btnSubmit);
        // Submit goes through btnSubmitClicked, while the two pick layouts use the activity's own
        // onClick.
        mbtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSubmitClicked();
            }
        });
        mGalleryLayout = (LinearLayout) findViewById(R.id.galleryLayout);
        mYoutubeLayout = (LinearLayout) findViewById(R.id.youtubeLayout);
        mVideoLayout = (LinearLayout) findViewById(R.id.videoLayout);
    }

    private void btnSubmitClicked() {
        // Nothing is submitted until every selection has been made.
        if (collegeId == -1) {
        } else if (courseId == -1) {
        } else if (branchId == -1) {
        } else if (semisterId == -1) {
        } else if (categoryId == -1) {
        } else if (type == -1) {
        } else {
            // Derives the system instance by cutting two fixed pieces out of the imagepath string.
            // The first replace removes "/ws_api/" and the second removes the host prefix, so a
            // value shaped as prefix, segment, "/ws_api/" leaves just the segment.
            String systemInstance = getString(R.string.imagepath).replace("/ws_api/", "");
            systemInstance = systemInstance.replace("http://portal.example/", "");
            // JSON form of the fields handed to PhotoUpload; the YouTube branch builds the same
            // fields again as form parameters.
            JSONObject params = new JSONObject();
            try {
                params.put("usemister_id", semisterId);
                params.put("ctype", type);
                params.put("category_id", categoryId);
                params.put("gallery_type", "");
                params.put("ubranch_id", branchId);
                params.put("ucourse_id", courseId);
                params.put("ucollege_id", collegeId);
                params.put("system_instance", systemInstance);
                params.put("gallery_type", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Images and videos both go out as file uploads, one PhotoUpload per picked URI, all
            // sharing this one params object.
            if (type == 2 || type == 1) {
                // If nothing was picked this is 0, so no upload starts and onImageUpload is never
                // called, and the screen stays open.
                totalGalleryCount = mUriArray.size();
                for (Uri selectedUri : mUriArray) {
                    // currentCount starts at -1, so after picking three files it ends at 2 while
                    // totalGalleryCount is 3. onImageUpload counts totalGalleryCount down.
                    currentCount++;
                    // onImageUpload only counts replies, so it does not matter which URI finishes
                    // first.
                    PhotoUpload photoUpload = new PhotoUpload(this, this, "https://portal.example/app/ws_api_v2/savefiles", selectedUri);
                    photoUpload.setParams(params);
                    photoUpload.startExexcution();
                }
            } else {
                // Type 3 posts the link in a single form request; no file is sent and
                // onImageUpload is not involved.
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams requestParams = new RequestParams();
                requestParams.put("usemister_id", semisterId);
                requestParams.put("ctype", type);
                requestParams.put("category_id", categoryId);
                requestParams.put("gallery_type", "");
                requestParams.put("ubranch_id", branchId);
                requestParams.put("ucourse_id", courseId);
                requestParams.put("ucollege_id", collegeId);
                requestParams.put("system_instance", systemInstance);
                requestParams.put("gallery_type", "");
                // The URL text is sent as typed, with no format check before the post.
                requestParams.put("youtube_url", mEditYoutubeUrl.getText().toString());
                client.post("https://portal.example/app/ws_api_v2/savefiles", requestParams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String res = new String(responseBody);
                            // Removes that three-character sequence from the reply so JSONObject
                            // can parse a body that starts with it.
                            if (res.contains("\u00ef\u00bb\u00bf")) {
                                res = res.replace("\u00ef\u00bb\u00bf", "");
                            }
                            System.out.println("res==>" + res);
                            // The toast comes after parsing, so it appears only when the reply is
                            // a JSON object; any other reply is caught and printed.
                            JSONObject jObj = new JSONObject(res);
                            ToastUtil.getInstance().showToast(AddMediaAdminActivity.this, "File Uploaded Sucessfully");
                            if (jObj.has("schools")) {

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not parsing succeeded, and rebuilds the school spinner
                        // from the current list.
                        setSchoolSpinnerAdapter();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }
                });

            }
        }

    }

    /**
     * Sets the school adapter; selecting its first row starts the syllabus request through the
     * listener from bindListeners.
     */
    private void setSchoolSpinnerAdapter() {
        if (mArraySchools != null && mArraySchools.size() > 0) {
            String[] strArray = new String[mArraySchools.size()];
            for (int i = 0; i < mArraySchools.size(); i++) {
                strArray[i] = mArraySchools.get(i).getName();
            }
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, strArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mbtnSelectSchool.setAdapter(adapter);
        }
    }

    /**
     * Only the gallery and video layouts register this listener, and which of them is visible
     * follows the type spinner.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.galleryLayout:
                initiateGalleryActivity();
                break;
            case R.id.videoLayout:
                initiateVideoGalleryActivity();
                break;
        }
    }

    /**
     * Opens the system content picker for videos. EXTRA_ALLOW_MULTIPLE lets the picker return
     * several items, which may arrive through ClipData rather than getData.
     */
    private void initiateVideoGalleryActivity() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("video/*");
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(photoPickerIntent, PICK_MEDIA_CODE);
    }

    /**
     * Opens the content picker to select one or more images.
     */
    private void initiateGalleryActivity() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(photoPickerIntent, PICK_MEDIA_CODE);
    }

    /**
     * Adds the picked URIs to mUriArray and refreshes the file-name text. Picks accumulate, so
     * choosing twice under one type queues both sets.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick skips this block but still reaches setText, which redraws the names
        // already held.
        if (requestCode == PICK_MEDIA_CODE  && resultCode == RESULT_OK) {
            if (cameraFile != null) {
                MediaScannerConnection.scanFile(
                        AddMediaAdminActivity.this,
                        new String[]{cameraFile.getPath()},
                        new String[]{"image/jpeg"},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, final Uri uri) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (uri != null) {
                                            mUriArray.add(uri);
                                        }
                                    }
                                });
                            }
                        });

            } else if(data != null){
                // A single pick arrives through getData. When several items are chosen, the picker
                // may return them in ClipData instead, which the next branch handles.
                Uri selectedImageUri = data.getData();
                if (selectedImageUri!=null) {
                    mUriArray.add(selectedImageUri);
                    cameraFile = new File(selectedImageUri.getPath());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        for (int i=0; i<clipData.getItemCount(); i++) {
                            mUriArray.add(clipData.getItemAt(i).getUri());
                        }
                    }
                }
            }
        }
        // Runs for every result, including ones with another request code.
        setText();
        cameraFile = null;
    }

    /**
     * Joins the file names of all held URIs with single spaces; for example, a.jpg and b.jpg give
     * "a.jpg b.jpg".
     */
    private void setText() {
        String selectedFileName = "";
        for (Uri uri : mUriArray) {
            if (selectedFileName.length() == 0) {
                selectedFileName = getFileNameFromUri(uri);
            } else {
                selectedFileName = selectedFileName + " " + getFileNameFromUri(uri);
            }
        }

        // Video names go to the video label, which is made visible; any other type writes to the
        // photo label.
        if (type == 1) {
            mtxtSelectedVideo.setVisibility(View.VISIBLE);
            mtxtSelectedVideo.setText(selectedFileName);
            // setSelected(true) lets a TextView set up for marquee ellipsizing scroll a long line;
            // whether it scrolls depends on the layout's attributes.
            mtxtSelectedVideo.setSelected(true);
        } else {
            mtxtSelectedPhoto.setText(selectedFileName);
            mtxtSelectedPhoto.setSelected(true);
        }
    }

    /**
     * Takes the last segment of the URI's path. For a content URI, that is whatever the provider
     * put in its path, not necessarily the file's display name.
     */
    private String getFileNameFromUri(Uri uri) {
        File file = new File(uri.getPath());
        return file.getName();
    }

    /**
     * Called back by each PhotoUpload when it finishes; every call closes the progress bar.
     */
    @Override
    public void onImageUpload(String uri) {
        ProgressBarUtil.getInstance().closeProgressBar();
        // The activity finishes with RESULT_OK once the last of the uploads reports back.
        if (--totalGalleryCount == 0) {
            // The count is decremented before the test, so with three uploads it goes 3, 2, 1, 0
            // and only the third reply gets here. A further reply would take it below zero and
            // would not finish again.
            setResult(RESULT_OK);
            finish();
        }
    }
}
