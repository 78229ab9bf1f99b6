/*
 * Logs in as a member through StubServer, then checks that the guest form preselects that member's
 * own branch and name, locks the member drop-down, fills the from list, and that Cancel moves on
 * to the contact list.
 */
package com.drasato.memberapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Spinner;

import org.junit.Test;

public class GuestRegistrationTest extends ServerTestBase {

    @Test
    public void preselectsOwnBranchAndMemberAndCancelsToContactList() throws Exception {
        login("sita", "sita123");
        // startForm returns only once the branch list holds 3 entries and the member list holds 4,
        // so the selections below are read after the server's lists have arrived.
        GuestRegistration activity = startForm(GuestRegistration.class);
        Spinner branch = activity.findViewById(R.id.cboBranch);
        Spinner member = activity.findViewById(R.id.cboTo);
        assertEquals("North", branch.getSelectedItem().toString());
        assertEquals("Sita Rao", member.getSelectedItem().toString());
        assertFalse(member.isEnabled());
        // The from list is expected to hold four entries, the same count startForm waits for in
        // the member drop-down.
        assertEquals(4, ((Spinner) activity.findViewById(R.id.cboFrom)).getCount());

        activity.findViewById(R.id.btnCancel).performClick();
        assertEquals(ContactListActivity.class.getName(), nextScreen(activity));
    }
}
