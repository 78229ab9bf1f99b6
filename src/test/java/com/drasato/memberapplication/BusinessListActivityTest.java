/*
 * Checks the business list for a regular member: the shared tab, the received tab with its search,
 * deletion, error handling and dialling. openReceived is the common start, and each test then
 * works on the received rows.
 */
package com.drasato.memberapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

public class BusinessListActivityTest extends ServerTestBase {

    private BusinessListActivity openReceived() throws Exception {
        login("ravi", "ravi123");
        BusinessListActivity activity = start(BusinessListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The shared tab loads first; waiting for its one row proves the first reply arrived
        // before the tab is switched.
        waitUntil(() -> rows(list, R.id.tvFromMember).equals("Ravi Kumar;"));
        activity.findViewById(R.id.optReceived).performClick();
        // Expected strings give each row's text followed by a semicolon, in the order the list
        // shows them.
        waitUntil(() -> rows(list, R.id.tvFromMember).equals("Sita Rao;John Dsouza;"));
        return activity;
    }

    @Test
    public void listsSharedThenReceivedAndSearchesByMember() throws Exception {
        BusinessListActivity activity = openReceived();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Amounts show with a rupee prefix and thousands grouping, so 15000 appears as 15,000.
        assertEquals("Rs. 15,000;Rs. 2,500;", rows(list, R.id.tvAmount));

        ((EditText) activity.findViewById(R.id.txtSearch)).setText("john");
        idle();
        // The lower-case query matches a capitalised name, so the search ignores case.
        assertEquals("John Dsouza;", rows(list, R.id.tvFromMember));

        ((EditText) activity.findViewById(R.id.txtSearch)).setText("nobody");
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_no_records).getVisibility());

        activity.findViewById(R.id.btnAddBusiness).performClick();
        assertEquals(BusinessActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void deletesReceivedBusinessAfterYes() throws Exception {
        RecyclerView list = openReceived().findViewById(R.id.recyclerView);
        // Only the first received row offers delete; the second keeps its icon hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgdelete).getVisibility());

        View delete = list.getChildAt(0).findViewById(R.id.imgdelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        deleteAfterYes(delete);
        waitUntil(() -> rows(list, R.id.tvFromMember).equals("John Dsouza;"));
        // After the confirmed delete, no business from member 3 is left on the server.
        assertFalse(server.businesses().stream().anyMatch(b -> b.get("FromMemberID").getAsInt() == 3));
    }

    @Test
    public void errorStatusOnDeleteAndReloadIsShownAndKeepsRows() throws Exception {
        failDeleteThenReload(openReceived(), R.id.tvFromMember, R.id.optShared);
    }

    @Test
    public void callButtonDialsTheMember() throws Exception {
        BusinessListActivity activity = openReceived();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.btnCallContact).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only opens the dialler with the number filled in; it does not place the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000003", dial.getData().toString());
    }
}
