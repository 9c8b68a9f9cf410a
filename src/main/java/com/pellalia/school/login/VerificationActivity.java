/*
 * Runs one of two login flows, chosen by the "message" extra that handleIntent reads before
 * initViews runs: with no extra it verifies a one-time code for the stored mobile number, and with
 * "student_info" it looks up a student by id. A button click validates the single input, shows
 * progress and posts a JSON request with a tag. onRequestSuccess uses that tag to pick a branch,
 * parses the response into VerifyUsersModelRes with Gson, copies the first matching user record
 * into the LoginUserPreference singleton and finishes into HomeActivity. That singleton is the
 * shared state: it supplies the logo, mobile, device token and user type for requests and receives
 * the logged-in profile.
 */
package com.pellalia.school.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.pellalia.school.CommonBaseActivity;
import com.pellalia.school.R;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.models.VerifyUsersModelRes;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.Validations;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerificationActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Prefix for the logo image and every service path; relative paths are appended with no
     * separator, so the trailing slash is required.
     */
    private static final String BASE_URL = "https://school-portal.example/branch/";

    /**
     * One input serves both modes: it holds the one-time code by default and the student id in
     * student mode, where its hint changes.
     */
    @BindView(R.id.verifyNum)
    EditText verifyNum;

    @BindView(R.id.btnVerify)
    Button btnVerify;

    /**
     * Shows the stored mobile number in the default mode; it is never read back, and verifyNumber
     * sends the stored value instead.
     */
    @BindView(R.id.enterNum)
    EditText enterNum;
    @BindView(R.id.school_logo)
    ImageView school_logo;

    /**
     * Row hidden in student mode.
     */
    @BindView(R.id.mobileNoll1)
    LinearLayout mobileNoll1;

    @BindView(R.id.textType)
    TextView textType;


    @BindView(R.id.imageType)
    ImageView imageType;

    JSONArray jsonArray;
    /**
     * Input text captured at click time, then read by studentInfo or verifyNumber while building
     * the request body.
     */
    String strVerifyNum;
    /**
     * Mode switch. Null means code verification, and "student_info" in any letter case means
     * student lookup. Any other value leaves the default views as they are, skips the
     * payment-status call, and makes the button only clear the input.
     */
    String message;


    @Override
    public int setView() {
        return R.layout.activity_verification;
    }

    @Override
    public void handleIntent() {
        // Extras are null when the screen starts without any, so message stays null and the
        // code-verification mode is used.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            message = extras.getString("message");
        }
    }

    @Override
    public void initViews() {

        if (message != null) {
            if (message.equalsIgnoreCase("student_info")) {

                // Student mode hides the mobile row and the logo; Picasso still loads the logo
                // into the hidden view below.
                mobileNoll1.setVisibility(View.GONE);
                school_logo.setVisibility(View.GONE);
                verifyNum.setHint("Enter Student Id");
                textType.setText("Student Info");
                imageType.setImageResource(R.drawable.smartphone);
                // Stored logo path joined to the base prefix; a stored "logo.png" yields the
                // prefix followed by "logo.png".
                String imageUrl = BASE_URL + LoginUserPreference.getInstance(VerificationActivity.this).getLogo();
                Picasso.get().load(imageUrl).into(school_logo);
            }
        } else {
            String imageUrl = BASE_URL + LoginUserPreference.getInstance(VerificationActivity.this).getLogo();
            Picasso.get().load(imageUrl).into(school_logo);
            // Prefills the mobile number from preferences, the same value verifyNumber puts under
            // "mobile".
            enterNum.setText(LoginUserPreference.getInstance(this).getUserMobile());

            // Runs only in the default mode; the reply is handled by the PAY_U_STATUS branch of
            // onRequestSuccess, which never touches the progress indicator.
            initPayuEnableApi();
        }
    }

    private void initPayuEnableApi() {
        String url = BASE_URL + "ws_api_v2/payment_gateway_status2";
        // The tag must match the string that onRequestSuccess compares, or the response is
        // ignored.
        requestGet(url, "PAY_U_STATUS");
    }

    @Override
    public void onViewClick(View v) {

        if (v.getId() == R.id.btnVerify) {
            if (message != null) {
                if (message.equalsIgnoreCase("student_info")) {

                    // Progress is shown before validation, so the empty-input path has to hide it
                    // again itself.
                    showProgress();
                    strVerifyNum = verifyNum.getText().toString();
                    // When the validator reports empty input, a toast asks for the id, progress is
                    // hidden and no request is sent.
                    if (Validations.getInstance().isStringEmpty(strVerifyNum)) {
                        ToastUtil.getInstance().showToast(VerificationActivity.this, "Please Enter Student Id");
                        hideProgress();

                    } else {
                        studentInfo();

                    }
                }
            } else {
                // The same sequence as student mode, but it builds the one-time-code request
                // instead.
                showProgress();
                strVerifyNum = verifyNum.getText().toString();
                if (Validations.getInstance().isStringEmpty(strVerifyNum)) {
                    ToastUtil.getInstance().showToast(VerificationActivity.this, "Please Enter Your otp");
                    hideProgress();

                } else {
                    verifyNumber();

                }
            }
        }
        // Runs after every click, including failed validation, so the field is always blank
        // afterwards; the request body was built earlier in this method.
        verifyNum.setText("");
    }


    /**
     * Sends the entered student id under the "mobile" key; the reply returns under
     * GET_STDENT_INFO. If building the JSON throws, progress is hidden and nothing is sent.
     */
    private void studentInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", strVerifyNum);
            String url = BASE_URL + "ws_api_v2/student_data";
            requestPost(jsonObject, url, "GET_STDENT_INFO");
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Combines the entered code with the stored mobile number, device token and user type id, plus
     * a fixed device-type literal. Any exception while building the body hides progress, and no
     * request is made.
     */
    private void verifyNumber() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", LoginUserPreference.getInstance(VerificationActivity.this).getUserMobile());
            jsonObject.put("verify_code", strVerifyNum);
            jsonObject.put("device_token", LoginUserPreference.getInstance(VerificationActivity.this).getFcmId());
            jsonObject.put("mobile_device_type", "andriod");
            jsonObject.put("users_type_id", LoginUserPreference.getInstance(VerificationActivity.this).getusers_type_id());
            String url = BASE_URL + "ws_api_v2/verify_mob_number";
            requestPost(jsonObject, url, "GET_OTP");
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Left empty; every reply handled here arrives through onRequestSuccess with its tag.
     */
    @Override
    public void onServiceResponse(JSONObject response) {

    }

    @Override
    public void onRequestSuccess(JSONObject successResponse, String tag) {
        // GET_OTP is compared exactly; the other two tags ignore letter case.
        if (tag.equals("GET_OTP")) {
            hideProgress();
            // The raw reply is stored before parsing, so it is saved even when the status is not
            // success.
            LoginUserPreference.getInstance(this).setVerifyUserApiRes(successResponse.toString());
            VerifyUsersModelRes verifyUsersModelRes = new Gson().fromJson(successResponse.toString(), VerifyUsersModelRes.class);
            // On any other status, progress has already been hidden and nothing else happens: no
            // toast and no navigation, so the user stays on this screen.
            if (verifyUsersModelRes.getStatusCode().equalsIgnoreCase("success")) {
                // The lists are tried in order staff, admin, student, and only the first one that
                // is non-null and non-empty is used, and only its element 0. Example: staff empty
                // and admin holding two entries stores admin.get(0).
                if (verifyUsersModelRes.getData().getUser_details().getStaff() != null && verifyUsersModelRes.getData().getUser_details().getStaff().size() > 0) {
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserId(verifyUsersModelRes.getData().getUser_details().getStaff().get(0).getUser_id());
                    LoginUserPreference.getInstance(VerificationActivity.this).setId(verifyUsersModelRes.getData().getUser_details().getStaff().get(0).getId());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserPic(verifyUsersModelRes.getData().getUser_details().getStaff().get(0).getPhoto_url());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserName(verifyUsersModelRes.getData().getUser_details().getStaff().get(0).getName());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserClass(verifyUsersModelRes.getData().getUser_details().getStaff().get(0).getSem_name());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserEmail(verifyUsersModelRes.getData().getUser_details().getStaff().get(0).getEmail());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserMobile(verifyUsersModelRes.getData().getUser_details().getStaff().get(0).getMobile());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserSec(verifyUsersModelRes.getData().getUser_details().getStaff().get(0).getSec_name());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserAdmNo(verifyUsersModelRes.getData().getUser_details().getStaff().get(0).getStudents_number());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserFatherNo(verifyUsersModelRes.getData().getUser_details().getStaff().get(0).getFather_mobile());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserDob(verifyUsersModelRes.getData().getUser_details().getStaff().get(0).getDob());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserAddress(verifyUsersModelRes.getData().getUser_details().getStaff().get(0).getAddress());
                    LoginUserPreference.getInstance(VerificationActivity.this).setusers_type_id(verifyUsersModelRes.getData().getUser_details().getStaff().get(0).getUsers_type_id());


                } else if (verifyUsersModelRes.getData().getUser_details().getAdmin() != null && verifyUsersModelRes.getData().getUser_details().getAdmin().size() > 0) {
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserId(verifyUsersModelRes.getData().getUser_details().getAdmin().get(0).getUser_id());
                    LoginUserPreference.getInstance(VerificationActivity.this).setId(verifyUsersModelRes.getData().getUser_details().getAdmin().get(0).getId());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserPic(verifyUsersModelRes.getData().getUser_details().getAdmin().get(0).getPhoto_url());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserName(verifyUsersModelRes.getData().getUser_details().getAdmin().get(0).getName());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserClass(verifyUsersModelRes.getData().getUser_details().getAdmin().get(0).getSem_name());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserEmail(verifyUsersModelRes.getData().getUser_details().getAdmin().get(0).getEmail());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserMobile(verifyUsersModelRes.getData().getUser_details().getAdmin().get(0).getMobile());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserSec(verifyUsersModelRes.getData().getUser_details().getAdmin().get(0).getSec_name());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserAdmNo(verifyUsersModelRes.getData().getUser_details().getAdmin().get(0).getStudents_number());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserFatherNo(verifyUsersModelRes.getData().getUser_details().getAdmin().get(0).getFather_mobile());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserDob(verifyUsersModelRes.getData().getUser_details().getAdmin().get(0).getDob());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserAddress(verifyUsersModelRes.getData().getUser_details().getAdmin().get(0).getAddress());
                    LoginUserPreference.getInstance(VerificationActivity.this).setusers_type_id(verifyUsersModelRes.getData().getUser_details().getAdmin().get(0).getUsers_type_id());
                    LoginUserPreference.getInstance(VerificationActivity.this).setAuthToken(verifyUsersModelRes.getData().getAuth_token());
                } else if (verifyUsersModelRes.getData().getUser_details().getStudent() != null && verifyUsersModelRes.getData().getUser_details().getStudent().size() > 0) {
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getUser_id());
                    LoginUserPreference.getInstance(VerificationActivity.this).setId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getId());
                    LoginUserPreference.getInstance(VerificationActivity.this).setClzId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getCollege_id());
                    LoginUserPreference.getInstance(VerificationActivity.this).setCourseId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getCourse_id());
                    LoginUserPreference.getInstance(VerificationActivity.this).setBranchId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getBranch_id());
                    LoginUserPreference.getInstance(VerificationActivity.this).setSemId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getSem_id());
                    LoginUserPreference.getInstance(VerificationActivity.this).setSecId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getSection_id());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserPic(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getPhoto_url());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserName(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getName());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserClass(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getSem_name());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserEmail(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getEmail());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserMobile(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getMobile());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserSec(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getSec_name());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserAdmNo(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getStudents_number());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserFatherNo(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getFather_mobile());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserDob(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getDob());
                    LoginUserPreference.getInstance(VerificationActivity.this).setUserAddress(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getAddress());
                    LoginUserPreference.getInstance(VerificationActivity.this).setusers_type_id(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getUsers_type_id());
                    LoginUserPreference.getInstance(VerificationActivity.this).setStudentSectionId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getSection_id());

                }
                // Runs even when none of the three lists matched, so the token and logged-in flag
                // are set while the profile fields keep their earlier values.
                LoginUserPreference.getInstance(VerificationActivity.this).setAuthToken(verifyUsersModelRes.getData().getAuth_token());
                LoginUserPreference.getInstance(VerificationActivity.this).setUserLoggedIn(true);
                navigateHome();
            }

        } else if (tag.equalsIgnoreCase("PAY_U_STATUS")) {

            try {

                // getString and getBoolean throw if a key is missing or has the wrong type.
                // Setters that already ran keep their values and later ones are skipped. For
                // example, a missing "gpsenabled" still leaves the key and the payment flag saved.
                LoginUserPreference.getInstance(this).setMerchantKey(successResponse.getString("razorpay_key"));
                LoginUserPreference.getInstance(this).setPayUEnable(successResponse.getBoolean("razorpay_enabled"));
                LoginUserPreference.getInstance(this).setGpsEnable(successResponse.getBoolean("gpsenabled"));

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else if (tag.equalsIgnoreCase("GET_STDENT_INFO")) {
            hideProgress();
            // Stored under the admin response key, unlike the GET_OTP branch, which uses the
            // verify key.
            LoginUserPreference.getInstance(this).setAdminUserApiRes(successResponse.toString());
            VerifyUsersModelRes verifyUsersModelRes = new Gson().fromJson(successResponse.toString(), VerifyUsersModelRes.class);
            // Stops with a "Student not found" toast when the status is not success or the student
            // list is null or empty; progress was already hidden above.
            if (!verifyUsersModelRes.getStatusCode().equalsIgnoreCase("success") || verifyUsersModelRes.getData().getUser_details().getStudent() == null || verifyUsersModelRes.getData().getUser_details().getStudent().isEmpty()) {
                ToastUtil.getInstance().showToast(VerificationActivity.this, "Student not found");
                return;
            }
            // Always true after the guard above, so the copy below always runs.
            if (verifyUsersModelRes.getData().getUser_details().getStudent() != null && verifyUsersModelRes.getData().getUser_details().getStudent().size() > 0) {
                LoginUserPreference.getInstance(VerificationActivity.this).setUserId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getUser_id());
                LoginUserPreference.getInstance(VerificationActivity.this).setId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getId());
                LoginUserPreference.getInstance(VerificationActivity.this).setClzId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getCollege_id());
                LoginUserPreference.getInstance(VerificationActivity.this).setCourseId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getCourse_id());
                LoginUserPreference.getInstance(VerificationActivity.this).setBranchId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getBranch_id());
                LoginUserPreference.getInstance(VerificationActivity.this).setSemId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getSem_id());
                LoginUserPreference.getInstance(VerificationActivity.this).setSecId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getSection_id());
                LoginUserPreference.getInstance(VerificationActivity.this).setUserPic(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getPhoto_url());
                LoginUserPreference.getInstance(VerificationActivity.this).setUserName(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getName());
                LoginUserPreference.getInstance(VerificationActivity.this).setUserClass(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getSem_name());
                LoginUserPreference.getInstance(VerificationActivity.this).setUserEmail(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getEmail());
                LoginUserPreference.getInstance(VerificationActivity.this).setUserMobile(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getMobile());
                LoginUserPreference.getInstance(VerificationActivity.this).setUserSec(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getSec_name());
                LoginUserPreference.getInstance(VerificationActivity.this).setUserAdmNo(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getStudents_number());
                LoginUserPreference.getInstance(VerificationActivity.this).setUserFatherNo(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getFather_mobile());
                LoginUserPreference.getInstance(VerificationActivity.this).setUserDob(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getDob());
                LoginUserPreference.getInstance(VerificationActivity.this).setUserAddress(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getAddress());
                LoginUserPreference.getInstance(VerificationActivity.this).setusers_type_id(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getUsers_type_id());
                LoginUserPreference.getInstance(VerificationActivity.this).setStudentSectionId(verifyUsersModelRes.getData().getUser_details().getStudent().get(0).getSection_id());

            }
            LoginUserPreference.getInstance(VerificationActivity.this).setAuthToken(verifyUsersModelRes.getData().getAuth_token());
            LoginUserPreference.getInstance(VerificationActivity.this).setUserLoggedIn(true);
            // The admin-login flag marks a login made through student lookup rather than code
            // verification.
            LoginUserPreference.getInstance(VerificationActivity.this).setAdminUserLogin(true);
            navigateHome();


        }
    }

    /**
     * finish removes this screen, so Back from home does not return to verification.
     */
    private void navigateHome() {

        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
