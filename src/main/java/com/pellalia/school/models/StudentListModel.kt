/*
 * Holds a status code and a list of student rows; each row starts with empty strings and
 * unselected.
 */
package com.pellalia.school.models

import java.util.ArrayList

class StudentListModel(val statusCode:String,val data: ArrayList<Data>) {

    class Data{
        var user_id = ""
        var name= ""
        var students_number = ""
        var roll_number = ""
        var photo=""
        var attendance_status = ""
        var isSelected= false
    }

}
