/*
 * Builds a dialog without a title bar from the message_dialog layout and fills in its title,
 * message and two button labels. It returns the dialog unshown, so the caller must attach
 * listeners to btnButton1 and btnButton2 and call show().
 */
package com.drasato.memberapplication.data.system;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drasato.memberapplication.R;

public class MessageDialog
{
    //Custom message dialog with a title, a message and two buttons
    public Dialog CreateDialog(Activity activity, String message, String title, String leftButtonText, String rightButtonText)
    {
        Dialog dialog = new Dialog(activity);
        // requestWindowFeature has to run before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press and outside touches cannot close the dialog, so it closes only through code
        // such as a button listener the caller sets.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.message_dialog);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        Button btnButton1 = dialog.findViewById(R.id.btnButton1);
        Button btnButton2 = dialog.findViewById(R.id.btnButton2);

        tvMessage.setText(message);
        tvTitle.setText(title);
        btnButton1.setText(leftButtonText);
        btnButton2.setText(rightButtonText);

        return dialog;
    }
}
