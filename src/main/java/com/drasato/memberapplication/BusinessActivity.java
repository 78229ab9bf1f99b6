/*
 * Records business that the logged-in member received from another member, chosen from
 * server-loaded branch and member lists. onCreate reads the session member into the shared member
 * field, starts two independent asynchronous fetches whose callbacks fill the branch spinner and
 * the member spinners, and wires the Save and Cancel buttons. Save runs ValidateRecords, builds a
 * Business whose source is the selected member and whose target is the session member, and posts
 * it behind a progress dialog. A successful reply opens BusinessListActivity and closes this
 * screen. Every failure ends in a toast and leaves the user on the form.
 */
package com.drasato.memberapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.memberapplication.data.common.DataFunctions;
import com.drasato.memberapplication.data.common.Validations;
import com.drasato.memberapplication.data.model.Branch;
import com.drasato.memberapplication.data.model.BranchList;
import com.drasato.memberapplication.data.model.Business;
import com.drasato.memberapplication.data.model.Member;
import com.drasato.memberapplication.data.model.MemberList;
import com.drasato.memberapplication.data.remote.APIService.IGetData;
import com.drasato.memberapplication.data.remote.APIService.IPostData;
import com.drasato.memberapplication.data.remote.RetrofitClient;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessActivity extends AppCompatActivity {

    /**
     * Session member: it is read by validation, by SaveRecord as the receiving member, and by
     * BindBranchData for the admin flag and default branch.
     */
    Member member;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);

        try
        {
            Toolbar toolbar = this.findViewById(R.id.custom_toolbar);

            setSupportActionBar(toolbar);

            TextView toolbarTitle = toolbar.findViewById(R.id.lblToolbarTitle);
            toolbarTitle.setText("ADD BUSINESS");

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Loaded before BindSpinners so that member is already set when the branch callback
            // and the later validation read it.
            member =  DataFunctions.GetUserDetailsFromSession(getApplicationContext());
            BindSpinners();

            Button btnSave = findViewById(R.id.btnSave);
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SaveRecord(view);
                }
            });
            Button btnCancel = findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel returns to the list, and finish() removes this form from the back
                    // stack so Back does not reopen it.
                    Intent intent = new Intent(getApplicationContext(), BusinessListActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

        }catch (Exception ex){
            // Any setup exception produces a toast instead of a crash, and the screen stays open
            // with whatever was wired before the failure.
            Toast.makeText(this,"Error in BusinessActivity.onCreate : "+ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts two independent asynchronous requests that can finish in either order. Each one fills
     * only its own spinner, and a failure leaves that spinner unbound.
     */
    private void BindSpinners(){
        try {
            //Bind Branches
            IGetData dataService = RetrofitClient.getRetrofitInstance().create(IGetData.class);
            Call<BranchList> call = dataService.getAllBranches();

            call.enqueue(new Callback<BranchList>() {
                @Override
                public void onResponse(Call<BranchList> call, Response<BranchList> response) {
                    // Retrofit gives a null body for non-2xx responses as well as for an empty
                    // reply, so both cases show the same toast and skip binding.
                    if (response.body() == null) {
                        Toast.makeText(BusinessActivity.this, "Unable to load branches", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.e("data", response.body().toString());
                    BindBranchData(response.body());
                }

                @Override
                public void onFailure(Call<BranchList> call, Throwable t) {
                    Toast.makeText(BusinessActivity.this, "Unable to load branches", Toast.LENGTH_SHORT).show();
                }
            });

            // This request does not wait for the branch request, so the member list may arrive
            // first.
            IGetData memberDataService = RetrofitClient.getRetrofitInstance().create(IGetData.class);
            Call<MemberList> callMember = memberDataService.getAllMembers();

            callMember.enqueue(new Callback<MemberList>() {
                @Override
                public void onResponse(Call<MemberList> call, Response<MemberList> response) {
                    if (response.body() == null) {
                        Toast.makeText(BusinessActivity.this, "Unable to load members", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.e("data", response.body().toString());
                    BindMembers(response.body());
                }

                @Override
                public void onFailure(Call<MemberList> call, Throwable t) {
                    Toast.makeText(BusinessActivity.this, "Unable to load members", Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception ex){
            // Only errors raised while creating or enqueuing the calls reach this catch; errors
            // after enqueue arrive in onFailure.
            Toast.makeText(this,"Error in BusinessActivity.BindSpinner : "+ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks branch, source member and amount in that order and returns false at the first
     * failure, so only one error shows at a time. It returns true only after every check passes.
     */
    private boolean ValidateRecords(View view){

        try {
            Spinner cboBranch = findViewById(R.id.cboBranch);
            if(!Validations.validateSpinner(view, cboBranch,getString(R.string.Branch_Dropdown_Error_Text), getString(R.string.Branch_Dropdown_Hint_Text))){
                return false;
            }

            SearchableSpinner cboFrom = findViewById(R.id.cboFrom);
            if(!Validations.validateSearchableSpinner(view, cboFrom,getString(R.string.Member_Dropdown_Error_Text), getString(R.string.Member_Dropdown_Hint_Text))){
                return false;
            }

            EditText txtAmount = findViewById(R.id.txtAmount);
            if(!Validations.validateEditText(view, txtAmount, getString(R.string.Amount_Field_Error_Text))){
                return false;
            }

            // The logged-in member cannot share business with himself
            Member fromMember = (Member)cboFrom.getSelectedItem();
            // Comparing member IDs rejects the case where the logged-in member picks themselves as
            // the source of business.
            if(member.getMemberID() == fromMember.getMemberID()) {
                View selectedView = cboFrom.getSelectedView();
                if (selectedView != null && selectedView instanceof TextView) {
                    TextView selectedTextView = (TextView) selectedView;
                    // The error is attached to the spinner's displayed row, which has to be a
                    // TextView to accept setError.
                    selectedTextView.setError(getString(R.string.Business_Member_Dropdown_Wrong_Selection_Error_Text));

                    Toast.makeText(view.getContext(), getString(R.string.Business_Member_Dropdown_Wrong_Selection_Error_Text), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }catch (Exception ex){
            Toast.makeText(this,"Error in BusinessActivity.ValidateRecords : "+ex.getMessage(),Toast.LENGTH_LONG).show();
            // An exception during any check counts as a failed validation, so SaveRecord posts
            // nothing.
            return false;
        }

        return true;
    }

    /**
     * Validation runs first, so the casts below run on a selected branch, a selected member and a
     * non-empty amount.
     */
    private void SaveRecord(View view){

        try {

            if(!ValidateRecords(view)) return;

            Spinner cboBranch = findViewById(R.id.cboBranch);
            SearchableSpinner cboFrom = findViewById(R.id.cboFrom);
            EditText txtAmount = findViewById(R.id.txtAmount);
            EditText txtDescription = findViewById(R.id.txtDescription);

            Branch selectedBranch = (Branch)cboBranch.getSelectedItem();
            Member fromMember = (Member)cboFrom.getSelectedItem();


            final Business businessModel = new Business();

            businessModel.setBranchID(selectedBranch.getBranchID());
            businessModel.setFromMemberID(fromMember.getMemberID());
            // The session member is always the receiving side, and the member chosen in the
            // dropdown is the giving side.
            businessModel.setToMemberID(member.getMemberID());
            // Double.valueOf parses the field text, so "12.5" becomes 12.5. Text such as "12a"
            // throws NumberFormatException, which the outer catch turns into a toast, and nothing
            // is posted.
            businessModel.setAmount(Double.valueOf(txtAmount.getText().toString()));
            businessModel.setDescription(txtDescription.getText().toString());


            // The dialog is shown before the request is enqueued and is dismissed in both
            // callbacks, so it cannot stay on screen after a reply or a failure.
            final ProgressDialog progressDialog = new ProgressDialog(this);

            progressDialog.setMessage("Loading...");

            progressDialog.show();



            IPostData postData = RetrofitClient.getRetrofitInstance().create(IPostData.class);
            Call<String> resultCall = postData.SaveBusiness(businessModel);

            resultCall.enqueue(new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    //Get the returned success and response message
                    String returnedValue = response.body();

                    // The dialog is dismissed before the result is checked, so it closes on the
                    // success path and the error path alike.
                    progressDialog.dismiss();

                    if (returnedValue != null) Log.e("data", returnedValue.toLowerCase());

                    // Any non-null body on a 2xx response counts as saved; the body's text is only
                    // logged.
                    if(response.isSuccessful() && returnedValue != null){

                        Log.e("data",  getString(R.string.Business_Shared_Success_Message));
                        Toast.makeText(getBaseContext(),  getString(R.string.Business_Shared_Success_Message), Toast.LENGTH_LONG).show();

                        // Opens the list, where the new record can appear, and finishes this form.
                        Intent intent = new Intent(getApplicationContext(), BusinessListActivity.class);
                        startActivity(intent);
                        finish();

                    }
                    else{

                        Toast.makeText(getBaseContext(), "Error in BusinessActivity.SaveRecord.onResponseFailure : "+ getString(R.string.Business_Sharing_Problem_Message), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    // Network and conversion failures end here. The form keeps its input so the
                    // user can try again.
                    progressDialog.dismiss();

                    Toast.makeText(getBaseContext(), "Error in BusinessActivity.SaveRecord.onFailure : "+t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        }catch (Exception ex){

            Toast.makeText(getBaseContext(), "Error in BusinessActivity.SaveRecord : "+ getString(R.string.Business_Sharing_Problem_Message)+". "+ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only admins may change the branch. Other members get a disabled spinner that is preset to
     * their own branch.
     */
    public void BindBranchData(BranchList allBranches){
        //Bind Branch

        try {
            final Spinner cboBranch = findViewById(R.id.cboBranch);

            cboBranch.setEnabled(member.getIsAdmin());

            DataFunctions.BindBranch(cboBranch, allBranches, this);

            // The session member's branch ID goes through Integer.valueOf before the matching
            // spinner item is selected.
            DataFunctions.SetBranchItemSelected(cboBranch, Integer.valueOf(member.getBranchID()));

        }catch (Exception ex){
            Toast.makeText(this,"Error in BusinessActivity.BindBranchData : "+ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    public void BindMembers(MemberList allMember){
        //Bind Member

        try {
            final SearchableSpinner cboFrom = findViewById(R.id.cboFrom);
            final SearchableSpinner cboTo = findViewById(R.id.cboTo);

            // One adapter instance backs both spinners, so they show the same member list.
            ArrayAdapter<Member> arrayAdapter = DataFunctions.GetMemberArrayAdapter(allMember,this);
            Log.e("Adapter count :",String.valueOf(arrayAdapter.getCount()));
            cboFrom.setAdapter(arrayAdapter);
            cboTo.setAdapter(arrayAdapter);

        }catch (Exception ex){
            Toast.makeText(this,"Error in BusinessActivity.BindMembers : "+ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
}
