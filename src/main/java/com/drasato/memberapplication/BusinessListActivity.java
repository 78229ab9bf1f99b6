/*
 * Shows the logged-in member's business records of one type, either shared or received, loaded
 * from the server, and narrows them by a search on the giving member's name. The starting type
 * comes from the "type" intent extra, or "shared" when there is none. Changing the radio button
 * reloads the list with that button's label as the type. BindBusiness stores the loaded records in
 * businessList, and FilterText reads that list on every keystroke to rebuild the adapter from
 * matching items. strText carries the current type label to each adapter that is created.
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

import com.drasato.memberapplication.data.adapter.BusinessListAdapter;
import com.drasato.memberapplication.data.common.DataFunctions;
import com.drasato.memberapplication.data.model.Business;
import com.drasato.memberapplication.data.model.BusinessList;
import com.drasato.memberapplication.data.model.Member;
import com.drasato.memberapplication.data.remote.APIService.IGetData;
import com.drasato.memberapplication.data.remote.RetrofitClient;
import com.drasato.memberapplication.data.system.RecyclerItemClickListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessListActivity extends AppCompatActivity {
    /**
     * Rebuilt on every load and every search instead of being updated in place.
     */
    private BusinessListAdapter adapter;
    /**
     * Last list loaded from the server. It is null before the first load and after any reply whose
     * code is not 1, and FilterText shows "no records" in that case.
     */
    ArrayList<Business> businessList;

    RecyclerView recyclerView;
    RelativeLayout no_records_message;
    Context context = this;
    Member member;
    /**
     * Type read from the intent; it is reset to empty before the extras are read.
     */
    String strType = "";
    /**
     * Type label passed to each adapter. It starts as "Shared" and is replaced by the intent type
     * or the checked radio button's text.
     */
    String strText = "Shared";
    /**
     * Length of the trimmed search text from the latest filter pass.
     */
    int textlength = 0;
    /**
     * Static, so one list is shared by every instance of this activity. It is cleared and refilled
     * on each filter pass.
     */
    public static ArrayList<Business> array_sort = new ArrayList<Business>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_list);


        Toolbar toolbar = this.findViewById(R.id.custom_toolbar);

        setSupportActionBar(toolbar);

        TextView toolbarTitle = toolbar.findViewById(R.id.lblToolbarTitle);
        toolbarTitle.setText("BUSINESS");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        member =  DataFunctions.GetUserDetailsFromSession(getApplicationContext());

        recyclerView = findViewById(R.id.recyclerView);
        no_records_message = findViewById(R.id.id_no_records);

        // Both handlers are empty, so tapping or long-pressing a row does nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView.getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {

            }

            @Override
            public void onLongItemClick(View view, int position)
            {

            }
        }));

        final EditText inputSearch = findViewById(R.id.txtSearch);
        inputSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3)
            {
                // When user changed the Text
                FilterText(inputSearch);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3)
            {

            }

            @Override
            public void afterTextChanged(Editable arg0)
            {

            }
        });

        strType="";
        // BusinessActivity opens this screen without extras, so the default type applies there.
        if (getIntent().getExtras() != null) {
            strType = getIntent().getExtras().getString("type");
        }

        // A non-empty type becomes the label and is loaded. "RECEIVED", matched in any case, also
        // checks the Received button.
        if(!strType.isEmpty()){
            strText = strType;
            BindBusinessData(strType);
            if(strType.toUpperCase().equals("RECEIVED"))
            {
                RadioGroup group = findViewById(R.id.optBusinessPriorityGroup);
                // The checked-change listener is only registered further down, so this check()
                // does not trigger a second load.
                group.check(R.id.optReceived);
            }
        }
        else {
            //Default Records are Business Shared
            BindBusinessData("shared");
        }

        RadioGroup radioGroup = findViewById(R.id.optBusinessPriorityGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                RadioButton checkedRadioButton = findViewById(checkedId);

                // The checked button's visible text is sent to the server as the type and also
                // becomes the adapter label.
                strText = checkedRadioButton.getText().toString();
                BindBusinessData(strText);
            }

        });

        FloatingActionButton btnAddBusiness = findViewById(R.id.btnAddBusiness);
        btnAddBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current screen is not finished, so Back from the add form returns here.
                Intent intent = new Intent(BusinessListActivity.this, BusinessActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Keeps records whose giving member's name contains the trimmed search text, ignoring case.
     * For example, " ram" becomes "ram" and matches "Ramesh".
     */
    private void FilterText(EditText Filter_Text)
    {
        //Filter records based on type and search text

        if(businessList != null ){

            textlength = Filter_Text.getText().toString().trim().length();

            array_sort.clear();

            for (int i = 0; i < businessList.size(); i++)
            {
                // A name shorter than the trimmed query cannot contain it, so it is skipped before
                // the substring test.
                if (textlength <= businessList.get(i).getFromMember().length())
                {
                    if(businessList.get(i).getFromMember().toLowerCase().trim().contains(Filter_Text.getText().toString().toLowerCase().trim()))
                        array_sort.add(businessList.get(i));
                }

            }

            adapter = new BusinessListAdapter(array_sort, context, strText);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

            // An empty match set hides the list and shows the no-records message.
            if(array_sort.size() > 0)
            {
                recyclerView.setVisibility(View.VISIBLE);
                no_records_message.setVisibility(View.GONE);
            }
            else{
                recyclerView.setVisibility(View.GONE);
                no_records_message.setVisibility(View.VISIBLE);
            }

        } else {
            // Nothing has been loaded, so there is nothing to filter.
            recyclerView.setVisibility(View.GONE);
            no_records_message.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Type is final so the callback can pass it on to BindBusiness. The member ID is sent as a
     * string.
     */
    private void BindBusinessData(final String Type){

        IGetData dataService = RetrofitClient.getRetrofitInstance().create(IGetData.class);
        Call<BusinessList> call = dataService.getAllBusinessRecords(Type, String.valueOf(member.getMemberID()));

        call.enqueue(new Callback<BusinessList>() {
            @Override
            public void onResponse(Call<BusinessList> call, Response<BusinessList> response) {

                // A null body also covers non-2xx replies, which leaves the current list and
                // visibility as they are.
                if(response.body() != null) {
                    Log.e("mydata", response.body().toString());
                    BindBusiness(response.body(), Type);
                } else {
                    Toast.makeText(BusinessListActivity.this, "Unable to load records", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BusinessList> call, Throwable t) {
                Log.e("data", String.valueOf(t.getMessage()));
                Toast.makeText(BusinessListActivity.this, "Unable to load records", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Only code 1 displays records. Any other code clears businessList, so a later search also
     * shows no records.
     */
    private void BindBusiness(BusinessList BusinessDetails, String type){
        // An empty type falls back to the "Shared" label.
        if(type.equals("")) type = "Shared";

        Log.e("Code", String.valueOf(BusinessDetails.getCode()));

        if(BusinessDetails.getCode() == 1){

            recyclerView.setVisibility(View.VISIBLE);
            no_records_message.setVisibility(View.GONE);

            businessList = BusinessDetails.getBusiness();

            adapter = new BusinessListAdapter(businessList, context, type);
            // Row size does not change with adapter content, so RecyclerView can skip re-measuring
            // itself on updates.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);


        }else{
            businessList = null;
            recyclerView.setVisibility(View.GONE);
            no_records_message.setVisibility(View.VISIBLE);
        }
    }


}
