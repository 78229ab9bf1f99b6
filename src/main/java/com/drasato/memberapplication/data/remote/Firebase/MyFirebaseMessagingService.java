/*
 * Turns each incoming FCM message into a local notification through MyNotificationManager, with an
 * intent that opens the contact list or the business list. Data messages are routed by their
 * "type" value. Messages with no data payload are routed by a "<Contact>" or "<Business>" tag in
 * the notification title, and the tag is removed before display. A message that matches neither
 * kind shows nothing.
 */
package com.drasato.memberapplication.data.remote.Firebase;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drasato.memberapplication.BusinessListActivity;
import com.drasato.memberapplication.ContactListActivity;
import com.drasato.memberapplication.data.system.MyNotificationManager;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.e("data", String.valueOf(remoteMessage.getData().size()));

        // The data payload takes precedence, and the notification payload is read only when the
        // data map is empty.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            String title = data.get("title");
            String body = data.get("body");
            String typeMsg = data.get("type");
            final String CONTACT = "CONTACT";
            final String BUSINESS = "BUSINESS";

            // toUpperCase makes the match case-insensitive, so "contact" or "Contact" both open
            // the contact list.
            if (typeMsg.toUpperCase().equals(CONTACT)) {
                Intent intent = new Intent(getApplicationContext(), ContactListActivity.class);
                // Only contact data messages pass "received". Every other branch passes "shared".
                intent.putExtra("type", "received");
                title = title.replace("<Contact>", "");
                MyNotificationManager.getInstance(this).displayNotification(title, body, intent);

            } else if (typeMsg.toUpperCase().equals(BUSINESS)) {
                Intent intent = new Intent(getApplicationContext(), BusinessListActivity.class);
                intent.putExtra("type", "shared");
                title = title.replace("<Contact>", "");
                MyNotificationManager.getInstance(this).displayNotification(title, body, intent);
            }
        } else {
            // Reached when the data map is empty, for example a message that carries only a
            // notification payload.
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();

            // The tag check ignores case, but the replace below is case-sensitive, so a
            // "<CONTACT>" tag would stay in the title. The contact tag is checked first, so a
            // title with both tags goes to the contact list.
            if (title.toUpperCase().contains("<CONTACT>")) {
                Intent intent = new Intent(getApplicationContext(), ContactListActivity.class);
                intent.putExtra("type", "shared");
                title = title.replace("<Contact>", "");
                MyNotificationManager.getInstance(this).displayNotification(title, body, intent);
            } else if (title.toUpperCase().contains("<BUSINESS>")) {
                Intent intent = new Intent(getApplicationContext(), BusinessListActivity.class);
                intent.putExtra("type", "shared");
                title = title.replace("<Business>", "");
                MyNotificationManager.getInstance(this).displayNotification(title, body, intent);
            }
        }
    }
}
