/*
 * Checks the contact entry form in three tests. A regular member saves a contact. An admin hits
 * the validation checks and cancels. The three entry forms each report failed dropdown loads.
 */
package com.drasato.memberapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ContactActivityTest extends ServerTestBase {

    /**
     * Chooses the receiving member by index and sets the requirement, a fixed contact name and
     * number, and High priority. It then lets the main thread settle.
     */
    private static void fill(ContactActivity activity, int toIndex, String requirement) {
        ((Spinner) activity.findViewById(R.id.cboTo)).setSelection(toIndex);
        ((EditText) activity.findViewById(R.id.txtRequirement)).setText(requirement);
        ((EditText) activity.findViewById(R.id.txtContactName)).setText("Neha Gupta");
        ((EditText) activity.findViewById(R.id.txtContactNumber)).setText("9811111111");
        activity.findViewById(R.id.optHigh).performClick();
        idle();
    }

    @Test
    public void savesContactToServerAndOpensList() throws Exception {
        login("ravi", "ravi123");
        ContactActivity activity = startForm(ContactActivity.class);
        Spinner branch = activity.findViewById(R.id.cboBranch);
        assertEquals("Central", branch.getSelectedItem().toString());
        assertFalse(branch.isEnabled());

        fill(activity, 2, "Needs office furniture");
        activity.findViewById(R.id.btnSave).performClick();
        waitUntil(() -> server.contacts().size() == 4);
        JsonObject saved = server.contacts().get(3);
        // Unlike the business form, the logged-in member 2 is the giver here, and dropdown index 2
        // becomes the receiver, member 3.
        assertEquals(2, saved.get("FromMemberID").getAsInt());
        assertEquals(3, saved.get("ToMemberID").getAsInt());
        assertEquals("Neha Gupta", saved.get("ContactName").getAsString());
        // The optHigh button clicked in fill is stored as the text "High".
        assertEquals("High", saved.get("Priority").getAsString());
        waitUntil(() -> ContactListActivity.class.getName().equals(nextScreen(activity)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesEmptyFieldAndYourselfUnlocksBranchForAdminAndCancels() throws Exception {
        login("admin", "admin123");
        ContactActivity activity = startForm(ContactActivity.class);
        assertTrue(activity.findViewById(R.id.cboBranch).isEnabled());

        fill(activity, 2, "");
        activity.findViewById(R.id.btnSave).performClick();
        // This message is compared as literal text, not through a string resource.
        assertEquals("Requirement field cannot be empty", ShadowToast.getTextOfLatestToast());

        fill(activity, 0, "Needs a caterer");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.Contact_Member_Dropdown_Wrong_Selection_Error_Text), ShadowToast.getTextOfLatestToast());
        idle();
        // Neither refused save reached the server, which still holds its three contacts.
        assertEquals(3, server.contacts().size());

        activity.findViewById(R.id.btnCancel).performClick();
        assertEquals(ContactListActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void formsShowErrorStatusOfDropDownListsAsMessages() throws Exception {
        login("ravi", "ravi123");
        // From here the server answers with error statuses, so the branch and member lists fail to
        // load.
        answerErrors();
        for (Class<? extends Activity> form : new Class[]{ContactActivity.class, BusinessActivity.class, GuestRegistration.class}) {
            // Clearing toasts before each form keeps messages from the previous form from
            // satisfying the wait.
            ShadowToast.reset();
            start(form);
            // Both messages must be seen for every form; the order in which they appear does not
            // matter.
            waitUntil(() -> ShadowToast.showedToast("Unable to load branches") && ShadowToast.showedToast("Unable to load members"));
        }
    }
}
