package com.amazon.mp3.store.html5.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.activity.SignInFlowLauncherActivity;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.actionbar.StoreMenuVisibilityListener;
import com.amazon.mp3.actionbar.view.ActionBarStoreTitleView;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer;
import com.amazon.mp3.capability.DevModeCapabilities;
import com.amazon.mp3.download.service.AutoDownloadPurchaseReceiver;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.item.ItemWrapper;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.service.metrics.BaseMetricsRecorder;
import com.amazon.mp3.service.metrics.FirstTimeUseMetrics;
import com.amazon.mp3.service.metrics.IMetricsRecorder;
import com.amazon.mp3.service.metrics.LoginMetrics;
import com.amazon.mp3.store.fragment.StoreBaseFragment;
import com.amazon.mp3.store.html5.bridge.Message;
import com.amazon.mp3.store.html5.bridge.MessageType;
import com.amazon.mp3.store.html5.util.StoreUrls;
import com.amazon.mp3.store.html5.util.StoreUtil;
import com.amazon.mp3.store.html5.webview.StoreWebView;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.util.WebViewUtil;
import com.amazon.mp4.R;
import com.amazon.music.validator.ValidatorRegistry;

/**
 * This class encapsulates the StoreWebView view and declares all the callbacks needed to interact
 * with the WebView controller.
 */
public class StoreFragment extends StoreBaseFragment
{
    /**
     * Log tag shared by the instance methods and the static broadcast receivers below.
     */
    private static final String TAG = StoreFragment.class.getSimpleName();
    
    // The intent request code for the Device Authorization Webview
    private static final int DEVICE_AUTHORIZATION_FLOW_CODE = UniqueCodeUtil.nextUniqueCode();
    /**
     * Saved by showDetailPage(type, asin) before the device authorization flow starts, so that
     * onActivityResult can open the same item once the flow returns.
     */
    private String mShowDetailPageAsin;
    /**
     * Defaults to SONG, so if no detail page was requested, the authorization result is handled as
     * a track and not an album.
     */
    private ItemWrapper.ItemType mShowDetailPageType = ItemWrapper.ItemType.SONG;
    
    /**
     * Read once when the class loads and shared by every instance; it gates the debug dialogs, web
     * view logging and the cache reload.
     */
    private static final DevModeCapabilities sDevModeCapabilities = AmazonApplication.getDevModeCapabilities();

    // Request code reserved for the store network error
    private static final int STORE_NETWORK_ERROR_ID = UniqueCodeUtil.nextUniqueCode();
    
    /**
     * Set by showConnectionErrorDialog; attachWebView reads it and clears it, forcing one reload
     * when the connection is back.
     */
    private boolean mHasConnectionError = false;
    /**
     * True from clearCacheAndReloadHome until onFinishedClearingCacheAndReloading, exposed to the
     * package through isClearingCacheAndReloading.
     */
    private boolean mClearingCacheAndReloading;
    /**
     * Set through setSearchActive; onBackPressed uses it to end the search on one back press and
     * clears it.
     */
    private boolean mSearchActive = false;
    
    private FrameLayout mWebContainer;
    /**
     * Non-null only between attachWebView and detachWebView; it points to the shared StoreWebView
     * instance, which this fragment borrows and does not own.
     */
    private StoreWebView mWebView;
    /**
     * Created in onCreate and nulled in onDestroy; handed to the web view on every attach.
     */
    private StoreFragmentMessageHandler mMessageHandler;
    private StoreFragmentWebViewClient mWebViewClient;
    /**
     * The bridge message that asked for sign-in, kept by startSignIn so onActivityResult can
     * answer it.
     */
    private Message mSignInMessage;
    
    private ActionBarStoreTitleView mStoreTitleView;
    /**
     * Set in onCreate by casting getActivity(), so the host activity must be a BaseActivity or
     * onCreate throws ClassCastException.
     */
    protected BaseActivity mParentActivity;

