/*
 * Supplies the attendance grid with one yyyy-MM-dd cell per day, over a whole number of weeks that
 * start on the Sunday on or before the month's 1st. refreshDays builds the cell strings from the
 * shared month calendar. getView draws each cell, greys days outside the month, then marks
 * present, absent and holiday days by exact string match against the three static lists. gridvalue
 * is written by getView and read by the three marking helpers, so they must run after it for the
 * same cell.
 */
package com.pellalia.school.attendance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellalia.school.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

class HwAdapter extends BaseAdapter {
    /**
     * Static, so every adapter shares it. The constructor replaces it, and refreshDays rebuilds it
     * in place with one date string per cell.
     */
    public static List<String> day_string;
    public ArrayList<HomeCollection> date_collection_arr;
    public ArrayList<AbsentCollection> absentCollections;
    public ArrayList<HolidaysCollection> holidaysCollections;
    private Activity context;
    private Calendar month;
    private GregorianCalendar pmonth; // calendar instance for previous month
    /**
     * calendar instance for previous month for getting complete view
     */
    private GregorianCalendar pmonthmaxset;
    /**
     * Day of week of the 1st, from 1 for Sunday to 7 for Saturday. It is one more than the number
     * of cells before the 1st.
     */
    private int firstDay ;
    private int maxP;
    private int calMaxP ;
    private int mnthlength;
    private String itemvalue, curentDateString;
    private DateFormat df;
    private String gridvalue;
    private ArrayList<String> items;
    private int maxWeeknumber;

    private ListView listTeachers;

    public HwAdapter(Activity localActivity, GregorianCalendar monthCalendar, ArrayList<HomeCollection> date_collection_arr, ArrayList<AbsentCollection> absentCollections, ArrayList<HolidaysCollection> holidaysCollections) {
        HwAdapter.day_string = new ArrayList<String>();
        // Sets the default locale for the whole process, not just this adapter.
        Locale.setDefault(Locale.US);
        this.date_collection_arr = date_collection_arr;
        this.absentCollections = absentCollections;
        this.holidaysCollections = holidaysCollections;
        this.month = monthCalendar;
        // Cloned before the day is set to 1 below, so it keeps today's date for curentDateString.
        selectedDate = (GregorianCalendar) monthCalendar.clone();
        this.context = localActivity;
        // month is the activity's own calendar, so this also moves the activity's calendar to the
        // 1st.
        this.month.set(GregorianCalendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<String>();
        df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        curentDateString = df.format(selectedDate.getTime());
        refreshDays();
    }

    public int getCount() {
        return day_string.size();
    }

    public Object getItem(int position) {
        return day_string.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        TextView dayView;
        if (convertView == null) { // if it's not recycled, initialize some
            // attributes
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.date_adapter, null);
        }
        dayView = v.findViewById(R.id.date);
        // separates daystring into parts.
        String[] separatedTime = day_string.get(position).split("-");
        // taking last part of date. ie; 2 from 2012-12-02
        gridvalue = separatedTime[2].replaceFirst("^0*", "");
        // checking whether the day is in current month or not.
        if (Integer.parseInt(gridvalue) > 1 && position < firstDay) {
            // greying out days of the previous month.
            dayView.setTextColor(Color.parseColor("#A9A9A9"));
            // Previous-month cells have a day above 1 at a position before firstDay. With firstDay
            // 6 these are positions 0 to 4, while position 5 holds the 1st and fails the day test.
            dayView.setClickable(false);
            dayView.setFocusable(false);
        } else if (Integer.parseInt(gridvalue) < 7 && position > 28) {
            // greying out days of the next month.
            dayView.setTextColor(Color.parseColor("#A9A9A9"));
            // Next-month cells are days below 7 past position 28, because the month's own days 1
            // to 6 always fall within the first 12 positions.
            dayView.setClickable(false);
            dayView.setFocusable(false);
        } else {

            dayView.setTextColor(Color.parseColor("#696969"));
        }
        if (day_string.get(position).equals(curentDateString)) {

            v.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            v.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Shows the day without leading zeros, so 2024-03-05 shows 5.
        dayView.setText(gridvalue);
        // A recycled cell may still carry an earlier date's mark.
        dayView.setBackgroundResource(0);
        // create date string for comparison
        String date = day_string.get(position);
        if (date.length() == 1) {
            date = "0" + date;
        }
        String monthStr = "" + (month.get(GregorianCalendar.MONTH) + 1);
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }
        // for present
        setPresentView(v, position, dayView);
        // for absent
        setAbsentView(v, position, dayView);
        // for holidays
        setHolidayView(v, position, dayView);
        return v;
    }

