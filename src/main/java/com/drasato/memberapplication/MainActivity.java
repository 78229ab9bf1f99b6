/*
 * Splash screen. It shows the version, then checks permissions and connectivity. When online, it
 * waits one second and then either signs in again with the stored credentials or opens the login
 * screen. When offline, it shows a dialog whose only visible button closes the app screen.
 */
package com.drasato.memberapplication;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasato.memberapplication.data.common.DataFunctions;
import com.drasato.memberapplication.data.common.SystemFunctions;
import com.drasato.memberapplication.data.model.Member;
import com.drasato.memberapplication.data.system.MessageDialog;

public class MainActivity extends AppCompatActivity  {

    SharedPreferences pref;

    /**
     * Splash delay in milliseconds: 1000 × 1 = 1000, so one second.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000*1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TextView tvVersion = findViewById(R.id.tvVersion);
        String AppVersion = "v1.7";
        tvVersion.setText(AppVersion);

        // Without permissions, onCreate returns before the delayed navigation is scheduled; a grant
        // then arrives in onRequestPermissionsResult, which starts the screen over.
        if (!SystemFunctions.CheckPermissions(this)) {
            return;
        }
        else if (SystemFunctions.isOnline(getApplicationContext())) {
           WaitAndOpenActivity();
        } else {
            Dialog dialog = new MessageDialog().CreateDialog(this, getString(R.string.No_Internate_Message), getString(R.string.Internet_Unavailabe_Title),"","Ok");

            Button btnOk = dialog.findViewById(R.id.btnButton2);
            Button btnButton1 = dialog.findViewById(R.id.btnButton1);

            // Only the "Ok" button stays visible. Tapping it finishes this screen without
            // navigating anywhere.
            btnButton1.setVisibility(View.GONE);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            dialog.show();
        }
    }

    private void WaitAndOpenActivity()
    {
        // The Handler is created on the main thread, so the delayed Runnable runs there and can
        // start activities.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                pref = getSharedPreferences("User", MODE_PRIVATE);
                // The "User" key exists only while a session is stored; logout on the dashboard
                // clears it.
                if (pref.contains("User")) {
                    Intent dashboard = new Intent(MainActivity.this, DashboardActivity.class);

                    Member member = DataFunctions.GetUserDetailsFromSession(MainActivity.this);

                    // The stored user name and password are sent to LoginUser again with the flag
                    // true, unlike the manual login, which passes false.
                    DataFunctions.LoginUser(member.getUserName(),member.getPassword(),dashboard,getApplicationContext(),MainActivity.this , true);
                }
                else {
                    Intent loginactivity = new Intent(MainActivity.this, LoginActivity.class);
                    MainActivity.this.startActivity(loginactivity);
                    // Finishing the splash keeps Back on the login screen from returning here.
                    MainActivity.this.finish();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // recreate re-runs onCreate, which checks permissions and connectivity again. Only the
            // first result is checked. On a denial, the splash stays up with no navigation.
            recreate();
        }
    }
}
