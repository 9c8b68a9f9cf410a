// Stand-in for PRDownloader's DownloadRequest (not served by any registry): downloads url into dirPath/fileName
// over HttpURLConnection on a background thread (into a ".temp" file renamed at the end), and reports progress,
// completion and errors on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int id;
    private volatile Status status = Status.UNKNOWN;
    private OnProgressListener progressListener;
    private OnDownloadListener downloadListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.id = (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /** Starts the download and returns its id, the same for the same url, folder and file name. */
    public int start(OnDownloadListener listener) {
        downloadListener = listener;
        queue();
        return id;
    }

    void queue() {
        status = Status.QUEUED;
        PRDownloader.enqueue(this);
    }

    int getId() {
        return id;
    }

    Status getStatus() {
        return status;
    }

    void run() {
        status = Status.RUNNING;
        File target = new File(dirPath, fileName);
        File temp = new File(dirPath, fileName + ".temp");
        try {
            target.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code + " for " + url);
            long total = connection.getContentLengthLong();
            long done = 0;
            long lastReport = 0;
            // The transfer always starts at byte zero, with no Range header, and the temp file is
            // opened for overwriting, whereas PRDownloader continues a paused or failed download
            // from what the temp file already holds.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 100) {
                        lastReport = now;
                        reportProgress(done, total);
                    }
                }
            } finally {
                connection.disconnect();
            }
            reportProgress(done, total < 0 ? done : total);
            if (!temp.renameTo(target)) throw new IOException("cannot rename " + temp + " to " + target);
            status = Status.COMPLETED;
            main.post(() -> {
                if (downloadListener != null) downloadListener.onDownloadComplete();
            });
        } catch (Exception e) {
            Log.e("PRDownloader", "download failed: " + url, e);
            temp.delete();
            status = Status.FAILED;
            main.post(() -> {
                // The Error passed here carries no details, unlike PRDownloader's, which tells a
                // server error from a connection error.
                if (downloadListener != null) downloadListener.onError(new Error());
            });
        }
    }

    private void reportProgress(long done, long total) {
        Progress progress = new Progress(done, total);
        main.post(() -> {
            if (progressListener != null) progressListener.onProgress(progress);
        });
    }
}
