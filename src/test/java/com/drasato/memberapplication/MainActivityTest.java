/*
 * Exercises the splash screen's choice of next step. It shows the version, waits about a second,
 * then goes to login, re-logs in with a saved session, asks for the contacts permission, or shows
 * an offline message. Each test sets one precondition: a session, a changed password, a denied
 * permission or no network. It then advances the main looper's clock so the delayed step runs.
 */
package com.drasato.memberapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.drasato.memberapplication.data.common.DataFunctions;
import com.drasato.memberapplication.data.model.Member;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends ServerTestBase {

    /**
     * Advances the main looper by one second, so the splash screen's delayed move to the next
     * screen has run before the test looks.
     */
    private MainActivity launchAndWait() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void showsVersionThenOpensLoginWithoutSession() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("v1.7", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
        // Before the clock moves nothing has been started, which shows the move to the next screen
        // waits on that delay.
        assertNull(nextScreen(activity));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedSessionLogsInAgainAndOpensDashboard() throws Exception {
        login("ravi", "ravi123");
        MainActivity activity = launchAndWait();
        // The automatic re-login goes over the network, so the dashboard start is awaited rather
        // than read at once.
        waitUntil(() -> DashboardActivity.class.getName().equals(nextScreen(activity)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedAutoLoginOpensLogin() throws Exception {
        Member member = login("ravi", "ravi123");
        // Changing only the saved password keeps a session in place but makes the server refuse
        // the automatic login with it.
        member.setPassword("changed-elsewhere");
        DataFunctions.SaveUserDetailsInSession(member, app);
        MainActivity activity = launchAndWait();
        waitUntil(() -> LoginActivity.class.getName().equals(nextScreen(activity)));
        assertEquals(app.getString(R.string.Login_Failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionAsksAndStaysThenGoesOnOnceGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity activity = launchAndWait();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(activity.isFinishing());
        // Robolectric records the permission prompt as a started activity with this action;
        // reading it here also removes it, so the later nextScreen call sees the login screen
        // instead.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Robolectric does not answer the prompt, so the test grants the permission and then calls
        // the result callback itself with request code 1.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void offlineShowsMessageWhoseOkCloses() {
        // With no active network reported, the app treats the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // No idle follows setup, because the offline dialog is expected to be showing as soon as
        // the activity is set up.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.No_Internate_Message), ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // The second dialog button closes the message, which finishes the activity.
        dialog.findViewById(R.id.btnButton2).performClick();
        assertTrue(activity.isFinishing());
    }
}
