/*
 * Builds the add-contact form, through which the signed-in member passes a contact name and number
 * to another member. onCreate reads the member from the session, then queues two asynchronous
 * requests that fill the branch and member drop-downs when they return. The search button opens a
 * phone-contact picker, asking for the contacts permission first on API 23 and later, and the
 * picked name and number come back through onActivityResult into the text fields. Save runs
 * ValidateRecords, builds a Contact from the form, posts it, and on success returns to
 * ContactListActivity. The session member is state shared by validation, saving and branch
 * binding.
 */
package com.drasato.memberapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.memberapplication.data.common.DataFunctions;
import com.drasato.memberapplication.data.common.SystemFunctions;
import com.drasato.memberapplication.data.common.Validations;
import com.drasato.memberapplication.data.model.Branch;
import com.drasato.memberapplication.data.model.BranchList;
import com.drasato.memberapplication.data.model.Contact;
import com.drasato.memberapplication.data.model.Member;
import com.drasato.memberapplication.data.model.MemberList;
import com.drasato.memberapplication.data.remote.APIService.IGetData;
import com.drasato.memberapplication.data.remote.APIService.IPostData;
import com.drasato.memberapplication.data.remote.RetrofitClient;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactActivity extends AppCompatActivity {
    /**
     * Signed-in member read from the session in onCreate; it is the sender of every saved contact
     * and decides whether the branch drop-down can be changed.
     */
    Member member;
    /**
     * Request code compared in onRequestPermissionsResult; only a result carrying this code can
     * lead to opening the picker.
     */
    private static final int PERMISSION_REQUEST_CODE=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        try {
            Toolbar toolbar = findViewById(R.id.custom_toolbar);
            setSupportActionBar(toolbar);
            TextView txtToolbarTitle = toolbar.findViewById(R.id.lblToolbarTitle);
            txtToolbarTitle.setText("ADD CONTACT");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            //Get member information from session
            member = DataFunctions.GetUserDetailsFromSession(this.getApplicationContext());
            // member is loaded just above, before this call, because the branch callback started
            // here reads its admin flag and branch ID, and validation and saving later read its
            // member ID.
            BindSpinners();
            ImageButton imgSearchMobileContact = findViewById(R.id.imgbtnSearchContact);
            imgSearchMobileContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runtime permissions exist only from API 23 on. Below that the permission is
                    // granted at install, so the picker opens at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (SystemFunctions.checkReadContactsPermission(getApplicationContext())) {
                            Log.e("permission", "Permission already granted.");
                            OpenContactList();
                        } else {
                            SystemFunctions.requestReadContactsPermission(ContactActivity.this);
                        }
                    } else {
                        OpenContactList();
                    }
                }
            });

            Button btnSaveRecord = findViewById(R.id.btnSave);
            btnSaveRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaveRecord(v);
                }
            });

            Button btnCancel = findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel opens the list with no extras, so the list loads its default shared
                    // contacts, and finish closes this form so Back does not return to it.
                    Intent targetScreen = new Intent(getApplicationContext(), ContactListActivity.class);
                    startActivity(targetScreen);
                    finish();
                }
            });
        }catch(Exception exp){
            // Any exception during setup, such as a missing view, is shown as a toast instead of
            // crashing, which can leave later buttons without listeners.
            Toast.makeText(ContactActivity.this,"Error in ContactActivity.onCreate : " + exp.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Load branches and members into the drop-downs
     */
    private void BindSpinners(){
        try{
            // Two independent requests are queued and can finish in either order; each callback
            // fills only its own drop-downs, so neither waits for the other.
            Call<BranchList> branchListCall =  RetrofitClient.getRetrofitInstance().create(IGetData.class).getAllBranches();
            branchListCall.enqueue(new Callback<BranchList>() {
                @Override
                public void onResponse(Call<BranchList> call, Response<BranchList> response) {
                    // This runs after BindSpinners has returned, so the surrounding try block does
                    // not cover exceptions raised here. An error status leaves the body null.
                    if (response.body() == null) {
                        Toast.makeText(ContactActivity.this,"Unable to load branches",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.e("data",response.body().toString());
                    BindBranchData(response.body());
                }

                @Override
                public void onFailure(Call<BranchList> call, Throwable t) {
                    Toast.makeText(ContactActivity.this,"Unable to load branches",Toast.LENGTH_SHORT).show();
                }
            });

            Call<MemberList> memberListCall =  RetrofitClient.getRetrofitInstance().create(IGetData.class).getAllMembers();
            memberListCall.enqueue(new Callback<MemberList>() {
                @Override
                public void onResponse(Call<MemberList> call, Response<MemberList> response) {
                    if (response.body() == null) {
                        Toast.makeText(ContactActivity.this,"Unable to load members",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.e("data",response.body().toString());
                    // The member list fills both member drop-downs at once; if this request fails,
                    // both stay empty.
                    BindMembers(response.body());
                }

                @Override
                public void onFailure(Call<MemberList> call, Throwable t) {
                    Toast.makeText(ContactActivity.this,"Unable to load members",Toast.LENGTH_SHORT).show();
                }
            });
        }catch(Exception exp){
            Toast.makeText(ContactActivity.this,"Error in ContactActivity.BindSpinner : " + exp.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Validate user input information
     */
    private boolean ValidateRecords(View view){
        // Checks run in screen order and the first failure returns false, so later fields are not
        // checked on that attempt; any exception also returns false, so a save never proceeds on a
        // half-checked form.
        try{
            Spinner spnBranch = findViewById(R.id.cboBranch);
            if(!Validations.validateSpinner(view,spnBranch,getString(R.string.Branch_Dropdown_Error_Text),getString(R.string.Branch_Dropdown_Hint_Text))){
                return false;
            }
            SearchableSpinner cboTo = findViewById(R.id.cboTo);
            if(!Validations.validateSearchableSpinner(view,cboTo,getString(R.string.Member_Dropdown_Error_Text),getString(R.string.Member_Dropdown_Hint_Text))){
                return false;
            }

            EditText txtRequirement= findViewById(R.id.txtRequirement);
            if(!Validations.validateEditText(view,txtRequirement,"Requirement field cannot be empty")){
                return false;
            }
            EditText txtContactName= findViewById(R.id.txtContactName);
            if(!Validations.validateEditText(view,txtContactName,"Contact name field cannot be empty")){
                return false;
            }
            EditText txtContactNo= findViewById(R.id.txtContactNumber);
            if(!Validations.validateEditText(view,txtContactNo,"Contact number field cannot be empty")){
                return false;
            }

            //Checking for current itself is selected
            Member objToMember = (Member)cboTo.getSelectedItem();
            // Rejects the member choosing themselves as recipient. The error is set on the
            // selected row's TextView; if that row view is null or not a TextView, this check
            // passes and the method returns true.
            if(member.getMemberID() == objToMember.getMemberID()){
                View selectedView = cboTo.getSelectedView();
                if (selectedView != null && selectedView instanceof TextView) {
                    // Error to be shown in selected item of Spinner
                    TextView selectedTextView = (TextView) selectedView;
                    selectedTextView.setError(getString(R.string.Contact_Member_Dropdown_Wrong_Selection_Error_Text));
                    Toast.makeText(view.getContext(),getString(R.string.Contact_Member_Dropdown_Wrong_Selection_Error_Text),Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            return true;
        }catch(Exception exp){
            Toast.makeText(ContactActivity.this,"Error in ContactActivity.ValidateRecords : " + exp.getMessage(),Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Save the user input information
     */
    private void SaveRecord(View view){
        try {
            //validate user input
            if(!ValidateRecords(view)){
                return;
            }

            //Variable Declaration
            Spinner cboBranch = findViewById(R.id.cboBranch);
            // Validation has passed, so a branch and a recipient are selected; getSelectedItem
            // returns the adapter's objects, which are cast back to their model types.
            Branch objBranch = (Branch) cboBranch.getSelectedItem();

            SearchableSpinner cboTo = findViewById(R.id.cboTo);
            Member objToMember = (Member)cboTo.getSelectedItem();

            EditText txtRequirement= findViewById(R.id.txtRequirement);
            EditText txtContactName= findViewById(R.id.txtContactName);
            EditText txtContactNo= findViewById(R.id.txtContactNumber);

            RadioGroup radioGroup = findViewById(R.id.optContactPriorityGroup);
            // Priority is the label of the checked radio button. With nothing checked the group
            // returns -1, no view is found, and reading its text below throws into the outer
            // catch, which shows the sharing-problem toast.
            RadioButton selectedOption = findViewById(radioGroup.getCheckedRadioButtonId());

            Contact objContact = new Contact();
            objContact.setBranchID(objBranch.getBranchID());
            // The sender is always the session member; only the branch and the recipient come from
            // the drop-downs.
            objContact.setFromMemberID(member.getMemberID());
            objContact.setToMemberID(objToMember.getMemberID());
            objContact.setRequirement(txtRequirement.getText().toString());
            objContact.setContactName(txtContactName.getText().toString());
            objContact.setContactNo(txtContactNo.getText().toString());
            objContact.setPriority(selectedOption.getText().toString());

            // Shown before the request is queued and dismissed first in both callbacks, so it does
            // not outlive the request.
            final ProgressDialog progressDialog = new ProgressDialog(ContactActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();


            // The outer try covers only building and queuing this call; exceptions raised inside
            // the callbacks below are not caught by it.
            Call<String> contactSaveCall =  RetrofitClient.getRetrofitInstance().create(IPostData.class).SaveContact(objContact);
            contactSaveCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strResponse = response.body();
                    progressDialog.dismiss();
                    if (strResponse != null) {
                        Log.e("data",strResponse.toLowerCase());
                    }

                    // Success needs both a 2xx status and a non-null body. For example, HTTP 200
                    // with a text body returns to the list, while a 2xx with an empty body shows
                    // the sharing-problem toast and keeps the form open.
                    if (response.isSuccessful() && strResponse != null) {
                        Log.e("data",getString(R.string.Contact_Shared_Success_Message));
                        Toast.makeText(getBaseContext(), getString(R.string.Contact_Shared_Success_Message), Toast.LENGTH_LONG).show();

                        // The list is reopened without extras, so it shows shared contacts, and
                        // this form is finished.
                        Intent targetScreen = new Intent(getApplicationContext(), ContactListActivity.class);
                        startActivity(targetScreen);
                        finish();
                        return;
                    }else{
                        Toast.makeText(getBaseContext(),"Error in ContactActivity.SaveRecord.onResponseFailure : " +  getString(R.string.Contact_Sharing_Problem_Message), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(getBaseContext(),"Error in ContactActivity.SaveRecord.onFailure : " + t.getMessage(),Toast.LENGTH_LONG).show();
                }
            });

        }catch(Exception exp){
            Toast.makeText(getBaseContext(),
                    "Error in ContactActivity.SaveRecord : " + getString(R.string.Contact_Sharing_Problem_Message) + ". " + exp.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fill contact name and number from the contact picked on the phone
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // 999 is the request code OpenContactList passes to startActivityForResult, so only the
        // picker's result is handled; a cancelled pick leaves the fields unchanged.
        if ((requestCode == 999) && (resultCode == RESULT_OK)){
            try {
                TextView txtContactName = findViewById(R.id.txtContactName);
                TextView txtContactNumber = findViewById(R.id.txtContactNumber);
                // Reads the extras keyed name and mobileno; a missing extra gives null, which a
                // TextView shows as empty text.
                txtContactName.setText(data.getStringExtra("name"));
                txtContactNumber.setText(data.getStringExtra("mobileno"));
            }catch(Exception exp){
                Toast.makeText(this,"Error in ContactActivity.onActivityResult : " + exp.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }

    // Opens the phone contact picker; the chosen contact comes back in onActivityResult()
    public void OpenContactList(){
        try {
            Intent intent = new Intent(this, MobileContactListActivity.class);
            startActivityForResult(intent, 999);
        }catch(Exception exp){
            Toast.makeText(this,"Error in ContactActivity.OpenContactList : " + exp.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            try{
                // An empty result array leads to no action. Only the first entry is checked.
                if (grantResults.length > 0) {
                    boolean permissionAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (permissionAccepted) {
                        Toast.makeText(this, "Permission accepted", Toast.LENGTH_LONG).show();
                        // On grant the picker opens at once, so the user does not have to tap
                        // search again.
                        OpenContactList();
                    } else {
                        Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
                    }
                }
            }catch(Exception exp){
                Toast.makeText(this,"Error in ContactActivity.onRequestPermissionsResult : " + exp.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Bind Branch combo box
     */
    public void BindBranchData(BranchList result){
        try {
            Spinner cboBranch = findViewById(R.id.cboBranch);
            // Only admins may change the branch; other members see it locked on their own branch,
            // which the next lines select.
            cboBranch.setEnabled(member.getIsAdmin());
            DataFunctions.BindBranch(cboBranch, result, this);
            DataFunctions.SetBranchItemSelected(cboBranch, Integer.valueOf(member.getBranchID()));
        }catch(Exception exp){
            Toast.makeText(this,"Error in ContactActivity.BindBranchData : " + exp.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Bind member combo box
     */
    public void BindMembers(MemberList result){
        try {
            SearchableSpinner cboFrom = findViewById(R.id.cboFrom);
            SearchableSpinner cboTo = findViewById(R.id.cboTo);
            // One adapter instance backs both searchable drop-downs, so they list the same members
            // in the same order.
            ArrayAdapter<Member> adapter = DataFunctions.GetMemberArrayAdapter(result, this);
            Log.e("Adapter count :", String.valueOf(adapter.getCount()));
            cboFrom.setAdapter(adapter);
            cboTo.setAdapter(adapter);
        }catch(Exception exp){
            Toast.makeText(this,"Error in ContactActivity.BindMembers : " + exp.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
}