    /**
     * Other broadcast receivers used by this activity
     */
    private final BroadcastReceiver mCredentialsChangedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Copies both fields into locals so the null checks and the call below see the same
            // references.
            final StoreWebView webView = mWebView;
            final StoreFragmentMessageHandler messageHandler = mMessageHandler;

            //if mWebView has not been loaded and represents being offline state, we can not call Javascript interpolation 
            if (webView != null && messageHandler != null && webView.getState() == StoreWebView.State.Loaded) {
                messageHandler.updateCredentials();
            }
        }
    };

    // The broadcast receiver for playback
    private static final BroadcastReceiver sPlaybackReceiver = new BroadcastReceiver()
    {
        /**
         * When playback stops, give the audio focus back to the store. Audio focus is not
         * requested here when playback starts.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only the stop action hands audio focus back to the store; the filter registered in
            // onCreate also matches only this action.
            String action = intent.getAction();
            if ("action_stop".equals(action)) {
                StoreUtil.requestAudioFocusFromStore();
            }
        }
    };
    
    // Listen to network connectivity changes so that we can update the WebView's network status.
    private static final BroadcastReceiver sConnectivityReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                // A missing EXTRA_NO_CONNECTIVITY defaults to false, so the network counts as up
                // unless the broadcast says there is no connectivity.
                boolean connectivity = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

                Log.verbose(TAG, "connectivity has changed, network is: " + (connectivity ? "up" : "down"));

                // Only an existing web view is updated; the receiver never calls getInstance when
                // no instance exists yet.
                if (StoreWebView.instanceCreated()) 
                {
                	StoreWebView.getInstance(context).setNetworkAvailable(connectivity);
                }
            }
        }
    };

    /**
     * @return New instance of the store activity
     */
    public static StoreFragment newInstance(Bundle args) 
    {
        // The arguments bundle is read in onViewCreated for the title and the first navigation, so
        // it should not be null.
        StoreFragment res = new StoreFragment();
        res.setArguments(args);
        return res;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // The authorization result code is ignored: processDeviceAuthorizationFlowCode rechecks
        // authorization itself, and this branch returns without calling super.
        if (requestCode == DEVICE_AUTHORIZATION_FLOW_CODE) 
        {
            boolean isAlbum = (mShowDetailPageType == ItemWrapper.ItemType.ALBUM);
            processDeviceAuthorizationFlowCode(mParentActivity, isAlbum, mShowDetailPageAsin);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        
        // Any result other than RESULT_CANCELED counts as a successful sign-in; RESULT_OK, for
        // example, answers the saved message with true.
        if (requestCode == SignInFlowLauncherActivity.REQUEST_CODE && mMessageHandler != null && mSignInMessage != null) 
        {
            mMessageHandler.respondToSignInRequest(mSignInMessage, (resultCode != Activity.RESULT_CANCELED));
        }
    }

    /**
     * Overridden to handle back behavior in the webview.
     */
    @Override
    public boolean onBackPressed()
    {
        // The return value is true when the back press was used up inside the store.
        boolean keepBackBehaviour = false;

        if (mWebView != null)
        {
            // Back behaviour depends on whether the store search is active or not
            if (mSearchActive) 
            {
                // With a search active, one back press only tells the page to end the search,
                // through the JavaScript bridge.
                mWebView.getJavascriptBridge().broadcast( MessageType.EndSearch.getName() );
                mSearchActive = false;
                keepBackBehaviour = true;
            }
            else if (mWebView.canGoBack()) 
            {
                // Steps back through the web view's own history instead of leaving the store.
                mWebView.goBack();
                keepBackBehaviour = true;
            }
            else 
            {
                // With no history left, the store home is reloaded and the history cleared, but
                // keepBackBehaviour stays false, so the default back behaviour below also runs.
                mWebView.loadUrlAndClearHistory( StoreUrls.getBaseUrl() );
            }
        }

        // Falls through to the base class only when neither the search nor the web history took
        // the back press.
        if (!keepBackBehaviour)
        {
            // triggers the default back key behaviour
            keepBackBehaviour = super.onBackPressed();
        }

        return keepBackBehaviour;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Clears the existing shared web view's content before the configuration change goes on,
        // without creating an instance if none exists.
        if (StoreWebView.instanceCreated()) {
            StoreWebView.getInstance(mParentActivity).clearView();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onConnectionErrorDialogCancel()
    {
        // Cancelling the connection error dialog sends the user to the library home screen.
        startActivity(LibraryActivityFactory.getLibraryHomeStartIntent(mParentActivity, null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        mParentActivity = (BaseActivity) getActivity();
        
        // Pick up a reftag should one be provided
        StoreUrls.setReftag(getIntent().getStringExtra("com.amazon.mp3.extra.REFTAG"));

        // This receiver is per instance and pushes new credentials into a loaded page; it is
        // unregistered in onDestroy.
        registerReceiver(mCredentialsChangedReceiver, new IntentFilter("com.amazon.mp3.account.credentials.ACTION_NEW_CREDENTIALS"));
        
        // The client is built first because the message handler takes it as a constructor
        // argument.
        mWebViewClient = new StoreFragmentWebViewClient(this);
        mMessageHandler = new StoreFragmentMessageHandler(this, mWebViewClient);
        
        // The connectivity and playback receivers are static and shared by every instance, and
        // each onCreate registers them again; onDestroy unregisters them.
        registerReceiver(sConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        final IntentFilter playbackFilter = new IntentFilter("action_stop");
        registerReceiver(sPlaybackReceiver, playbackFilter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        
        // The debug menu only appears when onCreateView has called setHasOptionsMenu(true), which
        // happens only in store debug mode.
        inflater.inflate(R.menu.menu_debug_store, menu);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent; the web view itself is added later into the StoreHostWebView
        // container by attachWebView.
        View result = inflater.inflate(R.layout.store_html5_host_activity, null);

        Activity activity = getActivity();
        // The title view is built here but only put into the action bar in onStart and taken out
        // in onStop.
        mStoreTitleView = new ActionBarStoreTitleView(activity, activity.getComponentName());
        mStoreTitleView.addStoreMenuVisibilityListener(new StoreMenuVisibilityListener()
        {
            @Override
            public void toggleStoreMenuVisibility(boolean hideActionBar)
            {
                // Refine menu visibility changes from the title view are passed on as a broadcast
                // to the parent activity.
                StoreUtil.broadcastRefineMenuVisibility(mParentActivity, hideActionBar);
            }
        });

        if (AmazonApplication.getDevModeCapabilities().isStoreDebugModeEnabled()) 
        {
            setHasOptionsMenu(true);
        }
            
        return result;
    }
    
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        
        // Unregisters the three receivers registered in onCreate.
        unregisterReceiver(mCredentialsChangedReceiver);
        unregisterReceiver(sConnectivityReceiver);
        unregisterReceiver(sPlaybackReceiver);
        
        // Clears the client's bridge timeout before the client reference is dropped.
        mWebViewClient.clearBridgeTimeout();
        
        mMessageHandler = null;
        mWebViewClient = null;
        
        // Runs after onPause's detachWebView has taken the shared web view out of this fragment's
        // container.
        StoreWebView.destroyWebViewIfNotAttached();
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Always returns true, for debug items and any other item alike.
        super.onOptionsItemSelected(item);
        
        FragmentActivity activity = getActivity();
        int itemId = item.getItemId();
        switch (itemId) 
        {
            case R.id.MenuStoreDebugUrl: 
                // Reads the URL from the shared instance, which works even when mWebView is null.
                String currentUrl = StoreWebView.getInstance(activity).getUrl();
                DebugDialogs.showUrlDialog(activity, currentUrl);
                break;
                
            case R.id.MenuStoreDebugReload:
                clearCacheAndReloadHome();
                break;
        }
        
        return true;
    }
    
    @Override
    public void onPause()
    {
    	super.onPause();
    	
        // Tells listeners the store is hidden, then gives up the shared web view so another host
        // can attach it.
        StoreUtil.broadcastStoreHostVisibilityChanged(mParentActivity, false);
        detachWebView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() 
    {
        super.onResume();

        // check for connectivity
        if (!ConnectivityUtil.hasAnyInternetConnection()) 
        {
            // When offline, blanks the page and shows the error dialog; the access validation
            // below still runs.
            if (mWebView != null) 
            {
                mWebView.loadBlankAndClearHistory();
            }
            showConnectionErrorDialog();
        } 

        // Run the store access validation asynchronously; the web view is attached once it passes.
        (new StoreAccessValidationAndLoadWebViewAsyncTask()).execute();
        
        // Tells listeners the store host is visible again, matching the false sent in onPause.
        StoreUtil.broadcastStoreHostVisibilityChanged(mParentActivity, true);
        
        final BottomNavigationBarContainer barContainer = BottomNavigationBarContainer.getInstance();
        // With the bottom navigation bar enabled, selects its store tab.
        if (barContainer.isEnabled())
        {
            barContainer.setBottomBarTab(LastViewedScreenUtil.LastViewedScreen.STORE);
        }
    }

    @Override
    public void onRetryConnection()
    {
        // show the connection dialog
        if (!ConnectivityUtil.hasAnyInternetConnection()) 
        {
            // Retrying without any connection just shows the dialog again; with a connection the
            // store home is reloaded and its history cleared.
            showConnectionErrorDialog();
        } 
        else 
        {
            if (mWebView != null)
            {
                mWebView.loadUrlAndClearHistory( StoreUrls.getBaseUrl(), true );
            }
        }
    }

    @Override
    public boolean onSearchRequested()
    {
		// Search requests go to the title view, and the fragment reports them as handled.
		mStoreTitleView.onSearchRequested();
		return true;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Pairs with removeHeaderView in onStop, so the store header is only shown while the
        // fragment is started.
        mActionBarProvider.setHeaderView(mStoreTitleView);
    }

    @Override
    public void onStop()
    {
        // Removes the store header and resets the home button before calling super.onStop.
        mActionBarProvider.removeHeaderView();
        
        // restore the home button for the store
        setLeftButtonForStore();
        super.onStop();
    }

    public void onTrimMemory(int level)
    {
        // Frees web view memory only while this fragment holds the web view; the level is only
        // logged.
        if (mWebView != null) 
        {
            Log.info(TAG, "On trim memory called %d", level);
            mWebView.freeMemory();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Attaches now if the view exists; the later call after validation in onResume does
        // nothing while mWebView is already set.
        attachWebView();

        // The bundle is used without a null check, so the fragment needs arguments such as those
        // given to newInstance.
        Bundle parameters = getArguments();
        
        // the title is pushed always to the header
        final String title = parameters.getString("com.amazon.mp3.store.TITLE");
        mStoreTitleView.setTitle(title);
        
        // the subtitle is pushed always to the header
        mStoreTitleView.setSubtitle(null);

        // the refine menu starts hidden and unavailable
        mStoreTitleView.toggleStoreMenuVisibility(false);
        mStoreTitleView.setRefineMenuAvailable(false);

        // Performs the first store navigation described by the arguments bundle.
        StoreUtil.navigateFromBundle(mParentActivity, parameters);
        
        //check if it's a first visit to the store and record it
        final FirstTimeUseMetrics firstTimeUseMetrics = BaseMetricsRecorder.getMetricsRecorder(getContext().getApplicationContext()).getFirstTimeUseMetrics();
        // Records the first store visit under one of two metrics, depending on whether the user is
        // signed in.
        if (AccountCredentialUtil.get().isSignedIn()) {
            firstTimeUseMetrics.recordFirstVisitToStoreWhileSignedIn();
        } else {
            firstTimeUseMetrics.recordFirstVisitToStore();
        }
    }

    
    // ------------------------------ Web view management ------------------------------
    private void attachWebView()
    {
        // The mWebView == null guard makes repeated calls harmless: once attached, later calls
        // return at once.
        if (mWebView == null && getView() != null)
        {
            if (getView() == null)
            {
                Log.error(TAG, "The store page cannot be displayed because, the root view for StoreHostWebView is null");
                return;
            }
            mWebContainer = (FrameLayout) getView().findViewById(R.id.StoreHostWebView);
            
            // Takes the shared instance; the following lines point it at this fragment's activity,
            // message handler and client, replacing those of any earlier host.
            mWebView = StoreWebView.getInstance(mParentActivity);

            if (sDevModeCapabilities.isStoreDebugModeEnabled() || com.amazon.mp3.util.Log.getNonCriticalLoggingEnabled())
            {
                StoreUtil.setWebViewLoggingEnabled(mParentActivity);
            }
            mWebView.attachActivity(mParentActivity);
            mWebView.setMessageHandler(mMessageHandler);
            mWebView.setWebViewClient(mWebViewClient);
            
            // Check if webview is already attached to another container and detach so we can add it to
            // a new one
            if (mWebView.getParent()!= null && mWebView.getParent() instanceof ViewGroup)
            {
                ((ViewGroup)mWebView.getParent()).removeView(mWebView);
            }
            // Adds the web view to the container once it has been removed from any earlier parent,
            // because a view can have only one parent.
            mWebContainer.addView(mWebView);

            if (ConnectivityUtil.hasAnyInternetConnection())
            {
                // Handle the case where we've previously had a page but WebView lost everything due to
                // being in the background for a while and the process getting killed
                StoreWebView.State state = mWebView.getState();
                // A reload happens after a connection error, a failed load or no load yet; a
                // Loaded page with no earlier error, for example, is left as it is.
                if (mHasConnectionError || state == StoreWebView.State.Failed || state == StoreWebView.State.NotLoaded)
                {
                    mHasConnectionError = false; // don't double-handle this
                    mWebView.reload();
                }
            }
            else
            {
                // With no connection, the page is blanked and the dialog shown, which also sets
                // mHasConnectionError for the next attach.
                mWebView.loadBlankAndClearHistory();
                showConnectionErrorDialog();
            }
        }
    }
    
    private void detachWebView()
    {
        // Removes the web view from the container, releases the activity binding and clears the
        // field, so the next attachWebView wires everything up again.
        if (mWebContainer != null)
        {
        	mWebContainer.removeView(mWebView);
        }
        
        if (mWebView != null)
        {
            mWebView.detachActivity(mParentActivity);
        }
        
        mWebView = null;
    }
    
    // ------------------------------ TitleView Update ------------------------------
    /**
     * Update the header titles:
     * Title is updated if it is provided
     * Subtitle is always updated
     * The refine menu availability is set from isEnabled
     * The home button is changed depending on the hideBackButton condition
     * 
     * @param title
     * @param subTitle
     * @param hideBackButton
     * @param isEnabled
     */
    public void updateHeaderTitles(String title, String subTitle, boolean hideBackButton, boolean isEnabled)
    {
        // collapse the search bar unless the user is typing in it
        if (!mStoreTitleView.searchHasFocus())
        {
            // Collapses the search bar on each header update unless the search field has focus.
            mStoreTitleView.collapseSearchBar();
        }

        // A null or blank title keeps the current one, while the subtitle is always set, even to
        // null.
        if (!StringUtil.isNullOrWhiteSpaces(title))
        {
            mStoreTitleView.setTitle(title);
        }
        
        mStoreTitleView.setSubtitle(subTitle);

        mStoreTitleView.setRefineMenuAvailable(isEnabled);

        // When true the home button acts as back; otherwise the store's own left button is
        // restored.
        if (hideBackButton) 
        {
            mActionBarProvider.requestHomeButtonAsBack();
        } 
        else 
        {
            setLeftButtonForStore();
        }
    }

    // ------------------------------ Show Detail Page ------------------------------
    /**
     * Process the device authorization flow code. Enable purchase downloading and show the 
     * detail page if the device is authorized.
     */
    private static void processDeviceAuthorizationFlowCode(Activity activity, 
            boolean isAlbum, String storefrontAsin)
    {
        // When authorized, downloading is turned on and the detail page opened; otherwise the
        // post-purchase dialog is set to show again.
        DeviceAuthorizationManager authManager = DeviceAuthorizationManager.getInstance();
        if (authManager.isAuthorized()) 
        {
            setCirrusDownloadPreference(activity, true);
            showDetailPage(activity, isAlbum, storefrontAsin);
        } 
        else
        {
            setSuppressPostPurchaseDialog(activity, false);
        }
    }
    
    private static void setCirrusDownloadPreference(Context context, boolean downloading)
    {
        // Stores the preference and enables or disables the auto-download receiver component to
        // match; when enabling, the last auto-download date is moved to the last purchase date.
        SettingsUtil.setCirrusDownloadPreference(context, downloading);
        AutoDownloadPurchaseReceiver.setComponentEnabled(context, downloading);
        if (downloading)
        {
            SettingsUtil.setLastAutoDownloadDateToLastPurchaseDate(context);
        }
    }
    
    private void setLeftButtonForStore()
    {
        // With the bottom bar enabled, the home button closes the store; otherwise the default
        // home button comes back.
        if (BottomNavigationBarContainer.getInstance().isEnabled()) 
        {
            mActionBarProvider.requestHomeButtonAsStoreClose();
        } 
        else 
        {
            mActionBarProvider.restoreHomeButton();
        }
    }
    
    /**
     * Suppresses the post purchase dialog. If true, the dialog won't show.
     * @param context
     * @param suppressPostPurchaseDialog
     */
    private static void setSuppressPostPurchaseDialog(Context context, boolean suppressPostPurchaseDialog)
    {
        // Writes one boolean under the suppress post-purchase dialog key; apply() saves it without
        // blocking the caller.
        SharedPreferences settings = SettingsUtil.getPrefs(context);
        SharedPreferences.Editor editor = settings.edit(); 
        String key = context.getString(R.string.setting_key_suppress_post_purchase_dialog);
        editor.putBoolean(key, suppressPostPurchaseDialog);
        editor.apply();
    }
    
    /**
     * Show the detail page of the album containing the purchased item, or the latest
     * purchases if it is not in the library yet
     * @param activity
     * @param isAlbum
     * @param storefrontAsin
     */
    private static void showDetailPage(Activity activity, boolean isAlbum, String storefrontAsin) 
    {
        // Albums match on the album_asin column and everything else on asin; the ASIN is passed as
        // a selection argument and not joined into the SQL.
        String asinField = (isAlbum) ? "album_asin" : "asin";
        ContentResolver contentResolver = activity.getContentResolver();
        Uri tracksUri = MediaProvider.Tracks.getContentUri("cirrus");
        String[] projection = {"album_id"};
        String where = asinField + " = ?";
        String whereVal[] = { storefrontAsin };
        Cursor cursor = contentResolver.query(tracksUri, projection, where, whereVal, null);
        // A result of -1 is treated as no matching track in the cirrus library yet.
        long albumId = DbUtil.longFromCursor(cursor);
        if (albumId == -1L) 
        {
            // When the item is not in the library yet, the latest purchases list is shown and a
            // sync started.
            startLastestPurchasesLibraryActivityAndSync(activity);
        } 
        else 
        {
            Uri uri = MediaProvider.Albums.getContentUri("cirrus", albumId);
            Intent intent = LibraryActivityFactory.getIntentForContentUri(activity, uri);
            // Marks the album screen as opened from a purchase and says whether the purchase was a
            // whole album.
            intent.putExtra("com.amazon.mp3.EXTRA_STARTED_FROM_PURCHASE", true);
            intent.putExtra("com.amazon.mp3.EXTRA_IS_ALBUM_PURCHASE", isAlbum);
            activity.startActivity(intent);
        }
    }

    private static void startLastestPurchasesLibraryActivityAndSync(Activity activity) 
    {
        // Opens the cirrus smart playlist with id 0, then starts a sync so new purchases can
        // appear.
        Uri uri = MediaProvider.SmartPlaylists.Tracks.getContentUri("cirrus", 0L);
        Intent intent = LibraryActivityFactory.getIntentForContentUri(activity, uri);
        activity.startActivity(intent);
        startSync(activity);
    }

    private static void startSync(Activity activity) 
    {
        // Passes 34 to SyncService when remote content cannot be synced, and 2 otherwise.
        int intent = !(AccountDetailUtil.get().canSyncRemoteContent()) ? 34 : 2;
        SyncService.startSync(activity, intent);
    }

    @Override
    protected Intent getIntent() 
    {
        // Uses the parent activity's intent, which onCreate reads for the reftag extra.
        return mParentActivity.getIntent();
    }
    
    void setSearchActive(boolean active) 
    {
        mSearchActive = active;
    }

    @Override
    public void showConnectionErrorDialog() 
    {
        // Logs a new Throwable so the debug log shows which call stack asked for the dialog.
        Log.debug(TAG, "stack for connection error dialog", new Throwable());
        
        // Sets the flag and the Failed state, both of which make the next attachWebView reload the
        // page.
        mHasConnectionError = true;
        if (mWebView != null) 
        {
            mWebView.setState(StoreWebView.State.Failed);
        }
        
        // Store debug mode shows its own connection error dialog in place of the base one.
        if ( sDevModeCapabilities.isStoreDebugModeEnabled() )
        {
            DebugDialogs.showDebugModeConnectionErrorDialog( mParentActivity );
        }
        else
        {
        	super.showConnectionErrorDialog();
        }
    }

    boolean isClearingCacheAndReloading() 
    {
        return mClearingCacheAndReloading;
    }

    /**
     * Clear the web view cache and reload the store home. 
     * This is only available in store debug mode.
     */
    void clearCacheAndReloadHome() 
    {
        // Runs only in store debug mode and only while the web view is attached.
        if ((mWebView != null) && sDevModeCapabilities.isStoreDebugModeEnabled()) 
        {
            // Stops loading, clears the cache including disk files, clears the view and sets the
            // flag before the blank load, so the load can be seen as part of the clear-and-reload.
            mWebView.stopLoading();
            mWebView.clearCache(true);
            mWebView.clearView();
            mClearingCacheAndReloading = true;
            mWebView.loadBlankAndClearHistory();
        }
    }

    void onFinishedClearingCacheAndReloading() 
    {
        // Ends the clear-and-reload phase started by clearCacheAndReloadHome.
        mClearingCacheAndReloading = false;
    }

    /** Called from StoreWebViewClient via WebView callback upon navigation to some new page */
    void showDetailPage(final ItemWrapper.ItemType type, final String storefrontAsin) 
    {
        // Saves the type and ASIN first so onActivityResult can finish the request after
        // authorization.
        mShowDetailPageType = type;
        mShowDetailPageAsin = storefrontAsin;

        DeviceAuthorizationManager authManager = DeviceAuthorizationManager.getInstance();
        if (!authManager.isAuthorized())
        {
            // Turns downloading off while the device is not authorized;
            // processDeviceAuthorizationFlowCode turns it on again once authorization succeeds.
            setCirrusDownloadPreference(mParentActivity, false);

            // If the user is not authorized yet, then we want to start the webview, but cannot do this from the URL 
            // loading callbacks. Instead, we'll post it at the front of the handler's queue, and
            // finish whatever work we were doing.
            AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() 
                {
                    // A null authorization intent means nothing is started and the detail page is
                    // not shown.
                    Intent intent = WebViewUtil.getDeviceAuthorizationIntent(mParentActivity);
                    if (intent != null) 
                    {
                        // Started on the parent activity with the authorization request code; the
                        // result is handled in onActivityResult.
                        mParentActivity.startActivityForResult(intent, DEVICE_AUTHORIZATION_FLOW_CODE);
                    }
                }
            });
        } 
        else 
        {
            // Already authorized, so the detail page opens at once without changing the download
            // preference.
            final boolean isAlbum = (mShowDetailPageType == ItemWrapper.ItemType.ALBUM);
            showDetailPage(mParentActivity, isAlbum, mShowDetailPageAsin);
        }
    }

    void startSignIn(Message message)
    {
        // Records both a first sign-in attempt and a login attempt, each with the store as source.
        final IMetricsRecorder recorder = BaseMetricsRecorder.getMetricsRecorder(getContext().getApplicationContext());

        FirstTimeUseMetrics firstTimeUseMetrics = recorder.getFirstTimeUseMetrics();
        firstTimeUseMetrics.recordFirstSignInAttempt(FirstTimeUseMetrics.Source.STORE);

        LoginMetrics loginMetrics = recorder.getLoginMetrics();
        loginMetrics.recordLoginAttempt(LoginMetrics.Source.STORE);

        // The message must be saved before the sign-in activity starts so the result can be
        // matched to it.
        mSignInMessage = message;
        startActivityForResult(new Intent(mParentActivity, SignInFlowLauncherActivity.class), SignInFlowLauncherActivity.REQUEST_CODE);
    }

    /** 
     * Called when the web view has reported an error that might be important, most importantly
     * connectivity problems.
     */
    void onWebViewClientReportedError(int errorCode)
    {
        // positive values are HTTP errors, we can ignore.
        if (mWebView != null && (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_HOST_LOOKUP))
        {
            // warn the webview that network is not available
            mWebView.setNetworkAvailable(false);
            // Only blank the WebView once. If we try to blank multiple times, this results in a
            // reload of the previously blanked page.
            mWebView.loadBlankAndClearHistory();
            // Also sets the Failed state and the connection error flag, so the page reloads at the
            // next attach once online.
            showConnectionErrorDialog();
        }
    }
    
    /**
     * An inner class, so it holds a reference to this fragment and can attach the web view when
     * validation ends.
     */
    final class StoreAccessValidationAndLoadWebViewAsyncTask extends AsyncTask<Void, Void, Boolean> 
    {
        @Override
        protected Boolean doInBackground(Void... params) 
        {
            Log.debug(TAG, "Executing validation");

            // The store access validator runs on a background thread; its result decides in
            // onPostExecute whether the store is shown.
            return ValidatorRegistry.getInstance().getValidator("Store Access").isAllowed(true);
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            Log.debug(TAG, "Received validation result:" + result);
            // On success the web view is attached and the store recorded as the last viewed
            // screen.
            if (result) 
            {
                attachWebView();

                LastViewedScreenUtil.setLastViewed(StoreFragment.this.getApplication(),
                        LastViewedScreenUtil.LastViewedScreen.STORE);
            } 
            else 
            {
                Context application = StoreFragment.this.getApplication();

                // On failure a last viewed screen of STORE is reset to LIBRARY, so the app does
                // not return to a store it cannot show.
                LastViewedScreenUtil.LastViewedScreen lastViewed = LastViewedScreenUtil.getLastViewedScreen(application);
                if (lastViewed == LastViewedScreenUtil.LastViewedScreen.STORE) 
                {
                    LastViewedScreenUtil.setLastViewed(application,
                            LastViewedScreenUtil.LastViewedScreen.LIBRARY);
                }

                // The activity may be gone by the time the task ends, so back is only pressed
                // while one is attached.
                if (getActivity() != null) 
                {
                    getActivity().onBackPressed();
                }
            }
        }
    }

    @Override
    protected long getRetryThrottleDuration() {
        // A throttle of 10000 ms, ten seconds, for connection retries.
        return 10000L;
    }

    public ActionBarStoreTitleView getTitleView() {
        // Returns the title view built in onCreateView, or null before then.
        return mStoreTitleView;
    }
}
