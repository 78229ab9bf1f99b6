/*
 * Opens DashboardActivity on every broadcast it receives, without checking the intent's action.
 */
package com.drasato.memberapplication.data.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drasato.memberapplication.DashboardActivity;

//This BroadcastReceiver run every time when device start.
public class BootUpReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent newintent = new Intent(context, DashboardActivity.class);
        // The flag is required because a receiver's context is not an Activity, and starting an
        // activity from a non-Activity context needs a new task.
        newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newintent);
    }
}
