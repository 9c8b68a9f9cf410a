/*
 * Holds one response with a status code and six lists of SectionModel entries, one each for
 * colleges, courses, branches, semisters, sections and messaging groups. The nested classes
 * describe one level each. Each level carries the ids of every level above it, from college down
 * to semister.
 */
package com.pellalia.school.models

import java.util.ArrayList

class AdminStudentsStaffApiModel (
    val statusCode:String,
    val colleges:ArrayList<SectionModel>,
    val courses:ArrayList<SectionModel>,
    val branches:ArrayList<SectionModel>,
    val semisters:ArrayList<SectionModel>,
    val sections:ArrayList<SectionModel>,
    val messaging_groups:ArrayList<SectionModel>
    ){
    class Colleges(
        val id :String,
        val name:String
    )
    class Courses(
        val id :String,
        val name:String,
        val college_id:String
    )
    class Branches(
        val id :String,
        val name:String,
        val college_id:String,
        val course_id:String
    )
    class Semisters(
        val id :String,
        val name:String,
        val college_id:String,
        val course_id:String,
        val branch_id:String
    )

    class Sections(
        val id :String,
        val name:String,
        val college_id:String,
        val course_id:String,
        val branch_id:String,
        val semister_id:String

    )
}