    /**
     * Runs last of the three helpers, so a holiday mark replaces a present or absent mark on the
     * same date. Greyed cells outside the month are left unmarked.
     */
    private void setHolidayView(View v, int position, TextView dayView) {
        int holidayLen = HolidaysCollection.holidays_date_collection_arr.size();
        String date;
        for (int i = 0; i < holidayLen; i++) {
            date = HolidaysCollection.holidays_date_collection_arr.get(i).date;
            // Reads the static list, which is the same object the activity passed in as
            // holidaysCollections.
            if (day_string.size() > position && day_string.get(position).equals(date)) {

                if (Integer.parseInt(gridvalue) > 1 && position < firstDay) {
                } else if (Integer.parseInt(gridvalue) < 7 && position > 28) {
                } else {
                    dayView.setBackgroundResource(R.drawable.holiday);
                    dayView.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        }
    }

    /**
     * Scans every absent date for the cell's string. A match inside the month gets the absent
     * drawable and white text, replacing a present mark set just before.
     */
    private void setAbsentView(View v, int position, TextView dayView) {
        int absentLen = AbsentCollection.absent_date_collection_arr.size();
        String date;
        for (int i = 0; i < absentLen; i++) {
            date = AbsentCollection.absent_date_collection_arr.get(i).date;
            if (day_string.size() > position && day_string.get(position).equals(date)) {

                if (Integer.parseInt(gridvalue) > 1 && position < firstDay) {
                } else if (Integer.parseInt(gridvalue) < 7 && position > 28) {
                } else {
                    dayView.setBackgroundResource(R.drawable.absent);
                    dayView.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        }
    }

    /**
     * Rebuilds day_string by starting firstDay − 1 days before the 1st and adding one day per cell
     * for maxWeeknumber weeks. For March 2024 the 1st is a Friday (6) and February has 29 days, so
     * calMaxP is 24 and the grid starts on Sunday, February 25.
     */
    public void refreshDays() {
        // clear items
        items.clear();
        day_string.clear();
        Locale.setDefault(Locale.US);
        // pmonth must be cloned here, because getMaxP moves it to the previous month.
        pmonth = (GregorianCalendar) month.clone();
        // month start day. ie; sun, mon, etc
        firstDay = month.get(GregorianCalendar.DAY_OF_WEEK);
        // finding number of weeks in current month.
        maxWeeknumber = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
        // allocating maximum row number for the gridview.
        mnthlength = maxWeeknumber * 7;
        maxP = getMaxP(); // previous month maximum day 31,30....
        // Day before the first cell. When the 1st is a Sunday this equals maxP, so day maxP + 1
        // rolls over to the 1st of this month, as with August 32 becoming September 1, 2024.
        calMaxP = maxP - (firstDay - 1);
        // calendar instance for previous month for getting complete view
        pmonthmaxset = (GregorianCalendar) pmonth.clone();
        // setting end date for previous month.
        pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH, calMaxP + 1);
        for (int n = 0; n < mnthlength; n++) {
            itemvalue = df.format(pmonthmaxset.getTime());
            // Adding a day crosses month ends, so the last cells run on into the next month's
            // first days.
            pmonthmaxset.add(GregorianCalendar.DATE, 1);
            day_string.add(itemvalue);
        }
    }

    private GregorianCalendar selectedDate;

    /**
     * Moves pmonth to the 1st of the previous month and returns that month's length, with January
     * stepping to December of the year before. pmonth starts at day 1, so the month change never
     * spills over.
     */
    private int getMaxP() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            pmonth.set((month.get(GregorianCalendar.YEAR) - 1),
                    month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            pmonth.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        }
        return pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }

    /**
     * Marks present days the same way. It runs first, so absent or holiday marks on the same date
     * replace it.
     */
    private void setPresentView(View v, int position, TextView dayView) {
        int len = HomeCollection.date_collection_arr.size();
        for (int i = 0; i < len; i++) {
            HomeCollection home_obj = HomeCollection.date_collection_arr.get(i);
            String date = home_obj.date;

            if (day_string.size() > position && day_string.get(position).equals(date)) {

                if (Integer.parseInt(gridvalue) > 1 && position < firstDay) {
                } else if (Integer.parseInt(gridvalue) < 7 && position > 28) {
                } else {
                    dayView.setBackgroundResource(R.drawable.present);
                    dayView.setTextColor(Color.parseColor("#FFFFFF"));
                }

            }
        }
    }
}
