/*
 * Builds a non-cancelable dialog through ExplicitFilterDialogBuilder for content blocked by the
 * explicit filter. newInstance stores the ExplicitContentType in the arguments under
 * "explicitContentType", which survive recreation. onCreateDialog reads the type back and passes
 * it to build along with the current filter capability. The positive button toggles the stored
 * explicit filter setting, but only when the connectivity check passes.
 */
package com.amazon.mp3.dialog.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.dialog.ExplicitFilterDialogBuilder;
import com.amazon.mp3.elf.ExplicitLanguageManager;
import com.amazon.mp3.util.ConnectivityUtil;

import java.io.Serializable;

/**
 *  Non-cancelable dialog shown when content is unavailable because of the explicit filter.
 */
public class ExplicitContentUnavailableDialogFragment extends DialogFragment {
    public static final String TAG = "ExplicitContentUnavailableDialogFragment";

    /**
     * Returns an onClick listener for handling positive button click from explicit filtered dialog.
     * Toggle the explicit filter setting stored in the preference using ExplicitLanguageManager
     * @return the positive button listener
     */
    private DialogInterface.OnClickListener getPositiveButtonOnClickListener() {
        // The listener reads the context when it is clicked, not when it is created, so it uses
        // the fragment's current context.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                final Context context = getContext();
                // The toggle runs only when the check returns true; otherwise the click changes
                // nothing here.
                if(ConnectivityUtil.checkConnectivityAndShowDialog(context)) {
                    new ExplicitLanguageManager(context).toggleExplicitFilterSetting();
                }
            }
        };
    }

    public enum ExplicitContentType implements Serializable {
        VIDEO, AUDIO;
    }

    public static ExplicitContentUnavailableDialogFragment newInstance(
            ExplicitContentType explicitContentType) {
        ExplicitContentUnavailableDialogFragment dialogFragment =
                new ExplicitContentUnavailableDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("explicitContentType", explicitContentType);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Context context = getContext();
        // Missing arguments give a null content type, which is passed to build unchanged.
        final ExplicitContentType explicitContentType =
                (getArguments() != null) ? (ExplicitContentType) getArguments()
                        .getSerializable("explicitContentType") : null;

        boolean isExplicitLanguageFilterEnabled = AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled();

        // Set here, before the dialog is returned, so that back presses and outside touches do not
        // dismiss it.
        setCancelable(false);
        return ExplicitFilterDialogBuilder.builder(context)
                    .withExplicitFilterEnabled(isExplicitLanguageFilterEnabled)
                    .withContentUnavailable()
                    .withPositiveButtonOnClickListener(getPositiveButtonOnClickListener())
                    .build(explicitContentType);
    }
}
