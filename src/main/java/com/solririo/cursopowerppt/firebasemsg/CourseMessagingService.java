/*
 * Receives push messages and turns them into a system notification. onMessageReceived takes an
 * optional url from the data payload, schedules a job on CourseJobService whenever data is
 * present, then hands the notification fields to showNotification. That method picks what a tap
 * opens, a view intent for the url, a blank intent or the splash screen, and posts the
 * notification, first fetching a large icon when an image url is given and a network is up.
 * Exceptions at each step are caught and printed rather than thrown out of the service.
 */
package com.solririo.cursopowerppt.firebasemsg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solririo.cursopowerppt.CourseSplashActivity;
import com.solririo.cursopowerppt.R;

import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.Logger;
import unnamed.PlayStatistics;

public class CourseMessagingService extends FirebaseMessagingService {
    /**
     * Builds a job for CourseJobService tagged with the package name plus "DCM"; mustSchedule
     * throws when scheduling fails, and the catch absorbs that.
     */
    private void scheduleJob() {
        try {
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
            Job.Builder jobBuilder = dispatcher.newJobBuilder();
            jobBuilder.setService(CourseJobService.class);
            jobBuilder.setTag(getPackageName() +"DCM");
            dispatcher.mustSchedule(jobBuilder.build());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // url stays null unless the data payload has a "url" key, and then the notification
            // falls back to the in-app tap targets.
            String url = null;
            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Map<String, String> messageData = remoteMessage.getData();
                Logger.debug("DCM", "Message data payload: " + messageData);
                scheduleJob();
                url = getUrlParam(messageData, "url");
            }
            // Check if message contains a notification payload.
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            if (notification != null) {
                String title = notification.getTitle();
                String message = notification.getBody();
                String imageUrl = null;
                // imageUrl stays null when the notification carries no image, which later skips
                // the image fetch.
                if(notification.getImageUrl() != null)
                    imageUrl = notification.getImageUrl().toString();
                boolean isSound = notification.getDefaultSound();
                showNotification(title, message, url, imageUrl, isSound);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification(String title, String message, String url, String imageUrl, boolean isSound) {
        try {
            // A message with no body text posts nothing, even when it has a title.
            if(TextUtils.isEmpty(message))
                return;
            Intent intent;
            // Any url starting with "http" is opened as a view intent, so a value beginning
            // "https:" passes while one beginning "market:" falls to the in-app branches.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            } else {
                // When the stored is_online flag is true the intent has no target component;
                // otherwise it starts the splash screen, clearing activities above an existing
                // instance of it.
                if (PlayStatistics.getBoolean(this, "is_online"))
                    intent = new Intent();
                else {
                    intent = new Intent(this, CourseSplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
            title = TextUtils.isEmpty(title) ? getString(R.string.app_name) : title;
            // Request code 0 with FLAG_ONE_SHOT makes this pending intent usable for one launch
            // only.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            String channelId = getPackageName() +".N3";
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_notification_24dp)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSound(notificationSound)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel exists only from Android O onward; creating it again on each message
            // leaves an existing channel with the same id in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, getPackageName() + "_CHANNEL1", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            // The image is fetched at 200x200 only when a network is available. The notification
            // is then posted from the success callback, or without the image from the error one.
            if(!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http") &&  ActivityUtils.isOnline(this)) {
                ImageRequest request = new ImageRequest(imageUrl, bitmap -> {
                    if (notificationManager != null) {
                        try {
                            notificationBuilder.setLargeIcon(bitmap);
                            // Every notify call in this method uses id 0, so a new message
                            // replaces a notification from this app still showing under that id.
                            notificationManager.notify(0, notificationBuilder.build());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 200, 200, ImageView.ScaleType.CENTER_CROP, null, error -> {
                    if (notificationManager != null) notificationManager.notify(0, notificationBuilder.build());
                });
                // The fetch runs asynchronously, so on this path showNotification returns before
                // the notification is posted.
                Volley.newRequestQueue(this).add(request);
            }else {
                if (notificationManager != null)
                    notificationManager.notify(0, notificationBuilder.build());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value stored for key, or null when the key is absent or any lookup error is
     * caught.
     */
    private static String getUrlParam(Map<String, String> messageData, String key) {
        try { if (messageData.containsKey(key)) return messageData.get(key);} catch (Exception e) {e.printStackTrace();}
        return null;
    }
}
