/*
 * Hosts the account set-up web flow in a fragment under a fixed tag, building the web target in
 * init and reusing an existing fragment when one is found. The fragment reports back through the
 * listener methods. Success refreshes the user in the background, marks migration candidates as
 * done and returns RESULT_OK. Failure shows a network error when offline, or the set-up dialog
 * otherwise. The dialog's answers retry with a fresh fragment, start deregistration and relaunch
 * on its RESULT_OK, or switch to the local library with RESULT_GO_TO_STAND_ALONE_EXPERIENCE. Back
 * presses go to the fragment first and count as failure when it does not consume them.
 */
package com.amazon.mp3.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.activity.BaseWebActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.MusicLauncherActivity;
import com.amazon.mp3.library.mylibrary.MyLibraryHomeFragment;
import com.amazon.mp3.navigation.webtargetbuilder.AccountWebTargetBuilder;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.web.WebEvent;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp4.R;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.events.UserInteractionAppEvent;

/**
 * Activity that hosts the account set up web view.
 */
public class AccountWebViewActivity extends BaseWebActivity
    implements AccountSetUpDialogListener, AccountWebViewListener {

    private static final String TAG = AccountWebViewActivity.class.getSimpleName();

    /**
     * Tag used both when adding the fragment and when looking it up, so showWebView can find a
     * fragment that survived recreation.
     */
    private static final String TAG_FORM_FRAGMENT =
        "AccountWebViewActivity.TAG_FORM_FRAGMENT";

    public static final int REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    /**
     * Custom result code returned when the user chooses the standalone experience, drawn from
     * UniqueCodeUtil like REQUEST_CODE.
     */
    public static final int RESULT_GO_TO_STAND_ALONE_EXPERIENCE =
        UniqueCodeUtil.nextUniqueCode();

    private AccountWebViewFragment mWebViewFragment;
    private WebTarget mWebTarget;

    /**
     * Creates intents to start activity.
     * @param context required param
     * @return intent
     */
    public static Intent getIntent(final Context context) {
        Intent intent = new Intent(context, AccountWebViewActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance, delivering the intent to
        // onNewIntent instead of creating a new activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Sets up a new Web view fragment.
     */
    private void setUpNewFragment() {
       // Builds the target lazily when init has not already done so.
       if (mWebTarget == null) {
           mWebTarget = new AccountWebTargetBuilder(this).build();
       }
       mWebViewFragment = AccountWebViewFragment.newInstance(mWebTarget);

       // Uses add rather than replace, since this path only runs when no tagged fragment exists.
       getSupportFragmentManager().beginTransaction()
           .add(R.id.FragmentContainer, mWebViewFragment, TAG_FORM_FRAGMENT)
           .commit();
   }

    /**
     * Refreshes the current web fragment.
     */
    private void setUpRefreshFragment() {
       if (mWebTarget == null) {
           mWebTarget = new AccountWebTargetBuilder(this).build();
       }

       final Fragment fragment =
           getSupportFragmentManager().findFragmentById(R.id.container);
       if (fragment != null) {
           getSupportFragmentManager().beginTransaction().remove(
                   getSupportFragmentManager().findFragmentById(R.id.FragmentContainer)).commit();
       }

       mWebViewFragment = AccountWebViewFragment.newInstance(mWebTarget);

       // Replace swaps whatever is in the container for a fresh fragment, so the flow restarts
       // from the same target.
       getSupportFragmentManager().beginTransaction()
       .replace(R.id.FragmentContainer, mWebViewFragment, TAG_FORM_FRAGMENT)
       .commit();
   }

    /**
     * Shows dialog notifying user his account information is missing.
     */
    private void showAccountSetUpDialog() {
       NavigationAppEvent.builder("AccountInformationMissing")
           .publish();

       DialogFragment dialog = new AccountSetUpDialogFragment();

       FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
       ft.add(dialog, null);

       // Allowing state loss lets the dialog be added even after the activity's state has been
       // saved, where a plain commit would throw.
       ft.commitAllowingStateLoss();
   }

    /**
     * Initializes the web view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    public void onBackPressed() {
        if (mWebViewFragment != null && mWebViewFragment.handleBackPress()) {
            return;
        }

        onWebViewFlowFailure();
    }

    @Override
    protected void onNewIntent (final Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent reuses any existing fragment; a new one is created only if none is
        // found.
        showWebView(false);
    }

    /**
     * Shows the account set up web view.
     */
    private void showWebView() {
        showWebView(false);
    }

    /**
     * Shows the account set up web view.
     * @param refreshUI true if there is an already existing one to be removed.
     */
    private void showWebView(final boolean refreshUI) {
        mWebViewFragment = (AccountWebViewFragment) getSupportFragmentManager()
            .findFragmentByTag(TAG_FORM_FRAGMENT);

        // With refreshUI false an existing fragment is left as it is, while true replaces it.
        if (mWebViewFragment == null) {
            setUpNewFragment();
        } else if (refreshUI) {
            setUpRefreshFragment();
        }
    }

    @Override
    protected void handleWebEvent(WebEvent event) {
        // no-op
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AccountDeregistrationDialogActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.info(TAG, "Successfully signed out. Relaunching app.");

                Intent restart = new Intent(this, MusicLauncherActivity.class);
                // Only RESULT_OK from deregistration relaunches; a cancelled deregistration leaves
                // this activity open.
                startActivity(restart);

                finish();
            }
        }
    }

    @Override
    public void onWebViewFlowFailure() {
        Log.warning(TAG, "Failed to complete Account Set Up Webview flow");
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            // The network error is handled on the UI thread, whichever thread reports the failure.
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    handleNetworkError();
                }
            });
        } else {
            showAccountSetUpDialog();
        }
    }

    @Override
    public void onWebViewFlowSuccess() {
        Log.info(TAG, "Successfully completed Account Set Up Webview flow");
        // Refresh the user once the flow in the web view has been completed.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                AccountRequestUtil.updateUser();
            }
        });
        // Record that a migration candidate has completed the web flow.
        if (AccountRequestUtil.isMigrationCandidate()) {
            AccountDetailStorage detailStorage = AccountDetailStorage.get(this);
            detailStorage.setMigrationCandidateCompletedAccountFlow();
        }
        // The result is set and the activity finished without waiting for the background user
        // update.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Callback from AccountSetUpDialogFragment when the user acknowledges the dialog.
     */
    @Override
    public void onAcknowledgeDialog() {
        Log.info(TAG, "User acknowledged Account Set Up dialog");
        UserInteractionAppEvent.builder("AccountInformationMissingOk")
            .publish();
        // Retrying forces a new fragment even though one already exists, restarting the web flow.
        showWebView(true);
    }

    /**
     * Callback from AccountSetUpDialogFragment when the user chooses to sign out.
     */
    @Override
    public void onSignOut() {
        Log.info(TAG, "User chooses to sign out from Account Set Up dialog");
        UserInteractionAppEvent.builder("AccountInformationMissingCancel")
            .publish();

        // The outcome comes back in onActivityResult under the deregistration request code.
        AccountDeregistrationDialogActivity.start(this);
    }

    /**
     * Callback from AccountSetUpDialogFragment when the user wishes to go to stand-alone
     * experience.
     */
    @Override
    public void onGoToStandAloneExperience() {
        Log.info(TAG, "User chooses to go to Offline Library from Account Set Up dialog");
        // Next login will not perform sign in tasks
        AccountCredentialStorage.get(this).setShowSsoWelcome(true);
        AccountCredentialStorage.get(this).setShouldPerformSignInTasks(false);
        // Return user to the local library before leaving this activity
        Intent launch = MusicHomeActivity.getStartIntent(this)
            .putExtra("com.amazon.mp3.fragment.extra",
                MyLibraryHomeFragment.class.getSimpleName())
            .putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", "cirrus-local");
        // The extras select the library home fragment and the local source id, and the launch
        // happens before the result is set and the activity finishes.
        startActivity(launch);
        setResult(RESULT_GO_TO_STAND_ALONE_EXPERIENCE);
        finish();
    }

    @Override
    protected void init() {
        // The target is rebuilt on every init, replacing any earlier one before the fragment is
        // looked up or created.
        mWebTarget = new AccountWebTargetBuilder(this).build();
        showWebView();
    }
}
