/*
 * A store fragment base that keeps its intent across recreation through the saved-state bundle and
 * stores the action bar provider it is given. Subclasses call showConnectionErrorDialog and
 * override onRetryConnection. The error dialog is posted through mHandler so it shows at most once
 * per throttle window, and cancelling it finishes the host activity.
 */
package com.amazon.mp3.store.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.amazon.mp3.actionbar.ActionBarProvider;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.fragment.BaseFragment;
import com.amazon.mp3.fragment.headerbar.OverflowMenuReceiver;
import com.amazon.mp3.store.dialog.NetworkErrorDialog;
import com.amazon.mp3.util.UniqueCodeUtil;

public class StoreBaseFragment extends BaseFragment implements OverflowMenuReceiver,
        NetworkErrorDialog.INetworkErrorDialogHandler {
    protected static final int CONNECTION_ERROR_DIALOG_ID = UniqueCodeUtil.nextUniqueCode();
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.amazon.mp3.Store/store/search");

    protected ActionBarProvider mActionBarProvider;
    protected long mLastRetryTime = 0;

    private Intent mIntent;
    
    /**
     * Skips showing while paused. It stamps mLastRetryTime so the next call is delayed relative to
     * this showing.
     */
    private Runnable mShowConnectionErrorDialogRunnable = new Runnable() {
        public void run() {
            // Make sure the fragment is not paused when showing the dialog.
            if (!isPaused()) {
                mLastRetryTime = System.currentTimeMillis();
                final BaseActivity activity = (BaseActivity) getActivity();
                showDialog(CONNECTION_ERROR_DIALOG_ID, NetworkErrorDialog.create(activity, StoreBaseFragment.this));
            }
        }
    };

    protected Intent getIntent() {
        return mIntent;
    }

    protected long getRetryThrottleDuration() {
        // never retry more than once in a 10s interval
        return 10000;
    }
    
    @Override
    public void onConnectionErrorDialogCancel() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved intent is restored only when none is set yet. It is read under the same key
        // onSaveInstanceState writes.
        if (mIntent == null && savedInstanceState != null) {
            mIntent = savedInstanceState.getParcelable("com.amazon.mp3.library.EXTRA_INTENT");
        }
    }

    @Override
    public void onRetryConnection() {
        // subclasses should override to do something
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("com.amazon.mp3.library.EXTRA_INTENT", mIntent);
    }

    @Override
    public void setActionBarProvider(ActionBarProvider provider) {
        mActionBarProvider = provider;
    }

    protected void showConnectionErrorDialog() {
        // Example: with the 10000 ms throttle and the last showing 4000 ms ago, the delay is 6000
        // ms. On the first call mLastRetryTime is 0, so the delay is hugely negative, and the
        // Handler runs it without waiting.
        long msSinceLastRetry = System.currentTimeMillis() - mLastRetryTime;
        mHandler.postDelayed(mShowConnectionErrorDialogRunnable, getRetryThrottleDuration()
                - msSinceLastRetry);
    }
}
