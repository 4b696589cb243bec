/*
 * Bridges messages from the store web page to the native app. Each overridden handle method reads
 * the message's JSON options, then updates the store fragment, starts an activity, or answers the
 * page through the base class's respond methods. All handlers share one StoreWebView instance
 * taken from the activity. A cloud-library sync request is the most stateful path: it registers a
 * broadcast receiver for sync events, starts the sync, arms a 20-second failure timeout and
 * schedules extra sync requests. Whichever of the receiver or the timeout decides first
 * unregisters the receiver and answers the page.
 */
package com.amazon.mp3.store.html5.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.item.ItemWrapper;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.mp3.service.metrics.BaseMetricsRecorder;
import com.amazon.mp3.service.metrics.FirstTimeUseMetrics;
import com.amazon.mp3.service.metrics.IMetricsRecorder;
import com.amazon.mp3.service.metrics.UxMetricsLogger;
import com.amazon.mp3.store.html5.bridge.Message;
import com.amazon.mp3.store.html5.bridge.ShowInLibraryBroadcast;
import com.amazon.mp3.store.html5.map.MAPCookiesCallback;
import com.amazon.mp3.store.html5.util.StoreUrls;
import com.amazon.mp3.store.html5.util.StoreUtil;
import com.amazon.mp3.store.html5.webview.StoreMessageHandler;
import com.amazon.mp3.store.html5.webview.StoreWebView;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.MediaPlaybackUtil;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.MusicAccountNotCreatedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for managing broadcasts sent by the digital store server.
 */
class StoreFragmentMessageHandler extends StoreMessageHandler {
    private static final String TAG = StoreFragmentMessageHandler.class.getSimpleName();

    /**
     * Delays at which the sync is requested again after the initial request.
     */
    private static final int SYNC_DELAYS_MILLIS [] = {5000, 40000};

    private final Activity mActivity;
    private final StoreFragment mStoreFragment;
    private final StoreFragmentWebViewClient mWebViewClient;
    private final StoreWebView mWebView;
    /**
     * Receiver for the sync request in progress; it is replaced on each new request and stays
     * assigned after it is unregistered.
     */
    private BroadcastReceiver mSyncEventReceiver;
    /**
     * True while mSyncEventReceiver is registered with the application context. It keeps register
     * and unregister from each running twice, since unregistering a receiver that is not
     * registered throws.
     */
    private boolean mIsRegistered;

    /**
     * Kept in a field so that a later request or a deciding sync event can remove exactly the
     * instance that was posted.
     */
    private SyncTimeoutRunnable mSyncTimeoutRunnable;


    /**
     * Takes the activity from the fragment, so the fragment must already be attached. The web view
     * is the shared instance, so these settings apply to every user of it.
     */
    public StoreFragmentMessageHandler(final StoreFragment storeFragment,
            final StoreFragmentWebViewClient webViewClient) {
        super(storeFragment.getActivity());
        mStoreFragment = storeFragment;
        mActivity = storeFragment.getActivity();
        mWebViewClient = webViewClient;
        mWebView = StoreWebView.getInstance(mActivity);

        mWebView.setSaveEnabled(true);

        WebSettings settings = mWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(0);
    }

    /**
     * Unregisters only when registered, then clears the flag so registerSyncReceiver can register
     * the next receiver.
     */
    private void deregisterSyncReceiver() {
        if (mIsRegistered && mSyncEventReceiver != null) {
            AmazonApplication.getContext().unregisterReceiver(mSyncEventReceiver);
            mIsRegistered = false;
        }
    }

    /**
     * Maps the page's item type names to library types. Any other value, including null, throws an
     * unchecked exception that handleShowDetailPageBroadcast does not catch.
     */
    private static ItemWrapper.ItemType itemTypeFromString(final String typeStr) {
        if ("track".equals(typeStr)) {
            return ItemWrapper.ItemType.SONG;
        } else if ("album".equals(typeStr)) {
            return ItemWrapper.ItemType.ALBUM;
        } else if ("playlist".equals(typeStr)) {
            return ItemWrapper.ItemType.PRIME_PLAYLIST;
        }
        throw new RuntimeException("Unexpected item type: " + typeStr);
    }

