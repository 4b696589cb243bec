package com.amazon.mp3.store.html5.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarStoreTitleView;
import com.amazon.mp3.capability.DevModeCapabilities;
import com.amazon.mp3.store.html5.bridge.JavascriptBridge;
import com.amazon.mp3.store.html5.bridge.Message;
import com.amazon.mp3.store.html5.bridge.MessageType;
import com.amazon.mp3.store.html5.util.StoreContextWrapper;
import com.amazon.mp3.store.html5.util.StoreUrls;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A custom WebView for accessing the Store
 */
public final class StoreWebView extends WebView implements JavascriptBridge.OnMessageReceivedListener {
    static final String TAG = StoreWebView.class.getSimpleName();
    private static final DevModeCapabilities sDevModeCapabilities = AmazonApplication.getDevModeCapabilities();

    /**
     * Holds the different states of the web view
     */
    public enum State {
        NotLoaded,
        Loading,
        Loaded,
        Failed
    }

    private volatile static StoreWebView sInstance;

    private Activity mAttachedActivity;
    private StoreMessageHandler mMessageHandler;
    private final JavascriptBridge mJsBridge = new JavascriptBridge("AndroidJsBridge");

    private boolean mAppCacheUpdated;
    private boolean mDestroyed;
    // the view's own context, typed as the wrapper
    private final StoreContextWrapper mContextWrapper;
    private State mState = State.NotLoaded;

    // Private constructor; instances are obtained through the static method
    private StoreWebView(final Context context) {
        // The wrapper is handed to the WebView before init() runs, so its real context can be
        // swapped later by attachActivity and detachActivity without recreating the view.
        super(new StoreContextWrapper());
        // Safe cast only because the constructor just passed a StoreContextWrapper to super;
        // getContext() returns that same object.
        mContextWrapper = (StoreContextWrapper) getContext();

        init(context);
    }

    /**
     * Destroys the static WebView instance if it is not attached to an activity (and thus not being used).
     * This should only be called from the main thread
     */
    public static void destroyWebViewIfNotAttached() {
        // The singleton is read and cleared without locking, so all access is confined to the main
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("You must call this method on the main thread");
        }

