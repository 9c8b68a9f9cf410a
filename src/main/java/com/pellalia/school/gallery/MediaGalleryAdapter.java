/*
 * Fills grid cells from a list of media entries, each a Map holding a "cover_img_url" and, for
 * videos, a "video_url". getView inflates or reuses a cell and loads the cover into its ImageView
 * through UrlImageViewHelper. Once the bitmap arrives, a callback writes a JPEG copy into a folder
 * on external storage named after the app name resource, skipping video entries. Whether the file
 * already exists there only chooses which callback runs, and the two differ only in JPEG quality.
 */
package com.pellalia.school.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.pellalia.school.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

public class MediaGalleryAdapter extends BaseAdapter{
    /**
     * Must be an Activity, because getView casts it to get a LayoutInflater.
     */
    Context context;
    /**
     * Replaced by the caller's list in the constructor, which is kept rather than copied; every
     * element must be a Map or getView throws ClassCastException.
     */
    ArrayList<Object> gallery = new ArrayList<>();

    public MediaGalleryAdapter(Context context, ArrayList<Object> gallery) {
        this.context = context;
        this.gallery = gallery;
    }

    @Override
    public int getCount() {
        return gallery.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry, so callers needing the data must read the
        // gallery list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the cell's views so recycled cells skip findViewById; only image is assigned in this
     * adapter.
     */
    public class ViewHolder{
        ImageView image;
        TextView image_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when no recycled view is offered, and its holder is stored as
        // the view tag for later reuse.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.media_images_grid, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            convertView.setTag(holder);}
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With an empty list the cell is returned without an image.
        if(gallery.size()>0)
        {
            Map img = (Map) gallery.get(position);
            // Any entry carrying a "video_url" key counts as a video, so its cover is shown but
            // never written to disk.
            final boolean is_video = img.containsKey("video_url") ? true : false;
            holder.image.setTag(position);
            String url = (String) img.get("cover_img_url");
            final String appname = context.getResources().getString(R.string.app_name);
            final String[] url_split = url.split("/");
            final String img_name = url_split[ url_split.length-1];
            File download_dir = new File(Environment.getExternalStorageDirectory() + "/Skool/"+appname);
            File saved_file = new File(download_dir.getAbsolutePath()+"/"+img_name);
            // An existing copy selects the callback that saves at quality 15, a missing one the
            // callback that saves at quality 75.
            if(saved_file.exists())
            {
                UrlImageViewHelper.setUrlDrawable(holder.image, url, new UrlImageViewCallback() {
                    @Override
                    public void onLoaded(final ImageView imageView, final Bitmap loadedBitmap, final String url, final boolean loadedFromCache) {
                        File dir = new File(Environment.getExternalStorageDirectory() + "/Skool/"+appname);
                        // The folder is created inside the callback, with any missing parents,
                        // because it may not exist yet when the first image finishes loading.
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        try {
                            final String[] splitUrl = url.split("/");
                            final String imgname = splitUrl[splitUrl.length - 1];
                            System.out.println(imgname);
                            // This path nests the app name folder a second time; only if a regular
                            // file sits there is nothing written.
                            File f = new File(dir.getAbsolutePath() + "/" + appname + "/" + imgname);
                            if (f.isFile()){
                            } else {
                                if (!is_video) {
                                    File file = new File(dir, imgname);
                                    // createNewFile does nothing for an existing file, and
                                    // FileOutputStream then truncates it, so the copy is
                                    // overwritten.
                                    file.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(file);
                                    loadedBitmap.compress(Bitmap.CompressFormat.JPEG, 15, fos);
                                    fos.close();
                                }
                            }}
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }});
            }
            else
            {
                UrlImageViewHelper.setUrlDrawable(holder.image, url, new UrlImageViewCallback() {
                    @Override
                    public void onLoaded(final ImageView imageView, final Bitmap loadedBitmap, final String url, final boolean loadedFromCache) {
                        File dir = new File(Environment.getExternalStorageDirectory() + "/Skool/"+appname);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        try {
                            final String[] splitUrl = url.split("/");
                            final String imgname = splitUrl[splitUrl.length - 1];
                            System.out.println(imgname);
                            File f = new File(dir.getAbsolutePath() + "/" + appname + "/" + imgname);
                            if (f.isFile()){
                            } else {
                                if (!is_video) {
                                    File file = new File(dir, imgname);
                                    file.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(file);
                                    // Same save as the other branch but at JPEG quality 75 out of
                                    // 100.
                                    loadedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                                    fos.close();
                                }
                            }}
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }});
            }
        }
        return convertView;
    }
}
