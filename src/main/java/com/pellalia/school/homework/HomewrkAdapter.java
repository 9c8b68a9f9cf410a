/*
 * Shows homework replies in a grid from a list of maps, inflating album_adapter cells and reusing
 * them through a ViewHolder kept in each cell's tag. Each cell shows the entry's "reply" text and
 * loads its "photo" URL with UrlImageViewHelper, or shows a placeholder drawable when that URL is
 * null or empty.
 */
package com.pellalia.school.homework;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.pellalia.school.R;

import java.util.ArrayList;
import java.util.Map;

public class HomewrkAdapter extends BaseAdapter {

    Context context;
    ArrayList<Object> gallery = new ArrayList<Object>();

    public HomewrkAdapter(Context context, ArrayList<Object> gallery) {
        this.context = context;
        this.gallery = gallery;
    }

    @Override
    public int getCount() {
        return gallery.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow list order, not the reply's own "id" value.
        return position;
    }

    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with false sizes the cell from the grid's layout params without
            // attaching it; the grid attaches it itself.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.album_adapter,
                    parent, false);

            holder = new ViewHolder();
            holder.imageTitle = convertView.findViewById(R.id.text);
            holder.image = convertView.findViewById(R.id.image);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        if (gallery.size() > 0) {

            Map<String, String> object = (Map<String, String>) gallery.get(position);
            // Both the text and the image are set on every call, so a recycled cell never keeps
            // the previous row's content.
            holder.imageTitle.setText(object.get("reply"));

            String image_url = object.get("photo");
            if (image_url != null && image_url.length() > 0) {
                UrlImageViewHelper.setUrlDrawable(holder.image, image_url);


            }
            else{
                holder.image.setImageResource(R.drawable.dummy);
            }
        }
        return convertView;
    }
}
