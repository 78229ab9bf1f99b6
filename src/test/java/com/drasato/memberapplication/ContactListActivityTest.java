/*
 * Checks the contact list for several logged-in members: the shared and received tabs, opening
 * straight on the received tab, searching, the empty state, deletion, error handling and the two
 * call buttons. The list loads from the server asynchronously, so every test waits for rows before
 * touching them.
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

public class ContactListActivityTest extends ServerTestBase {

    @Test
    public void listsSharedThenReceivedAndSearchesByName() throws Exception {
        login("ravi", "ravi123");
        ContactListActivity activity = start(ContactListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waiting on the child count shows the shared contacts have arrived; this member has two.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Kiran Shah;Meena Patel;", rows(list, R.id.tvContactName));

        ((EditText) activity.findViewById(R.id.txtSearch)).setText("MEE");
        idle();
        // An upper-case partial query matches, so the name search ignores case and matches inside
        // names.
        assertEquals("Meena Patel;", rows(list, R.id.tvContactName));

        activity.findViewById(R.id.optReceived).performClick();
        // Switching tabs reloads from the server, hence the wait.
        waitUntil(() -> rows(list, R.id.tvContactName).equals("Arun Joshi;"));

        activity.findViewById(R.id.btnAddContact).performClick();
        assertEquals(ContactActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void openedAsReceivedShowsNoDeleteOnOthersContacts() throws Exception {
        login("ravi", "ravi123");
        // The "type" extra set to "received" opens the screen on the received tab without a click.
        RecyclerView list = start(ContactListActivity.class, new Intent(app, ContactListActivity.class).putExtra("type", "received"))
                .findViewById(R.id.recyclerView);
        waitUntil(() -> rows(list, R.id.tvContactName).equals("Arun Joshi;"));
        // A contact received from another member shows no delete icon.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.imgdelete).getVisibility());
    }

    @Test
    public void searchAfterSwitchingToEmptyTypeFindsNothing() throws Exception {
        login("john", "john123");
        ContactListActivity activity = start(ContactListActivity.class, new Intent(app, ContactListActivity.class).putExtra("type", "received"));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(list, R.id.tvContactName).equals("Meena Patel;"));
        activity.findViewById(R.id.optShared).performClick();
        // This member has no shared contacts, so the list hides itself when the reply is empty.
        waitUntil(() -> list.getVisibility() == View.GONE);

        ((EditText) activity.findViewById(R.id.txtSearch)).setText("mee");
        idle();
        // Searching an empty list keeps the list hidden and the no-records view shown, rather than
        // bringing back the earlier received rows.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_no_records).getVisibility());
    }

    @Test
    public void errorStatusOnDeleteAndReloadIsShownAndKeepsRows() throws Exception {
        login("ravi", "ravi123");
        ContactListActivity activity = start(ContactListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 2);
        // optReceived is passed as the tab to switch to for the reload.
        failDeleteThenReload(activity, R.id.tvContactName, R.id.optReceived);
    }

    @Test
    public void showsNoRecordsViewWhenServerHasNone() throws Exception {
        login("admin", "admin123");
        ContactListActivity activity = start(ContactListActivity.class);
        View noRecords = activity.findViewById(R.id.id_no_records);
        // The admin has no contacts, so the screen swaps the list for the no-records view.
        waitUntil(() -> noRecords.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void deletesOwnSharedContactAfterYes() throws Exception {
        login("ravi", "ravi123");
        RecyclerView list = start(ContactListActivity.class).findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 2);
        View deleteOld = list.getChildAt(1).findViewById(R.id.imgdelete);
        // Of the two shared rows, only the first can be deleted.
        assertEquals(View.GONE, deleteOld.getVisibility());

        View delete = list.getChildAt(0).findViewById(R.id.imgdelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        deleteAfterYes(delete);
        waitUntil(() -> rows(list, R.id.tvContactName).equals("Meena Patel;"));
        // After the confirmed delete, the server no longer holds the removed contact and one row
        // remains.
        assertFalse(server.contacts().stream().anyMatch(c -> c.get("ContactName").getAsString().equals("Kiran Shah")));
    }

    @Test
    public void callButtonsDialContactAndHost() throws Exception {
        login("ravi", "ravi123");
        ContactListActivity activity = start(ContactListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        activity.findViewById(R.id.optReceived).performClick();
        waitUntil(() -> rows(list, R.id.tvContactName).equals("Arun Joshi;"));

        list.getChildAt(0).findViewById(R.id.btnCallContact).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected number is read from the server's copy of the contact rather than written
        // into the test.
        String number = server.contacts().stream().filter(c -> c.get("ContactName").getAsString().equals("Arun Joshi"))
                .findFirst().get().get("ContactNo").getAsString();
        assertEquals("tel:" + number, dial.getData().toString());
        list.getChildAt(0).findViewById(R.id.btnCallHost).performClick();
        // The host button dials the same number the business list dials for member 3.
        assertEquals("tel:9000000003", shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
