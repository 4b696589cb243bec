package com.amazon.mp3.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.service.job.JobSessionActivity;
import com.amazon.mp3.util.DialogUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;

/**
 * Activity for displaying network error dialogs that doesn't send
 * the user into the home screen.
 */
public class NetworkErrorDialogActivity extends JobSessionActivity implements NetworkErrorDialog.INetworkErrorDialogHandler {
    /**
     * Result code which can be obtained via an activity result.
     */
    public static final int RESULT_RETRY = UniqueCodeUtil.nextUniqueCode();
    
    /**
     * Launch the dialog to be for store items
     */
    public static final String EXTRA_SHOW_STORE_NETWORK_ERROR_DIALOG = NetworkErrorDialogActivity.class.getName() + ".EXTRA_SHOW_STORE_NETWORK_ERROR_DIALOG";
    
    /**
     * Both dialog ids come from UniqueCodeUtil, so they differ from each other and from
     * RESULT_RETRY.
     */
    private static final int MAIN_DIALOG_ID = UniqueCodeUtil.nextUniqueCode();
    private static final int STORE_NETWORK_ERROR_DIALOG_ID = UniqueCodeUtil.nextUniqueCode();

    private boolean mShouldLaunchStoreDialog;

    /**
     * Flag indicating if a dialog is visible
     */
    private boolean mVisible = false;
    
    /**
     * Gets the start intent for the network error dialog activity.
     *
     * @param context The context to launch the activity with.
     * @return An intent to start the network error dialog activity with.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, NetworkErrorDialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this intent be started from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Restore the dialog
     */
    private void reshow() {
        // Any visible dialog is removed first, so a second call does not stack dialogs.
        hide();
        if (mShouldLaunchStoreDialog) {
            showDialog(STORE_NETWORK_ERROR_DIALOG_ID);
        } else {
            showDialog(MAIN_DIALOG_ID);
        }
        mVisible = true;
    }

    /**
     * Hides this dialog
     */
    protected void hide() {
        // The id removed depends on mShouldLaunchStoreDialog, so that flag must not change between
        // showing and hiding.
        if (mVisible) {
            if (mShouldLaunchStoreDialog) {
                removeDialog(STORE_NETWORK_ERROR_DIALOG_ID);
            } else {
                removeDialog(MAIN_DIALOG_ID);
            }
            mVisible = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Set a result code before closing the activity.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnectionErrorDialogCancel() {
        // Set a result code before closing the activity.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_activity);
        
        // Retrieve the flag determining whether the store
        // variant of the dialog is shown.
        Intent intent = getIntent();
        mShouldLaunchStoreDialog = intent.getBooleanExtra(
                EXTRA_SHOW_STORE_NETWORK_ERROR_DIALOG, false);
        
        // Restore the dialog.
        mVisible = (savedInstanceState == null)?(false):(savedInstanceState.getBoolean("com.amazon.mp3.activity.EXTRA_DIALOG_VISIBLE", false));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == STORE_NETWORK_ERROR_DIALOG_ID) {
            return NetworkErrorDialog.createStoreDialog(this, this);
        } else if (id == MAIN_DIALOG_ID){
            return NetworkErrorDialog.create(this, this);
        } else {
            // Unknown ids go to the default handling.
            return super.onCreateDialog(id);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDialogDismiss() {
        // Set a result code before closing the activity.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        DialogUtil.hackAroundOtterDialogActivityBug(this);

        // Show the dialog unless it is already marked visible from a saved state.
        if (!mVisible) {
            // Dialogs shown with showDialog are restored by the framework after recreation, so a
            // saved visible flag skips showing it again.
            reshow();
        }
    }

    @Override
    public void onRetryConnection() {
        // Set a result code before closing the activity.
        setResult(RESULT_RETRY);
        // RESULT_RETRY is the only exit that is not RESULT_CANCELED, so callers can tell a retry
        // from every other way out.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // store the visibility flags
        outState.putBoolean("com.amazon.mp3.activity.EXTRA_DIALOG_VISIBLE", mVisible);
    }

    @Override
    public boolean onSearchRequested() {
        // Disable search button.
        return false;
    }
}
