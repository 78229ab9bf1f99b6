/*
 * Tests the contact picker flow. A content provider registered under the contacts authority serves
 * two fixed phone contacts. A form's search button starts MobileContactListActivity, and a tap on
 * its second row returns that contact's name and number into the form's fields. It covers the
 * contact form, the guest form after a permission grant, and both forms with SDK_INT forced to 22,
 * where the picker opens without a permission request.
 */
package com.drasato.memberapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class MobileContactListActivityTest extends ServerTestBase {

    /** The phone's contacts, the host's part: two people with their numbers. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query, whatever its URI, projection or selection, gets the same two rows
            // holding only the name and number columns, in this order.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new String[]{"Anil Mehta", "9822000001"});
            cursor.addRow(new String[]{"Bela Sen", "9822000002"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert and getType give null, and delete and update report zero rows, so the
            // provider serves reads only.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void registerPhoneContacts() {
        // Registered before each test so that queries to ContactsContract.AUTHORITY reach
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    /**
     * Sends a down event and then an up event 50 ms later at the same point, so the list receives
     * a touch gesture instead of a click on a row view.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the second phone contact in the picker the form started, and hands the result back. */
    private void pickInto(Activity form) {
        // The form's click recorded the picker intent; reading it here also takes it off the list
        // of started activities.
        Intent request = shadowOf(form).getNextStartedActivity();
        assertEquals(MobileContactListActivity.class.getName(), request.getComponent().getClassName());

        // The picker is started with the same intent the form built, so any extras the form set
        // reach it.
        MobileContactListActivity picker = start(MobileContactListActivity.class, request);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("Bela Sen", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // The touch goes to the list itself, at 5 px inside the second row's top-left corner, so
        // the list must resolve which row was hit.
        tap(list, row.getLeft() + 5, row.getTop() + 5);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not pass one activity's result to another, so the form is given the
        // picker's result intent through its shadow, together with the original request.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        assertEquals("Bela Sen", ((TextView) form.findViewById(R.id.txtContactName)).getText().toString());
        assertEquals("9822000002", ((TextView) form.findViewById(R.id.txtContactNumber)).getText().toString());
    }

    @Test
    public void addContactPicksPhoneContact() throws Exception {
        login("ravi", "ravi123");
        ContactActivity form = start(ContactActivity.class);
        form.findViewById(R.id.imgbtnSearchContact).performClick();
        pickInto(form);
    }

    @Test
    public void belowApi23BothFormsOpenPickerAtOnce() throws Exception {
        login("ravi", "ravi123");
        for (Class<? extends Activity> screen : new Class[]{ContactActivity.class, GuestRegistration.class}) {
            Activity form = start(screen);
            int sdk = Build.VERSION.SDK_INT;
            // SDK_INT is forced to 22 only around the click and restored in finally, so a throwing
            // click cannot leave later tests on the wrong level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
            try {
                form.findViewById(R.id.imgbtnSearchContact).performClick();
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            }
            // The picker must be started straight from the click, with no permission request in
            // between.
            assertEquals(MobileContactListActivity.class.getName(), nextScreen(form));
        }
    }

    @Test
    public void guestRegistrationAsksPermissionThenPicksPhoneContact() throws Exception {
        login("ravi", "ravi123");
        // Denying here overrides the grant that startServer gives every test.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        GuestRegistration form = start(GuestRegistration.class);
        form.findViewById(R.id.imgbtnSearchContact).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The grant is delivered by hand with request code 1, after which the picker start is
        // expected as in the other tests.
        form.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        pickInto(form);
    }
}
