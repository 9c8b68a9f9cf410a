/*
 * Holds one user's profile, class placement and auth token as mutable strings that default to
 * empty, so an unset field reads as empty rather than null.
 */
package com.pellalia.school.models

class UserModel {

    var id = ""
    var user_id =""
    var name =""
    var code =""
    var email =""
    var mobile =""
    var address =""
    var users_type_id =""
    var users_type =""
    var photo_url =""
    var is_transport =""
    var college_id = ""
    var course_id = ""
    var branch_id = ""
    var section_id = ""
    var students_number = ""
    var roll_number = ""
    var sex = ""
    var dob = ""
    var father_mobile = ""
    var blood_group = ""
    var sem_name = ""
    var sec_name = ""
    var auth_token = ""
    var sem_id = ""
}
