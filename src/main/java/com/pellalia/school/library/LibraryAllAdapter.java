/*
 * Lists the catalogue, one row per LibraryModel with title, author, publisher and a reserve
 * button. Like LibraryAdapter it keeps the activity's list by reference, so rows follow that
 * list's changes after each notify. A reserve tap is mapped through the holder's current adapter
 * position back to its model and handed to the ReserveItemClickListner given to the constructor,
 * which the activity uses to post a reservation.
 */
package com.pellalia.school.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellalia.school.R;
import com.pellalia.school.listner.ReserveItemClickListner;

import java.util.ArrayList;

public class LibraryAllAdapter extends RecyclerView.Adapter<LibraryAllAdapter.ViewHolder> {
    public Context context;
    private ArrayList<LibraryModel> libraryModels;
    /**
     * Receives the model behind each reserve tap; the activity passes itself here.
     */
    private ReserveItemClickListner reserveItemClickListner;


    LibraryAllAdapter(Context context, ArrayList<LibraryModel> libraryModels, ReserveItemClickListner reserveItemClickListner){
        this.context = context;
        this.libraryModels = libraryModels;
        this.reserveItemClickListner = reserveItemClickListner;

    }


    @Override
    public LibraryAllAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_books_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LibraryModel libraryModel = getItem(position);
        holder.bookName.setText(libraryModel.getTitle());
        // Labels are added here, so an author of Smith shows as By: Smith, and a null author as
        // By: null.
        holder.bookAuthor.setText("By: "+libraryModel.getAuthor());
        holder.publishBy.setText("Publisher: "+libraryModel.getPublishBy());
    }

    @Override
    public int getItemCount() {
        return libraryModels.size();
    }

    private LibraryModel getItem(int position) {
        return libraryModels.get(position);
    }



    /**
     * The holder is its own click listener, so one listener is made per holder when it is created,
     * not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //attributes
        TextView bookName, bookAuthor, publishBy;
        Button reserve;

        public ViewHolder(View itemView) {
            super(itemView);

            //getting id of layout
            bookName = itemView.findViewById(R.id.bookName);
            bookAuthor = itemView.findViewById(R.id.bookAuthor);
            publishBy = itemView.findViewById(R.id.publishBy);
            reserve = itemView.findViewById(R.id.reserve);
            // Registered once; the row is found by position at click time rather than captured at
            // bind, so a recycled holder reports the book it currently shows.
            reserve.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Only the reserve button has this listener, so the single case covers every click.
            switch (v.getId()){
                case R.id.reserve:
                    // The listener is optional; with none set, taps on reserve do nothing, as do
                    // taps on a row that is being removed and so has no position.
                    if (reserveItemClickListner != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        reserveItemClickListner.onItemClickListner(getItem(getAdapterPosition()));
                    }
                    break;
            }
        }
    }
}
