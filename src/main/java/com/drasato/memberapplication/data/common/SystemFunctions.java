package com.drasato.memberapplication.data.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Permission and connectivity checks. READ_CONTACTS is the app's one runtime permission; its
 * request uses code 1, the PERMISSION_REQUEST_CODE that the screens handle.
 */
public class SystemFunctions {
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * True when the permission is granted. Otherwise it asks for it and returns false.
     */
    public static boolean CheckPermissions(Activity activity) {
        if (checkReadContactsPermission(activity)) {
            return true;
        }
        requestReadContactsPermission(activity);
        return false;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean checkReadContactsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestReadContactsPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CODE);
    }
}
