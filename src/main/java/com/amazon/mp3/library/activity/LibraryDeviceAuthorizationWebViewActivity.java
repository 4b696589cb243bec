/*
 * Activity that shows the device authorization web page through a WebViewMgmt. It builds the
 * WebViewMgmt in onCreate and forwards its lifecycle, job and session events to it. The inner
 * WebViewManager answers the manager's callbacks: it supplies the URL and web view id, submits
 * jobs through the activity, and reacts to page and job events. At start the activity shows a
 * network error dialog when offline and installs an action bar header with a source toggle that
 * leaves for the music home screen. When launched from playback, finishing the account-details job
 * broadcasts either a toggle-pause or a stop command, depending on whether the device is
 * authorized.
 */
package com.amazon.mp3.library.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.library.fragment.AlbumListFragment;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.service.streaming.StreamingBlueMoonErrorHandler;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.util.WebViewMgmt;
import com.amazon.mp3.util.WebViewUtil;
import com.amazon.mp3.view.MusicSourceToggle;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.StorePageType;

public class LibraryDeviceAuthorizationWebViewActivity extends BaseActivity {
    /**
     * Taken once from UniqueCodeUtil when the class loads, so it does not collide with the other
     * codes handed out there.
     */
    public static final int REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    /**
     * Set from the RETURN_TO_PREVIOUS extra in onCreate; onFinishActivity reads it.
     */
    private boolean mReturnToPrevious = false;
    /**
     * Set from the FROM_PLAYBACK extra; only when it is true does onStopAccountDetailsJob
     * broadcast a player command.
     */
    private boolean mFromPlayback = false;
    private WebViewMgmt mWebViewMgmt;
    /**
     * One listener instance serves as the callback target of every manager this activity creates.
     */
    private final WebViewMgmt.OnWebViewtMgmt mOnWebViewMgmt = new WebViewManager();
    private WebViewUtil.WebViewProgressBar mWebViewProgressBar;
    private ActionBar mActionBar;

