package com.pellalia.school.homework;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.pellalia.school.CommonBaseActivity;
import com.pellalia.school.R;
import com.pellalia.school.assignments.LoadAssignments;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.videoplayer.VideoPlayerActivity;
import com.pellalia.school.videoplayer.YoutubePlayerActivity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Grid screen that shows every attachment of a homework item and opens each one in the matching
 * viewer when tapped.
 */
public class FullHomeworkGalleryActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener{
    @BindView(R.id.fullGallery)
    GridView fullGallery;

    ArrayList<Object> galleryData = new ArrayList<>();
    @Override
    public void initViews() {
        showProgress();
        getImages();
        //implement on item click listener for grid view
        fullGallery.setOnItemClickListener(this::onItemClick);
    }

    private void getImages() {
        // The list comes from the "gallery" extra; each element must be a Map, because onItemClick
        // casts it without checking.
        galleryData= (ArrayList<Object>)getIntent().getSerializableExtra("gallery");//get ArrayList from previous activity
        HomeworkGalleryAdapter homeworkGalleryAdapter=new HomeworkGalleryAdapter(this,galleryData);
        fullGallery.setAdapter(homeworkGalleryAdapter);
        // The adapter is built synchronously here, so the progress shown in initViews is hidden
        // straight away.
        hideProgress();
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void onServiceResponse(JSONObject response) {

    }

    @Override
    public void onRequestSuccess(JSONObject response, String tag) {

    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public int setView() {
        return R.layout.activity_full_gallery;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // get Map object from ArrayList at selected position
        Map < String, Object > hashMap = (Map<String, Object>) galleryData.get(position);

        // A missing or non-"true" "is_youtube_url" parses to false, so the video goes to the plain
        // player.
        if (hashMap.containsKey("video_url")) {
            //If Selected Object is a Video
            if (Boolean.valueOf(String.valueOf(hashMap.get("is_youtube_url")))) {
                //If Selected Video is a Youtube URL
                playYoutubeVideo((String) hashMap.get("video_url"));
            } else {
                //If Selected Video is a Direct URL
                playVideo((String) hashMap.get("video_url"));
            }
        } else {
            // If Selected Object is a Image
            if (((String) hashMap.get("path")).contains(".pdf")) {
                // If Selected File is a PDF file
                Intent intent = new Intent(this, LoadAssignments.class);
                intent.putExtra("url", (String) hashMap.get("path"));
                startActivity(intent);
            }else {
                // If Selected File is a Image
                Intent intent = new Intent(this, HomePreviewActivity.class);
                intent.putExtra("imageUrl", (String) hashMap.get("path"));
                startActivity(intent);
            }
        }

    }

    private void playVideo(String videoURL) {
        // navigate to VideoPlayerActivity
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("video_path", videoURL);
        startActivity(intent);
    }
    /**
     * The YouTube player receives only the video id pulled from the URL, never the full URL.
     */
    private void playYoutubeVideo(String videoURL){
        // navigate to YoutubePlayerActivity
        String videoId=Utilities.getVideoIdFromYoutubeUrl(videoURL);//get video id from youtube url
        Intent intent=new Intent(this, YoutubePlayerActivity.class);
        intent.putExtra("video_id",videoId);
        startActivity(intent);
    }
}