        // An instance still attached to an activity is left alone; the detach is undone first,
        // then the view is paused, cleared, freed and destroyed, and the static reference dropped
        // so the next getInstance builds a new one.
        if (sInstance != null && sInstance.mAttachedActivity == null) {
            sInstance.onPause();
            sInstance.mJsBridge.detach(sInstance);

            sInstance.clearView();
            sInstance.freeMemory();
            sInstance.destroy();
            sInstance = null;
        }
    }

    private Uri getCurrentUri() {
        final String currentUrl = getUrl();
        return (currentUrl == null || "".equals(currentUrl) || "about:blank".equals(currentUrl))
                ? Uri.EMPTY
                : Uri.parse(currentUrl);
    }

    /**
     * Get the static WebView instance
     * This should only be called from the main thread
     *
     * @param context the application context
     * @return the static WebView
     */
    public static StoreWebView getInstance(final Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("You must call this method on the main thread");
        }

        // Created once and reused across activities; the background is set only on first creation.
        if (sInstance == null) {
            final StoreWebView webView = new StoreWebView(context);
            webView.setBackground(ContextCompat.getDrawable(context, R.drawable.background_gradient));
            sInstance = webView;
        }

        return sInstance;
    }

    private void init(final Context context) {
        // it's important to setup the WebView context wrapper before calling
        // init at all, as we will be registering a receiver, which requires a
        // valid context
        mContextWrapper.setContext(context);

        final IntentFilter filter = new IntentFilter("com.amazon.mp3.action.LOW_MEMORY");
        final Context appContext = context.getApplicationContext();
        // Registered on the application context so the receiver outlives any activity; destroy()
        // unregisters it from the same context.
        appContext.registerReceiver(mLowMemoryBroadcastReceiver, filter);

        // enables the HTML5 appcache with a size limit of 20mb
        final String cachePath = appContext.getCacheDir().getAbsolutePath();
        final WebSettings settings = getSettings();
        settings.setAppCachePath(cachePath);
        // 5 * 1024 * 1024 * 4 = 20,971,520 bytes, the 20 MB limit named above.
        settings.setAppCacheMaxSize(5 * 1024 * 1024 * 4);
        settings.setAppCacheEnabled(true);

        // append into the user agent string that this is the android music application
        final String userAgent = settings.getUserAgentString() + " ANDEMB";
        settings.setUserAgentString(userAgent);
        settings.setSupportZoom(false);

        // mixed content in compatibility mode
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Overscroll is off while hidden; onWindowVisibilityChanged keeps this in step afterwards.
        if (getWindowVisibility() != View.VISIBLE) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        registerJavascriptListener(this);
        setVerticalScrollBarEnabled(false);

        installWorkarounds();

        mJsBridge.attach(this, this);
    }

    private void installWorkarounds() {
        // All touch down/up events are captured and if the webview doesn't
        // have the focus a new focus request is issued.
        // Long clicks are consumed.
        this.requestFocus(FOCUS_DOWN);
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                final int action = motionEvent.getAction();
                // Returning false lets the WebView still handle the touch; this only restores
                // focus lost to other views.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    if (!view.hasFocus()) {
                        view.requestFocus();
                    }
                }
                return false;
            }
        });

        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                // Consuming long clicks suppresses the WebView's default long-press behaviour.
                return true;
            }
        });
    }

    /**
     * @return true if we have created a static WebView instance
     */
    public static boolean instanceCreated() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("You must call this method on the main thread");
        }

        return sInstance != null;
    }

    private void internalLoadUrl(final String url, final Map<String, String> additionalHeaders) {
        if(mDestroyed) {
            Log.warning(TAG, "Attempting to loadUrl on a destroyed webview. Punting");
            return;
        }

        // JavaScript URLs bypass state and dedupe checks; running before Loaded is logged but
        // still attempted.
        if(url.startsWith("javascript:")) {
            if( mState != State.Loaded ) {
                Log.info(TAG,"Attempting to execute Javascript in a non-loaded state.");
            }
            super.loadUrl(url, null);
        } else if (url.equals("about:blank")) {
            setState(State.NotLoaded);
            super.loadUrl(url, null);
        } else {
            final Uri uri = uriWithoutPort(Uri.parse(url));
            final Uri currentUri = uriWithoutPort(getCurrentUri());

            final String urlToLoad;
            // In debug mode only gamma URLs are tagged; otherwise every full load gets appcache=1.
            // The unchanged url is what gets compared above, so the added parameter never affects
            // the same-page check.
            if (sDevModeCapabilities.isStoreDebugModeEnabled()) {
                urlToLoad = url.contains("gamma")
                        ? Uri.parse(url).buildUpon().appendQueryParameter("cirrusGamma", "true").build().toString()
                        : url;
            } else {
                urlToLoad = Uri.parse(url).buildUpon().appendQueryParameter("appcache", "1").build().toString();
            }

            // Same page with the port ignored and a title already shown: nothing to do, so no
            // reload and no navigate message.
            if (uri.equals(currentUri) && ActionBarStoreTitleView.isTitleLoaded()) {
                return;
            }

            // send navigate message to cirrus
            final Uri urlNavigationUri = Uri.parse(urlToLoad);
            final String route = urlNavigationUri.getFragment();
            // Both pages are store pages and the store app is fully loaded, so only the fragment
            // route is sent over the bridge and the page is not reloaded.
            if (ActionBarStoreTitleView.isTitleLoaded()
                    && (getState() == State.Loaded)
                    && StoreUrls.isStoreUrl(uri)
                    && StoreUrls.isStoreUrl(currentUri)) {
                try {
                    final JSONObject message = new JSONObject().put("route", route);
                    Log.debug(TAG, "triggering navigation to route: %s", route);
                    mJsBridge.broadcast(MessageType.Navigate.getName(), message);
                } catch (final JSONException e) {
                    // Putting a string value under a fixed key is not expected to fail; if it
                    // does, it surfaces as an unchecked error.
                    throw new RuntimeException("JSON generation failed");
                }
            } else {
                // otherwise do a full url re-load
                Log.verbose(TAG, "Store. Loading full URL");
                Log.debugBuildOnly(TAG, "%s", uri.toString());
                // Loading shows the spinner; setState(Loaded/Failed) from elsewhere removes it.
                setState(State.Loading);
                // Loading about:blank and clearing the view first keeps the old page from showing
                // while the new URL loads.
                super.loadUrl("about:blank", null);
                clearView();
                super.loadUrl(urlToLoad, additionalHeaders);
            }
        }
    }

    /**
     * Returns a Uri without the port number, so that the uri.equals()
     * comparison above does not fail only because one uri has an explicit
     * port and the other doesn't.
     */
    private static Uri uriWithoutPort(final Uri uri) {
        // Only the host is kept, e.g. "host:8080" becomes "host"; scheme, path, query and fragment
        // are copied unchanged.
        String authority = uri.getAuthority();
        if(null != authority) {
            // extract hostname of form "<hostname>[:<port]"
            final String[] authTokens = authority.split(":");
            authority = authTokens[0];
        }
        return new Uri.Builder()
                .scheme(uri.getScheme())
                .authority(authority)
                .path(uri.getPath())
                .fragment(uri.getFragment())
                .encodedQuery(uri.getQuery())
        .build();

    }

    private final BroadcastReceiver mLowMemoryBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The handler is null while the view is not attached to a window; the low-memory hint
            // is then dropped.
            final Handler webViewHandler = getHandler();
            if (webViewHandler != null) {
                webViewHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs later on the view's thread, so destruction may have happened in
                        // between.
                        if (!mDestroyed) {
                            freeMemory();
                        }
                    }
                });
            }
        }
    };

    /**
     * Attempts to free up memory on the WebView. Use when the user is hinting that we should be more aggressive
     * about high memory usage.
     */
    public void aggressivelyFreeMemory() {
        // First we stop running any webview threads
        onPause();

        // Then ask the default webview to free up memory.
        freeMemory();

        // Restart the threads.
        onResume();
    }

    /**
     * Sets the given activity as the context of the web view and remembers it as attached.
     */
    public void attachActivity(final Activity activity) {
        mContextWrapper.setContext(activity);
        mAttachedActivity = activity;
    }

    @Override
    public void clearHistory() {
        final Handler handler = AmazonApplication.getDefaultHandler();
        // Deferred to the default handler rather than run immediately, so it happens after the
        // pending load is started.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    StoreWebView.super.clearHistory();
                } catch (NullPointerException e) {
                    // we'll just leave the history if/when this happens.
                    Log.warning(TAG, "Null pointer while clearing history", e);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Must pair with the registration in init(); destroy() reaches it only via getContext(),
        // so the wrapper must still hold a context here.
        getContext().getApplicationContext().unregisterReceiver(mLowMemoryBroadcastReceiver);
        unregisterJavascriptListener(this);
        mDestroyed = true;
        super.destroy();
    }

    /**
     * this needs to be called before the activity is done
     */
    public void detachActivity(final Activity activity) {
        // A pending appcache update is applied by reloading once, before the activity's context is
        // released.
        if (mAppCacheUpdated) {
            reload();
            mAppCacheUpdated = false;
        }
        aggressivelyFreeMemory();
        // Drops the activity reference from the wrapper so the long-lived singleton does not hold
        // the activity.
        mContextWrapper.setContext(null);
        // Only the activity that attached clears the link; a stale detach from an older activity
        // leaves a newer one attached.
        if (activity == mAttachedActivity) {
            mAttachedActivity = null;
        }
    }

    public JavascriptBridge getJavascriptBridge() {
        return mJsBridge;
    }

    public State getState() {
        return mState;
    }

    /**
     * Loads about:blank and clears the history in order to clear the
     * state of the web view.
     */
    public void loadBlankAndClearHistory() {
        loadUrl("about:blank");
        clearHistory();
    }

    @Override
    public void loadUrl(final String url) {
        if(!mDestroyed) {
            internalLoadUrl(url, null);
        } else {
            Log.warning(TAG, "Attempting to loadUrl on a destroyed webview. Punting");
        }
    }

    @Override
    public void loadUrl(final String url, final Map<String, String> additionalHeaders) {
        if(!mDestroyed) {
            internalLoadUrl(url, additionalHeaders);
        } else {
            Log.warning(TAG, "Attempting to loadUrl on a destroyed webview. Punting");
        }
    }

    /**
     * Loads a URL and once completed clears the history to reset the state
     * of the web view.
     *
     * @param url The URL to load
     */
    public void loadUrlAndClearHistory(final String url) {
        loadUrlAndClearHistory(url, false);
    }

    /**
     * Loads a URL and once completed clears the history to reset the state
     * of the web view.
     *
     * @param url The URL to load
     * @param directLoad direct load; this skips any extra processing from the internal loadUrl method.
     *                   Used to force a full reload.
     */
    public void loadUrlAndClearHistory(final String url, boolean directLoad) {
        if (directLoad) {
            // Direct load skips dedupe, navigate messages, state changes and query parameters.
            super.loadUrl(url);
        } else {
            loadUrl(url);
        }
        clearHistory();
    }

    @Override
    public void onMessageReceived(final Message message) {
        // Messages arriving before a handler is set are dropped.
        if(mMessageHandler == null)
            return;

        switch(message.getType()) {
        case Request:
            mMessageHandler.handleRequest(message);
            break;
        case Response:
            mMessageHandler.handleResponse(message);
            break;
        case Broadcast:
            mMessageHandler.handleBroadcast(message);
            break;
        }
    }

    @Override
    public void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        setOverScrollMode( (visibility == VISIBLE) ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER );
    }

    public void registerJavascriptListener(final JavascriptBridge.OnMessageReceivedListener listener) {
        mJsBridge.attachListener(listener);
    }

    public void resetState() {
        final String currentUrl = getUrl();
        stopLoading();
        // Falls back to the base store URL when nothing has been loaded yet.
        final Uri baseUrl = Uri.parse(currentUrl == null ? StoreUrls.getBaseUrl() : currentUrl);
        loadUrlAndClearHistory(StoreUrls.appendChangedUser(baseUrl).toString(), true);
        clearCache(true);
        reload();
    }

    public void setAppCacheUpdated(final boolean appCacheUpdated) {
        this.mAppCacheUpdated = appCacheUpdated;
    }

    public void setMessageHandler(final StoreMessageHandler messageHandler) {
        mMessageHandler = messageHandler;
    }

    public void setState(final State state) {
        mState = state;

        // The spinner is inflated into this view at most once; removal takes the parent of the
        // progress view, which the layout is expected to wrap.
        final View loader = findViewById(R.id.progress);
        switch(state) {
            case Loading:
                if(loader == null) {
                    final View p = View.inflate(getContext(), R.layout.common_progress_spinner, this);
                    p.bringToFront();
                }
                break;

            case Loaded:
            case Failed:
            case NotLoaded:
                if (loader != null) {
                    final View progress = (View)loader.getParent();
                    removeView(progress);
                }
                break;
        }
    }

    public void unregisterJavascriptListener(final JavascriptBridge.OnMessageReceivedListener listener) {
        mJsBridge.detachListener(listener);
    }
}
