package com.drasato.memberapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BusinessListActivityTest extends ServerTestBase {

    private static String members(RecyclerView list) {
        StringBuilder members = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            members.append(((TextView) list.getChildAt(i).findViewById(R.id.tvFromMember)).getText()).append(';');
        }
        return members.toString();
    }

    private BusinessListActivity openReceived() throws Exception {
        login("ravi", "ravi123");
        BusinessListActivity activity = start(BusinessListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> members(list).equals("Ravi Kumar;"));
        activity.findViewById(R.id.optReceived).performClick();
        waitUntil(() -> members(list).equals("Sita Rao;John Dsouza;"));
        return activity;
    }

    @Test
    public void listsSharedThenReceivedAndSearchesByMember() throws Exception {
        BusinessListActivity activity = openReceived();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("Rs. 15,000", ((TextView) list.getChildAt(0).findViewById(R.id.tvAmount)).getText().toString());

        ((EditText) activity.findViewById(R.id.txtSearch)).setText("john");
        idle();
        assertEquals("John Dsouza;", members(list));

        ((EditText) activity.findViewById(R.id.txtSearch)).setText("nobody");
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_no_records).getVisibility());

        activity.findViewById(R.id.btnAddBusiness).performClick();
        assertEquals(BusinessActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void deletesReceivedBusinessAfterYes() throws Exception {
        RecyclerView list = openReceived().findViewById(R.id.recyclerView);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgdelete).getVisibility());

        View delete = list.getChildAt(0).findViewById(R.id.imgdelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> members(list).equals("John Dsouza;"));
        assertFalse(server.businesses().stream().anyMatch(b -> b.get("FromMemberID").getAsInt() == 3));
    }

    @Test
    public void callButtonDialsTheMember() throws Exception {
        BusinessListActivity activity = openReceived();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.btnCallContact).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000003", dial.getData().toString());
    }
}
