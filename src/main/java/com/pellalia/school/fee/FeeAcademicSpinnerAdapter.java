/*
 * Spinner adapter over a list of academic years; each position maps straight to the same list
 * index with no placeholder row, and each row shows that year's name.
 */
package com.pellalia.school.fee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellalia.school.R;

import java.util.ArrayList;

/**
 * Spinner rows showing the name of each academic year, in list order.
 */
public class FeeAcademicSpinnerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held as passed in, not copied, so changes to the caller's list show in the spinner.
     */
    private ArrayList<FeeAcademicYearsModel.AcademicYears> years;

    public FeeAcademicSpinnerAdapter(Context context, ArrayList<FeeAcademicYearsModel.AcademicYears> years) {
        this.context = context;
        this.years = years;
    }

    @Override
    public int getCount() {
        return years.size();
    }

    @Override
    public FeeAcademicYearsModel.AcademicYears getItem(int position) {
        // Returns the concrete type, so callers read the chosen year without a cast.
        return years.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, as nothing else here is unique.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, using the same row layout as the other spinners.
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_fee_spinner, parent, false);
        ((TextView) rowView.findViewById(R.id.txt_fee_year)).setText(getItem(position).getName());
        return rowView;
    }
}
