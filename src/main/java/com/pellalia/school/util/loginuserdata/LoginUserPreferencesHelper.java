/*
 * Declares the read and write contract for stored user session data: paired getters and setters
 * for role flags, identifiers, profile strings, payment and feature switches, and two list values.
 * LoginUserPreference implements it over SharedPreferences, and its timer values are not part of
 * this contract.
 */
package com.pellalia.school.util.loginuserdata;

import com.pellalia.school.models.DownloadFile;

import java.util.ArrayList;

public interface LoginUserPreferencesHelper {

    /**
     * In LoginUserPreference every boolean getter here reads false until set, and every String
     * getter returns null until set.
     */
    boolean isUserLoggedIn();

    void setUserLoggedIn(boolean status);

    boolean isAdmin();

    void setAdmin(boolean isAdmin);

    boolean isAdminUserLogin();

    void setAdminUserLogin(boolean AdminUserLogin);

    boolean isTeacher();


    void setTeacher(boolean teacher);

    String getClzId();

    void setClzId(String clzId);

    String getCourseId();

    void setCourseId(String courseId);

    String getBranchId();

    void setBranchId(String branchId);

    String getSemId();

    void setSemId(String semId);

    String getSecId();

    void setSecId(String secId);

    boolean isWelcome();

    void setWelcome(boolean welcome);

    String getUserMobile();

    void setUserMobile(String userMobile);

    String getFcmId();

    void setFcmId(String fcmId);

    String getLogo();

    void setLogo(String logo);

    String getUserId();

    /**
     * getId and getUserId return separate values stored under different keys; they are not
     * aliases.
     */
    String getId();

    void setUserId(String userId);

    void setId(String id);

    String getUserPic();

    void setUserPic(String userPic);

    String getUserName();

    void setUserName(String userName);

    String getUserClass();

    void setUserClass(String userClass);

    /**
     * getChildrens and setChidrens read and write the same stored entry despite the different
     * spelling.
     */
    String getChildrens();

    void setChidrens(String childrens);

    String getMerchantKey();

    void setMerchantKey(String key);

    String getSalt();

    void setSalt(String salt);

    boolean isPayUEnable();

    void setPayUEnable(boolean payEnable);

    boolean isGpsEnable();

    void setGpsEnable(boolean gpsEnable);

    String getAuthToken();

    void setAuthToken(String authToken);

    String getUserEmail();

    void setUserEmail(String email);

    String getSharedData();

    void setSharedData(String sharedData);

    String getSection();

    void setUserSec(String sec);

    String getAdmNo();

    void setUserAdmNo(String AdmNo);

    String getFatherNo();

    void setUserFatherNo(String FatherNo);

    String getDob();

    void setUserDob(String dob);

    String getAddress();

    void setUserAddress(String address);

    String getBuildImage();

    void setBuildImage(String buildImage);

    String getusers_type_id();

    void setusers_type_id(String usersTypeId);

    String getVerifyUserApiRes();

    void setVerifyUserApiRes(String verifyUserApiRes);

    String getAdminUserApiRes();

    void setAdminUserApiRes(String adminUserApiRes);

    String getStudentSectionId();

    void setStudentSectionId(String studentSectionId);

    /**
     * Lists are stored as JSON text. The getters return a new list on each call, and an empty one
     * when nothing was saved.
     */
    void setProgressId(ArrayList<Integer> progressIds);

    ArrayList<Integer> getProgressId();

    void setDownloadedFiles(ArrayList<DownloadFile> downloadFiles);

    ArrayList<DownloadFile> getDownloadedFiles();
}
