/*
 * Runs an embedded WebView flow inside a host activity: the host, through OnWebViewtMgmt, supplies
 * the view id, the URL and a way to queue jobs, and forwards its onCreate, onSessionConnected,
 * onJobFinished and onTrimMemory calls here. onCreate must come first because it sets mWebView;
 * onSessionConnected then queues a nonce job, and when that job succeeds the host's URL is loaded
 * if it passes the domain check. Finished pages are judged by WebViewUtil through mWebViewResult,
 * and success queues an account-details job whose completion sets the activity result and finishes
 * it. Load, SSL, timeout and token failures set the activity result and show a dialog keyed by the
 * same code.
 */
package com.amazon.mp3.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.DiscoverCustomerHomeJob;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.job.CirrusGenerateNonce;
import com.amazon.mp3.net.cirrus.BlueMoonExceptionsUtil;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp4.R;

import java.net.MalformedURLException;
import java.net.URL;

public class WebViewMgmt {

	/**
	 * -1 means no job of that kind is outstanding; addJob also returns -1 when it cannot queue, so
	 * a failed queue leaves the id free for a later try.
	 */
	private long mAccountDetailsJobId = -1L;
	private long mGenerateNonceJobId = -1L;
	/**
	 * Shared by TOKEN errors from the page and failed nonce jobs: the first failure raises it to 1
	 * and retries the nonce, the second raises it to 2 and reports an error instead.
	 */
	private int mNumberTimesTokenInvalid = 0;
	private WebView mWebView;
	/**
	 * Only ever set to true, so after one load error every later onPageFinished for this instance
	 * is ignored and the view stays hidden.
	 */
	private boolean mErrorLoadingURL = false;
	private String mComponentName = null;

    /**
     * Timeout state written by the JavaScript bridge and by the timeout runnable, and read and
     * cleared by didWebViewTimeOut.
     */
    private boolean mWebViewTimeOutStarted = false;
    private Runnable mWebViewTimeOutRunnable = null;

    private final Handler mHandler = AmazonApplication.getDefaultHandler();

    private final OnWebViewtMgmt mOnWebViewMgmt;
    private final Activity mActivity;

	public WebViewMgmt(OnWebViewtMgmt onWebViewMgmt, Activity activity) {
		mOnWebViewMgmt = onWebViewMgmt;
		mActivity = activity;
		if (activity != null) {
			mComponentName = activity.getComponentName().toShortString();
		} else {
			mComponentName = "UnknownComponent";
		}
	}

