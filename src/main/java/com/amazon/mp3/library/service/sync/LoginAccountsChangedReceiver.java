/*
 * Reacts to account added and removed broadcasts. Work is moved off the main thread. A removal is
 * handled only when the removed account's directed ID matches the current account, or the last
 * account if none is current. It then runs sign-out handling. An addition while signed out runs
 * the sign-in tasks without a dialog when no sign-in flow is running, and starts a sync when they
 * complete. Every handled addition resets the session ID.
 */
package com.amazon.mp3.library.service.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.account.map.PostAccountDeregister;
import com.amazon.mp3.account.signintasks.SignInFlowTasks;
import com.amazon.mp3.account.signintasks.SignInTaskStream;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.signin.RxSignInFlow;
import com.amazon.music.signin.SignInTaskId;

import rx.functions.Action0;
import rx.functions.Action1;

public class LoginAccountsChangedReceiver extends BroadcastReceiver {

    private static final String TAG = LoginAccountsChangedReceiver.class.getSimpleName();

    /**
     * Per-task progress from the sign-in flow is ignored; only completion and error matter.
     */
    private Action1<SignInTaskId> onNext = new Action1<SignInTaskId>() {
        @Override
        public void call(SignInTaskId signInTaskId) {
            // Nothing to do for intermediate tasks
        }
    };

    private Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            // Errors are only logged, so a failed sign-in never starts a sync.
            Log.debug(TAG, "Error in executeSignInTasksWithoutDialog");
        }
    };

    private Action0 onCompleted = new Action0() {
        @Override
        public void call() {
            Log.debug(TAG, "executeSignInTasksWithoutDialog success");
            // Uses the application context, since the broadcast's context may no longer be valid
            // when the flow finishes.
            kickSync(AmazonApplication.getContext());
        }
    };

    private void handleAccountAdded(Context context) {
        // Skipped while another sign-in flow is running, so a repeated broadcast does not start a
        // second one.
        if (SignInTaskStream.get().noSignInFlowIsInProgress()) {
            SignInFlowTasks tasks = new SignInFlowTasks(context);

            RxSignInFlow rxSignInFlow = new RxSignInFlow(context,
                    AccountCredentialStorage.get(context).getCredentialPrefs(),
                    tasks.getSignInTasks(), PlatformUtil.isFireOS());
            rxSignInFlow.executeSignInTasksWithoutDialog()
                    .toObservable()
                    .subscribe(onNext, onError, onCompleted);
        }
        // Clear out the old session id
        AmazonApplication.getAuthInfoMAPR5().resetSessionId();
    }

    private void handleAccountRemoved(Context context) {
        Log.verbose(TAG, "account removed");
        new PostAccountDeregister().onSignOut(context);
    }

    public static void kickSync(Context context) {
        if (AccountDetailUtil.get(context).canSyncRemoteContent()) {
            // Only starts a sync when the account is allowed to sync remote content.
            SyncService.startSync(context, 13995);
        }
    }

    private void onReceiveAsync(Context context, Intent intent) {
        final String action = intent.getAction();

        // Added and removed are exclusive for one intent; other actions fall through with nothing
        // done.
        boolean accountAdded = action.equals("com.amazon.dcp.sso.action.account.added");
        boolean accountRemoved = false;
        if (action.equals("com.amazon.dcp.sso.action.account.removed")) {
            final String accountId =
                    intent.getStringExtra("com.amazon.dcp.sso.extra.account.directed_id");
            String currentAccountId =
                    AccountCredentialStorage.get(context).getAccountId();
            // Falls back to the last account ID when none is current, so a removal after local
            // sign-out is still recognised.
            if (TextUtils.isEmpty(currentAccountId)) {
                currentAccountId =
                        AccountCredentialStorage.get(context).getLastAccountId();
            }
            // Removals for any other account are ignored.
            accountRemoved = currentAccountId.equals(accountId);
        }

        if (accountRemoved) {
            handleAccountRemoved(context);
        }

        // An added account is only handled while the app is signed out, so an existing session is
        // not replaced.
        if (accountAdded && AccountCredentialUtil.get(context).isSignedOut()) {
            handleAccountAdded(context);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Both handlers call into storage and sign-in code, so the work runs on a background
        // thread and onReceive returns at once.
        ThreadUtils.postInBackground(() -> {
            onReceiveAsync(context, intent);
        });
    }
}
