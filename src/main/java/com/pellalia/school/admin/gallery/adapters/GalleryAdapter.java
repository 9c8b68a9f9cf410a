/*
 * Feeds an AdapterView with gallery tiles from the home_item layout. Each tile shows the model's
 * name and an image Glide loads from path and name joined together. addItems appends a batch and
 * notifies the view, and clearList empties the backing list. getView keeps looked-up views in a
 * Holder stored in each row's tag.
 */
package com.pellalia.school.admin.gallery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellalia.school.R;
import com.pellalia.school.admin.gallery.models.GalleryModel;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<GalleryModel> mArrayHomeList = new ArrayList<>();

    public GalleryAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mArrayHomeList.size();
    }

    /**
     * Appends in order and keeps duplicates. A single notifyDataSetChanged after the loop
     * refreshes the view once per batch.
     */
    public void addItems(ArrayList<GalleryModel> items) {
        for (int i = 0; i < items.size(); i++) {
            mArrayHomeList.add(items.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Clears without notifying, so the view refreshes at the next addItems call.
     */
    public void clearList() {
        if (mArrayHomeList != null) {
            mArrayHomeList.clear();
        } else {
            mArrayHomeList = new ArrayList<>();
        }
    }

    @Override
    public GalleryModel getItem(int position) {
        return mArrayHomeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a new row is inflated and looked up. A recycled row gets its Holder back from the
        // tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item, null);
            holder.mItemName = convertView.findViewById(R.id.item_name);
            holder.mItemImg = convertView.findViewById(R.id.itemImg);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        GalleryModel mHome = getItem(position);
        holder.mItemName.setText(mHome.getName());
        // The address is plain concatenation with no separator added, so path "photos/" and name
        // "a.jpg" give "photos/a.jpg", while path "photos" would give "photosa.jpg".
        Glide.with(mContext)
                .load(mHome.getPath()+mHome.getName())
                .crossFade()
                .into(holder.mItemImg);
        return convertView;
    }

    private class Holder {
        TextView mItemName;
        ImageView mItemImg;
    }
}
