/*
 * Shows a grid of homework media from a list of maps, one cell per entry, and reuses each inflated
 * cell through a ViewHolder kept in its tag. For each entry, getView reads the "path" URL. A URL
 * containing ".pdf" gets a fixed PDF icon, and any other URL is loaded into the cell by
 * UrlImageViewHelper. When a load finishes, the callback writes the bitmap as a JPEG under
 * external storage in Skool/<app name>, unless the entry has a "video_url" key. The constructor
 * keeps the caller's list itself, so the caller must call notifyDataSetChanged after changing it.
 */
package com.pellalia.school.homework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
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

public class HomeworkGalleryAdapter extends BaseAdapter {

    Context context;
    /**
     * The empty list created here is always replaced by the list given to the constructor.
     */
    ArrayList<Object> gallery = new ArrayList<Object>();

    public HomeworkGalleryAdapter(Context context, ArrayList<Object> gallery) {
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
        // The position doubles as the row id, so an id points to the same entry only while the
        // list order stays unchanged.
        return position;
    }

    public class ViewHolder {
        TextView image_name;
        ImageView image;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no cell to recycle, so one is inflated and its holder
        // is stored in the tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.media_images_grid,
                    parent, false);

            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Guards against an empty list; with a count of zero the grid asks for no cells anyway.
        if (gallery.size() > 0) {
            final Map<String, String> object = (Map<String, String>) gallery.get(position);

            // Video entries are still shown from their "path", but the isVideo checks in both
            // callbacks keep them from being written to disk.
            final boolean isVideo =  object.containsKey("video_url");
            holder.image.setTag(position);
            String url =  object.get("path");

            // Any URL with ".pdf" anywhere in it, not only at the end, takes the icon branch and
            // is neither loaded nor saved.
            if(!(url.contains(".pdf"))) {
                final String appName = context.getResources().getString(R.string.app_name);
                final String[] urlParts = url.split("/");
                final String name = urlParts[urlParts.length - 1];

                // Nothing here creates the directory; only the callbacks call mkdirs, so
                // file.exists() stays false until some save has written the file.
                File dir = new File(Environment.getExternalStorageDirectory() + "/Skool/" + appName);
                File file = new File(dir.getAbsolutePath() + "/" + name);

                // Both branches load the image from the URL. A file already saved is kept; the
                // bitmap is saved at JPEG quality 15 only if it is gone by then, 75 otherwise.
                if (file.exists()) {
                    UrlImageViewHelper.setUrlDrawable(holder.image, url, new UrlImageViewCallback() {
                        @Override
                        public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache) {
                            // The callback runs after the image has loaded, so the directory is
                            // checked again and recreated if it is gone before anything is
                            // written.
                            File dir = new File(Environment.getExternalStorageDirectory() + "/Skool/" + appName);
                            if (!dir.exists())
                                dir.mkdirs();
                            try {
                                // The name comes from the url handed to the callback, which
                                // shadows the outer url of the same name.
                                String[] urlParts = url.split("/");
                                String filename = urlParts[urlParts.length - 1];
                                System.out.println(filename);
                                // This checks the same path as myPath written below, so the
                                // existing file in dir is not rewritten.
                                final File savedFile = new File(dir.getAbsolutePath() + "/" + filename);
                                if (!savedFile.isFile()) {
                                    if (!isVideo){
                                        File myPath = new File(dir, filename);
                                        // The result of createNewFile is ignored; FileOutputStream
                                        // creates the file anyway if it is still missing.
                                        myPath.createNewFile();
                                        FileOutputStream fos = new FileOutputStream(myPath);
                                        // compress re-encodes whatever format the source had, so
                                        // an image from a .png URL is stored as JPEG data under
                                        // its .png name.
                                        loadedBitmap.compress(Bitmap.CompressFormat.JPEG, 15, fos);
                                        fos.close();
                                    }
                                }
                            } catch (Exception e) {
                                // Any I/O failure is only printed: the image stays on screen and
                                // the save is not retried.
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    UrlImageViewHelper.setUrlDrawable(holder.image, url, new UrlImageViewCallback() {
                        @Override
                        public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache) {
                            File dir = new File(Environment.getExternalStorageDirectory() + "/Skool/" + appName);
                            if (!dir.exists())
                                dir.mkdirs();
                            try {
                                String[] urlParts = url.split("/");
                                String filename = urlParts[urlParts.length - 1];
                                System.out.println(filename);
                                final File savedFile = new File(dir.getAbsolutePath() + "/" + appName + "/" + filename);
                                if (!savedFile.isFile()) {

                                    if (!isVideo){
                                        File myPath = new File(dir, filename);
                                        myPath.createNewFile();
                                        FileOutputStream fos = new FileOutputStream(myPath);
                                        // Quality 75 keeps more detail and gives larger files than
                                        // the 15 used in the branch above.
                                        loadedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                                        fos.close();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }else {
                // Setting the icon here also replaces any photo that a recycled cell showed
                // before.
                holder.image.setImageResource(R.drawable.pdf_img_3);
            }

        }

        return convertView;
    }
}
