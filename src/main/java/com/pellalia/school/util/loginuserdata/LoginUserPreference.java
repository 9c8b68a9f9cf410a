/*
 * Persists the logged-in user's session flags, identifiers, profile fields, and payment and
 * feature switches in one private SharedPreferences file. It exposes them through the
 * LoginUserPreferencesHelper interface, plus a few timer accessors. Callers must first call
 * getInstance with a Context, which opens the file into the static sPrefs that every other method
 * reads and writes; before that, any accessor hits a null sPrefs. Setters write through an editor
 * and apply, so later getters see the value at once while the disk write finishes in the
 * background. Two lists are stored as JSON strings via Gson, and deleteUser wipes the whole file.
 */
package com.pellalia.school.util.loginuserdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellalia.school.models.DownloadFile;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LoginUserPreference implements LoginUserPreferencesHelper {

    /**
     * The shared instance. The public default constructor also allows other instances, and they
     * all behave the same because their only state, sPrefs, is static.
     */
    public static LoginUserPreference loginUserPreference = new LoginUserPreference();
    /**
     * Name of the preference file; changing it makes previously saved data unreachable, because
     * getInstance would then open a different, empty file.
     */
    private static final String APP_PREF_NAME = "SKOOLCOM_PREF";
    /**
     * Each key string below is what is actually stored on disk. Altering a value (not the constant
     * name) orphans data saved under the old string, and getters fall back to their defaults.
     */
    private static final String PREF_KEY_USER_LOGGED_IN = "PREF_KEY_USER_LOGGED_IN";
    private static final String PREF_KEY_ADMIN = "PREF_KEY_ADMIN";
    private static final String PREF_KEY_ADMIN_USERLOGIN= "PREF_KEY_ADMIN_USERLOGIN";
    private static final String PREF_KEY_USER_TEACHER = "PREF_KEY_USER_TEACHER";
    private static final String PREF_KEY_COLLEGE_ID = "PREF_KEY_COLLEGE_ID";
    private static final String PREF_KEY_COURSE_ID = "PREF_KEY_COURSE_ID";
    private static final String PREF_KEY_BRANCH_ID = "PREF_KEY_BRANCH_ID";
    private static final String PREF_KEY_SECTION_ID = "PREF_KEY_SECTION_ID";
    private static final String PREF_KEY_SEMISTER_ID = "PREF_KEY_SEMISTER_ID";
    private static final String PREF_KEY_USER_FCM_ID = "PREF_KEY_USER_FCM_ID";
    private static final String PREF_KEY_SCHOOL_LOGO = "PREF_KEY_SCHOOL_LOGO";
    private static final String PREF_KEY_SCHOOL_IMAGE = "PREF_KEY_SCHOOL_IMAGE";
    private static final String PREF_KEY_AUTH_TOKEN = "PREF_KEY_AUTH_TOKEN";
    private static final String PREF_KEY_WELCOME = "PREF_KEY_WELCOME";
    private static final String PREF_KEY_USER_ID = "PREF_KEY_USER_ID";
    private static final String PREF_KEY_USER_MOBILE = "PREF_KEY_USER_MOBILE";
    private static final String PREF_KEY_USER_NAME = "PREF_KEY_USER_NAME";
    private static final String PREF_KEY_USER_CLASS = "PREF_KEY_USER_CLASS";
    private static final String PREF_KEY_USER_PIC = "PREF_KEY_USER_PIC";
    private static final String PREF_KEY_CHILDREN = "PREF_KEY_CHILDREN";
    private static final String PREF_KEY_MERCHANT_KEY = "PREF_KEY_MERCHANT_KEY";
    private static final String PREF_KEY_SALT = "PREF_KEY_SALT";
    private static final String PREF_KEY_PAY_U_ENABLE = "PREF_KEY_PAY_U_ENABLE";
    private static final String PREF_KEY_GPS_ENABLE = "PREF_KEY_GPS_ENABLE";
    private static final String PREF_KEY_USER_EMAIL = "PREF_KEY_USER_EMAIL";
    private static final String PREF_KEY_USER_SHARED_DATA = "PREF_KEY_USER_SHARED_DATA";
    private static final String PREF_KEY_USER_SECTION = "PREF_KEY_USER_SECTION";
    private static final String PREF_KEY_USER_ADM_NO = "PREF_KEY_USER_ADM_NO";
    private static final String PREF_KEY_USER_FATHER_NO = "PREF_KEY_USER_FATHER_NO";
    private static final String PREF_KEY_USER_DOB = "PREF_KEY_USER_DOB";
    private static final String PREF_KEY_USER_ADDRESS = "PREF_KEY_USER_ADDRESS";
    private static final String PREF_KEY_USERS_TYPE_ID = "PREF_KEY_USERS_TYPE_ID";
    private static final String PREF_KEY_VERIFY_USERS_API_RES = "PREF_KEY_VERIFY_USERS_API_RES";
    private static final String PREF_KEY_ADMIN_USERS_API_RES = "PREF_KEY_ADMIN_USERS_API_RES";
    private static final String PREF_KEY_STUDENT_SECTION_ID = "PREF_KEY_STUDENT_SECTION_ID";
    private static final String PREF_KEY_PROGRESS_ID = "PREF_KEY_PROGRESS_ID";
    /**
     * Stored under the bare string ID, an entry separate from PREF_KEY_USER_ID, so getId and
     * getUserId can hold different values.
     */
    private static final String PREF_KEY_ID ="ID";
    private static final String PREF_KEY_DOWNLOADED_FILES = "PREF_KEY_DOWNLOADED_FILES";
    /**
     * Set once by the first getInstance call and shared by every instance; null until then.
     */
    private static SharedPreferences sPrefs;

    /**
     * The instance field starts non-null, so its null check only matters if something resets the
     * public field. Only the Context from the first call opens the file; later calls ignore their
     * argument.
     */
    public static LoginUserPreference getInstance(Context context) {
        if (loginUserPreference == null) {
            loginUserPreference = new LoginUserPreference();
        }
        if (sPrefs == null) {
            sPrefs = context.getSharedPreferences(APP_PREF_NAME, Context.MODE_PRIVATE);
        }
        return loginUserPreference;
    }

    /**
     * clear drops every entry in the file, not only login data: role flags, tokens, ids, both JSON
     * lists and the timer values. The instance and sPrefs stay set, so the object remains usable
     * and every getter returns its default afterwards.
     */
    public void deleteUser() {
        sPrefs.edit().clear().apply();
    }

    @Override
    public boolean isUserLoggedIn() {
        // Returns false when the key was never written or after deleteUser, so a fresh install
        // reads as logged out.
        return sPrefs.getBoolean(PREF_KEY_USER_LOGGED_IN, false);
    }

    @Override
    public void setUserLoggedIn(boolean status) {
        sPrefs.edit().putBoolean(PREF_KEY_USER_LOGGED_IN, status).apply();
    }

    @Override
    public boolean isAdmin() {
        return sPrefs.getBoolean(PREF_KEY_ADMIN, false);
    }
    @Override
    public void setAdmin(boolean isAdmin) {
        sPrefs.edit().putBoolean(PREF_KEY_ADMIN, isAdmin).apply();
    }

    @Override
    public boolean isAdminUserLogin() {
        // This flag is stored under its own key, separate from isAdmin; setting one does not
        // change the other.
        return sPrefs.getBoolean(PREF_KEY_ADMIN_USERLOGIN, false);
    }
    @Override
    public void setAdminUserLogin(boolean AdminUserLogin) {
        sPrefs.edit().putBoolean(PREF_KEY_ADMIN_USERLOGIN, AdminUserLogin).apply();
    }

    @Override
    public boolean isTeacher() {
        return sPrefs.getBoolean(PREF_KEY_USER_TEACHER, false);
    }
    @Override
    public void setTeacher(boolean teacher) {
        sPrefs.edit().putBoolean(PREF_KEY_USER_TEACHER,teacher).apply();
    }

    @Override
    public String getClzId() {
        // Like every String getter here, this returns null rather than an empty string when the
        // key is absent, so callers must null-check.
        return sPrefs.getString(PREF_KEY_COLLEGE_ID, null);
    }
    @Override
    public void setClzId(String clzId) {
        // Passing null to a putString setter stores null, which SharedPreferences treats as
        // removing the key, so the matching getter then returns null.
        sPrefs.edit().putString(PREF_KEY_COLLEGE_ID,clzId).apply();
    }

    @Override
    public String getCourseId() {
        return sPrefs.getString(PREF_KEY_COURSE_ID, null);
    }
    @Override
    public void setCourseId(String courseId) {
        sPrefs.edit().putString(PREF_KEY_COURSE_ID,courseId).apply();
    }

    @Override
    public String getBranchId() {
        return sPrefs.getString(PREF_KEY_BRANCH_ID, null);
    }
    @Override
    public void setBranchId(String branchId) {
        sPrefs.edit().putString(PREF_KEY_BRANCH_ID,branchId).apply();
    }

    @Override
    public String getSemId() {
        return sPrefs.getString(PREF_KEY_SEMISTER_ID, null);
    }
    @Override
    public void setSemId(String semId) {
        sPrefs.edit().putString(PREF_KEY_SEMISTER_ID,semId).apply();
    }

    @Override
    public String getSecId() {
        // Reads PREF_KEY_SECTION_ID, which is distinct from the keys behind getSection and
        // getStudentSectionId; the three section values are stored and cleared independently.
        return sPrefs.getString(PREF_KEY_SECTION_ID, null);
    }
    @Override
    public void setSecId(String secId) {
        sPrefs.edit().putString(PREF_KEY_SECTION_ID,secId).apply();
    }

    @Override
    public boolean isWelcome() {
        // Defaults to false until setWelcome(true) has been called.
        return sPrefs.getBoolean(PREF_KEY_WELCOME, false);
    }
    @Override
    public void setWelcome(boolean welcome) {
        sPrefs.edit().putBoolean(PREF_KEY_WELCOME,welcome).apply();
    }

    @Override
    public String getUserMobile() {
        return sPrefs.getString(PREF_KEY_USER_MOBILE, null);
    }
    @Override
    public void setUserMobile(String userMobile) {
        sPrefs.edit().putString(PREF_KEY_USER_MOBILE,userMobile).apply();
    }

    @Override
    public String getFcmId() {
        return sPrefs.getString(PREF_KEY_USER_FCM_ID, null);
    }
    @Override
    public void setFcmId(String fcmId) {
        sPrefs.edit().putString(PREF_KEY_USER_FCM_ID,fcmId).apply();
    }

    @Override
    public String getLogo() {
        return sPrefs.getString(PREF_KEY_SCHOOL_LOGO, null);
    }
    @Override
    public void setLogo(String logo) {
        sPrefs.edit().putString(PREF_KEY_SCHOOL_LOGO,logo).apply();
    }

    @Override
    public String getBuildImage() {
        return sPrefs.getString(PREF_KEY_SCHOOL_IMAGE, null);
    }
    @Override
    public void setBuildImage(String buildImage) {
        sPrefs.edit().putString(PREF_KEY_SCHOOL_IMAGE,buildImage).apply();
    }

    @Override
    public String getUserId() {
        return sPrefs.getString(PREF_KEY_USER_ID, null);
    }
    @Override
    public String getId() {
        return sPrefs.getString(PREF_KEY_ID, null);
    }
    @Override
    public void setUserId(String userId) {
        sPrefs.edit().putString(PREF_KEY_USER_ID,userId).apply();
    }
    @Override
    public void setId(String id) {
        sPrefs.edit().putString(PREF_KEY_ID,id).apply();
    }

    @Override
    public String getUserPic() {
        return sPrefs.getString(PREF_KEY_USER_PIC, null);
    }
    @Override
    public void setUserPic(String userPic) {
        sPrefs.edit().putString(PREF_KEY_USER_PIC,userPic).apply();
    }

    @Override
    public String getUserName() {
        return sPrefs.getString(PREF_KEY_USER_NAME, null);
    }
    @Override
    public void setUserName(String userName) {
        sPrefs.edit().putString(PREF_KEY_USER_NAME,userName).apply();
    }

    @Override
    public String getUserClass() {
        return sPrefs.getString(PREF_KEY_USER_CLASS, null);
    }
    @Override
    public void setUserClass(String userClass) {
        sPrefs.edit().putString(PREF_KEY_USER_CLASS,userClass).apply();
    }


    @Override
    public String getChildrens() {
        // getChildrens and setChidrens both use PREF_KEY_CHILDREN, so the differing spellings
        // still share one entry.
        return sPrefs.getString(PREF_KEY_CHILDREN, null);
    }
    @Override
    public void setChidrens(String childrens) {
        sPrefs.edit().putString(PREF_KEY_CHILDREN,childrens).apply();
    }

    @Override
    public String getMerchantKey() {
        return sPrefs.getString(PREF_KEY_MERCHANT_KEY, null);
    }
    @Override
    public void setMerchantKey(String key) {
        sPrefs.edit().putString(PREF_KEY_MERCHANT_KEY,key).apply();
    }

    @Override
    public String getSalt() {
        return sPrefs.getString(PREF_KEY_SALT, null);
    }
    @Override
    public void setSalt(String salt) {
        sPrefs.edit().putString(PREF_KEY_SALT,salt).apply();
    }

    @Override
    public boolean isPayUEnable() {
        // Defaults to false when unset, as does isGpsEnable.
        return sPrefs.getBoolean(PREF_KEY_PAY_U_ENABLE, false);
    }
    @Override
    public void setPayUEnable(boolean payEnable) {
        sPrefs.edit().putBoolean(PREF_KEY_PAY_U_ENABLE, payEnable).apply();
    }

    @Override
    public boolean isGpsEnable() {
        return sPrefs.getBoolean(PREF_KEY_GPS_ENABLE, false);
    }
    @Override
    public void setGpsEnable(boolean gpsEnable) {
        sPrefs.edit().putBoolean(PREF_KEY_GPS_ENABLE, gpsEnable).apply();
    }

    @Override
    public String getAuthToken() {
        return sPrefs.getString(PREF_KEY_AUTH_TOKEN, null);
    }
    @Override
    public void setAuthToken(String authToken) {
        sPrefs.edit().putString(PREF_KEY_AUTH_TOKEN, authToken).apply();
    }
    @Override
    public String getUserEmail() {
        return sPrefs.getString(PREF_KEY_USER_EMAIL, null);
    }
    @Override
    public void setUserEmail(String email) {
        sPrefs.edit().putString(PREF_KEY_USER_EMAIL, email).apply();
    }

    @Override
    public String getSharedData() {
        return sPrefs.getString(PREF_KEY_USER_SHARED_DATA, null);
    }
    @Override
    public void setSharedData(String sharedData) {
        sPrefs.edit().putString(PREF_KEY_USER_SHARED_DATA, sharedData).apply();
    }

    @Override
    public String getSection() {
        // Paired with setUserSec; both use PREF_KEY_USER_SECTION.
        return sPrefs.getString(PREF_KEY_USER_SECTION, null);
    }
    @Override
    public void setUserSec(String sec) {
        sPrefs.edit().putString(PREF_KEY_USER_SECTION, sec).apply();
    }

    @Override
    public String getAdmNo() {
        return sPrefs.getString(PREF_KEY_USER_ADM_NO, null);
    }
    @Override
    public void setUserAdmNo(String AdmNo) {
        sPrefs.edit().putString(PREF_KEY_USER_ADM_NO, AdmNo).apply();
    }

    @Override
    public String getFatherNo() {
        return sPrefs.getString(PREF_KEY_USER_FATHER_NO, null);
    }
    @Override
    public void setUserFatherNo(String FatherNo) {
        sPrefs.edit().putString(PREF_KEY_USER_FATHER_NO, FatherNo).apply();
    }

    @Override
    public String getDob() {
        return sPrefs.getString(PREF_KEY_USER_DOB, null);
    }
    @Override
    public void setUserDob(String dob) {
        sPrefs.edit().putString(PREF_KEY_USER_DOB, dob).apply();
    }

    @Override
    public String getAddress() {
        return sPrefs.getString(PREF_KEY_USER_ADDRESS, null);
    }
    @Override
    public void setUserAddress(String address) {
        sPrefs.edit().putString(PREF_KEY_USER_ADDRESS, address).apply();
    }

    @Override
    public String getusers_type_id() {
        return sPrefs.getString(PREF_KEY_USERS_TYPE_ID, null);
    }
    @Override
    public void setusers_type_id(String users_type_id) {
        sPrefs.edit().putString(PREF_KEY_USERS_TYPE_ID, users_type_id).apply();
    }

    @Override
    public String getVerifyUserApiRes() {
        // Holds a response string exactly as given; this class does not parse it.
        return sPrefs.getString(PREF_KEY_VERIFY_USERS_API_RES, null);
    }
    @Override
    public void setVerifyUserApiRes(String verifyUserApiRes) {
        sPrefs.edit().putString(PREF_KEY_VERIFY_USERS_API_RES, verifyUserApiRes).apply();
    }
    @Override
    public String getAdminUserApiRes() {
        return sPrefs.getString(PREF_KEY_ADMIN_USERS_API_RES, null);
    }
    @Override
    public void setAdminUserApiRes(String adminUserApiRes) {
        sPrefs.edit().putString(PREF_KEY_ADMIN_USERS_API_RES, adminUserApiRes).apply();
    }

    @Override
    public String getStudentSectionId() {
        return sPrefs.getString(PREF_KEY_STUDENT_SECTION_ID, null);
    }
    @Override
    public void setStudentSectionId(String studentSectionId) {
        sPrefs.edit().putString(PREF_KEY_STUDENT_SECTION_ID, studentSectionId).apply();
    }

    @Override
    public void setProgressId(ArrayList<Integer> progressIds) {
        // Serializes the list to a JSON array string; for example, ids 3 and 7 become [3,7]. A
        // null list is written as the text null.
        sPrefs.edit().putString(PREF_KEY_PROGRESS_ID, new Gson().toJson(progressIds)).apply();
    }

    @Override
    public ArrayList<Integer> getProgressId() {
        // The TypeToken keeps the generic element type at runtime so Gson builds Integer elements;
        // a bare ArrayList class would not tell it the element type.
        Type type = new TypeToken<ArrayList<Integer>>(){}.getType();
        // The empty-string default lets a missing key short-circuit to a new empty list without
        // parsing. A stored text of null still parses to a null result.
        String value = sPrefs.getString(PREF_KEY_PROGRESS_ID, "");
        if (value.isEmpty()){
            return new ArrayList<>();
        } else {
            // Each call returns a freshly parsed list, so editing it changes nothing stored until
            // it is passed back to setProgressId.
            return new Gson().fromJson(value, type);
        }
    }

    @Override
    public void setDownloadedFiles(ArrayList<DownloadFile> downloadFiles) {
        // Uses the same JSON scheme as setProgressId, with Gson converting each DownloadFile field
        // by field.
        sPrefs.edit().putString(PREF_KEY_DOWNLOADED_FILES, new Gson().toJson(downloadFiles)).apply();
    }

    @Override
    public ArrayList<DownloadFile> getDownloadedFiles() {
        // The TypeToken makes Gson rebuild DownloadFile objects; without it the elements would
        // come back as generic maps.
        Type type = new TypeToken<ArrayList<DownloadFile>>(){}.getType();
        String value = sPrefs.getString(PREF_KEY_DOWNLOADED_FILES, "");
        if (value.isEmpty()){
            return new ArrayList<>();
        } else {
            return new Gson().fromJson(value, type);
        }
    }
    /**
     * Timer state sits under literal keys outside the interface, so only code holding this
     * concrete class can reach it, and the getters below must use the same literals. Each value
     * goes through its own editor and apply, so the four values are written as four separate
     * edits.
     */
    public void setTimerValues(long startTimeInMillis,long millisLeft,
                               boolean timerRunning,
                               long endTime) {


        sPrefs.edit().putLong("startTimeInMillis",startTimeInMillis).apply();
        sPrefs.edit().putLong("millisLeft",millisLeft).apply();
        sPrefs.edit().putBoolean("timerRunning",timerRunning).apply();
        sPrefs.edit().putLong("endTime",endTime).apply();
    }
    public Long getStartTime(){
        // When no start time was saved, returns 60*60000 ms, which is 3,600,000 ms or one hour.
        // The value is autoboxed from a primitive, so it is never null.
        return  sPrefs.getLong("startTimeInMillis",60*60000);

    }
    public Long getTimeLeft(){
        // Defaults to 0 when nothing was saved, as does getEndTime.
        return  sPrefs.getLong("millisLeft",0);

    }

    public Boolean getTimerRunning(){
        // Defaults to false, so on first run or after deleteUser the timer reads as stopped.
        return  sPrefs.getBoolean("timerRunning",false);

    }
    public Long getEndTime(){
        return  sPrefs.getLong("endTime",0);

    }
}
