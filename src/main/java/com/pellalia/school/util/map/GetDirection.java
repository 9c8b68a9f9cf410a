package com.pellalia.school.util.map;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pellalia.school.util.ProgressBarUtil;

import java.util.ArrayList;

/**
 * Builds the route line off the main thread and hands it to onPolyInit on the main thread. The
 * route runs through the points set with setLalLng; without them it joins start and end.
 * With showProgress the shared progress dialog is open meanwhile.
 */
public abstract class GetDirection extends AsyncTask<Void, Void, PolylineOptions> {
    /**
     * Used only for the shared dialog, and held until the task ends.
     */
    private final Context context;
    private final boolean showProgress;
    private ArrayList<LatLng> points;
    private LatLng start;
    private LatLng end;

    public GetDirection(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    /**
     * Set before execute(), because doInBackground reads these fields on a worker thread.
     */
    public void setLalLng(ArrayList<LatLng> points) {
        this.points = points;
    }

    /**
     * Used only when points is null or empty.
     */
    public void setPoints(LatLng start, LatLng end) {
        this.start = start;
        this.end = end;
    }

    public abstract void onPolyInit(PolylineOptions mPolylineOptions);

    @Override
    protected void onPreExecute() {
        // onPreExecute and onPostExecute run on the main thread, so the dialog is opened and
        // closed there.
        if (showProgress) {
            ProgressBarUtil.getInstance().showProgress(context);
        }
    }

    @Override
    protected PolylineOptions doInBackground(Void... voids) {
        // Width is in pixels. Geodesic segments follow the earth's curve rather than straight
        // lines on screen.
        PolylineOptions options = new PolylineOptions().width(8).color(Color.BLUE).geodesic(true);
        if (points != null && !points.isEmpty()) {
            options.addAll(points);
        } else {
            options.add(start, end);
        }
        return options;
    }

    @Override
    protected void onPostExecute(PolylineOptions options) {
        // Not reached if the task is cancelled, because onCancelled runs instead.
        if (showProgress) {
            ProgressBarUtil.getInstance().closeProgressBar();
        }
        onPolyInit(options);
    }
}
