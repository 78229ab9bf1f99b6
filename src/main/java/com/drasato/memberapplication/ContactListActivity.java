/*
 * Lists contacts of one type, shared or received, for the signed-in member, and filters them by
 * name as the user types. onCreate reads the member from the session and loads the type passed in
 * the "type" extra, or "shared" when there is no extras bundle; after that the radio group reloads
 * the list whenever another type is picked. Each load goes through BindContactsData to the server
 * and then BindContacts, which stores the result in contactList, and FilterText builds array_sort
 * from contactList on each keystroke. strText carries the current type label to every adapter
 * built.
 */
package com.drasato.memberapplication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.memberapplication.data.adapter.ContactListAdapter;
import com.drasato.memberapplication.data.common.DataFunctions;
import com.drasato.memberapplication.data.model.Contact;
import com.drasato.memberapplication.data.model.ContactList;
import com.drasato.memberapplication.data.model.Member;
import com.drasato.memberapplication.data.remote.APIService.IGetData;
import com.drasato.memberapplication.data.remote.RetrofitClient;
import com.drasato.memberapplication.data.system.RecyclerItemClickListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactListActivity extends AppCompatActivity {

    /**
     * Static, so one list is shared by every instance of this screen; FilterText clears and
     * refills it on each keystroke and hands it to a new adapter.
     */
    public static ArrayList<Contact> array_sort = new ArrayList<>();
    RecyclerView recyclerView;
    private ContactListAdapter adapter;
    Context context = this;
    /**
     * Last list loaded for the current type; it stays null until a load returns code 1 and is
     * reset to null by any other code, in which case FilterText shows the empty message.
     */
    ArrayList<Contact> contactList;
    Member member;
    RelativeLayout no_records_message;
    /**
     * Passed to the adapter: the type the screen was opened with, then the label of the chosen
     * radio button. It starts as "Shared", matching the default load.
     */
    String strText = "Shared";
    /**
     * Trimmed length of the search text from the latest filter pass.
     */
    int textlength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        TextView txtToolbarTitle = toolbar.findViewById(R.id.lblToolbarTitle) ;
        txtToolbarTitle.setText("CONTACTS");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Get member information from session
        member = DataFunctions.GetUserDetailsFromSession(this.getApplicationContext());

        recyclerView = findViewById(R.id.recyclerView);
        no_records_message = findViewById(R.id.id_no_records);

        //Handle item click event
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView.getContext(), recyclerView,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

            }

            @Override public void onLongItemClick(View view, int position) {
            }
        }));

        final EditText inputSearch = findViewById(R.id.txtSearch);

        inputSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                FilterText(inputSearch);
            }
        });

        // Starts empty so that an intent without extras falls through to the default shared load
        // below.
        String strType="";
        if(getIntent().getExtras() != null ) {
            strType = getIntent().getExtras().getString("type");
        }

        if(!strType.isEmpty()){
            strText = strType;
            BindContactsData(strType);
            // Received is checked here before the change listener is attached below, so this does
            // not start a second load of the same type.
            if(strType.toUpperCase().equals("RECEIVED")){
                RadioGroup rdoContactPriority = findViewById(R.id.optContactPriorityGroup);
                rdoContactPriority.check(R.id.optReceived);
            }
        }else {
            BindContactsData("shared");
        }

        RadioGroup rdoContactPriority = findViewById(R.id.optContactPriorityGroup);
        rdoContactPriority.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The clicked button's label becomes both the request type and the adapter's type,
                // so changing a label changes what is requested.
                RadioButton rd_button = findViewById(i);
                strText = rd_button.getText().toString();
                BindContactsData(strText);
            }
        });

        //Button click event
        FloatingActionButton fabAddContact  = findViewById(R.id.btnAddContact);
        fabAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add form without finishing this screen; the form starts a fresh list
                // itself on save or cancel.
                Intent targetScreen = new Intent(ContactListActivity.this, ContactActivity.class);
                startActivity(targetScreen);
            }
        });
    }

    private void FilterText(EditText inputSearch) {

        if(contactList != null) {
            textlength = inputSearch.getText().toString().trim().length();

            array_sort.clear();
            for (int i = 0; i < contactList.size(); i++) {
                // Names shorter than the query are skipped before the substring test. Example:
                // query " An " trims to "an" (length 2); "Dan" has length 3, lowercases to "dan"
                // and contains "an", so it is kept, while "A" (length 1) is skipped.
                if (textlength <= contactList.get(i).getContactName().length()) {

                    if (contactList.get(i).getContactName().toLowerCase().trim().contains(
                            inputSearch.getText().toString().toLowerCase().trim()))
                    {
                        array_sort.add(contactList.get(i));
                    }

                }
            }

            // A new adapter is built on each keystroke over the shared array_sort, with strText
            // telling it which type is shown.
            adapter = new ContactListAdapter(array_sort, context, strText);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

            if (array_sort.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                no_records_message.setVisibility(View.GONE);

            } else {
                recyclerView.setVisibility(View.GONE);
                no_records_message.setVisibility(View.VISIBLE);
            }
        }else{
            recyclerView.setVisibility(View.GONE);
            no_records_message.setVisibility(View.VISIBLE);
        }
    }

    private void BindContactsData(String type){
        // The member ID is sent as a string with the type; the result is drawn later by
        // BindContacts on response.
        Call<ContactList> contactListCall =  RetrofitClient.getRetrofitInstance().create(IGetData.class).getAllContacts(type,String.valueOf(member.getMemberID()));
        contactListCall.enqueue(new Callback<ContactList>() {
            @Override
            public void onResponse(Call<ContactList> call, Response<ContactList> response) {
                if(response.body() != null) {
                    Log.e("mydata", response.body().toString());
                    BindContacts(response.body());
                } else {
                    Toast.makeText(ContactListActivity.this, "Unable to load records", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ContactList> call, Throwable t) {
                Log.e("data",String.valueOf(t.getMessage()));
                Toast.makeText(ContactListActivity.this, "Unable to load records", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void BindContacts(ContactList contact){
        Log.e("Code", String.valueOf(contact.getCode()));
        // A code of 1 means contacts were returned. Any other code hides the list and empties
        // contactList, so a search does not show the previous type's contacts.
        if(contact.getCode() ==1){
            recyclerView.setVisibility(View.VISIBLE);
            no_records_message.setVisibility(View.GONE);
            contactList = contact.getContacts();
            // The full loaded list is shown here, not a filtered one; setHasFixedSize tells the
            // view that its own size does not change with the adapter contents.
            adapter = new ContactListAdapter(contactList, context, strText);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);

        }else{
            contactList = null;
            recyclerView.setVisibility(View.GONE);
            no_records_message.setVisibility(View.VISIBLE);
        }
    }
}
