/*
 * RecyclerView adapter that shows one icon and label per HomeModel on the home screen.
 * onCreateViewHolder inflates R.layout.home_adapter, the ViewHolder finds the icon and text views
 * once, and onBindViewHolder fills them from the model at that position.
 */
package com.pellalia.school.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellalia.school.R;
import com.pellalia.school.listner.HomeItemClickListner;

import java.util.ArrayList;

/**
 * Adapter for the home screen icons
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, so its size drives getItemCount.
     */
    private ArrayList<HomeModel> homeModels;
    private Context context;
    private HomeItemClickListner homeItemClickListner;

    /**
     * @param homeModels List of models
     * @param context    context
     * @param homeItemClickListner    homeItemClickListner
     */
    HomeAdapter(ArrayList<HomeModel> homeModels, Context context, HomeItemClickListner homeItemClickListner) {
        this.homeModels = homeModels;
        this.context = context;
        this.homeItemClickListner = homeItemClickListner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // attachToRoot is false because RecyclerView attaches the item view itself.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getImage must return a drawable resource id, since it goes to setImageResource.
        holder.imageView.setImageResource(homeModels.get(position).getImage());
        holder.iconName.setText(homeModels.get(position).getName());
    }

    /**
     * Private, so it is reachable only within this adapter.
     */
    private HomeModel getItem(int adapterPosition) {
        return homeModels.get(adapterPosition);
    }

    @Override
    public int getItemCount() {
        return homeModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView iconName;

        /**
         * The two views are looked up once here and reused on every rebind of this holder.
         */
        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iconImage);
            iconName = view.findViewById(R.id.iconName);

        }

        @Override
        public void onClick(View v) {
        }
    }
}
