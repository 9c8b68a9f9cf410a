/*
 * Shows the school's contact details. initViews loads the stored logo with Picasso when one
 * exists, then sends a GET tagged CONTACT_INFO. onRequestSuccess fills the bound text views from
 * the reply. handleIntent starts Crashlytics, and the base onCreate runs it before initViews.
 */
package com.pellalia.school;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class ContactActivity extends CommonBaseActivity {

    @BindView(R.id.schoolAddress)
    TextView schoolAddress;

    @BindView(R.id.schoolEmail)
    TextView schoolEmail;

    @BindView(R.id.schoolImage)
    ImageView schoolImage;

    @BindView(R.id.schoolLogo)
    ImageView schoolLogo;

    @BindView(R.id.schoolName)
    TextView schoolName;

    @BindView(R.id.schoolPhone1)
    TextView schoolPhone1;

    @BindView(R.id.schoolPhone2)
    TextView schoolPhone2;

    @BindView(R.id.schoolWebsite)
    TextView schoolWebsite;

    @Override
    public int setView() {
        return R.layout.activity_contact;
    }

    @Override
    public void onViewClick(View view) {
    }

    @Override
    public void onServiceResponse(JSONObject response) {
    }

    @Override
    public void handleIntent() {
        // Starts Crashlytics through Fabric; it is called from handleIntent, so it runs after
        // binding and before any request.
        Fabric.with(this, new Crashlytics());
    }

    @Override
    public void initViews() {
        // The logo value in LoginUserPreference is a path appended to the school base URL. If it
        // is null or empty, nothing loads and the image stays as laid out.
        if (LoginUserPreference.getInstance(this).getLogo() != null && !LoginUserPreference.getInstance(this).getLogo().isEmpty()) {
            Picasso.get().load("https://school-portal.example/school/" + LoginUserPreference.getInstance(this).getLogo()).into(this.schoolLogo);
        }
        // The reply comes back through onRequestSuccess with this tag; no progress is shown for
        // this request.
        requestGet("https://school-portal.example/school/ws_api_v2/contact_info", "CONTACT_INFO");
    }

    @Override
    public void onRequestSuccess(JSONObject response, String requestTag) {
        // Fields are filled only when statusCode equals "success", matched case-sensitively. A
        // missing key leaves its field empty.
        if (requestTag.equalsIgnoreCase("CONTACT_INFO")) {
            // A missing statusCode makes getString throw; the catch only prints it, so no toast
            // appears.
            try {
                String status = response.getString("statusCode");
                if (status.equals("success")) {
                    this.schoolName.setText(response.optString("school_name"));
                    this.schoolAddress.setText(response.optString("address"));
                    this.schoolEmail.setText(response.optString("email"));
                    this.schoolWebsite.setText(response.optString("website"));
                    this.schoolPhone1.setText(response.optString("phone1"));
                    this.schoolPhone2.setText(response.optString("phone2"));
                } else {
                    ToastUtil.getInstance().showToast(this, "No Contact Details Found..!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
