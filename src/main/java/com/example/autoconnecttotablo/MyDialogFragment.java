/*
 * Shows a one-button alert with a title and message, and keeps them across activity recreation.
 * Show stores the text and commits the fragment. The framework then calls onCreateDialog, which
 * builds the alert from those fields or, after recreation, from the values onSaveInstanceState
 * wrote. The kill flag decides whether OK also finishes the activity and removes its task.
 */
package com.example.autoconnecttotablo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class MyDialogFragment extends DialogFragment {

    String title = "App Title";
    String message = "This is an alert with no consequence";
    FragmentActivity activity = null;
    boolean kill = false;

    // Used by the framework when it recreates the dialog, e.g. after a rotation.
    public MyDialogFragment() {
        super();
    }

    public MyDialogFragment(Activity contex) {
        super();
        // The cast needs a FragmentActivity, such as an AppCompatActivity, for
        // getSupportFragmentManager; any other activity throws ClassCastException here.
        activity = (FragmentActivity) contex;
        kill = false;
    }

    public MyDialogFragment(Activity contex, boolean k) {
        super();
        activity = (FragmentActivity) contex;
        kill = k;
    }

    /**
     * Sets the text before show, because the dialog is built later, when the fragment manager runs
     * the transaction.
     */
    public void Show(String t, String m) {
        title = t;
        message = m;
        show(activity.getSupportFragmentManager(), "MyDialogFragmentTag");
    }

    // Build the dialog here
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A non-null bundle means recreation through the no-argument constructor, so the saved
        // values replace the defaults.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            kill = savedInstanceState.getBoolean("kill");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The alert closes on any button press; only with kill set does it also end the
                // activity.
                if (kill) {
                    requireActivity().finishAndRemoveTask();
                }
            }
        });

        // Create the dialog object and return
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putBoolean("kill", kill);
    }
}
