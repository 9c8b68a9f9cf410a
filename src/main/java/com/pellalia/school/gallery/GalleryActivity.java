package com.pellalia.school.gallery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellalia.school.CommonBaseActivity;
import com.pellalia.school.R;
import com.pellalia.school.home.MediaAlbumsAdapter;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;
import com.pellalia.school.videoplayer.ExoplayerActivity;
import com.pellalia.school.videoplayer.YoutubePlayerActivity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * School gallery: a grid of the albums; a tap on one shows its images and videos. A tap on those opens
 * the image preview, or plays the video (YouTube videos in the YouTube player). Back returns to the albums.
 */
public class GalleryActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener {
    private GridView galleryGrid;
    private TextView noGallery;
    private ArrayList<Object> albums = new ArrayList<>();
    private ArrayList<Object> gallery;

    @Override
    public int setView() {
        return R.layout.activity_gallery;
    }

    @Override
    public void handleIntent() {
    }

    @Override
    public void initViews() {
        getSupportActionBar().setTitle("Gallery");
        galleryGrid = findViewById(R.id.galleryGrid);
        noGallery = findViewById(R.id.noGallery);
        galleryGrid.setOnItemClickListener(this);
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", LoginUserPreference.getInstance(this).getUserId());
            params.put("users_type_id", LoginUserPreference.getInstance(this).getusers_type_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        showProgress();
        requestPost(params, "https://school-api.example/demo_school/ws_api_v2/get_gallery", "GET_GALLERY");
    }

    @Override
    public void onRequestSuccess(JSONObject response, String tag) {
        hideProgress();
        JSONObject data = response.optJSONObject("data");
        if ("success".equals(response.optString("statusCode")) && data != null) {
            albums = new Gson().fromJson(data.optString("albums"), new TypeToken<ArrayList<Object>>() {
            }.getType());
            galleryGrid.setAdapter(new MediaAlbumsAdapter(this, albums));
            noGallery.setVisibility(View.GONE);
        } else {
            noGallery.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (gallery == null) {
            gallery = (ArrayList<Object>) ((Map<String, Object>) albums.get(position)).get("media");
            galleryGrid.setAdapter(new MediaGalleryAdapter(this, gallery));
            return;
        }
        Map<String, Object> item = (Map<String, Object>) gallery.get(position);
        if (item.containsKey("video_url")) {
            String videoUrl = (String) item.get("video_url");
            if (Boolean.valueOf(String.valueOf(item.get("is_youtube_url")))) {
                startActivity(new Intent(this, YoutubePlayerActivity.class)
                        .putExtra("video_id", Utilities.getVideoIdFromYoutubeUrl(videoUrl)));
            } else {
                startActivity(new Intent(this, ExoplayerActivity.class).putExtra("video_path", videoUrl));
            }
        } else {
            startActivity(new Intent(this, ImagePreviewActivity.class)
                    .putExtra("imageUrl", (String) item.get("cover_img_url")).putExtra("from", "gallery"));
        }
    }

    @Override
    public void onBackPressed() {
        if (gallery == null) {
            super.onBackPressed();
            return;
        }
        gallery = null;
        galleryGrid.setAdapter(new MediaAlbumsAdapter(this, albums));
    }

    @Override
    public void onServiceResponse(JSONObject response) {
    }

    @Override
    public void onViewClick(View view) {
    }
}
