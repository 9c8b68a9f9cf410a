/*
 * Holds a list of message templates, each a flat record whose fields, including the id and dates,
 * are all kept as plain strings.
 */
package com.lornezo.school.models

import java.util.ArrayList

class MsgTemplatesApiRes(
        val templates: ArrayList<Data>
) {
        /**
         * No field is nullable, so every value must be given when a record is built.
         */
        class Data(

                val id: String,
                val subject: String,
                val body: String,
                val status: String,
                val date_added: String,
                val created_by: String,
                val last_modified_by: String,
                val last_modified: String
        )
}