    /**
     * The reorder-to-front and single-top flags bring an existing home activity forward instead of
     * stacking a new one.
     */
    private static void navFromStoreToLibrary(Context context) {
        UxMetricsLogger.registerUserAction(UxMetricsLogger.UserAction.STORE_TO_LIBRARY);
        Intent intent = MusicHomeActivity.getStartIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Registers at most once; a pending receiver is deregistered before mSyncEventReceiver is
     * replaced by a second sync request.
     */
    private void registerSyncReceiver(IntentFilter filter) {
        if (!mIsRegistered && mSyncEventReceiver != null) {
            AmazonApplication.getContext().registerReceiver(mSyncEventReceiver, filter);
            mIsRegistered = true;
        }
    }

    /**
     * Removes only the runnable currently held in mSyncTimeoutRunnable; the retry requests posted
     * in handleSyncCloudLibraryRequest are not removed here.
     */
    private void removeSyncTimeoutCallbacks() {
        if (mSyncTimeoutRunnable != null) {
            AmazonApplication.getDefaultHandler().removeCallbacks(mSyncTimeoutRunnable);
        }
    }

    /**
     * Queries the cirrus tracks table for the album_id of tracks with this album ASIN and reads it
     * through DbUtil. A negative result, such as -1, is returned as 0. The query blocks, so
     * OpenAlbumDetailTask calls it off the main thread; on the main thread it only logs a warning.
     */
    public long getAlbumIdFromAsin(String albumAsin) {
        if (AmazonApplication.onMainThread()) {
            Log.warning(TAG, "This should be run on a background thread!");
        }
        Uri uri = MediaProvider.Tracks.getContentUri("cirrus");
        ContentResolver resolver = mActivity.getContentResolver();
        String[] projection = new String[]{"album_id"};
        String where = "album_asin = ?";
        String[] selectionArgs = new String[]{albumAsin};
        Cursor cursor = resolver.query(uri, projection, where, selectionArgs, null);
        long albumId = DbUtil.longFromCursor(cursor);
        return (albumId < 0) ? 0 : albumId;
    }

    @Override
    protected void handleAudioFocusReleasedBroadcast(Message msg) {
        super.handleAudioFocusReleasedBroadcast(msg);

        // Undoes the keep-screen-on flag set in handleRequestAudioFocusRequest.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void handleInitializedBroadcast(Message msg) {
        super.handleInitializedBroadcast(msg);
        // The page's bridge is up, so the 60-second timeout posted by the web view client when the
        // page started must be cancelled; otherwise the page would be blanked and marked failed.
        mWebViewClient.clearBridgeTimeout();
        StoreUtil.broadcastCredentials(mActivity);
        StoreUtil.broadcastReferrer(mActivity);
    }

    @Override
    protected void handlePlayVideoBroadcast(Message msg) {
        String url;
        try {
            // getString throws when the key is missing, so a play-video message without a url is
            // logged and ignored.
            url = msg.getOptions().getString("url");
        } catch (JSONException e) {
            Log.error(TAG, "url missing from play video", e);
            return;
        }

        Intent intent = MediaPlaybackUtil.getPlayVideoIntent(url);
        mActivity.startActivity(intent);
    }

    @Override
    protected void handleRefineMenuVisibilityBroadcast(Message msg) {
        super.handleRefineMenuVisibilityBroadcast(msg);
        JSONObject options = msg.getOptions();
        // A missing "visible" hides the menu.
        boolean show = options.optBoolean("visible", false);
        mStoreFragment.getTitleView().toggleStoreMenuVisibility(show);
    }

    @Override
    protected void handleRefreshRobinStatusBroadcast(final Message broadcast) {

        // first get new subscription status
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    AccountRequestUtil.refreshPrimeBenefits(mActivity);
                } catch (Exception ex) {
                    Log.warning(TAG, "Could not refresh prime benefits", ex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main thread, where the web view is used. Fresh
                // credentials are sent first, then the page reloads.
                StoreUtil.broadcastCredentials(mActivity);
                String route = null;
                try {
                    route = broadcast.getOptions().getString("route");
                } catch (JSONException e) {
                    Log.error(TAG, "Could not read route from broadcast", e);
                }

                String url = null;
                // A missing or unreadable route falls back to the base store URL.
                if (route != null) {
                    url = StoreUrls.getStoreURL(route);
                } else {
                    url = StoreUrls.getBaseUrl();
                }

                Log.verbose(TAG, "RefreshRobinStatus broadcast - loading url");
                Log.debugBuildOnly(TAG, "%s", url);
                mWebView.loadUrl(url);
            }
        }.execute();
    }

