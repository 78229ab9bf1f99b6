/*
 * Shows the guest registration form. It fills the branch and member spinners from two separate
 * server requests and lets the user pick the guest's name and number from the phone's contacts.
 * The two requests run independently, and each callback binds only its own spinner, whichever
 * reply arrives first. The contact picker opens straight away when read-contacts access is
 * granted. Otherwise access is requested first, and a grant in onRequestPermissionsResult opens
 * the picker. The picked contact returns through onActivityResult into the name and number fields.
 */
package com.drasato.memberapplication;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.memberapplication.data.common.DataFunctions;
import com.drasato.memberapplication.data.common.SystemFunctions;
import com.drasato.memberapplication.data.model.BranchList;
import com.drasato.memberapplication.data.model.Member;
import com.drasato.memberapplication.data.model.MemberList;
import com.drasato.memberapplication.data.remote.APIService.IGetData;
import com.drasato.memberapplication.data.remote.RetrofitClient;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuestRegistration extends AppCompatActivity {

    /**
     * Session member. Its branch ID, member ID and admin flag set the spinners' starting choices.
     */
    Member member;
    /**
     * Only permission results carrying this code are handled in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_registration);

        try {
            Toolbar toolbar = findViewById(R.id.custom_toolbar);
            setSupportActionBar(toolbar);
            TextView toolbarTitle = toolbar.findViewById(R.id.lblToolbarTitle);
            toolbarTitle.setText("Guest Registration");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The member must be set before BindSpinners, because both reply callbacks read it.
            member = DataFunctions.GetUserDetailsFromSession(getApplicationContext());

            // Both requests start here and return later on the main thread. The spinners stay
            // empty until the replies arrive.
            BindSpinners();

            ImageButton imgbtnSearchContact = findViewById(R.id.imgbtnSearchContact);
            imgbtnSearchContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The permission check runs only on 23 and above; below that the permission is
                    // granted at install, so the picker opens at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (SystemFunctions.checkReadContactsPermission(getApplicationContext())) {
                            Log.e("permission", "Permission already granted.");
                            OpenContactList();

                        } else {
                            SystemFunctions.requestReadContactsPermission(GuestRegistration.this);
                            // please allow permission;
                        }
                    } else {
                        OpenContactList();
                    }
                }
            });

            Button btnSave = findViewById(R.id.btnSave);
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            Button btnCancel = findViewById(R.id.btnCancel);
            // Cancel opens the contact list and finishes this screen, dropping whatever was
            // entered.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), ContactListActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

        }
        catch (Exception ex)
        {
            Toast.makeText(this,"Error in ContactActivity.onCreate : " + ex.getMessage(),Toast.LENGTH_LONG).show();
        }

    }

    public void OpenContactList()
    {
        try
        {
            Intent intent = new Intent(this,MobileContactListActivity.class);
            // startActivityForResult sends the picker's result back to onActivityResult.
            startActivityForResult(intent,999);
        }
        catch (Exception ex)
        {
            Toast.makeText(this,"Error in ContactActivity.OpenContactList : " + ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the contact picker started in OpenContactList (request code 999)
        if (requestCode == 999 && resultCode == RESULT_OK) {
            try
            {
                // The extras "name" and "mobileno" are read from the picker's result. If the data
                // Intent is missing, the call throws and the catch below shows a toast.
                TextView txtContactName = findViewById(R.id.txtContactName);
                TextView txtContactNumber = findViewById(R.id.txtContactNumber);
                txtContactName.setText(data.getStringExtra("name"));
                txtContactNumber.setText(data.getStringExtra("mobileno"));

            }
            catch (Exception ex)
            {
                Toast.makeText(this,"Error in ContactActivity.onActivityResult : " + ex.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // This switch has no other case, so results under any other code are ignored.
            case PERMISSION_REQUEST_CODE:
                try
                {
                    // An empty result array means the request was interrupted, and then nothing is
                    // shown. Only the first result is checked.
                    if (grantResults.length > 0) {

                        boolean permissionAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                        if (permissionAccepted) {
                            Toast.makeText(this, "Permission accepted", Toast.LENGTH_LONG).show();
                            // After a grant, the picker opens at once, so the user does not have
                            // to tap the search button again.
                            OpenContactList();
                        } else {
                            Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                catch (Exception ex)
                {
                    Toast.makeText(this,"Error in ContactActivity.onRequestPermissionsResult : " + ex.getMessage(),Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    public void BindBranchData(BranchList branch)
    {
        try
        {
            // The branch spinner is filled and then set to the member's own branch.
            Spinner objCboBranch = findViewById(R.id.cboBranch);
            DataFunctions.BindBranch(objCboBranch,branch, this);
            // If the member's branch ID cannot be converted to an Integer, the call throws and the
            // catch below shows a toast.
            DataFunctions.SetBranchItemSelected(objCboBranch, Integer.valueOf(member.getBranchID()));
        }
        catch (Exception ex)
        {
            Toast.makeText(this,"Error in ContactActivity.BindBranchData : " + ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    public void BindMembers(MemberList members)
    {
        try
        {
            final SearchableSpinner objCboFrom = findViewById(R.id.cboFrom);
            final Spinner objCboTo = findViewById(R.id.cboTo);
            // Only admins may change the "To" member. For everyone else it stays fixed on
            // themselves by the selection below.
            objCboTo.setEnabled(member.getIsAdmin());
            // Both spinners get the same member list. The searchable "From" spinner keeps its
            // default choice.
            DataFunctions.BindMembers(objCboFrom,members, this);
            DataFunctions.BindMembers(objCboTo,members, this);
            DataFunctions.SetMemberSelected(objCboTo, member.getMemberID());
        }
        catch (Exception ex)
        {
            Toast.makeText(this,"Error in ContactActivity.BindMembers : " + ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    private void BindSpinners(){
        try
        {
            IGetData apiService = RetrofitClient.getRetrofitInstance().create(IGetData.class);
            Call<BranchList> callBranch = apiService.getAllBranches();
            callBranch.enqueue(new Callback<BranchList>(){
                @Override
                public void onResponse(Call<BranchList> call, Response<BranchList> response) {
                    // An error status or empty reply leaves no body. It is shown as a failure and
                    // nothing is bound.
                    if (response.body() == null) {
                        Toast.makeText(GuestRegistration.this,"Unable to load branches",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.e("data", response.body().toString());
                    BindBranchData(response.body());
                }

                @Override
                public void onFailure(Call<BranchList> call, Throwable t) {
                    Toast.makeText(GuestRegistration.this,"Unable to load branches",Toast.LENGTH_SHORT).show();
                }
            });

            // This second request does not wait for the branch request; the two replies can arrive
            // in either order.
            Call<MemberList> callMember = apiService.getAllMembers();
            callMember.enqueue(new Callback<MemberList>(){
                @Override
                public void onResponse(Call<MemberList> call, Response<MemberList> response) {
                    if (response.body() == null) {
                        Toast.makeText(GuestRegistration.this,"Unable to load members",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.e("data", response.body().toString());
                    BindMembers(response.body());
                }

                @Override
                public void onFailure(Call<MemberList> call, Throwable t) {
                    Toast.makeText(GuestRegistration.this,"Unable to load members",Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception ex)
        {
            Toast.makeText(this,"Error in ContactActivity.BindSpinner : " + ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

}
