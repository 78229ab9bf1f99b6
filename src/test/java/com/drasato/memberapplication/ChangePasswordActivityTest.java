/*
 * Checks the change-password screen. A good change updates both the server record and the stored
 * session. A wrong old password, a mismatched confirmation and a cancel all leave the server
 * untouched.
 */
package com.drasato.memberapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.drasato.memberapplication.data.common.DataFunctions;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends ServerTestBase {

    /**
     * Fills old, new and confirm in that order and presses save.
     */
    private static void submit(ChangePasswordActivity activity, String old, String fresh, String confirm) {
        ((EditText) activity.findViewById(R.id.txtOldPassword)).setText(old);
        ((EditText) activity.findViewById(R.id.txtNewPassword)).setText(fresh);
        ((EditText) activity.findViewById(R.id.txtConfirmPassword)).setText(confirm);
        activity.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void changesPasswordOnServerAndInSession() throws Exception {
        login("ravi", "ravi123");
        ChangePasswordActivity activity = start(ChangePasswordActivity.class);
        submit(activity, "ravi123", "secret9", "secret9");
        // The screen closes only after the server replies, so finishing marks the end of the save.
        waitUntil(activity::isFinishing);
        assertEquals("secret9", server.member(2).get("Password").getAsString());
        assertEquals("secret9", DataFunctions.GetUserDetailsFromSession(app).getPassword());
        assertEquals(activity.getString(R.string.Password_Changed_Successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesWrongOldPasswordAndMismatch() throws Exception {
        login("ravi", "ravi123");
        ChangePasswordActivity activity = start(ChangePasswordActivity.class);
        submit(activity, "wrong", "secret9", "secret9");
        // Asserted right after the click with no wait, so this check runs before any reply could
        // arrive.
        assertEquals("Old password is incorrect.", ShadowToast.getTextOfLatestToast());

        submit(activity, "ravi123", "secret9", "secret8");
        assertEquals("New password and Confirm password are not same.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnCancel).performClick();
        assertEquals(DashboardActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
        // Idling lets any queued request run before the server copy is checked, and that copy
        // still holds the old password.
        idle();
        assertEquals("ravi123", server.member(2).get("Password").getAsString());
    }
}
