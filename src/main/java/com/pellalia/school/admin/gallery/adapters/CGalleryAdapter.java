/*
 * Feeds an AdapterView with category tiles, each showing a name and an image that Glide loads from
 * the model's image value. addItems appends a batch and notifies the view. clearList empties the
 * backing list. getView stores a Holder in each new row's tag so that recycled rows reuse the
 * views already looked up.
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
import com.pellalia.school.admin.gallery.models.CategoryModel;

import java.util.ArrayList;

public class CGalleryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CategoryModel> mArrayHomeList = new ArrayList<>();

    public CGalleryAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mArrayHomeList.size();
    }

    /**
     * Appends in order and keeps duplicates, so adding the same list twice shows each category
     * twice. A single notify after the loop covers the whole batch.
     */
    public void addItems(ArrayList<CategoryModel> items) {
        for (int i = 0; i < items.size(); i++) {
            mArrayHomeList.add(items.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying, so the view refreshes at the next addItems call.
     */
    public void clearList() {
        if (mArrayHomeList != null) {
            mArrayHomeList.clear();
        } else {
            mArrayHomeList = new ArrayList<>();
        }
    }

    @Override
    public CategoryModel getItem(int position) {
        return mArrayHomeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no recycled row is available, so the row is inflated and its
        // lookups cached. Otherwise the Holder stored earlier in the tag is reused.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item_cat, null);
            holder.mItemName = convertView.findViewById(R.id.item_name);
            holder.mItemImg = convertView.findViewById(R.id.mItemImg);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        CategoryModel mHome = getItem(position);
        holder.mItemName.setText(mHome.getName());
        // Glide loads getImg_name() as given and fades it in. A later into call on the same
        // recycled ImageView replaces the earlier request.
        Glide.with(mContext)
                .load(mHome.getImg_name())
                .crossFade()
                .into(holder.mItemImg);
        return convertView;
    }

    private class Holder {
        TextView mItemName;
        ImageView mItemImg;
    }
}
