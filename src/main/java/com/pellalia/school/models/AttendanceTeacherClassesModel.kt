/*
 * Holds a status code and a list of Data rows, each naming a class with its semister and section
 * ids.
 */
package com.pellalia.school.models

import java.util.ArrayList

class AttendanceTeacherClassesModel (
    val statusCode:String,
    val data:ArrayList<Data>
){
    class Data(
        val semister_id:String,
        val section_id:String,
        val class_name:String,
        val section:String
    )
}
