package com.amazon.music.explore.views.livestream;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.music.explore.R;

/**
 * The live stream video view. A web view that plays a live stream page, unmutes its video once
 * loaded, blocks navigation away from it and reports full screen requests.
 */
public class LiveStreamVideoView extends WebView {
    /**
     * Script that unmutes the first video element on the page.
     */
    private static String UNMUTE_VIDEO_JS = "javascript:(function() { "
            + "var video = document.getElementsByTagName('video')[0]; "
            + "if (!!video) { video.muted = false; } })()";

    private FullScreenCallback fullScreenCallback;

    /**
     * Call through to base class constructor
     * @param context the android context
     */
    public LiveStreamVideoView(final Context context) {
        super(context);
        init();
    }

    /**
     * Call through to base class constructor
     * @param context the android context.
     * @param attrs the XML tag attributes.
     */
    public LiveStreamVideoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * This method enables hardware rendering and JavaScript, allows media playback without a user
     * gesture and installs the chrome and view clients.
     */
    @SuppressWarnings("all")
    private void init() {
        // The page is drawn on a hardware layer for video playback.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setLoadWithOverviewMode(true);
        // Lets the stream start without a tap. The unmute script on page finish depends on this as
        // well.
        getSettings().setMediaPlaybackRequiresUserGesture(false);

        setWebChromeClient(new ChromeClient());
        setWebViewClient(new ViewClient());

        setBackgroundColor(getResources().getColor(R.color.black));
    }

    /**
     * Set the URL to play for this live stream.
     * @param url the stream URL to play.
     */
    public void bindWithUrl(final String url) {
        // if the website is the same as the current url, no need to reload.
        if (getOriginalUrl() != null && getOriginalUrl().equals(url)) {
            return;
        }

        loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unload the page on API 23 and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // On API 23 and lower the page is unloaded when the view pauses, so the stream stops
            // playing in the background. A later bindWithUrl with the same address may then skip
            // the reload, because it compares against getOriginalUrl().
            loadUrl("");
        }
    }

    /**
     * Set the web contents debugging state for web views.
     * @param debug The debug state to set.
     */
    public void setDebug(final boolean debug) {
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    /**
     * Set the full screen callback.
     * @param fullScreenCallback The fullScreenCallback to set.
     */
    public void setFullScreenCallback(final FullScreenCallback fullScreenCallback) {
        this.fullScreenCallback = fullScreenCallback;
    }

    /**
     * Chrome client that supplies a blank video poster and forwards full screen requests to the
     * full screen callback.
     */
    private class ChromeClient extends WebChromeClient {
        private View customView;

        private WebChromeClient.CustomViewCallback customViewCallback;

        /**
         * Override the base class version to return a blank 50x50 bitmap.
         * @return the poster bitmap.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            // Returns a blank bitmap instead of null, so no default poster graphic is shown before
            // the video starts.
            return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }

        /**
         * Leaves full screen and notifies the full screen callback.
         */
        @Override
        public void onHideCustomView () {
            customView = null;

            // The full screen callback is optional. Without one, the WebView's own callback is
            // still completed.
            if (fullScreenCallback != null) {
                fullScreenCallback.onHideFullScreen();
            }

            // This assumes onShowCustomView ran first. A hide without a matching show throws a
            // NullPointerException here.
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }

        /**
         * Keeps the full screen view and its callback and passes them to the full screen callback.
         */
        @Override
        public void onShowCustomView (final View view, final WebChromeClient.CustomViewCallback callback){
            customView = view;
            customViewCallback = callback;

            if (fullScreenCallback != null) {
                fullScreenCallback.onShowFullScreen(view, callback);
            }
        }
    }

    /**
     * This blocks all URL navigation from the loaded page.
     */
    private class ViewClient extends WebViewClient {
        /**
         * Unmute the video once the page has loaded.
         * @param url The loaded url.
         */
        @Override
        public void onPageFinished(final WebView view, final String url) {
            // Runs after every page finish, including page loads the page itself triggers. The
            // script does nothing when the page has no video element.
            view.loadUrl(UNMUTE_VIDEO_JS);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            // Returning true cancels every navigation the page starts, so the view never leaves
            // the loaded stream.
            return true;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Older systems call this version instead of the request-based one.
            return true;
        }
    }

    public interface FullScreenCallback {
        void onShowFullScreen (final View customView,
                               final WebChromeClient.CustomViewCallback customViewCallback);

        void onHideFullScreen();
    }
}
