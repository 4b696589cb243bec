/*
 * Hosts an account validation web page for the library flow and forwards lifecycle, job and
 * session events to a WebViewMgmt helper. The helper calls back through WebViewManager for the
 * URL, the web view id and job scheduling. It also toggles a progress spinner around page loads
 * and account-details jobs. A cancel result from the page sets RESULT_CANCELED and finishes. Back
 * presses and the options menu do nothing, and web view error ids are turned into dialogs by
 * WebViewUtil.
 */
package com.amazon.mp3.library.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.playback.service.streaming.StreamingBlueMoonErrorHandler;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.util.WebViewMgmt;
import com.amazon.mp3.util.WebViewUtil;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.StorePageType;

public class BaseAccountValidationWebView extends BaseActivity {

    private static final String TAG = BaseAccountValidationWebView.class.getSimpleName();

    public static final int RESULT_NETWORK_ERROR = UniqueCodeUtil.nextUniqueCode() * -1;

    private WebViewMgmt mWebViewMgmt;

    public static Intent getStartIntent(final Context context) {
        return new Intent(context, BaseAccountValidationWebView.class);
    }

    /**
     * Toggles the parent of R.id.progress, so the whole container is hidden, not only the
     * indicator.
     */
    private void setSpinnerVisibile(final boolean isVisible) {
        final View view = (View) findViewById(R.id.progress).getParent();
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.library_account_validate_webview_activity);

        // mOnWebViewMgmt is a field initializer, so it already exists when the helper is built
        // here.
        mWebViewMgmt = new WebViewMgmt(mOnWebViewMgmt, this);
        mWebViewMgmt.onCreate(savedInstanceState);

        StreamingBlueMoonErrorHandler.hideNotification(getApplicationContext());
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        // Dialog ids that WebViewUtil recognizes as web view errors get the account validation
        // error dialog for the library flow.
        if (WebViewUtil.isWebViewError(id)) {
            return WebViewUtil.createAccountValidationErrorDialog(this, WebViewUtil.FlowType.LIBRARY, id);
        }
        return super.onCreateDialog(id);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return false;
    }

    /**
     * onPause, onResume and onTrimMemory check the helper for null before using it.
     */
    @Override
    protected void onDestroy() {
        mWebViewMgmt = null;
        super.onDestroy();
    }

    @Override
    protected void onJobFinished(final long id, final Job job, final int resultCode, final Bundle data) {
        super.onJobFinished(id, job, resultCode, data);
        mWebViewMgmt.onJobFinished(id, job, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebViewMgmt != null) {
            mWebViewMgmt.onPause();
        }
    }

    @Override
    protected void onPostCreate(final Bundle bundle) {
        super.onPostCreate(bundle);
        mWebViewMgmt.onPostCreate(bundle);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebViewMgmt != null) {
            mWebViewMgmt.onResume();
        }
        // The start metric is logged on every resume and paired with the finish metric in
        // onPageFinished.
        MetricsLogger.webViewStart(StorePageType.BM_ACCOUNT_VALIDATION);
    }

    @Override
    protected void onSessionConnected(final long sessionId) {
        super.onSessionConnected(sessionId);
        mWebViewMgmt.onSessionConnected(sessionId);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (mWebViewMgmt != null) {
            mWebViewMgmt.onTrimMemory(level);
        }
    }

    private final WebViewMgmt.OnWebViewtMgmt mOnWebViewMgmt = new WebViewManager();

    class WebViewManager implements WebViewMgmt.OnWebViewtMgmt {
        @Override
        public void onAboutToLoadUrl() {
            // The spinner shown here is hidden again in onPageFinished.
            setSpinnerVisibile(true);
        }

        @Override
        public long onAddJob(final Job job) {
            return addJob(job);
        }

        @Override
        public boolean onFinishActivity() {
            return true;
        }

        @Override
        public String onGetUrl() {
            return WebViewUtil.retrieveAccountValidationURL(BaseAccountValidationWebView.this, WebViewUtil.FlowType.LIBRARY, false);
        }

        @Override
        public int onGetWebViewId() {
            return R.id.AccountValidateWebView;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            setSpinnerVisibile(false);
            MetricsLogger.webViewFinish(StorePageType.BM_ACCOUNT_VALIDATION);
        }

        @Override
        public boolean onPageFinishedResultCancel() {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }

        @Override
        public void onPageFinishedResultOk() {
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap icon) {
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        }

        @Override
        public void onStartAccountDetailsJob() {
            // The spinner stays visible from the start of the account-details job until
            // onStopAccountDetailsJob.
            setSpinnerVisibile(true);
        }

        @Override
        public void onStartGenerateNonceJob() {
        }

        @Override
        public void onStopAccountDetailsJob() {
            setSpinnerVisibile(false);
        }

        @Override
        public void onStopGenerateNonceJob() {
        }
    }
}
