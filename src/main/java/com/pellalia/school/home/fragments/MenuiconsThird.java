/*
 * Builds the third page of home menu tiles, with two rows: gallery and assignments. Only user type
 * id "9" changes it, turning the gallery tile into a GPS history entry and hiding assignments.
 * Every other id keeps the layout's captions and icons.
 */
package com.pellalia.school.home.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pellalia.school.R;
import com.pellalia.school.gps.GpsActivity;
import com.pellalia.school.util.Navigation;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;

public class MenuiconsThird extends Fragment {
    private LinearLayout gallery,assignments;
    private Context context;
    private ImageView galleryImg;
    private TextView galleryTxt;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.activity_menuicons_third, null);

        gallery = view.findViewById(R.id.gallery);
        assignments = view.findViewById(R.id.assignments);

        galleryImg = view.findViewById(R.id.galleryImg);
        galleryTxt = view.findViewById(R.id.galleryTxt);

        // Only "9" is checked here and no branch restores visibility, so for other ids the
        // assignments tile keeps the layout's own visibility.
        if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("9")){
            galleryImg.setImageResource(R.drawable.bus_new);
            galleryTxt.setText("Gps History");
            assignments.setVisibility(View.INVISIBLE);
        }

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read again on tap. "9" opens GpsActivity with extra "arg" set to
                // "gps_history"; other ids call Navigation.gallery.
                if (LoginUserPreference.getInstance(getActivity()).getusers_type_id().equalsIgnoreCase("9")){
                    Intent intent  = new Intent(context, GpsActivity.class);
                    intent.putExtra("arg","gps_history");
                    startActivity(intent);
                }else {
                    Navigation.getInstance().gallery(context);
                }
            }
        });

        // This listener has no id check, so a tap on the assignments tile calls Navigation.exam
        // whatever the user type.
        assignments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.getInstance().exam(context);
            }
        });
         return view;
    }
}
