package com.pellalia.school.util;

import android.content.Context;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.FileNotFoundException;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Uploads one picked file as a multipart POST (part "file") together with the set params as form
 * fields. The reply text goes to onImageUpload, once per upload; a failure closes the shared
 * progress dialog and shows a toast instead.
 */
public class PhotoUpload {
    private final Context context;
    private final IImageUpload listener;
    private final String url;
    private final Uri fileUri;
    private JSONObject params;

    public interface IImageUpload {
        void onImageUpload(String response);
    }

    public PhotoUpload(Context context, IImageUpload listener, String url, Uri fileUri) {
        this.context = context;
        this.listener = listener;
        this.url = url;
        this.fileUri = fileUri;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void startExexcution() {
        RequestParams requestParams = formParams(params);
        try {
            putFile(context, requestParams, "file", fileUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        post(context, url, requestParams, listener);
    }

    /**
     * Each param becomes a text field; the request is multipart even without a file.
     */
    static RequestParams formParams(JSONObject params) {
        RequestParams requestParams = new RequestParams();
        requestParams.setForceMultipartEntityContentType(true);
        requestParams.setAutoCloseInputStreams(true);
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                requestParams.put(key, String.valueOf(params.opt(key)));
            }
        }
        return requestParams;
    }

    static void putFile(Context context, RequestParams requestParams, String part, Uri uri) throws FileNotFoundException {
        requestParams.put(part, context.getContentResolver().openInputStream(uri),
                uri.getLastPathSegment(), context.getContentResolver().getType(uri));
    }

    static void post(final Context context, String url, RequestParams requestParams, final IImageUpload onReply) {
        new AsyncHttpClient().post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                onReply.onImageUpload(responseBody == null ? "" : new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ProgressBarUtil.getInstance().closeProgressBar();
                ToastUtil.getInstance().showToast(context, "Upload failed, please try again");
            }
        });
    }
}
