/*
 * Supplies album cells, each showing a title and cover image taken from a Map entry with "name"
 * and "cover_img_url" keys. getView reuses a recycled cell's cached views when one is offered,
 * sets the title, and loads the cover through UrlImageViewHelper.
 */
package com.pellalia.school.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.pellalia.school.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Adapter for Media albums
 */
public class MediaAlbumsAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because getView casts it to get a LayoutInflater.
     */
    Context context;
    /**
     * Every element must be a Map; the constructor replaces this list with the caller's.
     */
    ArrayList<Object> gallery = new ArrayList<Object>();

    public MediaAlbumsAdapter(Context context, ArrayList<Object> gallery) {
        this.context = context;
        this.gallery = gallery;
    }

    @Override
    public int getCount() {
        return gallery.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the album entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // reuse view if already exists, instead of inflating
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.media_adapter, parent, false);
            holder = new ViewHolder();
            holder.imageTitle = convertView.findViewById(R.id.text);
            holder.image = convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (gallery.size() > 0) {
            Map gallery_data = (Map) gallery.get(position);
            // The name value must be a CharSequence or the cast throws; a missing name sets null
            // text.
            CharSequence name = (CharSequence) gallery_data.get("name");
            holder.imageTitle.setText(name);
            String url = (String) gallery_data.get("cover_img_url");
            // A missing or empty URL skips loading, so a recycled cell keeps whatever cover it
            // showed before.
            if (url != null && url.length() > 0) {
                UrlImageViewHelper.setUrlDrawable(holder.image, url);
            }
        }
        return convertView;
    }
}
