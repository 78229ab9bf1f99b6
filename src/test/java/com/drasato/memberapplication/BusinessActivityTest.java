/*
 * Drives the business entry form against the test server. One test has a regular member save a
 * business; the other has an admin hit the validation checks and then cancel.
 */
package com.drasato.memberapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BusinessActivityTest extends ServerTestBase {

    /**
     * Chooses the other member by dropdown index, sets the amount and a fixed description, and
     * lets the main thread settle before the save click.
     */
    private static void fill(BusinessActivity activity, int fromIndex, String amount) {
        ((Spinner) activity.findViewById(R.id.cboFrom)).setSelection(fromIndex);
        ((EditText) activity.findViewById(R.id.txtAmount)).setText(amount);
        ((EditText) activity.findViewById(R.id.txtDescription)).setText("Printing order");
        idle();
    }

    @Test
    public void savesBusinessToServerAndOpensList() throws Exception {
        login("ravi", "ravi123");
        BusinessActivity activity = startForm(BusinessActivity.class);
        Spinner branch = activity.findViewById(R.id.cboBranch);
        assertEquals("Central", branch.getSelectedItem().toString());
        // A regular member cannot change branch; the admin test below checks the opposite.
        assertFalse(branch.isEnabled());

        fill(activity, 2, "5000");
        activity.findViewById(R.id.btnSave).performClick();
        // The save is asynchronous, so the test waits for the server to hold a fourth business
        // after its three existing ones, with the new one at index 3.
        waitUntil(() -> server.businesses().size() == 4);
        JsonObject saved = server.businesses().get(3);
        // Dropdown index 2 resolves to member 3 as the giver, and the logged-in member 2 is the
        // receiver.
        assertEquals(3, saved.get("FromMemberID").getAsInt());
        assertEquals(2, saved.get("ToMemberID").getAsInt());
        assertEquals(5000, saved.get("Amount").getAsDouble(), 0);
        assertEquals("Printing order", saved.get("Description").getAsString());
        // The list opens only after the server replies.
        waitUntil(() -> BusinessListActivity.class.getName().equals(nextScreen(activity)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesEmptyAmountAndYourselfUnlocksBranchForAdminAndCancels() throws Exception {
        login("admin", "admin123");
        BusinessActivity activity = startForm(BusinessActivity.class);
        assertTrue(activity.findViewById(R.id.cboBranch).isEnabled());

        fill(activity, 2, "");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.Amount_Field_Error_Text), ShadowToast.getTextOfLatestToast());

        fill(activity, 0, "1200");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.Business_Member_Dropdown_Wrong_Selection_Error_Text), ShadowToast.getTextOfLatestToast());
        // Both refused saves are checked to have sent no request: after idling, the server still
        // holds its three businesses.
        idle();
        assertEquals(3, server.businesses().size());

        activity.findViewById(R.id.btnCancel).performClick();
        assertEquals(BusinessListActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }
}
