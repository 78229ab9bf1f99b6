/*
 * Static helpers for the member screens. They fill Spinner and SearchableSpinner views with branch
 * or member lists and then preselect a row by ID, title-case strings, and keep the logged-in
 * member and other named strings in private SharedPreferences. They also run an asynchronous login
 * that saves the member and opens the next screen. The Bind methods must run before
 * SetBranchItemSelected or SetMemberSelected, because those read back the adapter the Bind methods
 * installed. The session record written by SaveUserDetailsInSession, including the one LoginUser
 * writes, is what GetUserDetailsFromSession returns later.
 */
package com.drasato.memberapplication.data.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drasato.memberapplication.LoginActivity;
import com.drasato.memberapplication.R;
import com.drasato.memberapplication.data.model.Branch;
import com.drasato.memberapplication.data.model.BranchList;
import com.drasato.memberapplication.data.model.Member;
import com.drasato.memberapplication.data.model.MemberList;
import com.drasato.memberapplication.data.remote.APIService.IPostData;
import com.drasato.memberapplication.data.remote.RetrofitClient;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataFunctions {
    /**
     * Copies the list's branches into an array and builds the adapter from it, so each row shows
     * Branch.toString, which is the branch name. The dropdown resource is set separately; without
     * it the open list would reuse the closed-row layout.
     */
    public static ArrayAdapter<Branch> GetBranchArrayAdapter(BranchList objcBranches, Context context) {
        ArrayList<Branch> bList = objcBranches.getBranches();
        ArrayAdapter<Branch> adapter = new ArrayAdapter<Branch>(context, android.R.layout.simple_spinner_item, bList.toArray(new Branch[bList.size()]));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
    /**
     * Bind Branch data to SearchableSpinner
     */
    public static void BindBranch(SearchableSpinner spnBranch, BranchList objcBranches, Context context) {
        // Binds the same way as the Spinner overload. The left padding is set to zero while top,
        // right and bottom keep their current values.
        spnBranch.setAdapter(GetBranchArrayAdapter(objcBranches,context));
        spnBranch.setSelection(-1);
        spnBranch.setPadding(0, spnBranch.getPaddingTop(), spnBranch.getPaddingRight(), spnBranch.getPaddingBottom());
    }

    /**
     * Bind Branch data to Spinner
     */
    public static void BindBranch(Spinner spnBranch, BranchList objcBranches, Context context) {
        spnBranch.setAdapter(GetBranchArrayAdapter(objcBranches,context));
        spnBranch.setSelection(-1);
        spnBranch.setPadding(0, spnBranch.getPaddingTop(), spnBranch.getPaddingRight(), spnBranch.getPaddingBottom());
    }
    /**
     * Bind Member data to Spinner
     */
    public static void BindMembers(Spinner spnMember, MemberList objcMembers, Context context) {
        // Members are bound exactly like branches, through GetMemberArrayAdapter, so the spinner
        // lists names from Member.toString.
        spnMember.setAdapter(GetMemberArrayAdapter(objcMembers,context));
        spnMember.setSelection(-1);
        spnMember.setPadding(0, spnMember.getPaddingTop(), spnMember.getPaddingRight(), spnMember.getPaddingBottom());
    }
    /***
     * SetItem In Spinner
     * @param spnBranch
     */
    public static void SetBranchItemSelected(Spinner spnBranch, int selected) {
        // The cast expects an adapter filled by BindBranch or GetBranchArrayAdapter. The scan is
        // linear by ID and stops at the first match. Example: rows with IDs 5, 9 and 12 and
        // selected 9 select index 1. An ID that is not in the list leaves the current selection
        // unchanged.
        ArrayAdapter<Branch> branchArrayAdapter = (ArrayAdapter<Branch>)spnBranch.getAdapter();
        for (int index = 0; index < branchArrayAdapter.getCount(); index++) {
            if ((branchArrayAdapter.getItem(index).getBranchID()) == selected) {
                Log.e("data",String.valueOf(branchArrayAdapter.getItem(index).getBranchID()));
                Log.e("data",String.valueOf(index));
                spnBranch.setSelection(index);
                break;
            }
        }
    }

    /***
     * SetItem In Spinner
     * @param spnMember
     */
    public static void SetMemberSelected(Spinner spnMember, int selected) {
        // Works like SetBranchItemSelected for members. The adapter must hold Member items, the
        // scan compares getMemberID with the given ID and stops at the first hit, and no hit
        // leaves the selection unchanged.
        ArrayAdapter<Member> memberArrayAdapter = (ArrayAdapter<Member>)spnMember.getAdapter();
        for (int index = 0; index < memberArrayAdapter.getCount(); index++) {
            if ((memberArrayAdapter.getItem(index).getMemberID()) == selected) {
                Log.e("data",String.valueOf(memberArrayAdapter.getItem(index).getMemberID()));
                Log.e("data",String.valueOf(index));
                spnMember.setSelection(index);
                break;
            }
        }

    }
    /**
     * get Array of members for spinner
     * @param members
     * @param context
     * @return
     */
    public static ArrayAdapter<Member> GetMemberArrayAdapter(MemberList members, Context context) {
        // Built the same way as the branch adapter. The adapter wraps the new array rather than
        // the ArrayList, so later changes to the list do not show in the spinner.
        ArrayList<Member> mList = members.getMembers();
        ArrayAdapter<Member> adapter = new ArrayAdapter<Member>(context, android.R.layout.simple_spinner_item, mList.toArray(new Member[mList.size()]));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
    /**
     * Convert String to Title Case Function
     */
    public static String toTitleCase(final String line) {
        // Null returns null and an empty string returns an empty string. Characters change in
        // place: the first non-whitespace character at the start or after whitespace is
        // title-cased, every other non-whitespace character is lowercased, and whitespace is kept.
        // Example: "hELLO  wORLD" gives "Hello  World", with both spaces preserved.
        if (line == null) return null;
        StringBuilder fin = new StringBuilder(line);
        boolean wasWhiteSpace = true; // Treat first letter as new word
        for (int i = 0, length = fin.length(); i < length; i++) {
            char test = fin.charAt(i);
            if (wasWhiteSpace) {
                if (!Character.isWhitespace(test)) {
                    wasWhiteSpace = false;
                    fin.setCharAt(i, Character.toTitleCase(test));
                }
            } else if (Character.isWhitespace(test)) {
                wasWhiteSpace = true;
            } else {
                fin.setCharAt(i, Character.toLowerCase(test));
            }
        }
        return fin.toString();
    }

    /**
     * Save user details in session
     * @param objcMember
     * @param context
     */
    public static void SaveUserDetailsInSession(Member objcMember, Context context){
        // A null context saves nothing. The member is stored as JSON under the key "User" in the
        // private preferences file also named "User", which GetUserDetailsFromSession reads. A
        // default Gson writes every non-transient field, whether or not it has @Expose.
        if(context == null)
            return;
        SharedPreferences sharedPref = context.getSharedPreferences(
                "User", Context.MODE_PRIVATE);
        if(sharedPref != null){
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("User", new Gson().toJson(objcMember));
            // commit writes synchronously, so the stored member is in place before LoginUser
            // starts the next activity.
            editor.commit();
        }
    }

    /**
     * get user details in session
     * @param context
     */
    public static Member GetUserDetailsFromSession(Context context) {
        // Reads the file and key written by SaveUserDetailsInSession. When nothing has been saved,
        // the empty default gives Gson no value and the result is null, so callers must handle a
        // null member.
        SharedPreferences sharedPref = context.getSharedPreferences(
                "User", Context.MODE_PRIVATE);
        String sUser = sharedPref.getString("User", "");
        return new Gson().fromJson(sUser, Member.class);
    }
    /**
     * master Details in session
     * @param context
     */
    public static void SetSharedPreference(Context context, String dataType, String value) {
        // dataType is both the preferences file name and the key, so each value lives in its own
        // file. GetSharedPreference reads it back with the same name.
        SharedPreferences sharedPref = context.getSharedPreferences(
                dataType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(dataType, value);
        editor.commit();
    }

    public static String GetSharedPreference(Context context, String dataType) {
        SharedPreferences sharedpref = context.getSharedPreferences(dataType, Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been stored under this name.
        return sharedpref.getString(dataType, "");
    }
    /**
     * Login UserName Password Function
     */
    public static void LoginUser(String UserName, String Password, Intent intent, Context context,Activity activity,boolean IsAutoLogin) {
        // The request body is a Member with only the user name and password set. The call is
        // queued asynchronously, so this method returns before any result arrives, and every
        // outcome is handled in the callback.
        Member objcUser = new Member();
        objcUser.setUserName(UserName);
        objcUser.setPassword(Password);
        Call<Member> caller = RetrofitClient
                .getRetrofitInstance()
                .create(IPostData.class)
                .Login(objcUser);
        // The catch only sees exceptions raised while queuing the call; the callbacks run later,
        // outside this block.
        try {
            caller.enqueue(new Callback<Member>() {
                @Override
                public void onResponse(Call<Member> call, Response<Member> response) {
                    Member objcMember = response.body();
                    if (response.isSuccessful()) {
                        if (objcMember != null) {
                            // The status is upper-cased before the comparison, so "Success" or
                            // "success" also counts as a successful login.
                            if (objcMember.getLoginStatus().toUpperCase().equals("SUCCESS")) {
                                // The member is saved before the next screen starts, so that
                                // screen can read it from the session. FLAG_ACTIVITY_NEW_TASK lets
                                // startActivity work even when context is not an Activity, and
                                // finishing the calling activity removes it from the back stack.
                                SaveUserDetailsInSession(objcMember, context);
                                Toast.makeText(context, context.getString(R.string.Login_Success), Toast.LENGTH_SHORT).show();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                activity.finish();
                            } else {
                                // A non-success status, an empty body and an HTTP error all end
                                // the same way: a failure toast, and a jump to LoginActivity only
                                // for an automatic login. A user already on the login screen stays
                                // where they are.
                                Toast.makeText(context, context.getString(R.string.Login_Failed), Toast.LENGTH_SHORT).show();
                                if (IsAutoLogin) {
                                    Intent intentLogin = new Intent(activity,LoginActivity.class);
                                    intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intentLogin);
                                }
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.Login_Failed), Toast.LENGTH_SHORT).show();
                            if (IsAutoLogin) {
                                Intent intentLogin = new Intent(activity,LoginActivity.class);
                                intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intentLogin);
                            }
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.Login_Failed), Toast.LENGTH_SHORT).show();
                        if (IsAutoLogin) {
                            Intent intentLogin = new Intent(activity,LoginActivity.class);
                            intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentLogin);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Member> call, Throwable t) {
                    // Network or conversion failures only show the error text. Unlike the other
                    // failure paths, there is no redirect to LoginActivity, even for an automatic
                    // login.
                    Toast.makeText(context, "Error is " + t.getMessage(), Toast.LENGTH_LONG).show();

                }
            });

        } catch (Exception e) {
            Log.e("msg", e.getMessage());
        }
    }
}