	public interface OnWebViewtMgmt {
		int onGetWebViewId();
		void onPageFinished(final WebView view, final String url);
		void onPageStarted(final WebView view, final String url, final Bitmap favicon);
		void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl);
		void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error);
		long onAddJob(Job job);
		void onStartAccountDetailsJob();
		void onStopAccountDetailsJob();
		void onStartGenerateNonceJob();
		void onStopGenerateNonceJob();
		void onAboutToLoadUrl();
		String onGetUrl();
		boolean onFinishActivity();
		boolean onPageFinishedResultCancel();
		void onPageFinishedResultOk();
	}

	// JavaScript bridge exposed to the page as "amznBlueMoon"; lets the page start a load timeout
	private class Injectable {
		/**
		 * Called from page script; arms a 30-second timer that, unless didWebViewTimeOut cancels
		 * it first, stops the load and reports a network error.
		 */
		@JavascriptInterface
		public void startTimeoutEvent() {
			Log.debug("BlueMoon_WebViewMgmt", "JS called startTimeoutEvent()");

			mWebViewTimeOutStarted = true;
			mWebViewTimeOutRunnable = new Runnable() {
				@Override
				public void run() {
					Log.error("BlueMoon_WebViewMgmt", "startTimeoutEvent.run(%s): the web view timeout", getComponentName());
					mWebView.stopLoading();

					// Reports the error only while a timeout runnable is still recorded; clearing
					// both fields afterwards makes didWebViewTimeOut return false as if no timer
					// had started.
					if(mWebViewTimeOutRunnable != null) {
						processReceivedError();

						mWebViewTimeOutStarted = false;
						mWebViewTimeOutRunnable = null;
					}
				}
			};
			mHandler.postDelayed(mWebViewTimeOutRunnable, 30000L);
	    }
	}

	/**
	 * Without a host there is nowhere to queue the job, so the -1 sentinel is returned and callers
	 * treat the job as not started.
	 */
	private long addJob(Job job) {
		if (mOnWebViewMgmt == null) {
			return -1L;
		}
		return mOnWebViewMgmt.onAddJob(job);
	}

	/**
	 * OK finishes the activity and, if the user is signed in, opens MusicHomeActivity; the other
	 * button opens customer-support email and then finishes.
	 */
	private static Dialog createRedirectionError(final Activity activity) {
		final BauhausDialogBuilder bauhausDialogBuilder = new BauhausDialogBuilder(activity);
		bauhausDialogBuilder.setTitle(R.string.dmusic_shared_blue_moon_web_view_redirection_error_title);
		bauhausDialogBuilder.setMessage(R.string.dmusic_shared_blue_moon_web_view_redirection_error_message);
		bauhausDialogBuilder.setPositiveButton(R.string.dmusic_shared_blue_moon_web_view_redirection_error_message_ok,
		                                       new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
				if (AccountCredentialUtil.get().isSignedIn()) {
					activity.startActivity(MusicHomeActivity.getStartIntent(activity, LastViewedScreenUtil.LastViewedSource.DEVICE));
				}
			}
		});
		bauhausDialogBuilder.setNegativeButton(R.string.dmusic_shared_blue_moon_web_view_redirection_error_message_contact,
		                                       new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EmailUtil.contactCustomerSupport(activity);
				activity.finish();
			}
		});
		return bauhausDialogBuilder.create();
	}

	/**
	 * Returns true only when a timer was started and its runnable reference is gone; when a
	 * runnable is still pending it is cancelled and false is returned, so a page finishing or an
	 * error arriving in time disarms the timeout.
	 */
	private boolean didWebViewTimeOut() {
		boolean ret = false;

		if(!mWebViewTimeOutStarted) {
			Log.debug("BlueMoon_WebViewMgmt", "didWebViewTimeOut(): the webview timeout timer was never started");
		} else if(mWebViewTimeOutRunnable != null) {
			Log.debug("BlueMoon_WebViewMgmt", "didWebViewTimeOut(): stopping the webview timeout timer");
			mHandler.removeCallbacks(mWebViewTimeOutRunnable);
			mWebViewTimeOutStarted = false;
			mWebViewTimeOutRunnable = null;
		} else {
			Log.error("BlueMoon_WebViewMgmt", "didWebViewTimeOut(): the webview timed out");
			ret = true;
		}

		return ret;
	}

	private String getComponentName() {
		return mComponentName;
	}

	/**
	 * Must run before any load or job callback touches mWebView, and does nothing without a host.
	 * The view starts invisible and is shown by the first page that finishes without an error.
	 */
	private void initializeWebView() {
		if (mOnWebViewMgmt == null) {
			return;
		}

		int webViewId = mOnWebViewMgmt.onGetWebViewId();

		mWebView = (WebView)mActivity.findViewById(webViewId);
        mWebView.setBackgroundColor(0);
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.addJavascriptInterface( new Injectable(), "amznBlueMoon" );
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        final WebSettings webSettings = mWebView.getSettings();

        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // JavaScript must be on for the page to reach the amznBlueMoon bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.requestFocus(View.FOCUS_DOWN);
        // Returning false lets the WebView handle the touch as usual; the listener only makes sure
        // the view holds focus on press and release.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if (!v.hasFocus()) {
							v.requestFocus();
						}
					break;
				}
                return false;
            }
        });

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(final WebView view, final String url) {
				Log.debug("BlueMoon_WebViewMgmt", "onPageFinished(%s)", getComponentName());
				if (mErrorLoadingURL) {
					return;
				}
				if ( mWebView.getVisibility() != View.VISIBLE ) {
					mWebView.setVisibility(View.VISIBLE);
				}

				// The host hears about the page before WebViewUtil judges it, so its callback runs
				// ahead of any done, cancelled or error handling.
				mOnWebViewMgmt.onPageFinished(view, url);
				WebViewMgmt.this.processPageFinished(url);
			}

			@Override
			public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
				Log.debug("BlueMoon_WebViewMgmt", "onPageStarted(%s)", getComponentName());
				mOnWebViewMgmt.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(final WebView view, final int errorCode,final String description, final String failingUrl) {
				Log.debug("BlueMoon_WebViewMgmt", "onReceivedError(%s): error description = %s", getComponentName(), description);
				mErrorLoadingURL = true;

				mOnWebViewMgmt.onReceivedError(view, errorCode, description, failingUrl);
				if (mWebView != null) {
					mWebView.setVisibility(View.GONE);
				}
				// If the timeout already fired, the error was reported then; otherwise this call
				// also cancels any pending timer before the network error is reported.
				if(!WebViewMgmt.this.didWebViewTimeOut()) {
					WebViewMgmt.this.processReceivedError();
				}
			}

			@Override
			public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {

				mOnWebViewMgmt.onReceivedSslError(view, handler, error);
				WebViewMgmt.this.showErrorDialog(WebViewUtil.RESULT_WEBVIEW_SSL_ERROR);
				// Cancelling aborts the load instead of proceeding past the certificate error; the
				// dialog follows after 100 ms and WebViewUtil.handleSslError after 500 ms.
				handler.cancel();
				Log.warning("BlueMoon_WebViewMgmt", "SSL Error: " + error);
				mHandler.postDelayed(
					new Runnable() {
						public void run() {
							WebViewUtil.handleSslError(view.getContext(), view.getSettings());
						}
					}, 500);
				}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps URLs that WebViewUtil sends to the browser out of this
				// view; false lets the WebView load the URL itself.
				if ( WebViewUtil.shouldOpenBrowser(url) ) {
					WebViewUtil.startBrowserActivity(view.getContext(), url);
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Calling didWebViewTimeOut here also disarms a pending timer, so a page that finishes in time
	 * is not later reported as timed out.
	 */
	private void processPageFinished(String url) {
		WebViewUtil.processPageFinished(url, didWebViewTimeOut(), mWebViewResult);
	}

	private void processReceivedError() {
		setResult( WebViewUtil.RESULT_WEBVIEW_NETWORK_ERROR );
		showErrorDialog( WebViewUtil.RESULT_WEBVIEW_NETWORK_ERROR );
	}

	private void setResult( int result) {
		mActivity.setResult(result);
	}

	private void showErrorDialog(final int id) {
		// Shown shortly afterwards, only while the activity is still running
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if ((mActivity != null) && !mActivity.isFinishing()){
					mActivity.showDialog(id);
				}
			}
		}, 100L);
	}

	/**
	 * The result is set even when no job is queued, so the activity still returns it; a call while
	 * the job is outstanding, or without cloud support, queues nothing.
	 */
	private void startAccountDetailsJob(final int result) {
		setResult(result);
		if (AmazonApplication.getCapabilities().shouldCloudBeSupported() && mAccountDetailsJobId == -1L) {
			Log.debug("BlueMoon_WebViewMgmt", "startAccountDetailsJob(%s): start get accounts detail job", getComponentName());
			mAccountDetailsJobId = addJob(new DiscoverCustomerHomeJob());
			if (mAccountDetailsJobId != -1L) {
				mOnWebViewMgmt.onStartAccountDetailsJob();
			}
		}
	}

	/**
	 * Without cloud support this returns at once, and since URLs are loaded only when a nonce job
	 * succeeds, the page is then never loaded; a call while a nonce job is outstanding is ignored.
	 */
	private void startGenerateNonceJob() {
		if (!AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
			return;
		}
		Log.debug("BlueMoon_WebViewMgmt", "startGenerateNonceJob(%s): start generate nonce job", getComponentName());
		if (mGenerateNonceJobId == -1L) {
			Log.debug("BlueMoon_WebViewMgmt", "startGenerateNonceJob: start generate nonce job");
			mGenerateNonceJobId = addJob(new CirrusGenerateNonce());
			if (mGenerateNonceJobId != -1L) {
				mOnWebViewMgmt.onStartGenerateNonceJob();
			}
		}
	}

	/**
	 * True only for an https URL with a non-empty host that equals the configured WebView host, or
	 * whose host-and-port authority equals it, or that lies in one of the supported domains. A
	 * null or malformed string, or any other scheme such as http, gives false.
	 */
	public boolean checkDomainRestriction(final String urlStr) {
		boolean result = false;

		if (urlStr == null) {
			return false;
		};

		try {
			final URL url = new URL(urlStr);

			if (!"https".equalsIgnoreCase(url.getProtocol())) {
				return false;
			}

			final String host = url.getHost();

			if (host == null || host.length() == 0) {
				return false;
			}

			final String webViewHost = Environment.WEBVIEW.get().toHost();
			if (webViewHost != null
					&& (host.equalsIgnoreCase(webViewHost) || webViewHost.equalsIgnoreCase(url.getAuthority()))) {
				return true;
			}

			for (String domain : EndpointsProvider.get().getSupportedDomains()) {
				if (isHostInDomain(host, domain)) {
					return true;
				}
			}

		} catch (MalformedURLException e) {
			Log.debug("BlueMoon_WebViewMgmt", "checkDomainRestriction(%s): URL thrown MalformedURLException", getComponentName());
		}

		return result;
	}

	/**
	 * Matching is case-insensitive through US-locale lowercasing. A domain with a leading dot,
	 * such as .b.c, matches a.b.c and b.c itself; without the dot, b.c matches b.c and a.b.c but
	 * not ab.c, since a dot must separate the labels. An empty or null domain matches nothing.
	 */
	private static boolean isHostInDomain(final String host, final String domain) {
		if (domain == null || domain.length() == 0) {
			return false;
		}
		final String h = host.toLowerCase(java.util.Locale.US);
		final String d = domain.toLowerCase(java.util.Locale.US);
		if (d.startsWith(".")) {
			return h.endsWith(d) || h.equals(d.substring(1));
		}
		return h.equals(d) || h.endsWith("." + d);
	}


	/**
	 * Receives WebViewUtil's verdict on a finished page. done tells the host and queues the
	 * account-details job with RESULT_OK as result; error is ignored when the reason is NONE or
	 * the code is null, and a first TOKEN error regenerates the nonce instead of showing a dialog.
	 */
	private final WebViewUtil.WebViewResult mWebViewResult = new WebViewUtil.WebViewResult() {
		@Override
		public void done() {
			mOnWebViewMgmt.onPageFinishedResultOk();
			startAccountDetailsJob(Activity.RESULT_OK);
		}

		@Override
		public void cancelled() {
			mOnWebViewMgmt.onPageFinishedResultCancel();
		}

		@Override
		public void error(final WebViewUtil.WebViewReasonType reason, final Integer code) {
			if ( reason != WebViewUtil.WebViewReasonType.NONE && code != null) {
				if (reason == WebViewUtil.WebViewReasonType.TOKEN) {
					mNumberTimesTokenInvalid += 1;
					if (mNumberTimesTokenInvalid < 2) {
						WebViewMgmt.this.startGenerateNonceJob();
						return;
					}
				}
				WebViewMgmt.this.setResult( code.intValue() );
				WebViewMgmt.this.showErrorDialog( code.intValue() );
			}
		}
	};

	/**
	 * Must precede onSessionConnected, since a successful nonce job loads into mWebView.
	 */
	public void onCreate(final Bundle savedInstanceState) {
		initializeWebView();
	}

	/**
	 * Jobs are matched by the ids recorded when they were queued, and any other id is ignored;
	 * each id is reset to -1 first so the same job kind can be queued again.
	 */
	public void onJobFinished(final long jobId, final Job job, final int status,final Bundle result) {
		if (mAccountDetailsJobId == jobId) {
			Log.debug("BlueMoon_WebViewMgmt", "onJobFinished(%s): get account details job finished", getComponentName());
			mAccountDetailsJobId = -1L;

			BlueMoonExceptionsUtil.disableSelectedBlueMoonException(mActivity);
			Log.debug("BlueMoon_WebViewMgmt", "onJobFinished(%s): account valdation is %s and device authorization is %s", getComponentName(), WebViewUtil.isAccountValidationValid(mActivity), DeviceAuthorizationManager.getInstance().isAuthorized() );

			// With no host, or when the host agrees, the activity finishes with RESULT_OK only if
			// account validation passed, otherwise with RESULT_CANCELED.
			boolean finishActivity = true;
			if (mOnWebViewMgmt != null) {
				mOnWebViewMgmt.onStopAccountDetailsJob();
				finishActivity = mOnWebViewMgmt.onFinishActivity();
			}
			if (finishActivity) {
				if (!WebViewUtil.isAccountValidationValid(mActivity)) {
					Log.debug("BlueMoon_WebViewMgmt", "onJobFinished(%s): show library device", getComponentName());
					mActivity.setResult(Activity.RESULT_CANCELED);
				} else {
					mActivity.setResult(Activity.RESULT_OK);
				}
				mActivity.finish();
			}
		} else if (mGenerateNonceJobId == jobId) {
			Log.debug("BlueMoon_WebViewMgmt", "onJobFinished(%s): show library device", getComponentName());
			mGenerateNonceJobId = -1L;

			Log.debug("BlueMoon_WebViewMgmt", "onJobFinished: generate nonce job finished");
			// Status 1 counts as success; any other status retries once through the shared token
			// counter, then reports the max-token error.
			if (status != 1) {
				Log.debug("BlueMoon_WebViewMgmt", "onJobFinished(%s): generate nonce max requeted", getComponentName());

				mNumberTimesTokenInvalid += 1;
				if (mNumberTimesTokenInvalid < 2) {
					Log.debug("BlueMoon_WebViewMgmt", "onJobFinished(%s): generate nonce again", getComponentName());
					startGenerateNonceJob();
				} else {
					Log.debug("BlueMoon_WebViewMgmt", "onJobFinished(%s): generate nonce max requeted", getComponentName());
					this.setResult(WebViewUtil.RESULT_WEBVIEW_MAX_TOKEN_REQUESTED);
					this.showErrorDialog(WebViewUtil.RESULT_WEBVIEW_MAX_TOKEN_REQUESTED);
				}
			} else {
				if (mOnWebViewMgmt != null) {
					mOnWebViewMgmt.onStopGenerateNonceJob();
					mOnWebViewMgmt.onAboutToLoadUrl();
					final String urlStr = mOnWebViewMgmt.onGetUrl();
					// A URL that fails the domain check is not loaded; the redirection dialog is
					// shown instead, or the activity finishes if no dialog was built.
					if (checkDomainRestriction(urlStr)) {
						Log.debug("BlueMoon_WebViewMgmt", "onJobFinished(%s): start loading urlStr", getComponentName());
						Log.debugBuildOnly("BlueMoon_WebViewMgmt", "%s", urlStr);
						mWebView.loadUrl(urlStr);
					} else {
						final Dialog dialog = createRedirectionError(mActivity);
						if (dialog == null) {
							mActivity.finish();
						} else {
							dialog.show();
						}
					}
				}
			}
		}
	}

	public void onPause() { }

	public void onPostCreate(final Bundle savedInstanceState) { }

	public void onResume() { }

	/**
	 * Starts the flow by queuing the nonce job whose success loads the page.
	 */
	public void onSessionConnected(long sessionId) {
        WebViewMgmt.this.startGenerateNonceJob();
	}

	public void onTrimMemory(int level) {
		if (mWebView!=null) {
			Log.info("BlueMoon_WebViewMgmt", "On trim memory called %d", level);
			mWebView.freeMemory();
		}
	}
}
