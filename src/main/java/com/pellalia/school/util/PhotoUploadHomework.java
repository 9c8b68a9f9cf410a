/*
 * Builds a multipart request from the params and files, then hands the server's reply to the
 * caller's listener. setParams must be called before startExexcution, because the params are read
 * only when the request is built. The file list is the one passed to the constructor. PhotoUpload
 * builds the form, attaches the files and posts them; this class only adapts PhotoUpload's
 * callback to IImageUpload.
 */
package com.pellalia.school.util;

import android.content.Context;
import android.net.Uri;

import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Sends a homework reply: one multipart POST with the set params as form fields and every picked
 * file (parts "file0", "file1", ...). The reply text goes to onImageUpload once.
 */
public class PhotoUploadHomework {
    private final Context context;
    private final IImageUpload listener;
    private final String url;
    private final ArrayList<Uri> files;
    private JSONObject params;

    public interface IImageUpload {
        void onImageUpload(String response);
    }

    public PhotoUploadHomework(Context context, IImageUpload listener, String url, ArrayList<Uri> files) {
        this.context = context;
        this.listener = listener;
        this.url = url;
        this.files = files;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void startExexcution() {
        RequestParams requestParams = PhotoUpload.formParams(params);
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                try {
                    // Part names follow list order, so files.get(2) is sent as "file2". A file
                    // that cannot be opened is logged and skipped, but its index is still used,
                    // which leaves a gap such as file0, file2.
                    PhotoUpload.putFile(context, requestParams, "file" + i, files.get(i));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // The inner listener forwards to the listener given at construction, bridging
        // PhotoUpload's callback type to this class's own.
        PhotoUpload.post(context, url, requestParams, new PhotoUpload.IImageUpload() {
            @Override
            public void onImageUpload(String response) {
                listener.onImageUpload(response);
            }
        });
    }
}
