/*
 * Static input checks for forms. Each returns true when the field is acceptable; otherwise it
 * marks the field with an error, shows the message as a toast and returns false.
 */
package com.drasato.memberapplication.data.common;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public abstract class Validations extends AppCompatActivity {
    public static boolean validateEditText(View view, EditText editText, String message) {
        // Only zero length fails, so text made of spaces passes. Focus moves to the field so its
        // error shows there.
        if (editText.getText().toString().length() == 0) {
            editText.requestFocus();
            editText.setError(message);
            Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    public static boolean validateSearchableSpinner(View view, SearchableSpinner searchableSpinner, String message, String defaultSelection) {
        // A null selected view, or one that is not a TextView, passes. Otherwise the check fails
        // when the displayed text is empty or equals defaultSelection, the placeholder row.
        View selected = searchableSpinner.getSelectedView();
        if ( selected != null && selected instanceof TextView) {
            TextView spinnerSelected = (TextView) selected;
            if (spinnerSelected.getText().equals("") || spinnerSelected.getText().equals(defaultSelection)) {
                spinnerSelected.setError(message);
                Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
    public static boolean validateSpinner(View view, Spinner spinner, String message, String defaultSelection) {
        // Applies the same rule as validateSearchableSpinner to a plain Spinner.
        View selected = spinner.getSelectedView();
        if ( selected != null && selected instanceof TextView) {
            TextView spinnerSelected = (TextView) selected;
            if (spinnerSelected.getText().equals("") || spinnerSelected.getText().equals(defaultSelection)) {
                spinnerSelected.setError(message);
                Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
}
