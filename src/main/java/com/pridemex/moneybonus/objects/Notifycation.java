/*
 * Builds and posts a system notification in builder style: the constructor stores the Context, the
 * chained setters record title, text, tap intent and the sound, vibrate and ticker switches, and
 * show turns them into one Notification. Sound, vibration and ticker text are on unless switched
 * off. Every posting uses notification id 0, so each one shown replaces the one this class posted
 * before.
 */
package com.pridemex.moneybonus.objects;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.pridemex.moneybonus.R;

import java.io.Serializable;

public class Notifycation implements Serializable {
    private String title = "";
    private String content = "";
    private boolean sound=true;
    private boolean vibrate=true;
    /**
     * Left null unless setIntent runs; show only attaches a tap action when it is set.
     */
    private Intent intent;
    private boolean _showText=true;
    private Context context;
    public Notifycation(Context context){
        this.context = context;
    }

    public Notifycation setTitle(String title){
        this.title = title;
        return this;
    }
    public Notifycation setContent(String content){
        this.content = content;
        return this;
    }
    public Notifycation setIntent(Intent intent){
        this.intent = intent;
        return this;
    }
    public Notifycation showText(boolean showText){
        this._showText = showText;
        return this;
    }
    public Notifycation setSound(boolean sound){
        this.sound = sound;
        return this;
    }
    public Notifycation setVibrate(boolean vibrate){
        this.vibrate = vibrate;
        return this;
    }

    public void show(){
        try{
            // Nothing is posted when content is empty, even if a title is set; a null content
            // throws here and the catch swallows it, so show also does nothing then.
            if(!this.content.equalsIgnoreCase("")){
                Notification notification;
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setSmallIcon(R.drawable.icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                        .setContentText(content)
                        .setAutoCancel(true);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                mBuilder.setStyle(bigTextStyle.bigText(content));
                mBuilder.setPriority(Notification.PRIORITY_MAX);
                if(intent!=null){
                    // Request code 0 with FLAG_UPDATE_CURRENT means later calls reuse the same
                    // PendingIntent slot, and its extras are replaced by those of the newest
                    // intent.
                    mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                }
                notification = mBuilder.build();
                // The flags are OR-ed into defaults after build, so sound and vibration are each
                // added independently of the other.
                if(sound)
                    notification.defaults |= Notification.DEFAULT_SOUND;
                if(vibrate)
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                if(_showText){
                    // For title "Hi" and content "Body" the ticker reads "Hi\nBody"; an empty
                    // title gives just "Body".
                    notification.tickerText = (title.equalsIgnoreCase("")?"":title+"\n")+ content;
                }

                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(0, notification);

            }
        }catch (Exception ex){

        }
    }
}
