/*
 * Reads every phone-number row from the contacts provider into contactList and shows the rows in a
 * RecyclerView. A tap hands the tapped row's name and number back as the activity result, and the
 * screen closes. The list is filled once in onCreate, before the adapter and the touch listener
 * are attached, and both of them read that same list. The provider query needs READ_CONTACTS to be
 * granted before this screen starts.
 */
package com.drasato.memberapplication;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drasato.memberapplication.data.adapter.MobileContactListAdapter;
import com.drasato.memberapplication.data.model.MobileContact;
import com.drasato.memberapplication.data.system.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * Phone contact picker. It lists the phone's contacts, and a tap returns the contact's "name" and
 * "mobileno" to the screen that started it for a result.
 */
public class MobileContactListActivity extends AppCompatActivity {

    /**
     * Shared by the adapter and the tap handler, so a row's adapter position is also its index
     * here.
     */
    ArrayList<MobileContact> contactList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_contact_list);

        // The order of this projection fixes the column indexes read below: 0 is the name and 1 is
        // the number.
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // The phone URI gives one row per phone number, so a contact with two numbers appears
        // twice. A null cursor leaves the list empty.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contactList.add(new MobileContact(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MobileContactListAdapter(contactList));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobileContact contact = contactList.get(position);
                Intent result = new Intent();
                result.putExtra("name", contact.getName());
                result.putExtra("mobileno", contact.getMobileNo());
                // The caller reads the extras "name" and "mobileno" from this result.
                setResult(RESULT_OK, result);
                finish();
            }

            // Long presses are ignored.
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }
}
