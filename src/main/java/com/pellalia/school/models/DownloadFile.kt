/*
 * Holds mutable fields for one download, all starting empty or zero.
 */
package com.pellalia.school.models

class DownloadFile() {
    var _downloadId:String = ""
    var _id:String = ""
    var _downloadedTime:Long =0L
    var _fileName:String = ""
}
