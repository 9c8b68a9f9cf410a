/*
 * Shows the GPS history of a user's school buses on a Google map. The fragment loads the user's
 * bus list, lets the user pick a from and to date-time, and toggles buses in a popup list. Each
 * toggle requests the route history of the checked devices over that range and parses the
 * device_marker object from the reply. For each device it then draws a start pin, a
 * current-position marker and a route line. The checked flags in mArrayBus decide both which ids
 * are requested and which markers survive a load, and the two marker maps and polylinesarr hold
 * what is on the map. Each parsed reply posts mapRunnable on the main looper to poll again after
 * 15 seconds without the overlay, and onDestroyView cancels any poll still waiting.
 */
package com.pellalia.school.admin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pellalia.school.R;
import com.pellalia.school.loadmap.BusAdapter;
import com.pellalia.school.loadmap.BusModel;
import com.pellalia.school.util.AppController;
import com.pellalia.school.util.DatePickerUtility;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;
import com.pellalia.school.util.map.GetDirection;
import com.pellalia.school.util.map.MapWrapperLayout;
import com.pellalia.school.util.map.MyHistorySupportMapFragment;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment implements the camera, bus-row, click and item-click callbacks itself, so the
 * adapter, the buttons and the map all call back into this one instance and share its fields.
 */
