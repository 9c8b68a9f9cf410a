// Stand-in for PRDownloader (not served by any registry): starts downloads on a background thread and keeps
// their status by id for getStatus/resume (in memory, for this process only).
package com.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PRDownloader {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "PRDownloader");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    static void enqueue(DownloadRequest request) {
        REQUESTS.put(request.getId(), request);
        EXECUTOR.execute(request::run);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    /** Starts a failed, paused or cancelled download of this process again, from the beginning. */
    public static void resume(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request == null) return;
        Status status = request.getStatus();
        if (status == Status.FAILED || status == Status.PAUSED || status == Status.CANCELLED) {
            request.queue();
        }
    }
}
