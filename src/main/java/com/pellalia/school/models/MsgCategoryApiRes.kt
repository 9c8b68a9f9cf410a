/*
 * Carries a list of message categories. Each has an id, name, status, and creation and
 * modification details, all held as strings.
 */
package com.pellalia.school.models

import java.util.ArrayList

class MsgCategoryApiRes(
    val message_categories :ArrayList<Data> ){
    class Data(
        val id:String,
        val name:String,
        val status:String,
        val date_added:String,
        val created_by:String,
        val last_modified_by:String,
        val last_modified:String
    )
}