public class GpsHistoryActivity extends Fragment implements GoogleMap.OnCameraChangeListener,
        BusAdapter.IBusClick, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Root of the inflated layout; every findViewById lookup in this fragment goes through it, so
     * it must be set before getLayoutReferences runs.
     */
    private View mCurrentView;
    private TextView mbtnGo, mbtnSelectBus, mbtnFromDate, mbtnToDate;
    private SupportMapFragment mapSupportFragment;
    private GoogleMap mapView;
    private MapWrapperLayout mapWrapperLayout;

    /**
     * Points of the device being parsed in loadBusRoutesArray, replaced with a new list for each
     * device. dropStartLocation, dropBusLocation and drawRoutePath all read this field, so they
     * must run while it still holds that device's points.
     */
    private ArrayList<LatLng> mArrayloc;
    private LinearLayout mProgressLayout;
    private BusAdapter mAdapter;
    private Marker endMarker, startMarker;
    private LatLng currentLatlng = null;
    /**
     * Bus list in server order. Each entry's checked flag is the current selection, and it decides
     * which ids are requested and which markers survive a load. loadBusItems replaces the whole
     * list.
     */
    private ArrayList<BusModel> mArrayBus = new ArrayList<>();
    private PopupWindow popUpBus;
    /**
     * Set the first time an end marker is created, so the camera jumps to a bus only once for the
     * life of this fragment instance.
     */
    private boolean animateLocation = false;
    /**
     * Rebuilt by each callgetBusRoutes call and read later in getParams, when Volley builds the
     * request body.
     */
    String deviceIds = "";
    /**
     * Bound to the main looper in getLayoutReferences, and replaced in btnGoClicked after the old
     * one's pending posts are removed.
     */
    public Handler mHandler;
    public Runnable mRunnable;
    /**
     * Poll body: repeats the route request with progress false, so periodic refreshes do not show
     * the overlay.
     */
    class mapRunnable implements Runnable
    {
        @Override
        public void run() {
            callgetBusRoutes(false);
        }

    }
    /**
     * Every route line added through onPolyInit is recorded here, so removeCurrentRoutePath can
     * take it off the map on the next load.
     */
    List<Polyline> polylinesarr = new ArrayList<>();
    private LatLng mPrevLatlng;
    /**
     * Keyed by gps_device_local_id; a key leaves with its Marker when the map drops it.
     */
    private HashMap<String, Marker> mStartMarkers = new HashMap<>();
    /**
     * Same device-id keys as mStartMarkers; holds the current-position marker of each device.
     */
    private HashMap<String, Marker> mEndMarkers = new HashMap<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mCurrentView = inflater.inflate(R.layout.activity_gps_history, null);
        // Must run before initGetBusTypes, because the bus request shows mProgressLayout and its
        // reply fills mAdapter, and both are set here.
        getLayoutReferences();
        initGetBusTypes();
        mbtnSelectBus.setSelected(true);
        setClickListeners();
        return mCurrentView;
    }

    /**
     * Posts the user id to get_buses and fills the adapter from the JSON array reply. The progress
     * overlay is hidden on either reply; an error also shows a toast.
     */
    private void initGetBusTypes() {

        // The overlay is shown before the request is queued; the success and error listeners each
        // hide it again.
        mProgressLayout.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/ws_api_v2/get_buses",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        mProgressLayout.setVisibility(View.GONE);
                        JSONArray jsonArray = null;
                        try {
                            String body = response;
                            // A fixed marker string is removed wherever it appears, since
                            // JSONArray rejects stray text ahead of the array.
                            if (response.contains("ï»¿")) {
                                body = body.replace("ï»¿", "");
                            }
                            jsonArray = new JSONArray(body);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A parse failure leaves jsonArray null, so the bus list and the adapter
                        // stay as they were.
                        if ((jsonArray != null))
                            loadBusItems(jsonArray);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mProgressLayout.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Please Try Again ...", Toast.LENGTH_SHORT).show();

                        // The 500 and 400 branches below have empty bodies, so beyond the toast an
                        // error changes nothing.
                        if (error != null) {
                            NetworkResponse networkResponse = error.networkResponse;
                            if (error != null && networkResponse != null) {
                                switch (networkResponse.statusCode) {
                                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                                        if (networkResponse != null && networkResponse.data != null) {
                                        }
                                        break;
                                    case HttpURLConnection.HTTP_BAD_REQUEST:
                                        if (networkResponse != null && networkResponse.data != null) {
                                        }
                                        break;

                                }
                            }
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> jsonParams = new HashMap<>();
                // The user id is concatenated to an empty string, so a numeric id is sent as its
                // decimal text.
                jsonParams.put("user_id", "" + LoginUserPreference.getInstance(getActivity()).getUserId());

                return jsonParams;
            }

        };
        // Volley delivers both listeners on the main thread, which is why they can touch the
        // overlay and the adapter directly.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }


    private void loadBusItems(JSONArray jsonArray) {

        // A new list each load, with every bus unchecked. A missing name or id gives "" or 0
        // through the opt getters, and non-object entries are skipped.
        mArrayBus = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                BusModel busModel = new BusModel();
                busModel.setBusName(jsonObject.optString("name"));
                busModel.setGpsDeviceLocalId(jsonObject.optString("gps_device_local_id"));
                busModel.setId(jsonObject.optInt("id"));
                busModel.setChecked(false);
                mArrayBus.add(busModel);
            }
        }
        // onbusClicked indexes mArrayBus with adapter positions, so the adapter must keep this
        // order.
        mAdapter.addItems(mArrayBus);
        mAdapter.notifyDataSetChanged();

    }

    public void removeCurrentRoutePath()
    {
        // Each line is taken off the map and the list is then emptied, so the next load starts
        // with no lines recorded.
        if (polylinesarr != null )
        {
            for (Polyline polyline : polylinesarr)
            {
                polyline.remove();
            }
            polylinesarr.clear();
        }
    }

    /**
     * Joins the checked ids with dashes; for example, checked ids 7 and 12 in that order give
     * "7-12", and a single id has no dash. With no bus checked the request still goes out with an
     * empty device_id. With an empty bus list nothing is queued.
     */
    private void callgetBusRoutes(final boolean showProgress) {

        if (showProgress)
            mProgressLayout.setVisibility(View.VISIBLE);
        deviceIds = "";
        if (mArrayBus != null && mArrayBus.size() > 0) {
            for (BusModel busModel : mArrayBus) {

                if (busModel.isChecked()) {
                    if (deviceIds.length() == 0 ) {
                        deviceIds = busModel.getGpsDeviceLocalId();
                    } else {
                        deviceIds += "-" + busModel.getGpsDeviceLocalId();
                    }
                }
            }

            // This reply listener is the only path that schedules the next poll, through
            // loadBusRoutesArray and then initHandler.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/ws_api_v2/device_history",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // The overlay is hidden on every reply, even one that later fails to
                            // parse.
                            mProgressLayout.setVisibility(View.GONE);
                            JSONObject jsonObject = null;
                            String str = new String(response).trim();

                            // Result is discarded; spaces are kept in the response
                            if (str.contains(" "))
                                str.replace(" ", "");
                            // The reply may carry HTML error fragments around the JSON. Each known
                            // fragment is removed so that only the JSON text remains.
                            if (str.contains("<div style=\"border:1px solid #990000;padding-left:20px;margin:0 0 10px 0;\">"))
                                str = str.replace("<div style=\"border:1px solid #990000;padding-left:20px;margin:0 0 10px 0;\">", "");

                            if (str.contains("<h4>A PHP Error was encountered</h4>"))
                                str = str.replace("<h4>A PHP Error was encountered</h4>", "");

                            // Combined multi-line blocks are removed before their single-line
                            // parts. Each block ends in a semicolon that no single-part removal
                            // takes out, and a stray semicolon ahead of the brace would make the
                            // JSONObject parse fail.
                            if (str.contains("<p>Severity: Warning</p>\n<p>Message:  Missing argument 1 for Ws_api::get_gps_values()</p>\n<p>Filename: controllers/ws_api.php</p>\n<p>Line Number: 3746</p>;"))
                                str = str.replace("<p>Severity: Warning</p>\n<p>Message:  Missing argument 1 for Ws_api::get_gps_values()</p>\n<p>Filename: controllers/ws_api.php</p>\n<p>Line Number: 3746</p>;", "");

                            if (str.contains("<p>Severity: Warning</p>\n<p>Message:  Missing argument 1 for Ws_api::get_gps_values()</p>"))
                                str = str.replace("<p>Severity: Warning</p>\n<p>Message:  Missing argument 1 for Ws_api::get_gps_values()</p>", "");

                            if (str.contains("<p>Severity: Warning</p>\n<p>Message:  Missing argument 2 for Ws_api::get_gps_values()</p>\n<p>Filename: controllers/ws_api.php</p>\n<p>Line Number: 3746</p>;"))
                                str = str.replace("<p>Severity: Warning</p>\n<p>Message:  Missing argument 2 for Ws_api::get_gps_values()</p>\n<p>Filename: controllers/ws_api.php</p>\n<p>Line Number: 3746</p>;", "");

                            if (str.contains("<div>"))
                                str = str.replace("<div>", "");

                            if (str.contains("<p>Severity: Warning</p>"))
                                str = str.replace("<p>Severity: Warning</p>", "");

                            if (str.contains("<p>Filename: controllers/ws_api.php</p>"))
                                str = str.replace("<p>Filename: controllers/ws_api.php</p>", "");

                            if (str.contains("<p>Message:  Missing argument 1 for Ws_api::get_gps_values()</p>"))
                                str = str.replace("<p>Message:  Missing argument 1 for Ws_api::get_gps_values()</p>", "");

                            if (str.contains("<p>Line Number: 3746</p>"))
                                str = str.replace("<p>Line Number: 3746</p>", "");

                            if (str.contains("</div>"))
                                str = str.replace("</div>", "");

                            if (str.contains("<p>Message:  Missing argument 2 for Ws_api::get_gps_values()</p>"))
                                str = str.replace("<p>Message:  Missing argument 2 for Ws_api::get_gps_values()</p>", "");


                            try {
                                // Trimmed again because the removals can leave newlines and spaces
                                // at the ends.
                                str = str.trim();

                                jsonObject = new JSONObject(str);

                                if (jsonObject != null ) {
                                    // The reply must hold a device_marker object that maps each
                                    // device id to an array of points. Without it nothing is
                                    // redrawn and no next poll is posted.
                                    JSONObject deviceMarkers = jsonObject.optJSONObject("device_marker");
                                    if (deviceMarkers != null)
                                        loadBusRoutesArray(deviceMarkers);
                                }
                            } catch (JSONException e) {
                                // A parse failure ends here, so the map keeps its old drawing and
                                // polling stops until the next bus toggle.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // The overlay is not hidden here and no next poll is scheduled, so an
                            // error stops the 15-second refresh until the user toggles a bus
                            // again.
                            if (error != null) {
                                NetworkResponse networkResponse = error.networkResponse;
                                if (error != null && networkResponse != null) {
                                    switch (networkResponse.statusCode) {
                                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                                            if (networkResponse != null && networkResponse.data != null) {
                                            }
                                            break;
                                        case HttpURLConnection.HTTP_BAD_REQUEST:
                                            if (networkResponse != null && networkResponse.data != null) {
                                            }
                                            break;

                                    }
                                }
                            }
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> jsonParams = new HashMap<>();
                    // This reads the field rather than a local, so the body carries whatever
                    // callgetBusRoutes last set before Volley built it.
                    jsonParams.put("device_id", deviceIds);


                    // gps_date is always the device's current date in yyyy-MM-dd form, separate
                    // from the chosen range.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    Date today = new Date();

                    String date = df.format(today);

                    jsonParams.put("gps_date", date);

                    // From and to are sent as the button captions: the year-MM-day HH:mm:ss text
                    // the pickers wrote, with the day unpadded, or the placeholder text if no date
                    // was picked.
                    jsonParams.put("from", mbtnFromDate.getText().toString());
                    jsonParams.put("to", mbtnToDate.getText().toString());
                    return jsonParams;
                }

            };

            AppController.getInstance().addToRequestQueue(stringRequest);



        }
    }

    /**
     * Syncs the map with the current selection. It removes the start and end markers of devices no
     * longer checked, and clears all route lines. For each checked
     * device found in the reply it builds that device's point list, places the start and end
     * markers, and draws the route. It always schedules the next poll at the end.
     */
    protected void loadBusRoutesArray(JSONObject jsonObjectRoutes) {

        // Ids of the checked buses in list order; this list drives both the marker pruning and the
        // drawing below.
        ArrayList<String> listDevice = new ArrayList<>();

        for (BusModel busModel : mArrayBus) {
            if (busModel.isChecked()) {
                listDevice.add(busModel.getGpsDeviceLocalId());
            }

        }

        // Stale keys are collected first and removed afterwards, because removing from a HashMap
        // while iterating its entries would throw ConcurrentModificationException.
        ArrayList<String> staleStartKeys = new ArrayList<>();
        Iterator<Map.Entry<String, Marker>> iter = mStartMarkers.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, Marker> entry = iter.next();


            // A marker is kept only if its id is checked. For example, with markers for A and B
            // and only A checked, B's marker is taken off both the map and mStartMarkers.
            if (listDevice.contains(entry.getKey())) {
                continue;
            } else {
                staleStartKeys.add(entry.getKey());
            }
        }


        // Removed markers lose their key too, so a later reselect adds them again.
        for (String key : staleStartKeys) {
            mStartMarkers.remove(key).remove();

        }



        // The same pruning, applied to the current-position markers.
        ArrayList<String> staleEndKeys = new ArrayList<>();
         iter = mEndMarkers.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, Marker> entry = iter.next();

            if (listDevice.contains(entry.getKey())) {
                continue;
            } else {
                staleEndKeys.add(entry.getKey());
            }
        }


        for (String key : staleEndKeys) {
            mEndMarkers.remove(key).remove();

        }

        // The lines are drawn afresh on every load, so the old ones go first.
        removeCurrentRoutePath();

        if (jsonObjectRoutes != null) {
            // Devices are drawn in list order. A checked id with no array in the reply keeps its
            // markers from the last load but gets no line.
            for (int i = 0; i < listDevice.size(); i++) {

                JSONArray jsonArray;
                jsonArray = jsonObjectRoutes.optJSONArray(listDevice.get(i));

                if (jsonArray != null) {
                    // A new list for each device, so the list handed to an earlier device's route
                    // task is not changed by later points.
                    mArrayloc = new ArrayList<>();

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(j);
                        if (jsonObject != null ) {

                            // A point lacking lat or lng uses 0 for that coordinate instead of
                            // being skipped.
                            double lng = 0, lat = 0;

                            if (jsonObject.has("lng"))
                                lng = jsonObject.optDouble("lng");
                            if (jsonObject.has("lat"))
                                lat = jsonObject.optDouble("lat");

                            LatLng latLng = new LatLng(lat, lng);
                            mArrayloc.add(latLng);
                            // At j 0, mArrayloc holds just this point, so the start marker goes on
                            // the first point.
                            if (j == 0) {
                                dropStartLocation(listDevice.get(i));
                            }

                            // At the last index the line runs from the first point to the last,
                            // and the current marker goes on the last point. With a one-point
                            // array both markers share that point. If the last entry is not an
                            // object, neither happens.
                            if ((jsonArray.length() - 1) == j) {
                                drawRoutePath(mArrayloc.get(0), mArrayloc.get(mArrayloc.size()-1));
                                dropBusLocation(listDevice.get(i));
                            }

                        }

                    }


                }


            }
        }

        // Runs even when the reply had no data, so polling continues every 15 seconds. Each call
        // replaces the post already waiting, and none is made once the view is gone.
        initHandler();

    }

    /**
     * Only the select-bus and Go buttons use this fragment's onClick; the date buttons get their
     * own listeners below.
     */
    private void setClickListeners() {
        mbtnSelectBus.setOnClickListener(this);
        mbtnGo.setOnClickListener(this);
    }

    private void getLayoutReferences() {
        // The handler is on the main looper, so posted polls run on the UI thread, where the map
        // and views may be changed.
        mHandler = new Handler(Looper.getMainLooper());
        mRunnable = new mapRunnable();

        mbtnGo = (TextView) mCurrentView.findViewById(R.id.btnGo);
        // Go is hidden, so route loads start from onbusClicked, which calls btnGoClicked itself.
        mbtnGo.setVisibility(View.GONE);
        mProgressLayout = (LinearLayout) mCurrentView.findViewById(R.id.progress_layout);

        // The adapter is given this fragment as its callback, so row taps come back as
        // onbusClicked.
        mAdapter = new BusAdapter(getActivity(), this);
        mbtnSelectBus = (TextView) mCurrentView.findViewById(R.id.selectBus);
        mbtnFromDate = (TextView) mCurrentView.findViewById(R.id.btnFromDate);
        mbtnToDate = (TextView) mCurrentView.findViewById(R.id.btnToDate);

        mbtnFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerUtility(getActivity(), new DatePickerUtility.IDatePickListener() {
                    @Override
                    public void onDateSet(Calendar mCalendar, Date mDate,
                                          int year, String month, String day_of_week,
                                          int mnth, int actual_day, String actual_month,
                                          String fulldate, int day,

                                          int hourOfDay,
                                          int minute,
                                          int second,
                                          String dateNotSelectedErrMsg) {

                        // mnth is raised by one, then zero-padded: mnth 2 becomes 3 and then "03".
                        // Hour, minute and second are padded the same way, so 7 becomes "07",
                        // while actual_day is written unpadded.
                        mnth = mnth + 1;
                        String monthNew = "" + mnth;
                        if (mnth<10)
                            monthNew = "0"+monthNew;
                        String hourOfDayNew="",minuteNew="",secondNew="";
                        hourOfDayNew = ""+hourOfDay;
                        if (hourOfDay<10)
                            hourOfDayNew = "0"+hourOfDayNew;

                        minuteNew = ""+minute;
                        if (minute<10)
                            minuteNew = "0"+minuteNew;

                        secondNew = ""+second;
                        if (second<10)
                            secondNew = "0"+secondNew;

                        mbtnFromDate.setText(year+"-"+monthNew+"-"+actual_day + " " + hourOfDayNew+":"+minuteNew+":"+secondNew);
                        // The bus layout is shown only once the other caption no longer equals its
                        // placeholder (compared case-insensitively), that is, once both dates are
                        // chosen.
                        if (!(mbtnToDate.getText().toString().equalsIgnoreCase("Select To Date"))) {
                            mCurrentView.findViewById(R.id.busLayout).setVisibility(View.VISIBLE);

                        }

                    }

                    @Override
                    public void onDatePickerCancel() {

                    }
                }, true, false).showDialog();
            }
        });

        mbtnToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerUtility(getActivity(), new DatePickerUtility.IDatePickListener() {
                    @Override
                    public void onDateSet(Calendar mCalendar, Date mDate,
                                          int year, String month, String day_of_week,
                                          int mnth, int actual_day, String actual_month,
                                          String fulldate, int day,

                                          int hourOfDay,
                                          int minute,
                                          int second,
                                          String dateNotSelectedErrMsg) {

                        // Same formatting as the from picker. The two must stay in step, since
                        // both captions are sent as they are in the route request.
                        mnth = mnth + 1;
                        String monthNew = "" + mnth;
                        if (mnth<10)
                            monthNew = "0"+monthNew;
                        String hourOfDayNew="",minuteNew="",secondNew="";
                        hourOfDayNew = ""+hourOfDay;
                        if (hourOfDay<10)
                            hourOfDayNew = "0"+hourOfDayNew;

                        minuteNew = ""+minute;
                        if (minute<10)
                            minuteNew = "0"+minuteNew;

                        secondNew = ""+second;
                        if (second<10)
                            secondNew = "0"+secondNew;
                        mbtnToDate.setText(year+"-"+monthNew+"-"+actual_day + " " + hourOfDayNew+":"+minuteNew+":"+secondNew);

                        // Mirrors the rule of the from picker: the layout appears once both dates
                        // are chosen.
                        if (!(mbtnFromDate.getText().toString().equalsIgnoreCase("Select From Date"))) {
                            mCurrentView.findViewById(R.id.busLayout).setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onDatePickerCancel() {

                    }
                }, true, false).showDialog();
            }
        });


    }

    private void setTitle() {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initializeMap catches every exception inside itself, so this catch only stands for the
        // declared exception.
        try {
            initializeMap();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        setTitle();
    }

    /**
     * Until this runs, getMap returns null, while btnGoClicked, drawRoutePath and both drop
     * methods dereference it.
     */
    public void setMap(GoogleMap map) {
        this.mapView = map;
        map.getUiSettings().setMyLocationButtonEnabled(true);
        mapView.getUiSettings().setCompassEnabled(true);
        mapView.getUiSettings().setZoomControlsEnabled(true);
        mapWrapperLayout = ((MapWrapperLayout) mCurrentView.findViewById(R.id.map_relative_layout));
        // The offset is getPixelsFromDp(-20): -20 times 1.5 is -30, plus 0.5 is -29.5, and the int
        // cast truncates toward zero to -29.
        mapWrapperLayout.init(getMap(), getPixelsFromDp(getActivity(), -20));

        initMap();
    }

    public void initMap() {
        mapView.setOnCameraChangeListener(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {


    }

    public GoogleMap getMap() {

        return mapView;
    }

    /**
     * Stores the device location only once the map is set; a null location is ignored.
     */
    public void onLocatinChange(Location location) {
        // Obtain Location
        if (location != null && getMap() != null) {
            currentLatlng = new LatLng(location.getLatitude(),
                    location.getLongitude());

        }
    }

    /**
     * Centres the camera on the point at zoom 15; animateCamera moves there smoothly rather than
     * jumping.
     */
    private void animateToLocation(LatLng startlatlng) {
        final CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();

        cameraPositionBuilder.zoom(15.0f);
        cameraPositionBuilder.target(startlatlng);
        getMap().getUiSettings().setZoomControlsEnabled(true);

        getMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()));

    }


    /**
     * Type 1 renders the bus_view layout and type 2 the pin_view layout; any other type uses the
     * marker drawable. Any exception also falls back to that drawable.
     */
    private Bitmap createClusterBitmap(int type) {


        Bitmap bm = null;
        try {
            switch (type) {
                default:
                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.marker);
                    break;

                case 1:

                    View mClusterView = LayoutInflater.from(getActivity()).inflate(R.layout.bus_view, null);

                    // UNSPECIFIED lets the view report its natural size, and layout must follow
                    // measure so that draw has bounds.
                    mClusterView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    mClusterView.layout(0, 0, mClusterView.getMeasuredWidth(), mClusterView.getMeasuredHeight());

                    // A zero measured width or height makes createBitmap throw, which the catch
                    // turns into the default drawable.
                    Bitmap returnedBitmap = Bitmap.createBitmap(mClusterView.getMeasuredWidth(), mClusterView.getMeasuredHeight(),
                            Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(returnedBitmap);

                    mClusterView.draw(canvas);

                    bm = returnedBitmap;
                    break;

                case 2:

                    mClusterView = LayoutInflater.from(getActivity()).inflate(R.layout.pin_view, null);

                    mClusterView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    mClusterView.layout(0, 0, mClusterView.getMeasuredWidth(), mClusterView.getMeasuredHeight());

                    returnedBitmap = Bitmap.createBitmap(mClusterView.getMeasuredWidth(), mClusterView.getMeasuredHeight(),
                            Bitmap.Config.ARGB_8888);

                    canvas = new Canvas(returnedBitmap);

                    mClusterView.draw(canvas);

                    bm = returnedBitmap;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bm = BitmapFactory.decodeResource(getResources(), R.drawable.marker);
        }


        return bm;
    }

    /**
     * @Map initializing the Map
     */


    private void initializeMap() throws GooglePlayServicesNotAvailableException {
        try {


            MapsInitializer.initialize(getActivity());
            // The map fragment is added only when the container is empty, so a recreated view does
            // not stack a second one.
            if (getFragmentManager().findFragmentById(R.id.mapContainer) == null) {

                mapSupportFragment = MyHistorySupportMapFragment.newInstatnce(new Bundle());
                // The target fragment, with request code 100, links the map fragment back to this
                // one.
                mapSupportFragment.setTargetFragment(this, 100);

                Bundle args = getArguments();
                if (null != args) {
                    // This fragment's own arguments are passed on, if there are any.
                    mapSupportFragment.setArguments(getArguments());
                }

                getFragmentManager().beginTransaction().add(R.id.mapContainer, mapSupportFragment).commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MapFragment f = ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.mapContainer));
        if (f != null)
            getActivity().getFragmentManager().beginTransaction().remove(f).commit();
        // Clears the pending poll. removeCallbacksAndMessages(null) drops every post on this
        // handler, and initHandler posts nothing more once getView is null.
        if(mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onbusClicked(int position) {
        // Flips the tapped bus's checked flag, rebuilds the caption, reloads the routes at once
        // and closes the popup.
        BusModel busModel = mAdapter.getItem(position);
        if (busModel.isChecked()) {
            busModel.setChecked(false);
        } else {
            busModel.setChecked(true);
        }

        // Assumes the adapter position is the same as the index in mArrayBus.
        mArrayBus.set(position, busModel);
        // The caption is cleared so that it lists only the checked names, comma-joined in list
        // order: A and C checked give "A,C". With none checked it stays empty, which btnGoClicked
        // treats as no selection.
        mbtnSelectBus.setText("");
        for (BusModel bus:mArrayBus) {
            if (bus.isChecked()) {
                if (mbtnSelectBus.getText().toString().equalsIgnoreCase("Select Bus")) {
                    mbtnSelectBus.setText(bus.getBusName());
                }else if (mbtnSelectBus.getText().toString().length() == 0) {
                    mbtnSelectBus.setText(bus.getBusName());
                }
                else {
                    mbtnSelectBus.setText(mbtnSelectBus.getText().toString() + "," + bus.getBusName());
                }
            }
        }

        // The reload runs at once instead of waiting for the next poll. The popup is closed, so
        // each opening toggles one bus.
        btnGoClicked();
        if (popUpBus != null)
            popUpBus.dismiss();

    }

    private void drawRoutePath(LatLng startPoint, LatLng endPoint) {
        if (startPoint != null && endPoint != null) {

            // Each polyline the task produces is added to the map and recorded, so the next load
            // removes it.
            GetDirection mGetDirecion = new GetDirection(getActivity(), false) {


                @Override
                public void onPolyInit(PolylineOptions mPolylineOptions) {
                    polylinesarr.add(getMap().addPolyline(mPolylineOptions));

                }
            };
            if (mArrayloc != null)
            mGetDirecion.setLalLng(mArrayloc);
            mGetDirecion.setPoints(startPoint, endPoint);
            // Above API 10 the task goes to the shared thread pool, so the routes of several
            // devices can be computed at once; older versions use execute.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
                mGetDirecion.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                mGetDirecion.execute();
        }

    }


    public void initHandler() {
        // Any pending post is removed first, so at most one poll waits. The post is skipped once
        // getView is null.
        mHandler.removeCallbacks(mRunnable);
        if (getView() != null)
            mHandler.postDelayed(mRunnable, 15000);
    }


    /**
     * Uses a fixed scale of 1.5; for example, 10 dp gives 15 plus 0.5, which is 15.5, and the cast
     * makes it 15.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        final float scale = 1.5f;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View view) {
        // Only Go and select-bus register this listener.
        int id = view.getId();
        switch (id) {
            case R.id.btnGo:
                btnGoClicked();
                break;

            case R.id.selectBus:
                btnSelectBusClicked(view);
                break;


        }
    }

    /**
     * An empty or placeholder caption means no bus is selected, so the map and the marker maps are
     * cleared. The polyline list is left untouched.
     */
    private void btnGoClicked() {

        // The placeholder match is case-insensitive. getMap().clear() removes every marker and
        // line, and the marker maps are emptied so that the next load creates markers rather than
        // moving removed ones.
        if (mbtnSelectBus.getText().toString().equalsIgnoreCase("Select Bus")) {
            getMap().clear();
            mStartMarkers.clear();
            mEndMarkers.clear();
        } else {
            if (mbtnSelectBus.getText().toString().length() == 0) {
                getMap().clear();
                mStartMarkers.clear();
                mEndMarkers.clear();
            } else {
                // The map wrapper is shown before the request, so the map is visible while
                // loading.
                mapWrapperLayout.setVisibility(View.VISIBLE);
                callgetBusRoutes(true);
                // A new handler and runnable are created after the request is queued, so the
                // refresh still waiting on the old handler is removed first.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = new Handler(Looper.getMainLooper());
                mRunnable = new mapRunnable();
            }
        }
    }

    private void btnSelectBusClicked(View view) {

        // The popup opens only once the bus list has loaded. A fresh popup is built each time and
        // kept in popUpBus for onbusClicked to dismiss.
        if (mArrayBus != null && mArrayBus.size() > 0) {

            popUpBus = popupWindowBus();
            popUpBus.showAsDropDown(view, 0, 0);

        }
    }

    private PopupWindow popupWindowBus() {

        PopupWindow popup = new PopupWindow(getActivity());

        ListView listViewBus = new ListView(getActivity());
        // Every popup shares mAdapter, so each new list shows the same adapter data.
        listViewBus.setAdapter(mAdapter);

        listViewBus.setOnItemClickListener(this);

        // some other visual settings
        popup.setFocusable(true);
        // The width is a fixed 350 px regardless of screen density; focusable lets the popup take
        // input focus.
        popup.setWidth(350);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // set the list view as pop up content
        popup.setContentView(listViewBus);

        return popup;
    }

    /**
     * Places or moves the start pin of a device at its first point. The title uses the name of the
     * checked bus whose id matches case-insensitively, or an empty name if none matches. A key
     * with a null value gets a new marker; a checked one is moved; an unchecked one is taken off
     * the map while its key stays.
     */
    private void dropStartLocation(String key) {
        if (mArrayloc != null && mArrayloc.size() > 0) {

            double lat = mArrayloc.get(0).latitude;
            double lng = mArrayloc.get(0).longitude;

            LatLng latLng = new LatLng(lat, lng);
            String busName="";

            if (mStartMarkers.containsKey(key)) {

                for (BusModel busModel:mArrayBus) {
                    if (busModel.isChecked()) {
                        if (busModel.getGpsDeviceLocalId().equalsIgnoreCase(key)) {
                            busName = busModel.getBusName();
                            break;
                        }
                    }
                }

                boolean check = false;

               if (mStartMarkers.get(key) == null)
               {
                   MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                           .icon(BitmapDescriptorFactory.fromBitmap(createClusterBitmap(2))).title(busName + " Starting Point");


                   Marker m = getMap().addMarker(markerOptions);
                   mStartMarkers.put(key, m);
               }else {


                   for (BusModel busModel:mArrayBus) {
                       if (busModel.isChecked()) {
                           if (busModel.getGpsDeviceLocalId().equalsIgnoreCase(key)) {
                               check = true;
                               break;
                           }
                       }
                   }

                   if (check) {
                       mStartMarkers.get(key).setPosition(latLng);
                   } else {
                       mStartMarkers.get(key).remove();
                   }

               }
            } else {


                for (BusModel busModel:mArrayBus) {
                    if (busModel.isChecked()) {
                        if (busModel.getGpsDeviceLocalId().equalsIgnoreCase(key)) {
                            busName = busModel.getBusName();
                            break;
                        }
                    }
                }

                MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(createClusterBitmap(2))).title(busName + " Starting Point");


                Marker m = getMap().addMarker(markerOptions);
                mStartMarkers.put(key, m);

            }
        }
    }


    /**
     * Places or moves the current-position marker at the device's last point. The first creation
     * uses the bus_view icon and a Current Point title, and can trigger the one-time camera move.
     * An existing marker is moved to the newest point on each poll, so the bus appears to advance.
     */
    private void dropBusLocation(String key) {
        if (mArrayloc != null && mArrayloc.size() > 0) {

            double lat = mArrayloc.get(mArrayloc.size()-1).latitude;
            double lng = mArrayloc.get(mArrayloc.size()-1).longitude;

            LatLng latLng = new LatLng(lat, lng);
            String busName="";
            if (mEndMarkers.containsKey(key)) {


                for (BusModel busModel:mArrayBus) {
                    if (busModel.isChecked()) {
                        if (busModel.getGpsDeviceLocalId().equalsIgnoreCase(key)) {
                            busName = busModel.getBusName();
                            break;
                        }
                    }
                }

               if (mEndMarkers.get(key) == null)
               {
                   MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                           .icon(BitmapDescriptorFactory.fromBitmap(createClusterBitmap(2))).title(busName + " Starting Point");


                   Marker m = getMap().addMarker(markerOptions);
                   mEndMarkers.put(key, m);
               }else {


                   boolean check = false;

                   for (BusModel busModel:mArrayBus) {
                       if (busModel.isChecked()) {
                           if (busModel.getGpsDeviceLocalId().equalsIgnoreCase(key)) {
                               check = true;
                               break;
                           }
                       }
                   }

                   if (check) {
                       mEndMarkers.get(key).setPosition(latLng);
                   } else {
                       mEndMarkers.get(key).remove();
                   }

               }
            } else {


                for (BusModel busModel:mArrayBus) {
                    if (busModel.isChecked()) {
                        if (busModel.getGpsDeviceLocalId().equalsIgnoreCase(key)) {
                            busName = busModel.getBusName();
                            break;
                        }
                    }
                }
                MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(createClusterBitmap(1))).title(busName + " Current Point");
                Marker m = getMap().addMarker(markerOptions);
                mEndMarkers.put(key, m);

                // The camera moves only for the first end marker ever created, so later polls and
                // other devices do not pull the view away.
                if (!animateLocation) {
                    animateLocation = true;
                    animateToLocation(latLng);
                }
            }
        }
    }

    /**
     * Returns a compass angle in degrees, clockwise from north, using atan of the longitude change
     * over the latitude change within each quadrant. For example, (0,0) to (1,1) gives 45, and
     * (1,0) to (0,1) gives 90 minus 45 plus 90, which is 135. Identical points take the third
     * branch, where 0 over 0 makes the result NaN.
     */
    private float getBearing(LatLng startPosition, LatLng endPosition) {
        double latitude1 = Math.abs(startPosition.latitude - endPosition.latitude);
        double longitude1 = Math.abs(startPosition.longitude - endPosition.longitude);
        if (startPosition.latitude < endPosition.latitude && startPosition.longitude < endPosition.longitude) {
            return (float) (Math.toDegrees(Math.atan(longitude1 / latitude1)));
        } else if (startPosition.latitude >= endPosition.latitude && startPosition.longitude < endPosition.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(longitude1 / latitude1))) + 90);
        } else if (startPosition.latitude >= endPosition.latitude && startPosition.longitude >= endPosition.longitude) {
            return (float) (Math.toDegrees(Math.atan(longitude1 / latitude1)) + 180);
        } else if (startPosition.latitude < endPosition.latitude && startPosition.longitude >= endPosition.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(longitude1 / latitude1))) + 270);
        }
        // Reached only when no comparison holds, which happens with NaN coordinates.
        return -1;
    }

}
