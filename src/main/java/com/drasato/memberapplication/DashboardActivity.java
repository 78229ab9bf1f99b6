/*
 * Shows the signed-in member's dashboard screen and routes to the app's other screens. onCreate
 * reads the member from the session and sends the current Firebase token to the server when it has
 * changed. It then fills the drawer header and wires the floating buttons, tiles and drawer to
 * their screens. Last, it loads the totals through BindData, first for the quarter and then again
 * each time the period radio changes. BindData keeps the pending request in dashboardCall so it
 * can cancel it when a newer one starts. Logout clears the stored session and returns to the login
 * screen.
 */
package com.drasato.memberapplication;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.iid.FirebaseInstanceId;
import com.drasato.memberapplication.data.common.DataFunctions;
import com.drasato.memberapplication.data.model.Dashboard;
import com.drasato.memberapplication.data.model.Member;
import com.drasato.memberapplication.data.remote.APIService.IGetData;
import com.drasato.memberapplication.data.remote.Firebase.MyFirebaseInstanceIdService;
import com.drasato.memberapplication.data.remote.RetrofitClient;
import com.drasato.memberapplication.data.system.CircularImageView;
import com.drasato.memberapplication.data.system.DownloadImage;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Session member, set in onCreate before any other step. BindData reads its ID, so BindData
     * must only run once this is assigned.
     */
    Member member;

    LinearLayout lnrbusniess,lnrcontact;
    FloatingActionMenu btnFloatingMain;
    FloatingActionButton btnAddContact,btnAddBusiness;
    ProgressDialog mDialog;
    /**
     * Latest dashboard request. It is held so the next BindData call can cancel it before starting
     * its own.
     */
    Call<Dashboard> dashboardCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_left_drawer);
        // All setup after setContentView runs in order inside one catch-all. An exception skips
        // every later step and shows a toast, so steps that later ones depend on must stay earlier.
        try
        {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Every later step reads this member: the token check, the header, and the ID used by
            // BindData.
            member = DataFunctions.GetUserDetailsFromSession(this);

            // The token is sent only when it changed or none is stored yet. A missing or empty
            // stored token always triggers a send. A non-empty one triggers a send only when it
            // differs from the device's current token, so an unchanged token is not re-sent on
            // every launch.
            if (FirebaseInstanceId.getInstance() != null) {
                if (FirebaseInstanceId.getInstance().getToken() != null) {
                    if (member.getMemberFCMToken() != null && !member.getMemberFCMToken().isEmpty()  ) {

                        if (!member.getMemberFCMToken().equals(FirebaseInstanceId.getInstance().getToken())){
                            member.setMemberFCMToken( FirebaseInstanceId.getInstance().getToken());
                            new MyFirebaseInstanceIdService().SendTokenToServer(FirebaseInstanceId.getInstance().getToken(),member,this);
                        }
                    }
                    else
                    {
                        member.setMemberFCMToken( FirebaseInstanceId.getInstance().getToken());
                        new MyFirebaseInstanceIdService().SendTokenToServer(FirebaseInstanceId.getInstance().getToken(),member,this);
                    }
                }
            }


            NavigationView navigationView = findViewById(R.id.nav_view);
            // Index 0 is the first header view of the drawer, which holds the profile name, phone
            // and photo views.
            View headerView = navigationView.getHeaderView(0);
            TextView txtProfileMemberName = headerView.findViewById(R.id.tvProfileMemberName);
            TextView txtProfilePhoneNo = headerView.findViewById(R.id.tvProfilePhoneNo);
            txtProfileMemberName.setText(member.getMemberName());
            txtProfilePhoneNo.setText(member.getMobileNo1());
            CircularImageView imgProfile = headerView.findViewById(R.id.imgProfile);

            String imgPath = member.getPhoto();

            // The profile photo is downloaded only when a path is set. With no path the header
            // keeps the layout's own image.
            if(imgPath != null && !imgPath.isEmpty()){
                new DownloadImage(getApplicationContext(),imgProfile).execute(imgPath);
            }

            lnrbusniess = findViewById(R.id.lnrbusniess);
            lnrcontact = findViewById(R.id.lnrcontact);
            btnFloatingMain = findViewById(R.id.btnFloatingMain);
            btnAddContact = findViewById(R.id.btnAddContact);
            btnAddBusiness = findViewById(R.id.btnAddBusiness);

            // The two floating buttons open the add-contact and add-business screens. The two
            // tiles below open the matching list screens.
            btnAddContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DashboardActivity.this, ContactActivity.class);
                    startActivity(intent);
                }
            });

            btnAddBusiness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DashboardActivity.this, BusinessActivity.class);
                    startActivity(intent);
                }
            });

            lnrbusniess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DashboardActivity.this, BusinessListActivity.class);
                    startActivity(intent);
                }
            });

            lnrcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DashboardActivity.this, ContactListActivity.class);
                    startActivity(intent);
                }
            });


            DrawerLayout drawer = findViewById(R.id.drawer_layout);

            // The toggle links the toolbar's drawer icon to the drawer. syncState makes the icon
            // match whether the drawer is open or closed.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

                drawer.addDrawerListener(toggle);

                toggle.syncState();

                navigationView.setNavigationItemSelectedListener(this);
            // The first load asks for the quarter totals. It runs before the radio listener is
            // attached, so it does not depend on any radio change.
            BindData("QUARTER");

                final RadioGroup optDashboardType = findViewById(R.id.optDashboardType);
                optDashboardType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The period comes from the checked button's label, not its ID. For
                        // example, "This Quarter" upper-cases to "THIS QUARTER" and loads QUARTER.
                        // Any other label loads ALL, so renaming that button in the layout would
                        // switch it to ALL.
                        RadioButton selectedDash = findViewById(checkedId);
                        String RadioTxt = selectedDash.getText().toString().toUpperCase();

                        if (RadioTxt.equals("THIS QUARTER")){
                            BindData("QUARTER");
                        }
                        else{
                            BindData("ALL");
                        }

                    }
                });

            }
            catch (Exception ex)
            {
                Toast.makeText(this,"Error in DashboardActivity.onCreate : "+ex.getMessage(),Toast.LENGTH_LONG).show();
            }

    }

    /**
     * Requests the dashboard totals for the session member and a period ("QUARTER" or "ALL").
     * Retrofit delivers the callbacks on the main thread on Android, so the views can be set
     * directly. A request still pending for the other period is cancelled, so it cannot overwrite
     * the newer totals.
     */
    private void BindData(String Type){

        // A new service proxy is created on each call from the shared Retrofit instance.
        IGetData apiService = RetrofitClient.getRetrofitInstance().create(IGetData.class);
        // Cancelling makes the old call's onFailure run with isCanceled true, which returns
        // without a toast.
        if (dashboardCall != null) dashboardCall.cancel();
        Call<Dashboard> call = apiService.getData(member.getMemberID(),Type);
        dashboardCall = call;
        call.enqueue(new Callback<Dashboard>() {
            @Override
            public void onResponse(Call<Dashboard>call, Response<Dashboard> response) {
                Log.e("Log", "In System");
                Dashboard dash = response.body();
                // An error status or an empty reply leaves no body, and is shown as a failure.
                if (dash == null) {
                    Toast.makeText(DashboardActivity.this,"Unable to load dashboard data",Toast.LENGTH_SHORT).show();
                    return;
                }

                TextView tvBusinessShared = findViewById(R.id.tvBusinessShared);
                TextView tvBusinessReceived = findViewById(R.id.tvBusinessReceived);
                TextView tvContactShared = findViewById(R.id.tvContactShared);
                TextView tvContactReceived = findViewById(R.id.tvContactReceived);
                TextView tvGuestInvited = findViewById(R.id.tvGuestInvited);
                TextView tvKYP = findViewById(R.id.tvKYP);
                TextView tvMemberName = findViewById(R.id.tvMemberName);

                // DecimalFormat applies only the last grouping size in the pattern, which here is
                // three. So 1234567 shows as "Rs. 1,234,567", with no decimal places.
                tvBusinessShared.setText("Business Shared : Rs. " + new DecimalFormat("##,##,##0").format(dash.getBusinessShared()));
                tvBusinessReceived.setText("Business Received : Rs. " + new DecimalFormat("##,##,##0").format(dash.getBusinessReceived()));
                tvContactShared.setText("Contact Shared : " + dash.getContactShared());
                tvContactReceived.setText("Contact Received : " + dash.getContactReceived());
                tvGuestInvited.setText("Guest Invited : " + dash.getGuestInvited());
                tvKYP.setText("KYP : " + dash.getKYP());
                // The name comes from the dashboard reply, not from the session member, and is
                // title-cased before display.
                tvMemberName.setText("Welcome " + DataFunctions.toTitleCase(dash.getMemberName()));

                Log.e("Log", "Before End");
                Log.e("Log", "End Animation");
            }

            @Override
            public void onFailure(Call<Dashboard> call, Throwable t) {
                // On failure the counters keep whatever they showed before, and only a short toast
                // appears. A request cancelled for a newer one shows nothing.
                if (call.isCanceled()) return;
                Toast.makeText(DashboardActivity.this,"Unable to load dashboard data",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only when the drawer is closed does it leave the
        // screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.left_drawer, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here and does nothing else.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.mnuContact) {
            Intent intent = new Intent(this,ContactListActivity.class);
            startActivity(intent);
        } else if (id == R.id.mnuBusiness) {
            Intent intent = new Intent(this,BusinessListActivity.class);
            startActivity(intent);
        }  else if (id == R.id.mnuChangePassword) {
            Intent intent = new Intent(this,ChangePasswordActivity.class);
            startActivity(intent);
        } else if(id == R.id.mnuLogout){
            // Clearing the whole "User" preferences file removes the "User" key that MainActivity
            // checks. Because of that, the next launch goes to login instead of signing in again.
            // commit writes the change before the login screen starts.
            SharedPreferences settings = getSharedPreferences("User", Context.MODE_PRIVATE);
            settings.edit().clear().commit();
            Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
            startActivity(intent);
            // Finishing removes the dashboard, so Back from the login screen does not return to
            // it.
            finish();
        }
        else if (id== R.id.mnuTest){
            Intent intent = new Intent(this,NotificationActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.mnuGuestRegistration) {
            Intent intent = new Intent(this,GuestRegistration.class);
            startActivity(intent);
        }

        // The drawer closes after any item. Returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