    @Override
    protected void handleRequestAudioFocusRequest(Message msg) {
        super.handleRequestAudioFocusRequest(msg);

        // Keeps the screen on while the page holds audio focus; handleAudioFocusReleasedBroadcast
        // clears it again.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void handleRequestPermissionRequest(Message msg) {

        // When a 'requestPermission' broadcast is received, always reply 'true'
        respondToRequestPermissionRequest(msg, true);
    }

    @Override
    protected void handleSearchStateChanged(Message msg) {
        JSONObject opts = msg.getOptions();
        // optBoolean gives false when "focused" is absent, which marks search inactive.
        mStoreFragment.setSearchActive(opts.optBoolean("focused"));
    }

    @Override
    protected void handleShowDetailPageBroadcast(Message msg) {
        String asin;
        String itemType;
        try {
            JSONObject opts = msg.getOptions();
            asin = opts.getString("asin");
            itemType = opts.getString("type");
            Log.debug(TAG, "showDetailPage received for " + itemType + " asin " + asin);
        } catch (JSONException e) {
            Log.error(TAG, "asin or type missing from show detail page", e);
            return;
        }

        // Reached only when both asin and type were read; an unknown type throws from
        // itemTypeFromString.
        mStoreFragment.showDetailPage(itemTypeFromString(itemType), asin);
    }

    @Override
    protected void handleShowInLibraryBroadcast(Message message) {
        ShowInLibraryBroadcast broadcast = new ShowInLibraryBroadcast(message);
        Intent intent = null;

        // Albums need a database lookup, so that case starts its activity later from
        // OpenAlbumDetailTask and leaves intent null here. Playlists build the intent at once, and
        // other collection types do nothing.
        switch (broadcast.getCollectionType()) {
            case ALBUM:
                new OpenAlbumDetailTask().execute(broadcast);
                break;
            case PLAYLIST:
                Uri uri = MediaProvider.PrimePlaylists.getContentUri("cirrus", broadcast.getCollecionAsin());
                intent = LibraryActivityFactory.getIntentForContentUri(mActivity, uri);
                intent.putExtra("com.amazon.mp3.library.EXTRA_ADD_TO_LIBRARY", true);
                break;
            default:
                break;
        }

        if (intent != null) {
            mActivity.startActivity(intent);
        }
    }

    @Override
    protected void handleShowLibraryBroadcast(Message msg) {
        navFromStoreToLibrary(mActivity);
        // Resetting to the base URL with history cleared means a return to the store starts at its
        // home page with no back history.
        mWebView.loadUrlAndClearHistory(StoreUrls.getBaseUrl());
    }

    @Override
    protected void handleShowPrimeBrowse(Message msg) {
        mActivity.startActivity(PrimeActivityFactory
                .getPrimeSectionIntent(mActivity.getApplicationContext()));
    }

    @Override
    protected void handleSignInRequest(Message msg) {
        // For a signed-in user the answer waits on the cookie fetch; SignInCookieCallback responds
        // true or false when it completes.
        if (AccountCredentialUtil.get(mActivity).isSignedIn()) {
            // already signed in, fetch the cookies and respond
            fetchCookiesFromMap(new SignInCookieCallback(mActivity, msg, this), false);
        } else {
            // not signed in
            if (msg.getOptions().optBoolean("nonBlocking")) {
                // respond immediately without transitioning to the UI
                respondToSignInRequest(msg, false);
            } else {
                // otherwise start sign in process
                mStoreFragment.startSignIn(msg);
            }
        }
    }

    @Override
    protected void handleStoreOfflineBroadcast(Message msg) {
        mStoreFragment.showConnectionErrorDialog();
    }

