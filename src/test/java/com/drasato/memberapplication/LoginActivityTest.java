/*
 * Drives the login screen by typing into its two fields and pressing the button, then checks both
 * outcomes against StubServer. Correct credentials subscribe the device to the members topic, save
 * the session and move to the dashboard. An empty user name, or a wrong password, leaves no
 * session and no next screen.
 */
package com.drasato.memberapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.drasato.memberapplication.data.common.DataFunctions;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestBase {

    /**
     * Each call builds a fresh LoginActivity, so the two submissions in one test share no field
     * state or recorded screen starts.
     */
    private LoginActivity submit(String user, String password) {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.txtUserName)).setText(user);
        ((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void goodCredentialsSaveSessionAndOpenDashboard() {
        LoginActivity activity = submit("ravi", "ravi123");
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("MBCMembers"));
        // The login reply arrives through a callback on the main looper, so the test keeps pumping
        // it until the dashboard start is recorded.
        waitUntil(() -> DashboardActivity.class.getName().equals(nextScreen(activity)));
        // The session saved by the activity is read back; 2 is the member id the server returns
        // for this user.
        assertEquals(2, DataFunctions.GetUserDetailsFromSession(app).getMemberID());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesEmptyFieldAndWrongPassword() {
        LoginActivity activity = submit("", "ravi123");
        // The empty-field message is shown both as the field's error and as a toast.
        assertEquals("User field cannot be empty", ((EditText) activity.findViewById(R.id.txtUserName)).getError().toString());
        assertEquals("User field cannot be empty", ShadowToast.getTextOfLatestToast());

        LoginActivity refused = submit("ravi", "wrong");
        waitUntil(() -> app.getString(R.string.Login_Failed).equals(ShadowToast.getTextOfLatestToast()));
        // null means neither the activity nor the application started any screen after the
        // refusal.
        assertNull(nextScreen(refused));
        assertNull(DataFunctions.GetUserDetailsFromSession(app));
    }
}
