/*
 * Login screen. When the user name and password are both non-empty, it subscribes the device to
 * the "MBCMembers" topic. It then passes the credentials and a dashboard Intent to
 * DataFunctions.LoginUser with the flag false, whereas MainActivity passes true when signing in
 * again from the stored session.
 */
package com.drasato.memberapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessaging;
import com.drasato.memberapplication.data.common.DataFunctions;
import com.drasato.memberapplication.data.common.Validations;

public class LoginActivity  extends AppCompatActivity{

    SharedPreferences pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Button btnLogin = findViewById(R.id.btnLogin);

        // The dashboard Intent is built once and reused on every click.
        final Intent dashboard = new Intent(this, DashboardActivity.class);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUser_Click(dashboard,v);
            }
        });
    }

    private void LoginUser_Click(Intent toDashboard,View view) {
        // Validation stops at the first empty field, checking the user name before the password.
        if (!ValidateRecords(view)) {
            return;
        }

        // The topic subscription happens on every valid click, before the login result is known.
        FirebaseMessaging.getInstance().subscribeToTopic("MBCMembers");

        EditText txtUserName = findViewById(R.id.txtUserName);
        EditText txtPassword = findViewById(R.id.txtPassword);

        DataFunctions.LoginUser(txtUserName.getText().toString(),txtPassword.getText().toString(),toDashboard,getApplicationContext(),this,false);
    }

    private boolean ValidateRecords(View view) {

        EditText txtUserName = findViewById(R.id.txtUserName);
        if (!Validations.validateEditText(view,txtUserName,"User field cannot be empty")) {
            return false;
        }

        EditText txtPassword = findViewById(R.id.txtPassword);
        if (!Validations.validateEditText(view,txtPassword,"Password field cannot be empty")) {
            return false;
        }

        return true;
    }

}
