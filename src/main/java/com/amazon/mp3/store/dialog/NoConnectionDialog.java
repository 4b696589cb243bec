/*
 * Shows a no-connection DialogFragment that reports cancellation, acknowledgement and successful
 * retry all through one OnDismissListener. newInstance stores the retry choice in the fragment
 * arguments, and onCreateDialog reads it back to choose a Retry or OK button. show() records the
 * FragmentManager and replaces any fragment under the same tag. A retry press checks connectivity:
 * if still offline, it shows a fresh retry dialog through that recorded manager with the same
 * listener; if online, it notifies the listener. mIsDialogShowing is set in show() and cleared in
 * onDismiss, which blocks duplicate shows in between.
 */
package com.amazon.mp3.store.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ResourceUtil;
import com.amazon.mp4.R;

public class NoConnectionDialog extends DialogFragment {
    /**
     * Read from the arguments in onCreateDialog; it chooses between the Retry and OK button.
     */
    private boolean withRetry;
    private DialogInterface.OnDismissListener mListener;
    private boolean mIsDialogShowing = false;
    private Context mContext;
    private Dialog mDialog;
    /**
     * Set by show() and used by onRetryConnection, so retry needs an instance that was shown
     * through this class's show().
     */
    private FragmentManager fragmentManager;

    /**
     * Cancel is forwarded as onDismiss, so the listener cannot tell a cancel from OK or a
     * successful retry; nothing happens when no listener is set.
     */
    private DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (mListener != null) {
                mListener.onDismiss(dialog);
            }
        }
    };

    private DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (mListener != null) {
                mListener.onDismiss(dialog);
            }
        }
    };

    private DialogInterface.OnClickListener mOnRetryClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            onRetryConnection(dialog);
        }
    };

    private Dialog build() {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(mContext);
        builder.setOnCancelListener(mOnCancelListener);
        builder.setTitle(R.string.dmusic_no_connection_title);
        builder.setMessage(ResourceUtil.getNoConnectionStringId());
        if (withRetry) {
            builder.setPositiveButton(R.string.dmusic_button_retry, mOnRetryClickListener);
        } else {
            builder.setPositiveButton(R.string.dmusic_button_ok, mOnClickListener);
        }

        return builder.create();
    }

    /**
     * Keeping withRetry in the arguments lets it survive re-creation of the fragment, when plain
     * fields are reset.
     */
    public static NoConnectionDialog newInstance(boolean withRetry) {
        NoConnectionDialog dialog = new NoConnectionDialog();

        Bundle bundle = new Bundle();
        bundle.putBoolean("withRetry", withRetry);
        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * Connectivity is checked again at press time. While still offline, the listener passes to a
     * new retry dialog; the listener is notified only once a connection exists.
     */
    private void onRetryConnection(DialogInterface dialog) {
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            NoConnectionDialog retryDialog = newInstance(true);
            retryDialog.setListener(mListener);
            retryDialog.show(fragmentManager, "NoConnectionDialog");
        } else if (mListener != null) {
            mListener.onDismiss(dialog);
        }
    }

    public boolean isShowing() {
        return mIsDialogShowing;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must come from newInstance; without them, getArguments() returns null.
        mContext = getActivity();
        withRetry = getArguments().getBoolean("withRetry");
        mDialog = build();
        return mDialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Clearing the flag here lets the same instance be shown again after it is dismissed.
        mIsDialogShowing = false;
        super.onDismiss(dialog);
    }

    public void setListener(DialogInterface.OnDismissListener listener) {
        mListener = listener;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Further show() calls are ignored until onDismiss clears the flag.
        if (mIsDialogShowing) {
            return;
        }
        fragmentManager = manager;
        //creating and assigning the new transaction
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment previousDialog = fragmentManager.findFragmentByTag(tag);

        // remove any earlier fragment registered under the same tag
        if (previousDialog != null){
            // Removal and add share one transaction, so the old fragment and this one are swapped
            // in a single commit.
            fragmentTransaction.remove(previousDialog);
        }

        mIsDialogShowing = true;

        //adding this dialog to the transaction
        fragmentTransaction.add(this, tag);

        // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws
        // after the host has saved its state, at the cost of the transaction possibly being lost
        // when that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
