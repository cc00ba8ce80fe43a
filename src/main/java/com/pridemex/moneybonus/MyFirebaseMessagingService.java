/*
 * Turns incoming Firebase messages into a local notification. onMessageReceived takes the text
 * from the notification payload's body when a notification payload exists, otherwise from the data
 * payload's "message" key. showNotification then plays a sound, posts a notification that opens
 * ActivitySplash, and rebroadcasts the text in-process.
 */
package com.pridemex.moneybonus;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pridemex.moneybonus.activity.ActivitySplash;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // When a notification payload is present, a data "message" is ignored even if the body is
        // null, and in that case nothing is shown.
        if (remoteMessage.getNotification() != null) {

            if (remoteMessage.getNotification().getBody() != null) {
                showNotification(remoteMessage.getNotification().getBody());
            }
        } else if (remoteMessage.getData() != null && remoteMessage.getData().get("message") != null) {
            showNotification(remoteMessage.getData().get("message"));
        }
    }

    private void showNotification(String message) {
        // MediaPlayer.create returns null when the sound cannot be prepared, so the null check
        // skips the sound but still posts the notification.
        MediaPlayer mp = MediaPlayer.create(this, R.raw.tzcpush1);


        if (mp != null && !mp.isPlaying()) {
            mp.setLooping(false);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }
        Intent intent = new Intent(this, ActivitySplash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, /* Request code */ 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("Pridemex")
                .setContentText(message)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed ID of 0 means each new message replaces the previously shown notification rather
        // than stacking.
        notificationManager.notify(0, notificationBuilder.build());
        // An empty text still posts a notification but sends no local broadcast; receivers
        // registered for "GPSLocationUpdates" get the text in the "Status" extra.
        if (message.length() > 0) {
            Intent in = new Intent("GPSLocationUpdates");
            in.putExtra("Status", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(in);

        }
    }
}
