package com.drasato.memberapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.drasato.memberapplication.data.system.MyNotificationManager;

/**
 * Test screen from the drawer: it posts a test notification that opens the contact list, and
 * closes.
 */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getApplicationContext(), ContactListActivity.class);
        MyNotificationManager.getInstance(getApplicationContext()).displayNotification("Test notification", "Notifications are working.", intent);
        finish();
    }
}
