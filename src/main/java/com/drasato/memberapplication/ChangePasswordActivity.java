/*
 * Lets the logged-in member change their password. ValidateRecords requires all three fields,
 * checks the old password against the session copy, and checks that the new and confirm entries
 * match. SaveRecord then posts the member ID with the new password. Only a 2xx reply whose body
 * equals "Success", ignoring case, writes the new password into the session member and closes the
 * screen, so later changes are checked against it. Any other result ends in a toast and the form
 * stays open.
 */
package com.drasato.memberapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.memberapplication.data.common.DataFunctions;
import com.drasato.memberapplication.data.common.Validations;
import com.drasato.memberapplication.data.model.Member;
import com.drasato.memberapplication.data.remote.APIService.IPostData;
import com.drasato.memberapplication.data.remote.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {
    /**
     * Session copy of the member, whose stored password is the reference for the old-password
     * check.
     */
    Member member;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        try
        {
            Toolbar toolbar = this.findViewById(R.id.custom_toolbar);

            setSupportActionBar(toolbar);

            TextView toolbarTitle = toolbar.findViewById(R.id.lblToolbarTitle);
            toolbarTitle.setText("CHANGE PASSWORD");

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            member =  DataFunctions.GetUserDetailsFromSession(getApplicationContext());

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
                    // Cancel goes to the dashboard and finishes this screen.
                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }catch (Exception ex){
            Toast.makeText(this,"Error in ChangePasswordActivity.onCreate : "+ex.getMessage(),Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Empty-field checks run first, then the old-password check, then the new/confirm match, and
     * the first failure returns false.
     */
    private boolean ValidateRecords(View view){

        EditText txtOldPassword = findViewById(R.id.txtOldPassword);
        EditText txtNewPassword = findViewById(R.id.txtNewPassword);
        EditText txtConfirmPassword = findViewById(R.id.txtConfirmPassword);
        try {
            if(!Validations.validateEditText(view,txtOldPassword,"Old password field cannot be empty")){
                return false;
            }

            if(!Validations.validateEditText(view,txtNewPassword,"New password field cannot be empty")){
                return false;
            }

            if(!Validations.validateEditText(view,txtConfirmPassword,"Confirm password field cannot be empty")){
                return false;
            }

            // The old password is compared with the copy stored in the session, not sent to the
            // server. The comparison is exact and case-sensitive.
            if(!txtOldPassword.getText().toString().equals(member.getPassword()))
            {
                txtOldPassword.requestFocus();
                txtOldPassword.setError("Old password is incorrect.");
                Toast.makeText(view.getContext(), "Old password is incorrect.",Toast.LENGTH_LONG).show();
                return false;
            }
            // Exact equality, so "abc1" and "abc2" fail here, and so do "Abc1" and "abc1".
            if(!txtNewPassword.getText().toString().equals(txtConfirmPassword.getText().toString()))
            {
                txtNewPassword.requestFocus();
                txtNewPassword.setError("New password and Confirm password are not same.");
                Toast.makeText(view.getContext(), "New password and Confirm password are not same.",Toast.LENGTH_LONG).show();
                return false;
            }
        }catch (Exception ex){
            Toast.makeText(this,"Error in ChangePasswordActivity.ValidateRecords : "+ex.getMessage(),Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    private void SaveRecord(View view){

        try {

            if(!ValidateRecords(view)) return;

            // Declared final so the response callback can read the new password again once the
            // server confirms the change.
            final EditText txtNewPassword = findViewById(R.id.txtNewPassword);
            // A fresh model carries only the member ID and the new password, so no other session
            // fields are sent.
            final Member MemberModel = new Member();

            MemberModel.setMemberID(member.getMemberID());
            MemberModel.setPassword(txtNewPassword.getText().toString());

            IPostData postData = RetrofitClient.getRetrofitInstance().create(IPostData.class);
            Call<String> resultCall = postData.ChangePassword(MemberModel);

            resultCall.enqueue(new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    //Get the returned success and response message
                    String returnedValue = response.body();

                    if (returnedValue != null) Log.e("data", returnedValue.toLowerCase());

                    if(response.isSuccessful() && returnedValue != null){
                            // "Success" in any letter case counts as changed. Any other body text,
                            // even on a 2xx reply, is reported as an error.
                            if(returnedValue.equalsIgnoreCase("Success")) {
                                // The session copy is updated so the next change validates against
                                // the new password.
                                member.setPassword(txtNewPassword.getText().toString());

                                DataFunctions.SaveUserDetailsInSession(member, getApplicationContext());

                                Log.e("data", getString(R.string.Contact_Shared_Success_Message));
                                Log.e("data", getString(R.string.Contact_Shared_Success_Message));

                                Toast.makeText(getBaseContext(), getString(R.string.Password_Changed_Successfully), Toast.LENGTH_LONG).show();

                                // Closes this screen and returns to whatever opened it.
                                finish();
                            }
                            else {

                                Toast.makeText(getBaseContext(), "Error in ChangePasswordActivity.SaveRecord.onResponseFailure : "+ getString(R.string.Password_Change_Error), Toast.LENGTH_SHORT).show();
                            }
                    }
                    else{

                        Toast.makeText(getBaseContext(), "Error in ChangePasswordActivity.SaveRecord.onResponseFailure : "+ getString(R.string.Password_Change_Error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    // The request failed to complete, so the session password is left unchanged.
                    Toast.makeText(getBaseContext(), "Error in ContactActivity.SaveRecord.onFailure : "+t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        }catch (Exception ex){

            // Exceptions raised before the request is sent, including inside validation, end here.
            Toast.makeText(getBaseContext(), "Error in ContactActivity.SaveRecord : "+ getString(R.string.Contact_Sharing_Problem_Message)+". "+ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
}
