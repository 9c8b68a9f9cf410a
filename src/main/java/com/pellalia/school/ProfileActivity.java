/*
 * Shows the signed-in student's profile using only values stored in LoginUserPreference, with no
 * network request of its own. The base activity takes the layout from setView, handleIntent starts
 * Crashlytics reporting through Fabric, and initViews fills the bound views. The service and click
 * callbacks are left empty.
 */
package com.pellalia.school;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class ProfileActivity extends CommonBaseActivity {

    @BindView(R.id.userPic)
    ImageView userPic;

    @BindView(R.id.studentName)
    TextView studentName;

    @BindView(R.id.studentClass)
    TextView studentClass;

    @BindView(R.id.studentSec)
    TextView studentSec;

    @BindView(R.id.admNo)
    TextView admNo;

    @BindView(R.id.mobileNo)
    TextView mobileNo;

    @BindView(R.id.alMbno)
    TextView alMbno;

    @BindView(R.id.studentDob)
    TextView studentDob;

    @BindView(R.id.studentAdd)
    TextView studentAdd;

    @Override
    public int setView() {
        return R.layout.activity_profile;
    }

    @Override
    public void handleIntent() {
        Fabric.with(this, new Crashlytics());
    }

    @Override
    public void initViews() {
        // The photo and the name are applied only when the stored value is non-null and non-empty;
        // otherwise the layout's own image and text stay in place. The preference instance is
        // fetched again for every check and every read.
        if ((LoginUserPreference.getInstance(this).getUserPic() != null) && (!LoginUserPreference.getInstance(this).getUserPic().isEmpty()))
            Picasso.get()
                    .load(LoginUserPreference.getInstance(this).getUserPic())
                    .into(userPic);
        if ((LoginUserPreference.getInstance(this).getUserName() != null) && (!LoginUserPreference.getInstance(this).getUserName().isEmpty()))
            studentName.setText(LoginUserPreference.getInstance(this).getUserName());

        // The remaining fields are set without checks. String concatenation turns a null class or
        // section into the text "Class: null" or "Section: null", while the bare fields below show
        // whatever the store returns.
        studentClass.setText("Class: " + LoginUserPreference.getInstance(this).getUserClass());
        studentSec.setText("Section: " + LoginUserPreference.getInstance(this).getSection());
        admNo.setText(LoginUserPreference.getInstance(this).getAdmNo());
        mobileNo.setText(LoginUserPreference.getInstance(this).getUserMobile());
        alMbno.setText(LoginUserPreference.getInstance(this).getFatherNo());
        studentDob.setText(LoginUserPreference.getInstance(this).getDob());
        studentAdd.setText(LoginUserPreference.getInstance(this).getAddress());
    }

    @Override
    public void onServiceResponse(JSONObject response) {

    }

    @Override
    public void onRequestSuccess(JSONObject response, String tag) {

    }

    @Override
    public void onViewClick(View view) {

    }
}
