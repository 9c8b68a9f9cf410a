/*
 * Shows a map screen by adding one fragment to R.id.map_container when the views are set up. For
 * users whose type id is "9", an "arg" extra of "gps_history" selects the GpsHistoryActivity
 * fragment; every other case adds LoadMap. The response and click callbacks do nothing.
 */
package com.pellalia.school.gps;

import android.os.Bundle;
import android.view.View;

import com.pellalia.school.CommonBaseActivity;
import com.pellalia.school.R;
import com.pellalia.school.admin.GpsHistoryActivity;
import com.pellalia.school.loadmap.LoadMap;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import org.json.JSONObject;

public class GpsActivity extends CommonBaseActivity {
    String passedArg;

    @Override
    public int setView() {
        return R.layout.activity_gps;
    }

    @Override
    public void initViews() {
        Bundle extras = getIntent().getExtras();
        // Without extras passedArg stays null, and "gps_history".equalsIgnoreCase(null) is false,
        // so LoadMap is chosen.
        if (extras != null) {
            passedArg = extras.getString("arg");
        }
        if (LoginUserPreference.getInstance(this).getusers_type_id().equalsIgnoreCase("9") ) {

            if ("gps_history".equalsIgnoreCase(passedArg)) {
                GpsHistoryActivity gpsHistoryActivity =new GpsHistoryActivity();
                // The fragment goes on the back stack, and commitAllowingStateLoss lets the commit
                // go through even after the state has been saved.
                getSupportFragmentManager().beginTransaction().add(R.id.map_container, gpsHistoryActivity).addToBackStack(null).commitAllowingStateLoss();

            } else {
                LoadMap loadMap = new LoadMap();
                getSupportFragmentManager().beginTransaction().add(R.id.map_container, loadMap).addToBackStack(null).commitAllowingStateLoss();

            }
        } else {

            LoadMap loadMap = new LoadMap();
            getSupportFragmentManager().beginTransaction().add(R.id.map_container, loadMap).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void onServiceResponse(JSONObject response) {

    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, String message) {

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling finish after super means one back press closes the activity, rather than only
        // popping the added fragment and leaving an empty container.
        finish();
    }
}
