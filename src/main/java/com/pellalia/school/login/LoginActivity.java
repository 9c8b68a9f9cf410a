/*
 * Login screen that takes a mobile number, posts it for verification and, on a success status,
 * stores the returned user type id and navigates to the verification step. The overridden hooks
 * supply the layout, start crash reporting and load the school logo, and taps arrive in
 * onViewClick. The server reply comes back to onRequestSuccess and is matched by the GET_OTP tag
 * set in loginUser. Submitting shows a progress indicator, which is hidden on empty input and in
 * each branch of the GET_OTP handling.
 */
package com.pellalia.school.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.pellalia.school.CommonBaseActivity;
import com.pellalia.school.R;
import com.pellalia.school.util.Navigation;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.Validations;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class LoginActivity extends CommonBaseActivity implements View.OnClickListener {

    @BindView(R.id.mobileNum)
    EditText mobileNum;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
   @BindView(R.id.notRegister)
    TextView notRegister;
    @BindView(R.id.school_logo)
    ImageView school_logo;
    String userNum;

    @Override
    public int setView() {
        return R.layout.activity_login;
    }

    @Override
    public void handleIntent() {
        Fabric.with(this, new Crashlytics());
    }



    @Override
    public void initViews() {
        // The logo path is the server base followed by the logo value stored in
        // LoginUserPreference.
        Picasso.get().load("https://schoolportal.example/campus/" + LoginUserPreference.getInstance(this).getLogo()).into(school_logo);

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                showProgress();
                userNum = mobileNum.getText().toString();
                // The entered number is written to preferences before the empty check runs.
                LoginUserPreference.getInstance(this).setUserMobile(userNum);
                // Empty input stops here with a toast and hides the progress shown above; any
                // non-empty text is sent without further checks.
                if (Validations.getInstance().isStringEmpty(userNum)) {
                    ToastUtil.getInstance().showToast(this, "Please Enter Your mobile No");
                    hideProgress();
                } else {
                    loginUser();
                }

                break;
            case R.id.notRegister:
                alertMessge();

        }
    }

    /**
     * Builds a JSON body with the mobile key and posts it under the GET_OTP tag, which
     * onRequestSuccess uses to recognise the reply. The input field is cleared whether or not
     * building the request threw.
     */
    private void loginUser() {
        try {
            JSONObject object = new JSONObject();
            object.put("mobile", userNum);
            String verify_mob_number = "https://schoolportal.example/campus/ws_api_v2/verify_mob_number";
            requestPost(object, verify_mob_number, "GET_OTP");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mobileNum.setText("");
    }

    /**
     * Shown when the not-registered link is tapped; Retry is the only button it adds.
     */
    private void alertMessge(){
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

        builder.setTitle("Error");
        builder.setMessage("Please contact your school to register your number");


        String positiveText = "Retry";
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Restart this screen so the user can try again
                        Intent intent = getIntent();
                        LoginActivity.this.finish();
                        startActivity(intent);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRequestSuccess(JSONObject response, String tag) {
        // Only replies tagged GET_OTP are handled here.
        if (tag.equals("GET_OTP")) {
            try {
                // A success reply must also carry users_type_id; if that key is missing, getString
                // throws and the catch hides the progress without navigating.
                if (response.getString("statusCode").equals("success")) {
                    LoginUserPreference.getInstance(LoginActivity.this).setusers_type_id(response.getString("users_type_id"));
                    Navigation.getInstance().verification(this);
                    // The login screen is finished once navigation to verification has been
                    // requested.
                    finish();
                    hideProgress();
                } else {
                    Utilities.showDialog(this, "", "Mobile number not found. Please contact your school to register your number");

                    hideProgress();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                hideProgress();
            }


        }
    }

    /**
     * Left empty; replies for this screen arrive through onRequestSuccess.
     */
    @Override
    public void onServiceResponse(JSONObject response) {

    }
}
