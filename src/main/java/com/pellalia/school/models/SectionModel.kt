/*
 * One entry at any level of the college-to-section hierarchy, carrying its parent ids.
 */
package com.pellalia.school.models

class SectionModel (
    val id :String,
    val name:String,
    val college_id:String,
    val course_id:String,
    val branch_id:String,
    val semister_id:String,
    val section:String
)
