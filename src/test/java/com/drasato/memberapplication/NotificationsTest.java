/*
 * Checks the notifications the app posts, without any server. Push messages handed to the
 * messaging service produce a notification. Its title is shown without the leading <Contact> or
 * <Business> part, a tap opens the list that matches the type with a "received" or "shared" extra,
 * and each post raises a counter kept in shared preferences by one. A second test checks that the
 * notification test screen posts one that opens the contact list, and then finishes.
 */
package com.drasato.memberapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.drasato.memberapplication.data.common.DataFunctions;
import com.drasato.memberapplication.data.remote.Firebase.MyFirebaseMessagingService;
import com.drasato.memberapplication.data.system.MyNotificationManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetEarlierTestsContext() {
        // MyNotificationManager keeps a static instance; resetting it before each test stops it
        // from holding on to an earlier test's application.
        ReflectionHelpers.setStaticField(MyNotificationManager.class, "mInstance", null);
    }

    private Notification latest() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // The last notification in the list is taken as the newest one; with none posted this
        // fails with an index error.
        return all.get(all.size() - 1);
    }

    private void assertOpens(Notification notification, Class<?> screen, String type) {
        // The saved intent is what a tap on the notification would start.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
    }

    private static Map<String, String> data(String type, String title) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("title", title);
        data.put("body", "Details");
        return data;
    }

    @Test
    public void pushMessagesPostNotificationsThatOpenTheirList() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // The type "contact" with the title "<Contact>New lead" gives the title "New lead" and
        // opens the contact list with type "received".
        service.onMessageReceived(new RemoteMessage(data("contact", "<Contact>New lead"), null, null));
        assertEquals("New lead", latest().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertOpens(latest(), ContactListActivity.class, "received");
        // The counter is stored as text and goes "1", "2", "3" over the three messages in this
        // test.
        assertEquals("1", DataFunctions.GetSharedPreference(app, "NotificationCtr"));

        // The upper-case type "BUSINESS" still leads to the business list, this time with type
        // "shared".
        service.onMessageReceived(new RemoteMessage(data("BUSINESS", "Business recorded"), null, null));
        assertOpens(latest(), BusinessListActivity.class, "shared");
        assertEquals("2", DataFunctions.GetSharedPreference(app, "NotificationCtr"));

        // Here the data map is empty and only a notification title and body are given, yet the
        // message still opens the business list and its title loses its tag.
        service.onMessageReceived(new RemoteMessage(new HashMap<>(), "<Business>Monthly totals", "Body"));
        assertEquals("Monthly totals", latest().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertOpens(latest(), BusinessListActivity.class, "shared");
        assertEquals("3", DataFunctions.GetSharedPreference(app, "NotificationCtr"));
    }

    @Test
    public void testScreenPostsNotificationOpeningContactListAndCloses() {
        NotificationActivity activity = Robolectric.setupActivity(NotificationActivity.class);
        // The test screen's intent carries no type extra, so getStringExtra gives null.
        assertOpens(latest(), ContactListActivity.class, null);
        assertTrue(activity.isFinishing());
    }
}
