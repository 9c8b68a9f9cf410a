/*
 * Feeds a list of bus rows to a list view and reports which row was tapped through the IBusClick
 * callback. Each row shows a bus name and a check box that mirrors the model's checked flag.
 * addItems swaps in a whole list and asks the view to redraw. getView reuses row views through a
 * Holder kept in the view tag, binds the model at that position and attaches a new click listener
 * that carries the position.
 */
package com.pellalia.school.loadmap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellalia.school.R;

import java.util.ArrayList;

public class BusAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 until addItems is called; addItems then points this
     * field at the caller's list itself.
     */
    private ArrayList<BusModel> mArrayBus = new ArrayList<>();
    /**
     * May be null, in which case onBusClick ignores taps.
     */
    IBusClick mClick;

    public BusAdapter(Context mContext, IBusClick mClick) {
        this.mContext = mContext;
        setCallback(mClick);
    }

    private void setCallback(IBusClick mClick) {
        this.mClick = mClick;
    }

    @Override
    public int getCount() {
        return mArrayBus.size();
    }

    @Override
    public BusModel getItem(int i) {
        return mArrayBus.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means no reused row is available, so the layout is inflated and its child
        // views are looked up once and cached in the tag; reused rows read the cached Holder back.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.bus_row, null);
            holder.mtxtBusName = view.findViewById(R.id.txtBusName);
            holder.mCheckBus = view.findViewById(R.id.checkBus);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final BusModel model = getItem(i);

        if (model != null) {
            holder.mtxtBusName.setText(model.getBusName());
            // Both branches set the state explicitly because a reused row still shows the check
            // state of the position it displayed before.
            if (model.isChecked()) {
                holder.mCheckBus.setChecked(true);
            } else {
                holder.mCheckBus.setChecked(false);
            }
        }
        // A new listener is set on every bind, so the position it reports matches the row's
        // current position rather than the one the view was first built for.
        view.setOnClickListener(new onBusClick(i));
        return view;
    }

    class Holder {
        private TextView mtxtBusName;
        private CheckBox mCheckBus;

    }


    public void addItems(ArrayList<BusModel> mBusList) {
        this.mArrayBus = mBusList;
        notifyDataSetChanged();
    }

    class onBusClick implements View.OnClickListener {
        int pos = 0;

        public onBusClick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            if (mClick != null) {
                mClick.onbusClicked(pos);
            }

        }
    }

    public interface IBusClick {
        void onbusClicked(int pos);
    }
}
