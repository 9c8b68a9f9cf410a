// Stand-in for PRDownloader's Error (not served by any registry): handed to onError when a download fails.
package com.downloader;

/**
 * Carries no details, unlike the library's Error, which tells a server error from a connection
 * error.
 */
public class Error {
}
