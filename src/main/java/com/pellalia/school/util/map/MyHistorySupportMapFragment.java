/*
 * Requests its map on creation. Once the map is ready, it is given to the target fragment if that
 * is a GpsHistoryActivity, and every my-location change is forwarded there too. The caller must
 * set that target; with no target, or one of another type, the map is left unwired and no location
 * listener is registered.
 */
package com.pellalia.school.util.map;

import android.location.Location;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.pellalia.school.admin.GpsHistoryActivity;

/**
 * Map of the GPS history screen. That screen is the target fragment: it gets the map once ready,
 * and the user's location changes.
 */
public class MyHistorySupportMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    public static MyHistorySupportMapFragment newInstatnce(Bundle args) {
        MyHistorySupportMapFragment fragment = new MyHistorySupportMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Fragment target = getTargetFragment();
        if (target instanceof GpsHistoryActivity) {
            final GpsHistoryActivity history = (GpsHistoryActivity) target;
            // setMap comes before the listener is registered, so the screen already has its map
            // when the first location reaches onLocatinChange.
            history.setMap(googleMap);
            googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    history.onLocatinChange(location);
                }
            });
        }
    }
}
