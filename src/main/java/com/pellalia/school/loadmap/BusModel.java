package com.pellalia.school.loadmap;

/**
 * One bus of the pick list; checked marks the buses whose positions are shown.
 */
public class BusModel {
    private int id;
    private String busName;
    private String gpsDeviceLocalId;
    private boolean checked;

    public void setId(int id) {
        this.id = id;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public String getGpsDeviceLocalId() {
        return gpsDeviceLocalId;
    }

    public void setGpsDeviceLocalId(String gpsDeviceLocalId) {
        this.gpsDeviceLocalId = gpsDeviceLocalId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
