/*
 * Provides the shared base for library screens: it resolves which library source and content URI
 * the screen shows, listens for sync, cache, storage, media-scan, connectivity and upsell
 * broadcasts, and turns them into overridable hooks or activity finishes. Receivers for sync,
 * cache and storage are registered in onCreate and removed in onDestroy, while connectivity,
 * media-scan and upsell receivers live only between onResume and onPause. A single progress dialog
 * is shared by the show, hide, pause, resume and save/restore paths, and can be shown after a
 * delay and made cancelable after ten seconds. On each resume the screen records itself as the
 * last viewed library screen and, when subclasses require a network, shows a network error dialog.
 */
package com.amazon.mp3.library.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.amazon.mp3.actionbar.ActionBarProvider;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.download.library.scanner.MediaScanBroadcaster;
import com.amazon.mp3.fragment.BaseFragment;
import com.amazon.mp3.fragment.headerbar.OverflowMenuReceiver;
import com.amazon.mp3.fragment.navigation.NavigationProvider;
import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.service.metrics.UxMetricsLogger;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.DialogUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.music.media.playback.ControlSource;

import java.util.HashSet;

/**
 * Implements the common functionality of Library fragments
 */
public class LibraryBaseFragment extends BaseFragment implements OverflowMenuReceiver,
    NetworkErrorDialog.INetworkErrorDialogHandler {
    private static final String TAG = LibraryBaseFragment.class.getSimpleName();

    /**
     * Unique id for the network error dialog, passed to showDialog each time
     * showNetworkErrorDialog runs.
     */
    private static final int CONNECTION_ERROR_DIALOG_ID = UniqueCodeUtil.nextUniqueCode();

    /** The app's own playback controller; library screens start, shuffle and follow playback with it. */
    protected final ActionValidatedPlaybackController mPlaybackController =
            PlaybackControllerProvider.getController(ControlSource.APP_UI);

    /**
     * Only these two source ids may be saved as the last viewed library source; isSourceLocal also
     * tests the second id.
     */
    private static final HashSet<String> VALID_REMEMBERED_SOURCE_IDS = new HashSet<String>();
    static {
        VALID_REMEMBERED_SOURCE_IDS.add("cirrus");
        VALID_REMEMBERED_SOURCE_IDS.add("cirrus-local");
    }

    /**
     * Sync start, sync stop, sync event and cache-cleared actions, all handled by
     * mGeneralBroadcastReceiver.
     */
    private static final IntentFilter GENERAL_ACTION_FILTER;
    /**
     * Storage mount and unmount actions.
     */
    private static final IntentFilter MEDIA_ACTION_FILTER;
    /**
     * Network connectivity changes, handled by mConnectivityReceiver.
     */
    private static final IntentFilter CONNECTION_CHANGED_FILTER;
    static
    {
        GENERAL_ACTION_FILTER = new IntentFilter();
        GENERAL_ACTION_FILTER.addAction("com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STARTED");
        GENERAL_ACTION_FILTER.addAction("com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STOPPED");
        GENERAL_ACTION_FILTER.addAction("com.amazon.mp3.library.service.sync.ACTION_SYNC_EVENT");
        GENERAL_ACTION_FILTER.addAction("com.amazon.mp3.ACTION_CACHE_CLEARED");
    }

    static
    {
        MEDIA_ACTION_FILTER = new IntentFilter();
        MEDIA_ACTION_FILTER.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        MEDIA_ACTION_FILTER.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Mount and unmount broadcasts carry a file: data URI, and an IntentFilter with no data
        // scheme does not match intents that carry data, so without this line these actions would
        // never be delivered.
        MEDIA_ACTION_FILTER.addDataScheme("file");
    }

    static {
        CONNECTION_CHANGED_FILTER = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Checks if the source is one that may be remembered as the last viewed library source.
     * @param sourceId the source id to check
     * @return boolean True if it's a valid library source, false otherwise.
     */
    public static boolean isValidLibrarySource(String sourceId) {
        // A null id returns false, because null is never added to the set.
        return VALID_REMEMBERED_SOURCE_IDS.contains(sourceId);
    }

    private MediaScanBroadcaster mMediaScanBroadcaster;
    private String mProgressMessage;
    private String mSourceId;
    private Uri mContentUri;
    private ProgressDialog mProgressDialog;

    private ActionBarProvider mActionBarProvider;

    protected NavigationProvider mNavigationProvider;
    protected boolean mFromTabHost = false;
    protected String mTabHostName;
    private Dialog mNetworkErrorDialog;

    /**
     * Starting with an empty Bundle keeps getArguments non-null, so the argument check in onCreate
     * passes and resetContent can write into the bundle.
     */
    public LibraryBaseFragment() {
        setArguments(new Bundle());
    }

    /**
     * Posted by showProgressDialog when a delay is given. If the fragment is paused by then, the
     * dialog is not shown. If hideProgressDialog has already cleared the dialog, nothing happens.
     */
    private Runnable mShowProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (LibraryBaseFragment.this.isPaused()) {
                return;
            } else if (mProgressDialog != null) {
                mProgressDialog.show();
                // The cancel permission is scheduled from the moment the dialog actually appears,
                // so a delayed dialog still stays non-cancelable for the full ten seconds.
                mHandler.postDelayed(LibraryBaseFragment.this.mAllowProgressCancelRunnable, 10000);
            }
        }
    };

    /**
     * Lets the user dismiss a progress dialog that has been visible for ten seconds. It is a no-op
     * if the dialog was hidden first.
     */
    private Runnable mAllowProgressCancelRunnable = new Runnable() {
        @Override
        public void run() {
            if (mProgressDialog != null) {
                mProgressDialog.setCancelable(true);
            }
        }
    };

    private BroadcastReceiver mGeneralBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Sync events are checked separately from the chain below. Since an intent has a
            // single action, at most one branch of the method runs.
            if (action.equals("com.amazon.mp3.library.service.sync.ACTION_SYNC_EVENT")) {
                onSyncEvent(intent.getExtras());
            }

            if (action.equals("com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STARTED")) {
                onSyncServiceStarted();
            } else if (action.equals("com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STOPPED")) {
                onSyncServiceStopped();
            } else if (action.equals("com.amazon.mp3.ACTION_CACHE_CLEARED")) {
                // A cleared cache finishes the hosting activity only when
                // finishOnCirrusDatabaseCleared allows it and the clear-flags extra has bit 8 set.
                // For example, flags 8 or 12 finish it, and flags 4 does not.
                if (finishOnCirrusDatabaseCleared()) {
                    int flags = intent.getIntExtra("com.amazon.mp3.activity.EXTRA_CLEAR_FLAGS", -108809);
                    if ((flags & 8) != 0 && LibraryBaseFragment.this.getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        }
    };

    private final BroadcastReceiver mUpsellBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Shows a blocking upsell only while attached to an activity, and only when the
            // broadcast carries UpsellInformation under the expected extra key.
            if (getActivity() != null && ("com.amazon.mp3.upsell.skip_limit_upsell".equals(intent.getAction()))) {
                final Bundle extras = intent.getExtras();
                if (extras != null) {
                    final UpsellInformation upsellInformation =
                        extras.getParcelable("com.amazon.music.playback.EXTRA_SHOW_UNLIMITED_UPSELL");
                    if (upsellInformation != null) {
                        UpsellUtil.showBlockingUpsell(getActivity(), upsellInformation);
                    }
                }
            }
        }
    };

    private BroadcastReceiver mMediaScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Registered through MediaScanBroadcaster between onResume and onPause. A scanned-file
            // broadcast leads to onMediaScannerFinished, which starts a sync.
            if (action.equals("com.amazon.mp3.ACTION_MEDIA_SCANNER_SCANNED_FILE")) {
                onMediaScannerFinished();
            }
        }
    };

    private BroadcastReceiver mMediaActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                onMediaMounted();
            } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                onMediaUnmounted();
            }
        }
    };

    private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null)
            {
                // A missing EXTRA_NO_CONNECTIVITY defaults to false, so the fragment then treats
                // the network as connected.
                boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                onConnectivityChanged(connected);
            }
        }
    };

    private void onMediaMounted() {
        if (getActivity() != null) {
            // Starts a sync with the same argument 144 that onMediaScannerFinished uses. It is
            // skipped when the fragment has no activity.
            SyncService.startSync(getActivity(), 144);
        }
    }

    private void onMediaUnmounted() {
        // Only screens showing the local source close when storage is unmounted, because their
        // content sits on that storage.
        if (isSourceLocal()) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Whether the activity should finish because the cirrus database was cleared.
     * @return true if the source is not local and the activity is not MusicHomeActivity
     */
    protected boolean finishOnCirrusDatabaseCleared() {
        // Returns false for local sources, since clearing the cache is treated as affecting only
        // non-local data. It also returns false when hosted in MusicHomeActivity, so the home
        // screen is never finished by a cache clear.
        return !isSourceLocal() && !(getActivity() instanceof MusicHomeActivity);
    }

    public boolean getHasOptionsMenu() {
        return false;
    }

    public Uri getContentUri() {
        return mContentUri;
    }

    public String getSourceId() {
        return mSourceId;
    }

    protected void hideProgressDialog() {
        // Both pending runnables are removed first so that a delayed show cannot reopen the dialog
        // after it has been hidden.
        mHandler.removeCallbacks(mShowProgressRunnable);
        mHandler.removeCallbacks(mAllowProgressCancelRunnable);

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field lets the next showProgressDialog call create a new dialog, and
            // tells onSaveInstanceState that no dialog is pending.
            mProgressDialog = null;
        }
    }

    protected void initHomeNav() {
        restoreHomeButton();
    }

    protected boolean isNetworkErrorDialogShowing() {
        // Returns false when no network error dialog has been created yet.
        return mNetworkErrorDialog != null ? mNetworkErrorDialog.isShowing() : false;
    }

    /**
     * Checks if it's a local source (i.e - not Cirrus)
     * @return a boolean true if it's a Local source, false otherwise.
     */
    public boolean isSourceLocal() {
        // getSourceId can be null, and the constant-first equals then returns false instead of
        // throwing.
        return "cirrus-local".equals(getSourceId());
    }

    /**
     * Checked in onResume to determine whether a network connection is required
     * but currently unavailable.
     */
    protected boolean noNetworkConnection() {
        // Always false unless a subclass overrides requireNetworkConnection to return true.
        return requireNetworkConnection() && !ConnectivityUtil.hasAnyInternetConnection();
    }

    @Override
    public void onActivated() {
        super.onActivated();

        SyncService.startTimeCheckedSync(getApplication());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The navigation provider is picked up only when the host activity implements
        // NavigationProvider. Otherwise it stays null until setNavProvider is called.
        if (activity instanceof NavigationProvider) {
            setNavProvider((NavigationProvider) activity);
        }
    }

    @Override
    public void onConnectionErrorDialogCancel() {}

    protected void onConnectivityChanged(boolean connected) {
        // do not show a dialog if we never require a network connection
        if (!requireNetworkConnection()) {
            return;
        }

        // do not show a dialog if a network error dialog is already showing
        if (!connected && isNetworkErrorDialogShowing()) {
            return;
        }

        // A broadcast may report connected while no internet connection is usable. For example,
        // connected=true with hasAnyInternetConnection false still shows the dialog.
        if (!connected || !ConnectivityUtil.hasAnyInternetConnection(getContext())) {
            showNetworkErrorDialog(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMediaScanBroadcaster = new MediaScanBroadcaster(getContext());
        // These two receivers are registered for the whole life of the fragment, so broadcasts
        // still arrive while it is paused.
        registerReceiver(mGeneralBroadcastReceiver, GENERAL_ACTION_FILTER);
        registerReceiver(mMediaActionReceiver, MEDIA_ACTION_FILTER);

        // Saved state is restored before the arguments are read, so a progress dialog saved before
        // recreation is rebuilt here and shown again in onResume.
        onRestoreInstanceState(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalStateException("setArguments should be called before onCreate");
        }
        mSourceId = arguments.getString("com.amazon.mp3.library.EXTRA_SOURCE_ID");

        mContentUri = arguments.getParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI");
        // When only a content URI is given, the source id is derived from that URI. An explicit
        // source-id argument always takes precedence.
        if (mContentUri != null && mSourceId == null) {
            mSourceId = MediaProvider.getSource(mContentUri);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mGeneralBroadcastReceiver);
        unregisterReceiver(mMediaActionReceiver);
        // The media-scan receiver is also removed in onPause, so this call repeats that removal.
        mMediaScanBroadcaster.unregisterMediaScanBroadcastReceiver(mMediaScanReceiver);

        mActionBarProvider = null;
        mNavigationProvider = null;
        // After this, the action-bar helpers below do nothing, because they all check for null
        // first.
        mMediaScanBroadcaster = null;

        super.onDestroy();
    }

    @Override
    public void onDialogDismiss() {}

    /**
     * Default reaction to a finished media scan: starts a sync with argument 144 while attached to
     * an activity. Subclasses may override it.
     */
    protected void onMediaScannerFinished() {
        if (getActivity() != null) {
            SyncService.startSync(getActivity(), 144);
        }
    }

    /**
     * Called from onRetryConnection once an internet connection is available again. It does
     * nothing by default.
     */
    protected void onNetworkConnectionRestored() { }

    @Override
    public void onPause() {
        // When we leave, hide the progress dialog that may still be shown.
        if (mProgressDialog != null) {
            // The dialog is dismissed but the reference is kept, so onResume shows it again and
            // onSaveInstanceState still reports it as pending.
            mProgressDialog.dismiss();
        }

        unregisterReceiver(mUpsellBroadcastReceiver);
        unregisterReceiver(mConnectivityReceiver);

        mMediaScanBroadcaster.unregisterMediaScanBroadcastReceiver(mMediaScanReceiver);

        super.onPause();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the message and rebuilds an unshown dialog when the saved flag says one was
            // pending. It needs an attached activity to build the dialog, and onResume shows it.
            mProgressMessage = savedInstanceState.getString("com.amazon.mp3.library.EXTRA_PROGRESS_DIALOG_MESSAGE");

            if (savedInstanceState.getBoolean("com.amazon.mp3.library.EXTRA_SHOW_PROGRESS_DIALOG", false)) {
                mProgressDialog = new ProgressDialog(getActivity());

                mProgressDialog.setMessage(mProgressMessage);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the last viewed library entry follows the screen the user most
        // recently returned to.
        storeLastViewedPrefs();

        if (mProgressDialog != null) {
            // Show progress modal
            mProgressDialog.show();
        }

        UxMetricsLogger.registerApplicationAction(UxMetricsLogger.ApplicationAction.LIBRARY_ACTIVITY_COMPLETE);

        // These three registrations mirror the three removals in onPause.
        registerReceiver(mConnectivityReceiver, CONNECTION_CHANGED_FILTER);
        mMediaScanBroadcaster.registerMediaScanBroadcastReceiver(mMediaScanReceiver);
        registerReceiver(mUpsellBroadcastReceiver, new IntentFilter("com.amazon.mp3.upsell.skip_limit_upsell"));

        // The connectivity receiver only reacts to changes, so this check covers a network that
        // was already down when the screen resumed.
        if (noNetworkConnection()) {
            showNetworkErrorDialog(this);
            Log.info(TAG, "No network connection");
        }
    }

    @Override
    public void onRetryConnection() {
        // Keeps showing the dialog while there is still no internet connection. Once a connection
        // exists, it hands off to onNetworkConnectionRestored.
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            showNetworkErrorDialog(this);
        } else {
            onNetworkConnectionRestored();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves whether a progress dialog exists, even a paused or delayed one, together with its
        // message, so onRestoreInstanceState can rebuild it.
        outState.putBoolean("com.amazon.mp3.library.EXTRA_SHOW_PROGRESS_DIALOG", mProgressDialog != null);
        outState.putString("com.amazon.mp3.library.EXTRA_PROGRESS_DIALOG_MESSAGE", mProgressMessage);
    }

    /**
     * Receives the extras of each sync-event broadcast. Extras may be null, and the default does
     * nothing.
     */
    protected void onSyncEvent(Bundle data) {}

    /**
     * Called when the sync service has started.
     */
    protected void onSyncServiceStarted() {

    }

    /**
     * Called when the sync service has stopped.
     */
    protected void onSyncServiceStopped() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Resets the home button through the action-bar provider each time the view is created.
        initHomeNav();
    }

    protected void removeHeaderView() {
        if (mActionBarProvider != null) {
            mActionBarProvider.removeHeaderView();
        }
    }

    protected void requestHomeButtonAsUp() {
        if (mActionBarProvider != null) {
            mActionBarProvider.requestHomeButtonAsBack();
        }
    }

    /**
     * Indicates whether a valid (connected) network connection is required
     *
     * @return True if a valid network connection is required, false otherwise
     */
    protected boolean requireNetworkConnection() {
        return false;
    }

    /**
     * Writes the new values into the arguments as well, so a recreated fragment reads them in
     * onCreate. A null URI keeps the previous content URI, but the source id is always replaced,
     * even by null.
     */
    protected void resetContent(Uri newContentUri, String newSourceId) {
        final Bundle arguments = getArguments();
        arguments.putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", newSourceId);
        mSourceId = newSourceId;

        if (newContentUri != null) {
            arguments.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", newContentUri);
            mContentUri = newContentUri;
        }
    }

    protected void restoreHomeButton() {
        if (mActionBarProvider != null) {
            mActionBarProvider.restoreHomeButton();
        }
    }

    @Override
    public void setActionBarProvider(ActionBarProvider actionBarProvider) {
        mActionBarProvider = actionBarProvider;
    }

    protected void setHeaderView(View view) {
        if (mActionBarProvider != null) {
            mActionBarProvider.setHeaderView(view);
        }
    }

    protected void setHomeButtonVisibility(int visibility) {
        if (mActionBarProvider != null) {
            mActionBarProvider.setHomeButtonVisibility(visibility);
        }
    }

    public void setNavProvider(NavigationProvider navProvider) {
        mNavigationProvider = navProvider;
    }
    
    /**
     * Determine if this fragment stores its source in the last viewed prefs.
     * If true and the source is a valid library source, that source is stored
     * along with the last viewed screen.
     *
     * @return
     *     If this fragment should set the last viewed source (default true)
     */
    protected boolean shouldSaveLastViewedSource() {
        return true;
    }

    public void showNetworkErrorDialog(NetworkErrorDialog.INetworkErrorDialogHandler handler) {
        // A new dialog is created on every call, and the field keeps the latest one for
        // isNetworkErrorDialogShowing.
        mNetworkErrorDialog = NetworkErrorDialog.create(getActivity(), handler);
        showDialog(CONNECTION_ERROR_DIALOG_ID, mNetworkErrorDialog);
    }

    protected void showProgressDialog(final int messageId, final int delay) {
        // A message id of 0 means an empty message rather than a resource lookup.
        showProgressDialog(messageId != 0 ? getString(messageId) : "", delay);
    }

    protected void showProgressDialog(String message, int delay) {
        // Only one progress dialog exists at a time. While one is pending or shown, further calls
        // are ignored, including their message and delay.
        if (mProgressDialog != null) {
            return;
        }
        
        mProgressMessage = message;

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(mProgressMessage);
        // Starts non-cancelable. mAllowProgressCancelRunnable enables cancelling ten seconds after
        // the dialog is shown.
        mProgressDialog.setCancelable(false);
        DialogUtil.installDefaultKeyListener(mProgressDialog);

        if (delay > 0) {
            // Removes any earlier delayed show before posting, so only one delayed show is queued.
            mHandler.removeCallbacks(mShowProgressRunnable);
            mHandler.postDelayed(mShowProgressRunnable, delay);
        } else {
            // Show progress modal
            mProgressDialog.show();
            mHandler.postDelayed(mAllowProgressCancelRunnable, 10000);
        }
    }

    @Override
    public void startActivityForResult(Intent intent,
            int requestCode) {
        // Inside a tab host, the request goes to the parent fragment, so that fragment starts the
        // activity.
        if(mFromTabHost){
            getParentFragment().startActivityForResult(intent, requestCode);
        }else {
            super.startActivityForResult(intent, requestCode);
        }
    }


    protected void storeLastViewedPrefs() {
        final Context context = getApplication();
        final String sourceId = getSourceId();

        // A source is stored only when the subclass allows it and the id is one of the two
        // remembered ids. For example, source "cirrus" is stored with the screen, while a null or
        // other id stores the library screen alone.
        if (shouldSaveLastViewedSource() && isValidLibrarySource(sourceId)) {
            final LastViewedScreenUtil.LastViewedSource lastViewedSource =
                LastViewedScreenUtil.LastViewedSource.fromCirrusMediaSource(sourceId);
            LastViewedScreenUtil.setLastViewed(
                context, LastViewedScreenUtil.LastViewedScreen.LIBRARY, lastViewedSource);
        } else {
            LastViewedScreenUtil.setLastViewed(context, LastViewedScreenUtil.LastViewedScreen.LIBRARY);
        }
    }
}
