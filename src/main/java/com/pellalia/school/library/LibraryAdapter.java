/*
 * Lists borrowed books, one row per LibraryModel, showing title, author and the return date as
 * formatted by TimeHelper. It keeps the list it was given, not a copy, so the activity's changes
 * to that list appear once it calls notifyDataSetChanged.
 */
package com.pellalia.school.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellalia.school.R;
import com.pellalia.school.util.TimeHelper;

import java.util.ArrayList;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.ViewHolder> {
    public Context context;
    private ArrayList<LibraryModel> libraryModels;


    LibraryAdapter(Context context, ArrayList<LibraryModel> libraryModels){
        this.context = context;
        this.libraryModels = libraryModels;

    }


    @Override
    public LibraryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position comes from the RecyclerView and indexes straight into the shared list.
        final LibraryModel libraryModel = getItem(position);
        holder.bookName.setText(libraryModel.getTitle());
        holder.bookAuthor.setText(libraryModel.getAuthor());
        holder.returnDate.setText(TimeHelper.getInstance().getMessagesDate(libraryModel.getReturnDate()));
    }

    @Override
    public int getItemCount() {
        // Read from the shared list on each call, so it tracks the activity's latest clear or add.
        return libraryModels.size();
    }

    private LibraryModel getItem(int position) {
        return libraryModels.get(position);
    }



    public class ViewHolder extends RecyclerView.ViewHolder{
        //attributes
        TextView bookName, bookAuthor, returnDate;

        /**
         * Looks the three text views up once per holder, so binding a recycled row only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            //getting id of layout
            bookName = itemView.findViewById(R.id.bookName);
            bookAuthor = itemView.findViewById(R.id.bookAuthor);
            returnDate = itemView.findViewById(R.id.returnDate);

        }
    }
}
