/*
 * Holds a status code and a list of subject records whose fields must all be supplied at
 * construction and cannot change afterwards.
 */
package com.pellalia.school.models

import java.util.ArrayList

class TeacherSubjectsApiRes(val statusCode:String,val data:ArrayList<Data>) {

    /**
     * Every identifier, credit count and date is kept as a String, so any numeric use needs
     * parsing first.
     */
    class Data(val id:String,
               val college_id :String,
               val course_id : String,
               val branch_id : String,
               val semister_id : String,
               val section_id : String,
               val teacher_id : String,
               val classteacher_id : String,
               val subject_type_id : String,
               val credits : String,
               val status : String,
               val create_date : String,
               val academic_year : String,
               val academic_year_id : String,
               val name : String)

}
