/*
 * Handles incoming Firebase Cloud Messaging pushes. Each data payload becomes either a picture
 * notification or a text notification, and the whole payload is then posted back to the
 * notifications-response service. Image messages first download the picture on an AsyncTask
 * background thread and notify only once a bitmap was decoded, while text messages notify at once.
 * Both notification builders use one channel id, which is created by whichever runs first on
 * Android 8.0 and later. Both tap intents use request code 1.
 */
package com.pellalia.school.firebase;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pellalia.school.R;
import com.pellalia.school.gallery.ImagePreviewActivity;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.util.ProgressBarUtil;
import com.pellalia.school.util.Utilities;
import com.pellalia.school.util.VolleyCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class FireBaseMessagingService extends FirebaseMessagingService {
    Activity activity;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Only the data payload is read. Title, message, message_category and img_url are all cast
        // to String from it, and a missing key yields null.
        Map messageObject = remoteMessage.getData();
        System.out.println("map==>" + messageObject);
        Log.d("push","onMessageReceived: "+messageObject.toString());
        // A message without message_category is shown as a text notification.
        if ("image".equalsIgnoreCase((String) messageObject.get("message_category"))){
            // The image notification is posted later from onPostExecute, so the acknowledgement
            // below can be sent before it appears.
            new DownloadeImageAsync((String) messageObject.get("title"),(String)messageObject.get("message"),(String) messageObject.get("img_url")).execute();
        }else {
            sendNotification((String) messageObject.get("title"), (String) messageObject.get("message"));
        }
        // Every received message is acknowledged, whatever its category and whether or not a
        // notification is shown; the JSON body is built from the same key-value map.
        Utilities.JsonRequestPost(this, new JSONObject(messageObject), "https://schoolportal.example/school_app/ws_api_v2/notifications_response", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                ProgressBarUtil.getInstance().closeProgressBar();
                System.out.println("result==>" + result);
            }
        });
    }

    private void sendNotification(String title, String message) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 1 with FLAG_UPDATE_CURRENT means all text notifications share one
        // PendingIntent to HomeActivity. That intent carries no extras, so sharing it changes
        // nothing about what a tap opens.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder;
        String channelId = "my_package_channel_2"; // The id of the channel.
        String channelName = "my_package_channel2"; // The user-visible name of the channel.
        String description = "my_package_first_channel2"; // The user-visible description of the channel.
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.logo_240);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Once a channel exists, the system fixes its importance and vibration, so changing
            // these values later only takes effect on devices where the channel was never created.
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationChannel.setDescription(description);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationBuilder = new NotificationCompat.Builder(this, channelId);
        } else {
            // Below Android 8.0 there are no channels, and the sound comes only from setSound on
            // the builder.
            notificationBuilder = new NotificationCompat.Builder(this);

        }

        notificationBuilder.setSmallIcon(R.drawable.logo_240);
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setContentText(message);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(message));
        notificationBuilder.setSound(sound);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentTitle(title);
        // A fresh random id per message makes text notifications stack instead of replacing each
        // other.
        notificationManager.notify(getNotificationId() /* note ID */, notificationBuilder.build());
    }

    private static int getNotificationId(){
        // nextInt(900000) returns 0 to 899999, so adding 100 gives ids from 100 to 900099. Two
        // messages can occasionally draw the same id, and then the later notification replaces the
        // earlier one.
        return new Random().nextInt((999999-100000) + 1) + 100;
    }

    private void sendImageNotification(String title, String message,Bitmap bitmap,String imageUrl) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        // The preview screen receives the marker "notification" and the original URL, not the
        // downloaded bitmap.
        intent.putExtra("from","notification");
        intent.putExtra("imageUrl",imageUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // All image notifications share request code 1 and the same target activity, so
        // FLAG_UPDATE_CURRENT rewrites the extras of the existing PendingIntent, and the latest
        // imageUrl is what any still-visible one opens.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder;
        String channelId = "my_package_channel_2"; // The id of the channel.
        String channelName = "my_package_channel2"; // The user-visible name of the channel.
        String description = "my_package_first_channel2"; // The user-visible description of the channel.
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.logo_240);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationChannel.setDescription(description);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationBuilder = new NotificationCompat.Builder(this, channelId);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);

        }
        notificationBuilder.setSmallIcon(R.drawable.logo_240);
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setContentText(message);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                .bigPicture(bitmap));
        notificationBuilder.setSound(sound);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentTitle(title);
        // Fixed id 0, so each picture notification replaces the previous one, unlike text
        // notifications, which get random ids.
        notificationManager.notify(0, notificationBuilder.build());
    }


    /**
     * Blocking network read that has to run off the main thread, which DownloadeImageAsync
     * provides. It returns null on any IOException, and decodeStream itself returns null when the
     * bytes are not a decodable image.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Carries one message's text fields into the background download and back to the main thread,
     * where onPostExecute posts the notification.
     */
    private class DownloadeImageAsync extends AsyncTask<Void, Void, Bitmap> {

        private int position;
        private String title;
        private String msg;
        private String imageUrl;

        public DownloadeImageAsync(String title,String msg,String imageUrl){
            this.title = title;
            this.msg = msg;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {

            return getBitmapFromURL(imageUrl);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // When the download yields no bitmap, nothing is posted at all: the message appears
            // neither as a picture nor as a text notification.
            if (bitmap!= null){
                sendImageNotification(title,msg,bitmap,imageUrl);
            }


        }
    }
}