    @Override
    protected void handleSyncCloudLibraryRequest(final Message msg) {
        // Unregister any earlier receiver first. registerSyncReceiver skips registration while
        // mIsRegistered is true, so without this the new receiver would never be registered and
        // the old one would answer the old message.
        deregisterSyncReceiver();
        // Called for every sync event and service-stop broadcast while registered.
        mSyncEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                // Each received broadcast starts its own auto-authorization thread, whatever the
                // event turns out to be.
                new Thread() {
                    @Override
                    public void run() {
                        DeviceAuthorizationManager.getInstance()
                                .autoAuthorize(AmazonApplication.getContext());
                    }
                }.start();
                // success has three states: false when the sync service stopped, true or false for
                // finish or failure events, and null for any other event, which keeps waiting.
                Boolean success = "com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STOPPED"
                        .equals(intent.getAction()) ? false : null;
                if (success == null) {
                    int syncEvent = intent.getIntExtra(
                            "com.amazon.mp3.library.service.sync.EXTRA_SYNC_EVENT_TYPE", 0);
                    switch (syncEvent) {
                    case 3: // sync failed
                        Log.debug(TAG, "handleSyncCloudLibraryRequest received SYNC_EVENT_FAILED");
                        success = false;
                        break;
                    case 5: // sync finished
                        Log.debug(TAG, "handleSyncCloudLibraryRequest received SYNC_EVENT_FINISHED");
                        success = true;
                        break;
                    }
                }
                // On a decision, the timeout is cancelled and the receiver unregistered before
                // answering, so neither the timeout nor a later event answers the same message
                // again.
                if (success != null) {
                    removeSyncTimeoutCallbacks();
                    deregisterSyncReceiver();
                    respondToSyncCloudLibraryRequest(msg, success);
                }
            }
        };

        // A missing "type" leaves the empty string, which selects the non-playlist sync type.
        String type = "";
        try {
            type = msg.getOptions().getString("type");
        } catch (JSONException e) {
            Log.warning(TAG, "Error obtaining synctype");
        }
        // For example, "playlist" gives 17 and any other type gives 18.
        int syncType;
        if ("playlist".equals(type)) {
            syncType = 17;
        } else {
            syncType = 18;
        }
        IntentFilter filter = new IntentFilter("com.amazon.mp3.library.service.sync.ACTION_SYNC_EVENT");

        filter.addAction("com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STOPPED");
        // The receiver is registered before the sync starts so that no early event is missed.
        registerSyncReceiver(filter);
        try {
            if (AccountManagerSingleton.get().getUser().isAccountValid()) {
                // A valid account adds bit 0x20, so 17 becomes 49 and 18 becomes 50. If the user
                // is invalid or not yet readable, the type is sent without the bit.
                syncType |= 0x20;
            } else {
                Log.debug(TAG, "User state is invalid");
            }
        } catch (DataNotReadyException ex) {
            Log.debug(TAG, "User object is not accessible yet");
        } catch (MusicAccountNotCreatedException ex) {
            Log.debug(TAG, "User object is not accessible yet");
        }
        SyncService.startSync(AmazonApplication.getContext(), syncType);

        // respond with a failure if no sync event arrives in time
        removeSyncTimeoutCallbacks();
        // The previous timeout was removed just above because, once this field is overwritten, it
        // could no longer be cancelled and would answer the earlier message as failed.
        mSyncTimeoutRunnable = new SyncTimeoutRunnable(msg);
        // If no deciding event arrives within 20 seconds, SyncTimeoutRunnable unregisters the
        // receiver and answers false.
        AmazonApplication.getDefaultHandler().postDelayed(mSyncTimeoutRunnable, 20000L);

        // request the sync again after each of the retry delays
        Runnable retryRunnable = new Runnable() {
            @Override
            public void run() {
                // Retries always request type 18 without bit 0x20, whatever type the first request
                // used.
                SyncService.startSync(AmazonApplication.getContext(), 18);
            }
        };

        // One shared runnable is posted once per delay, at 5 and 40 seconds. These posts are never
        // removed, so they run even after the page has been answered.
        for (int delay : SYNC_DELAYS_MILLIS) {
            AmazonApplication.getDefaultHandler().postDelayed(retryRunnable, delay);
        }
    }

    @Override
    protected void handleUpdateViewTitlesBroadcast(Message msg) {
        JSONObject options = msg.getOptions();
        // title defaults to "" and subTitle to null when missing. The enabled flag is true only
        // for "drillOut", and a missing function counts as "menu", giving false.
        String title = options.optString("title");
        String subTitle = options.optString("subTitle", null);
        boolean enabled = "drillOut".equals(options.optString("function", "menu"));
        boolean isRefineMenuVisible = options.optBoolean("refineMenuVisible", false);
        mStoreFragment.updateHeaderTitles(title, subTitle, enabled, isRefineMenuVisible);
    }


    /**
     * Looks up the album id in the background, then opens the library album view on the main
     * thread. An unmatched ASIN yields id 0 from getAlbumIdFromAsin. The ASIN is also passed as an
     * intent extra.
     */
    private class OpenAlbumDetailTask extends AsyncTask<ShowInLibraryBroadcast, Void, Intent> {
        @Override
        protected Intent doInBackground(ShowInLibraryBroadcast... params) {
            ShowInLibraryBroadcast broadcast = params[0];
            String asin = broadcast.getCollecionAsin();
            long id = getAlbumIdFromAsin(asin);
            Uri uri = MediaProvider.Albums.getContentUri("cirrus", id);
            Intent intent = LibraryActivityFactory.getIntentForContentUri(mActivity, uri);

            intent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", broadcast.getCollecionAsin());

            return intent;
        }

        @Override
        protected void onPostExecute(Intent intent) {
            mActivity.startActivity(intent);
        }
    }

    /**
     * Answers a pending sign-in message once the cookie fetch finishes: true after recording the
     * sign-in metrics, false on error. Responses are posted through the inherited mHandler rather
     * than run on the thread that delivered the callback.
     */
    private static class SignInCookieCallback extends MAPCookiesCallback {
        private final Message mSignInMessage;
        private final StoreFragmentMessageHandler mMessageHandler;

        public SignInCookieCallback(Context context, Message signInMessage,
                StoreFragmentMessageHandler messageHandler) {
            super(context);
            mSignInMessage = signInMessage;
            mMessageHandler = messageHandler;
        }

        private void respondToSignIn(final boolean success) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMessageHandler.respondToSignInRequest(mSignInMessage, success);
                }
            });
        }

        @Override
        public void onError(Bundle bundle) {
            super.onError(bundle);
            respondToSignIn(false);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            super.onSuccess(bundle);
            IMetricsRecorder recorder = BaseMetricsRecorder.getMetricsRecorder(
                    mContext.getApplicationContext());
            recorder.getRecurrentUseMetrics().recordUserSignedIn();
            recorder.getFirstTimeUseMetrics().recordFirstSuccessfulSignIn(
                    FirstTimeUseMetrics.Source.STORE);
            respondToSignIn(true);
        }
    }

    @Override
    protected void respondToSignInRequest(Message msg, boolean signedIn) {
        super.respondToSignInRequest(msg, signedIn);
    }

    /**
     * Runs only if no deciding sync event arrived within 20 seconds. It leaves mSyncEventReceiver
     * assigned but unregistered.
     */
    private class SyncTimeoutRunnable implements Runnable {
        private final Message mMessage;
        public SyncTimeoutRunnable(Message msg) {
            mMessage = msg;
        }
        @Override
        public void run() {
            Log.debug(TAG, "handleSyncCloudLibraryRequest expired SYNC_TIMEOUT");
            deregisterSyncReceiver();
            respondToSyncCloudLibraryRequest(mMessage, false);
        }
    }

    /**
     * Update the user credentials of the current WebView.
     */
    public void updateCredentials() {
        // When signed out, credentials are broadcast at once. Otherwise, cookies are fetched with
        // a base callback that answers no page message.
        if (AccountCredentialUtil.get(mActivity).isSignedOut()) {
            StoreUtil.broadcastCredentials(mActivity);
        } else {
            fetchCookiesFromMap(new MAPCookiesCallback(mActivity.getApplicationContext()), false);
        }
    }
}
