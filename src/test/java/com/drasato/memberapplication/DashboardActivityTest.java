package com.drasato.memberapplication;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class DashboardActivityTest extends ServerTestBase {

    private String text(DashboardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsQuarterTotalsThenAll() throws Exception {
        login("ravi", "ravi123");
        DashboardActivity activity = start(DashboardActivity.class);
        waitUntil(() -> text(activity, R.id.tvMemberName).length() > 0);
        assertEquals("Welcome Ravi Kumar", text(activity, R.id.tvMemberName));
        assertEquals("Business Shared : Rs. 7,000", text(activity, R.id.tvBusinessShared));
        assertEquals("Business Received : Rs. 15,000", text(activity, R.id.tvBusinessReceived));
        assertEquals("Contact Shared : 1", text(activity, R.id.tvContactShared));

        activity.findViewById(R.id.optAll).performClick();
        waitUntil(() -> text(activity, R.id.tvBusinessReceived).contains("17,500"));
        assertEquals("Contact Shared : 2", text(activity, R.id.tvContactShared));
    }
}
