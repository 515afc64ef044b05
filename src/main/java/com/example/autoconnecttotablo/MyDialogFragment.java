package com.example.autoconnecttotablo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Alert dialog whose OK button can also end the hosting task.
 */
public class MyDialogFragment extends DialogFragment {

    String title = "App Title";
    String message = "This is an alert with no consequence";
    FragmentActivity activity = null;
    boolean kill = false;
    public MyDialogFragment(Activity contex) {
        super();
        // Throws ClassCastException unless the host is a FragmentActivity; AppCompatActivity
        // qualifies.
        activity = (FragmentActivity) contex;
        kill = false;
    }

    public MyDialogFragment(Activity contex, boolean k) {
        super();
        activity = (FragmentActivity) contex;
        kill = k;
    }

    /**
     * Title and message must be set before show(), because onCreateDialog reads them when the
     * dialog is built.
     */
    public void Show(String t, String m) {
        title = t;
        message = m;
        show(activity.getSupportFragmentManager(), "MyDialogFragmentTag");
    }

    // Build the dialog here
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (kill) {
                    // Also removes the task from the recents list.
                    activity.finishAndRemoveTask();
                }
            }
        });

        // Create the dialog object and return
        return builder.create();
    }
}
