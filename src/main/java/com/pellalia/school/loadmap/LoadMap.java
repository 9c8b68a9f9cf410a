package com.pellalia.school.loadmap;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pellalia.school.R;
import com.pellalia.school.util.AppController;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Live bus map: the user's buses, all ticked at first, and a marker at the latest position of each
 * ticked bus, refreshed every 15 seconds while the view exists. Tapping a bus toggles it.
 */
public class LoadMap extends Fragment implements BusAdapter.IBusClick, OnMapReadyCallback {
    private static final String BASE = "https://api.example/ws_api_v2/";
    private BusAdapter mAdapter;
    private ArrayList<BusModel> mArrayBus = new ArrayList<>();
    private GoogleMap mMap;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPoll = this::getLiveLocations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_load_map, container, false);
        mAdapter = new BusAdapter(getActivity(), this);
        ((ListView) view.findViewById(R.id.busList)).setAdapter(mAdapter);
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.liveMapContainer, mapFragment).commit();
        mapFragment.getMapAsync(this);
        getBuses();
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    @Override
    public void onbusClicked(int pos) {
        BusModel bus = mAdapter.getItem(pos);
        bus.setChecked(!bus.isChecked());
        mAdapter.notifyDataSetChanged();
        mHandler.removeCallbacks(mPoll);
        getLiveLocations();
    }

    private void getBuses() {
        post("get_buses", "user_id", "" + LoginUserPreference.getInstance(getActivity()).getUserId(), response -> {
            JSONArray jsonArray = new JSONArray(response.replace("ï»¿", ""));
            mArrayBus = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BusModel busModel = new BusModel();
                busModel.setBusName(jsonObject.optString("name"));
                busModel.setGpsDeviceLocalId(jsonObject.optString("gps_device_local_id"));
                busModel.setId(jsonObject.optInt("id"));
                busModel.setChecked(true);
                mArrayBus.add(busModel);
            }
            mAdapter.addItems(mArrayBus);
            getLiveLocations();
        });
    }

    /**
     * Sends the ticked buses' device ids joined with "-"; the reply's "device_marker" maps each
     * device id to its latest {lat, lng}.
     */
    private void getLiveLocations() {
        StringBuilder deviceIds = new StringBuilder();
        for (BusModel bus : mArrayBus) {
            if (bus.isChecked()) {
                deviceIds.append(deviceIds.length() == 0 ? "" : "-").append(bus.getGpsDeviceLocalId());
            }
        }
        if (deviceIds.length() == 0) {
            if (mMap != null) {
                mMap.clear();
            }
            return;
        }
        post("live_location", "device_id", deviceIds.toString(), response -> {
            JSONObject markers = new JSONObject(response).optJSONObject("device_marker");
            if (mMap != null && markers != null) {
                mMap.clear();
                LatLng last = null;
                for (BusModel bus : mArrayBus) {
                    JSONObject point = markers.optJSONObject(bus.getGpsDeviceLocalId());
                    if (bus.isChecked() && point != null) {
                        last = new LatLng(point.optDouble("lat"), point.optDouble("lng"));
                        mMap.addMarker(new MarkerOptions().position(last).title(bus.getBusName()));
                    }
                }
                if (last != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(last, 15f));
                }
            }
            mHandler.postDelayed(mPoll, 15000);
        });
    }

    private interface Reply {
        void onReply(String response) throws Exception;
    }

    /**
     * Form POST of one parameter; the reply is dropped once the view is gone.
     */
    private void post(String endpoint, final String key, final String value, final Reply reply) {
        StringRequest request = new StringRequest(Request.Method.POST, BASE + endpoint, response -> {
            if (getView() == null) {
                return;
            }
            try {
                reply.onReply(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> error.printStackTrace()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(key, value);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacks(mPoll);
        super.onDestroyView();
    }
}
