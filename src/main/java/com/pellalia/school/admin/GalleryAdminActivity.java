/*
 * Browses gallery categories and their files in one GridView by swapping its adapter between a
 * category adapter and a file adapter. selectedCatId is the shared state: -1 means the category
 * tiles are showing, and any other value is the open category. Taps, the upload button, upload
 * results and back presses all read it. Categories load once in onCreate. Files load by category
 * on a tap and again after a successful upload.
 */
package com.pellalia.school.admin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellalia.school.R;
import com.pellalia.school.admin.gallery.adapters.CGalleryAdapter;
import com.pellalia.school.admin.gallery.adapters.GalleryAdapter;
import com.pellalia.school.admin.gallery.models.CategoryModel;
import com.pellalia.school.admin.gallery.models.GalleryModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Admin gallery: the category tiles first; a tapped category shows its uploaded files, and back
 * returns to the categories. "Add Media" opens the upload screen for the open category and the
 * files are reloaded when it reports success.
 */
public class GalleryAdminActivity extends AppCompatActivity {
    /**
     * Base of both gallery endpoints; each request appends its own path.
     */
    private static final String BASE = "https://portal.example/app/ws_api_v2/";
    private GridView mGridView;
    private CGalleryAdapter mCategoryAdapter;
    private GalleryAdapter mGalleryAdapter;
    /**
     * -1 is the "no category open" marker tested throughout.
     */
    private int selectedCatId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_admin);
        getSupportActionBar().setTitle("Gallery");
        mGridView = findViewById(R.id.gridGallery);
        mCategoryAdapter = new CGalleryAdapter(this);
        mGalleryAdapter = new GalleryAdapter(this);
        mGridView.setAdapter(mCategoryAdapter);
        // Taps act only while the categories are shown. Taps on file tiles do nothing.
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            if (selectedCatId == -1) {
                // Set before getFiles because that request sends this id as category_id.
                selectedCatId = mCategoryAdapter.getItem(position).getId();
                getFiles();
            }
        });
        // The catId extra is added only when a category is open, so from the tile view the upload
        // screen starts without one.
        findViewById(R.id.btnAddMedia).setOnClickListener(view -> {
            Intent intent = new Intent(this, AddMediaAdminActivity.class);
            if (selectedCatId != -1) {
                intent.putExtra("catId", selectedCatId);
            }
            // The request code is not checked in onActivityResult; only the result code and the
            // open category matter.
            startActivityForResult(intent, 1);
        });
        getCategories();
    }

    private void getCategories() {
        new AsyncHttpClient().get(BASE + "gallery_category", new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body must be a JSON array. Anything else throws and is only logged, so
                    // the grid keeps its old tiles.
                    JSONArray jArray = new JSONArray(new String(responseBody));
                    ArrayList<CategoryModel> categories = new ArrayList<>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj = jArray.getJSONObject(i);
                        CategoryModel model = new CategoryModel();
                        // optInt gives 0 and optString gives "" for absent keys, so malformed
                        // entries still become tiles.
                        model.setId(jObj.optInt("id"));
                        model.setName(jObj.optString("name"));
                        model.setImg_name(jObj.optString("img_name"));
                        categories.add(model);
                    }
                    // Clearing first makes each load replace the tiles instead of appending to
                    // them.
                    mCategoryAdapter.clearList();
                    mCategoryAdapter.addItems(categories);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so a failed first load leaves an empty grid with no message.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    private void getFiles() {
        RequestParams params = new RequestParams();
        // The request reads selectedCatId when it is built, not when its reply arrives.
        params.put("category_id", selectedCatId);
        new AsyncHttpClient().post(BASE + "gallery_files", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONArray jArray = new JSONArray(new String(responseBody));
                    ArrayList<GalleryModel> files = new ArrayList<>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj = jArray.getJSONObject(i);
                        GalleryModel model = new GalleryModel();
                        model.setName(jObj.optString("name"));
                        model.setPath(jObj.optString("path"));
                        files.add(model);
                    }
                    mGalleryAdapter.clearList();
                    mGalleryAdapter.addItems(files);
                    // If back was pressed before the reply came, the files are still stored in the
                    // file adapter but the grid stays on categories.
                    if (selectedCatId != -1) {
                        mGridView.setAdapter(mGalleryAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an upload the files reload only if a category is still open.
        if (resultCode == RESULT_OK && selectedCatId != -1) {
            getFiles();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from a category resets the marker and shows the tiles again without refetching
        // them. Back from the tiles leaves the screen.
        if (selectedCatId != -1) {
            selectedCatId = -1;
            mGridView.setAdapter(mCategoryAdapter);
        } else {
            super.onBackPressed();
        }
    }
}
