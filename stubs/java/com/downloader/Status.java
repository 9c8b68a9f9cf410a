// Stand-in for PRDownloader's Status (not served by any registry): the state of a download id.
package com.downloader;

public enum Status {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