    @Override
    public AssetManager getAssets() {
        return this.getResources().getAssets();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.debug("BlueMoonLibraryDeviceAuthorizationWebViewActivity", "onCreate");
        super.onCreate(savedInstanceState);
        // every time they move to the authorize screen dismiss the notification.
        StreamingBlueMoonErrorHandler.hideNotification(this.getApplicationContext());
        mActionBar = getSupportActionBar();

        // The dialog's cancel and dismiss callbacks finish the activity, and retry restarts it
        // with the same intent.
        if (!ConnectivityUtil.hasAnyInternetConnection())
        {
            showFragmentDialog(0,
                    NetworkErrorDialog.create(this, createNetworkDialogCallback()));
        }

        // default to the cloud music source
        View tabView = this.getLayoutInflater().inflate(R.layout.action_bar_bluemoon_view, null, false);
        MusicSourceToggle musicSourceToggle = (MusicSourceToggle) tabView.findViewById(R.id.SourceToggle);
        boolean isFromPrime = getIntent().getBooleanExtra("com.amazon.mp3.library.EXTRA_FROM_PRIME", false);
        if (isFromPrime) {
            // this is from prime, display prime header
            ((TextView)tabView.findViewById(R.id.title_text)).setText(R.string.dmusic_main_launcher_name);
            musicSourceToggle.setVisibility(View.GONE);
        }
        this.setContentView(R.layout.library_device_authorization_webview_activity);
        createWebViewMgmt();
        if (mWebViewMgmt != null) {
            mWebViewMgmt.onCreate(savedInstanceState);
        }

        // read the return and playback flags
        Intent intent = this.getIntent();
        // Both flags stay false when the intent or its extras are missing.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.mReturnToPrevious = bundle.getBoolean("com.amazon.mp3.util.RETURN_TO_PREVIOUS", false);
                this.mFromPlayback = bundle.getBoolean("com.amazon.mp3.util.FROM_PLAYBACK", false);
            }
        }

        MusicSourceToggle.SourceChangedListener listener = new MusicSourceToggle.SourceChangedListener()
        {
            @Override
            public void onSourceToggled(final MusicSourceToggle.Source currentSource)
            {
                // Any toggle, whatever its current source, opens the home screen on the album list
                // with source "cirrus-local" and closes this activity.
                Intent cloudMusicSourceIntent = MusicHomeActivity.getStartIntent(LibraryDeviceAuthorizationWebViewActivity.this);
                cloudMusicSourceIntent.putExtra("com.amazon.mp3.fragment.extra", AlbumListFragment.class.getSimpleName());
                cloudMusicSourceIntent.putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", "cirrus-local");
                finish();
                startActivity(cloudMusicSourceIntent);
            }
        };
        // The initial source is set before the listener is attached.
        musicSourceToggle.setSource(MusicSourceToggle.Source.CLOUD);
        musicSourceToggle.setOnSourceChangedListener(listener);
        // Under the automotive package name the custom header is switched off, and the inflated
        // toggle view is never shown.
        if (this.getApplicationContext().getPackageName().equals(
            "com.amazon.mp3.automotiveOS")) {
            this.removeHeaderView();
        } else {
            this.setHeaderView(tabView);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only web view error ids while a connection exists get the authorization error dialog;
        // other ids, and any id while offline, go to the superclass.
        if (WebViewUtil.isWebViewError(id) && ConnectivityUtil.hasAnyInternetConnection()) {
            return WebViewUtil.createDeviceAuthorizationErrorDialog(this, id);
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        this.removeHeaderView();
        // The manager is dropped before super.onDestroy; methods that call it without a null check
        // rely on running earlier than this.
        mWebViewMgmt = null;
        super.onDestroy();
    }

    @Override
    protected void onJobFinished(long id, Job job, int status, Bundle extras) {
        super.onJobFinished(id, job, status, extras);
        this.mWebViewMgmt.onJobFinished(id, job, status, extras);
    }

    @Override
    protected void onPause() {
        // The progress bar is dismissed before pausing, so it is not left on screen over a paused
        // activity.
        hideProgressBarDialog();
        super.onPause();
        if (mWebViewMgmt != null) {
            mWebViewMgmt.onPause();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.mWebViewMgmt.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebViewMgmt != null) {
            mWebViewMgmt.onResume();
        }

        // Checked after the manager resumes; a signed-out user closes the page, and the start
        // metric is logged only when signed in.
        if (AccountCredentialUtil.get().isSignedOut()) {
            finish();
        } else {
            MetricsLogger.webViewStart(StorePageType.BM_DEVICE_AUTH);
        }
    }

    @Override
    protected void onSessionConnected(long id) {
        super.onSessionConnected(id);
        this.mWebViewMgmt.onSessionConnected(id);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (this.mWebViewMgmt != null) {
            this.mWebViewMgmt.onTrimMemory(level);
        }
    }

    private void createWebViewMgmt() {
        this.mWebViewMgmt = new WebViewMgmt(mOnWebViewMgmt, this);
    }

    private NetworkErrorDialog.INetworkErrorDialogHandler createNetworkDialogCallback() {
        return new NetworkErrorDialog.INetworkErrorDialogHandler()
        {
            @Override
            public void onConnectionErrorDialogCancel()
            {
                finish();
            }

            @Override
            public void onDialogDismiss()
            {
                finish();
            }

            @Override
            public void onRetryConnection()
            {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        };
    }

    /**
     * Returns an start intent which can be used to start this activity.
     *
     * @param context the context
     * @return the start intent
     */
    public static Intent getStartIntent(final Context context) {
        final Intent goToActivity = new Intent(context, LibraryDeviceAuthorizationWebViewActivity.class);
        // The same source-id extra key that LibraryBaseActivity reads, here set to "cirrus".
        goToActivity.putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", "cirrus");

        return goToActivity;
    }

    private int getWebViewId() {
        return R.id.DeviceAuthorizationWebView;
    }

    private void hideProgressBarDialog() {
        if (mWebViewProgressBar != null) {
            mWebViewProgressBar.dismissProgressBar();
        }
    }

    private void removeHeaderView() {
        this.mActionBar.setDisplayShowCustomEnabled(false);
    }

    private String retrieveURL()
    {
        return WebViewUtil.retrieveDeviceAuthorizationURL(this);
    }

    private void setHeaderView(View tabView) {
        if (tabView == null) {
            return;
        }
        this.mActionBar.setDisplayShowCustomEnabled(true);
        this.mActionBar.setCustomView(tabView);
    }

    private void showProgressBarDialog() {
        // Offline, no progress bar appears; otherwise one bar is created lazily and reused on
        // every later call.
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            return;
        }

        if (mWebViewProgressBar == null) {
            mWebViewProgressBar = WebViewUtil.createWebViewProgressBar(this);
        }
        mWebViewProgressBar.showProgressBar();
    }

    /**
     * Callbacks that WebViewMgmt calls into; the methods with empty bodies deliberately do
     * nothing.
     */
    class WebViewManager implements WebViewMgmt.OnWebViewtMgmt {

        @Override
        public void onAboutToLoadUrl() {

        }

        public long onAddJob(Job job) {
            // Hands the job to the activity's addJob and returns the id it assigns.
            return addJob(job);
        }

        /**
         * For example, with device transfer allowed, the limit not reached and mReturnToPrevious
         * true, the activity finishes and false is returned; in every other case it stays open and
         * true is returned.
         */
        public boolean onFinishActivity() {
            // only finish here when the device can be transferred and returning to the previous screen was requested
            if (DeviceAuthorizationManager.getInstance().cannotTransferDevice() || 
                DeviceAuthorizationManager.getInstance().deviceTransferLimitReached() ||
                !mReturnToPrevious) {
                return true;
            }
            finish();
            return false;
        }

        public String onGetUrl() {
            return retrieveURL();
        }

        public int onGetWebViewId() {
            return getWebViewId();
        }

        public void onPageFinished(WebView view, String url) {
            // Pairs with the webViewStart metric logged in onResume, and hides the bar shown when
            // a job started.
            MetricsLogger.webViewFinish(StorePageType.BM_DEVICE_AUTH);
            hideProgressBarDialog();
        }

        public boolean onPageFinishedResultCancel() {
            // The caller sees RESULT_CANCELED, and true is returned after finishing.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }

        public void onPageFinishedResultOk() {

        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        }

        /**
         * The progress bar is shown while the account-details job runs, and is hidden again on
         * page finish or pause.
         */
        public void onStartAccountDetailsJob() {
            showProgressBarDialog();
        }

        /**
         * Same progress behaviour as the account-details job.
         */
        public void onStartGenerateNonceJob() {
            showProgressBarDialog();
        }

        public void onStopAccountDetailsJob() {
            // If the device is authorized, the player is told to toggle pause; otherwise it is
            // told to stop, with DEVICE_NOT_AUTHORIZED as the reason.
            if (mFromPlayback) {
                Intent intent;
                if (DeviceAuthorizationManager.getInstance().isAuthorized()) {
                    intent = new Intent("com.amazon.mp3.playerservicecommand.togglepause");
            } else {
                    intent = new Intent("com.amazon.mp3.playerservicecommand.stop");
                    intent.putExtra("com.amazon.mp3.playstate_mutation_reason",
                                    PlayStateMutationReason.DEVICE_NOT_AUTHORIZED);
                }
                sendBroadcast(intent);
            }
        }

        public void onStopGenerateNonceJob() {

        }
    }

}
