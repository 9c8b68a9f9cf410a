package com.school.lfjc_uppal.onlineexam.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {

    /**
     * "2024-03-05 14:30:00" becomes "05 Mar 2024 02:30 PM"; text in another form is shown as it is.
     */
    fun formatScheduledDate(date: String): String {
        return try {
            // Month names and AM/PM follow the device language. A date without a time, such as
            // "2024-03-05", fails to parse and is shown as is.
            val parsed = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date)
            if (parsed == null) date
            else SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault()).format(parsed)
        } catch (e: ParseException) {
            date
        }
    }
}
