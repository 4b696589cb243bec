package com.amazon.mp3.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.service.job.JobSessionFragment;
import com.amazon.mp3.util.Log;

/**
 * Base fragment that provides a handler, the application context, receiver and dialog helpers,
 * and tracks whether it is activated (resumed and user-visible).
 */
public class BaseFragment extends JobSessionFragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    private Context mContext;

    protected Handler mHandler;

    private boolean mViewCreated = false;
    private boolean mDestroyed = false;
    private boolean mActivated = false;

    public BaseFragment() {
        mHandler = new Handler();
        // Captured at construction so getApplication and the receiver helpers work even while
        // getActivity() returns null.
        mContext = AmazonApplication.getContext();
	}

    /**
     * Calls the hooks only when the state flips, so repeated calls with the same value fire
     * nothing.
     */
    private void setActivated(boolean activated) {
        final boolean wasActivated = mActivated;
        mActivated = activated;
        if (activated && !wasActivated) {
            onActivated();
        } else if (!activated && wasActivated) {
            onDeactivated();
        }
    }

    /**
     * Checks if this fragment is destroyed.
     * @return {@code true} if this fragment is destroyed,
     *         {@code false} otherwise
     */
    protected boolean isDestroyed() {
        return mDestroyed;
    }

    /**
     * Get the main application context available at the time of creation.
     * @return Application context
     */
    protected Context getApplication() {
        return mContext;
    }

    /**
     *
     * Convenience method for retrieving {@link android.content.ContentResolver}
     * from @{link {@link #getApplication()}} as {@link #getActivity()} may return null
     * @return {@link android.content.ContentResolver}
     */
    protected ContentResolver getContentResolver() {
        return mContext.getContentResolver();
    }

    /**
     * Convenience method for dialogs hosted in fragments.
     * @param dialogId The id of the dialog to be displayed.
     * @param dialog The dialog to be displayed.
     */
    protected void showDialog(int dialogId, Dialog dialog){
        // The cast throws ClassCastException if the host is not a BaseActivity, and the call
        // throws if the fragment is detached.
        BaseActivity parentActivity = (BaseActivity) getActivity();
        parentActivity.showFragmentDialog(dialogId, dialog);
    }

    /**
     * Register a broadcast receiver with an intent filter.
     * @param receiver Receiver to be added
     * @param filter Intent filter to match
     */
    protected void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * Unregister a broadcast receiver.
     * @param receiver Receiver to be removed
     */
    protected void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is only logged so a second unregister does no harm.
            mContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ex) {
            Log.debug(TAG, "failed to unregister receiver: " + receiver.getClass().toString());
        }
    }

    /**
     * Return {@code true} if this fragment is resumed and user-visible.
     * @return {@code true} if {@link #onActivated()} has been called and the fragment was not deactivated since.
     */
    public boolean isActivated() {
        return mActivated;
    }

    /**
     * Called when this fragment becomes activated, i.e. it is resumed and user-visible.
     * Subclasses can override this method to execute logic upon activation.
     */
    public void onActivated() { }

    /**
     * Called when this fragment is paused or no longer user-visible.
     * Subclasses can override this method to execute logic upon deactivation.
     */
    public void onDeactivated() { }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the flags because a fragment instance can be created again after an earlier
        // destroy.
        mViewCreated = false;
        mDestroyed = false;
        mActivated = false;
    }

    /**
     * Called when the user presses the back key while this fragment is shown.
     * Fragments that wish to handle the back press can override this method.
     *
     * @return Returns true if the back press was consumed, or false if the
     * activity should do its normal behavior.  The default always returns false.
     */
    public boolean onBackPressed() {
		return false;
	}

    /**
     * Called when the device search key has been pressed
     * (via the {@link android.view.KeyEvent#KEYCODE_SEARCH android.view.KeyEvent#KEYCODE_SEARCH} key)
     * while this fragment is active. The default implementation does nothing.
     *
     * @return Returns true of handled, false if we should continue to process.
     * @see #onBackPressed()
     */
    public boolean onSearchRequested() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // A resumed fragment counts as activated only when it is not hidden and its user-visible
        // hint is also set.
        setActivated(!isHidden() && getUserVisibleHint());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        setActivated(false);
    }

    /**
     * Called when the hosting window gains or loses focus.
     * @param hasFocus Flag indicated whether application gained focus
     */
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * Marks this fragment as destroyed and removes all pending callbacks and messages
     * from the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        if (mHandler != null) {
            // A null token removes every pending callback and message, so delayed work posted by
            // subclasses never runs after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment is not user-visible; a shown one is activated only when resumed with
        // its visible hint set.
        setActivated(!hidden && isResumed() && getUserVisibleHint());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes before the view exists are skipped; onResume then applies the hint.
        if (mViewCreated) {
            setActivated(isVisibleToUser);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
    }

}
