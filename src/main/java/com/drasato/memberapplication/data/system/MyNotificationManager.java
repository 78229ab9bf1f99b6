/*
 * Process-wide singleton that posts a system notification for a given title, body and target
 * Intent. Each call reads a counter from shared preferences, increments it and stores it back. The
 * new value serves both as the PendingIntent request code and as the notification id. On Android O
 * and later it first registers the channel named by R.string.channel_id. The posted notification
 * renders title and body as HTML.
 */
package com.drasato.memberapplication.data.system;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.drasato.memberapplication.R;
import com.drasato.memberapplication.data.common.DataFunctions;

public class MyNotificationManager {
    /**
     * Holds the Context from the first getInstance call, and later calls reuse it whatever context
     * they pass.
     */
    private static MyNotificationManager mInstance;
    private Context mCtx;

    private MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    /**
     * synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized MyNotificationManager getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }

    /**
     * Each call advances a stored counter and uses it as the PendingIntent request code and the
     * notification id, so each notification stays and keeps its own intent extras.
     */
    public void displayNotification(String title, String body, Intent intent) {
        int NOTIFICATION_ID = 0;
        // An empty string means no counter has been stored yet. For example, the first call yields
        // 1, and the next call reads "1" and yields 2.
        String notificationCounter = DataFunctions.GetSharedPreference(mCtx, "NotificationCtr");

        if (!notificationCounter.isEmpty()) {
            NOTIFICATION_ID = Integer.valueOf(notificationCounter) + 1;
        } else {
            NOTIFICATION_ID += 1;
        }

        // Stored before posting, so the next call continues from this value.
        DataFunctions.SetSharedPreference(mCtx, "NotificationCtr", String.valueOf(NOTIFICATION_ID));

        // Distinct request codes keep each PendingIntent, and the extras of its intent, separate
        // instead of reusing an earlier one. FLAG_ONE_SHOT lets each one fire only once.
        final PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, NOTIFICATION_ID, intent, PendingIntent.FLAG_ONE_SHOT);

        String NOTIFICATION_CHANNEL_ID = mCtx.getString(R.string.channel_id);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder notificationBuilder =
                new Notification.Builder(mCtx)
                        .setSmallIcon(R.drawable.mbc_icon)
                        .setStyle(new  Notification.BigTextStyle()
                                .bigText(body)
                                .setBigContentTitle(title)
                                .setSummaryText(mCtx.getString(R.string.notification_summary_text)))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setPriority(Notification.PRIORITY_MAX);

        NotificationManager notificationManager =
                (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        //notification channels are required from Android O onwards
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists creates no duplicate, so it is safe to
            // run this on every notification.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel human readable title", importance);
            notificationManager.createNotificationChannel(notificationChannel);

        }

        Bitmap icon = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.mbc_icon);

        // Android O and later routes the notification through this channel id, and earlier
        // versions ignore it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mCtx, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.mbc_icon)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(Html.fromHtml(title))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(body)))
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(icon)
                .setContentText(Html.fromHtml(body));
        Notification notification = builder.build();

        // A fresh id adds a new notification instead of replacing the previous one.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
