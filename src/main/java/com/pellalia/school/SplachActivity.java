/*
 * Shows a splash screen that fetches the school logo while a fixed delay runs, then sends the user
 * to a screen chosen from the saved login state. initViews sends the request tagged SPLASH_SCREEN
 * and posts a delayed Runnable. onRequestSuccess handles the reply, saving the logo and building
 * photo in LoginUserPreference and loading the logo into school_logo. The request and the delay
 * run independently, so navigation does not wait for the reply.
 */
package com.pellalia.school;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.pellalia.school.util.Navigation;
import com.pellalia.school.util.NetworkUtils;
import com.pellalia.school.util.ToastUtil;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;
import com.pellalia.school.util.loginuserdata.PrefManager;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class SplachActivity extends CommonBaseActivity {
    /**
     * Delay in milliseconds for Handler.postDelayed, so the splash lasts two seconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;

    @BindView(R.id.school_logo)
    ImageView school_logo;
    PrefManager prefManager;

    @Override
    public int setView() {
        return R.layout.activity_splach;
    }

    @Override
    public void handleIntent() {
        Fabric.with(this, new Crashlytics());
    }

    @Override
    public void initViews() {
        prefManager = new PrefManager(this);
        // onRequestSuccess compares against this tag to recognise the reply. The showProgress that
        // follows is matched by the hideProgress calls in that handler.
        requestGet("https://schoolportal.example/demo_school/ws_api_v2/splash_screen/2", "SPLASH_SCREEN");
        showProgress();
        // The Runnable does nothing once the user has left this screen.
        new Handler().postDelayed(new Runnable() {
            /**
             * Runs once the splash delay has passed and routes the user onwards.
             */

            @Override

            public void run() {
                if (isFinishing()) return;
                // A logged-in admin goes to the admin screen and any other logged-in user goes
                // home. When nobody is logged in, a teacher or admin flag still leads home and
                // everyone else goes to login. Each branch finishes this activity, so pressing
                // back does not return to the splash.
                if (NetworkUtils.isNetworkConnected(SplachActivity.this)) {
                    if (LoginUserPreference.getInstance(SplachActivity.this).isUserLoggedIn()) {
                        if (LoginUserPreference.getInstance(SplachActivity.this).isAdmin()) {
                            Navigation.getInstance().admin(SplachActivity.this);
                            finish();
                        } else {
                            Navigation.getInstance().home(SplachActivity.this);
                            finish();
                        }
                    } else {
                        if (LoginUserPreference.getInstance(SplachActivity.this).isTeacher()) {
                            Navigation.getInstance().home(SplachActivity.this);
                            finish();
                        } else if (LoginUserPreference.getInstance(SplachActivity.this).isAdmin()) {
                            Navigation.getInstance().home(SplachActivity.this);
                            finish();
                        } else {
                            Navigation.getInstance().login(SplachActivity.this);
                            finish();
                        }
                    }
                } else {
                    // Offline, no navigation happens. Retry restarts this activity with its own
                    // intent and finishes the current one, which sends the request and starts the
                    // delay again. Building and showing the dialog sits in a try, so a failure
                    // there is only printed.
                    try {
                        AlertDialog.Builder alert = new AlertDialog.Builder(SplachActivity.this);
                        alert.setTitle("No Internet Connection");
                        alert.setMessage("You are offline please check your internet connection");
                        alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(getIntent());
                                finish();
                            }
                        });
                        alert.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    public void onServiceResponse(JSONObject response) {
    }

    @Override
    public void onRequestSuccess(JSONObject response, String tag) {
        try {
            if (tag != null && tag.equalsIgnoreCase("SPLASH_SCREEN")) {
                // getString throws when a key is missing; the catch below then still hides the
                // progress indicator.
                if (response.getString("statusCode").equals("success")) {
                    if ((response.getString("college_logo") != null) && (!response.getString("college_logo").isEmpty())) {
                        // The logo value is a path under the school's site root and is appended to
                        // it to form the image address.
                        String photo = "https://schoolportal.example/demo_school/" + response.getString("college_logo");
                        Picasso.get()
                                .load(photo)
                                .into(school_logo);
                    }
                    // The logo value is stored even when it is empty. The building photo is stored
                    // only when it is non-empty, which keeps any value saved earlier.
                    LoginUserPreference.getInstance(this).setLogo(response.getString("college_logo"));

                    if ((response.getString("college_photo") != null) && (!response.getString("college_photo").isEmpty())) {
                        LoginUserPreference.getInstance(this).setBuildImage(response.getString("college_photo"));
                    }
                    hideProgress();
                } else {
                    ToastUtil.getInstance().showToast(this, "Something Error..!");
                    hideProgress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    @Override
    public void onViewClick(View view) {

    }
}
