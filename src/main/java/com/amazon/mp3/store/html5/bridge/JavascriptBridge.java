package com.amazon.mp3.store.html5.bridge;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.capability.DevModeCapabilities;
import com.amazon.mp3.prime.upsell.UpsellUrls;
import com.amazon.mp3.store.html5.util.StoreUrls;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.web.ATCUrls;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * This class can be thought of as a collection of helper methods for receiving messages from,
 * and sending messages to the JavaScript partner.
 */
public final class JavascriptBridge {

    private static final String TAG = "JavascriptBridge";

    /**
     * Read once when the class loads, so a later change to dev mode capabilities is not seen by
     * this field.
     */
    private static final DevModeCapabilities sDevModeCapabilities = AmazonApplication.getDevModeCapabilities();

    /**
     * Interface which is implemented by objects who wish to receive messages from the
     * JavaScript portion of the bridge.
     */
    public interface OnMessageReceivedListener {
        public void onMessageReceived(Message message);
    }

    /**
     * Handler to ensure that we only execute on the main thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * The name under which the {@link Injectable} is exposed to the JavaScript side of the bridge.
     */
    private final String mJsInterfaceName;

    /**
     * The listener whose {@link OnMessageReceivedListener#onMessageReceived(Message)} method will
     * be called whenever any received message is parsed.
     */
    private OnMessageReceivedListener mListener;

    /**
     * Listeners keyed by message ID. When a response with a matching ID is received, the
     * listener is called once and then removed from {@link mResponseListeners}.
     */
    private final HashMap<String, OnMessageReceivedListener> mResponseListeners;

    /**
     * The only WebView to which the JavaScript Bridge is attached.
     */
    private WebView mWebView;

    /**
     * Instantiate a new JavaScript Bridge, which will expose all of its send message methods
     * beneath the provided interface name once {@link JavascriptBridge#attach(WebView, OnMessageReceivedListener)}
     * is called. This can be detached using {@link JavascriptBridge#detach(WebView)}.
     *
     * @param jsInterfaceName Name of the interface for the messages exposed to the JS bridge core.
     */
    public JavascriptBridge(final String jsInterfaceName) {
        // The same name is used to remove and re-add the interface in attach, so it must match
        // what the JavaScript side calls.
        mJsInterfaceName = jsInterfaceName;
        mResponseListeners = new HashMap<String, OnMessageReceivedListener>();
    }

    /**
     * Is the WebView requesting the JavaScript Bridge contain a legitimate URL that Android should
     * allow?
     *
     * @param webViewUrl the {@link String} URL of the WebView that is interested in JS Bridging.
     * @return true iff the url is permitted to have JS Bridging enabled by Android.
     */
    private static boolean isWhitelistedWebviewUrl(final String webViewUrl) {
        // A URL passes if any one of the four checks accepts it; a null URL from a WebView that
        // has not loaded anything goes through the same checks.
        final UpsellUrls upsellUrls = new UpsellUrls();
        return StoreUrls.isStoreDomain(webViewUrl) ||
                upsellUrls.isUpsellUrl(webViewUrl) ||
                upsellUrls.isSplashUrl(webViewUrl) ||
                ATCUrls.isATCUrl(webViewUrl);
    }

    /**
     * Removes the given JavaScript interface, logging instead of throwing if the call fails.
     */
    private static void safeRemoveJavascriptInterface(final WebView webView, final String jsInterfaceName) {
        try {
            webView.removeJavascriptInterface(jsInterfaceName);
        } catch (Exception e) {
            Log.debug(TAG, "Unable to removeJavascriptInterface", e);
        }
    }

    /**
     * Transmit a message to the JS side of the bridge.
     */
    private void sendMessage(Message message) {
        // Logging happens before the attach and URL checks, so messages that are dropped are still
        // logged in debug mode.
        if (sDevModeCapabilities.isStoreDebugModeEnabled())
            Log.info(TAG, "send: %s", message.toString());

        // Quit early if we aren't even able to send a message for some reason.
        if ((mWebView == null) || !isWhitelistedWebviewUrl(mWebView.getUrl())) {
            return;
        }

        // The JSON is embedded in a double-quoted JavaScript string literal, so backslashes and
        // double quotes must be escaped to keep the JSON text intact.
        final String msg = message.toString().replace("\\", "\\\\").replace("\"", "\\\"");

        // The guard on window.androidHostBridge turns the call into a no-op on pages that have not
        // set up the JavaScript side, instead of raising a script error.
        final String JS_TEMPLATE = "javascript:"
                + "if(window.androidHostBridge)"
                + "{window.androidHostBridge.onMessageFromHost(\""
                + "{{arguments}}"
                + "\")}";
        // The escaped JSON must fill the placeholder inside the quotes; a message whose text
        // contained "{{arguments}}" would not be affected because the template is replaced before
        // the message is inserted.
        String jsCommand = JS_TEMPLATE.replace("{{arguments}}", msg);
        // Must run on the WebView's thread; callers on other threads need to post to the main
        // thread first.
        mWebView.loadUrl(jsCommand);
    }

    /**
     * Attaches this instance of {@link JavascriptBridge} to a given {@link WebView} which will
     * participate in sending and receiving messages with the JavaScript portion of the bridge.
     * Replaces any prior attached listener.
     */
    public void attach(final WebView webView, final OnMessageReceivedListener listener) throws IllegalArgumentException, IllegalStateException {

        Log.debug(TAG, "Bridge attached to webview");
        if (webView == null) {
            throw new IllegalArgumentException("webView must be non-null");
        }

        // Only one WebView per bridge; detach must be called before attaching to another.
        if (mWebView != null) {
            throw new IllegalStateException("This instance is already attached to a WebView");
        }

        mListener = listener;

        mWebView = webView;
        // JavaScript and DOM storage are enabled on the caller's WebView and are not turned off
        // again by detach.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Removing first keeps a second addJavascriptInterface under the same name from leaving an
        // older Injectable exposed.
        safeRemoveJavascriptInterface(mWebView, mJsInterfaceName);
        mWebView.addJavascriptInterface(new Injectable(), mJsInterfaceName);
    }

    /**
     * Attaches a listener to broadcast messages. Will clobber any prior attached listener.
     *
     * @param listener the listener to hook up to messages that arrive via the broadcast channel.
     */
    public void attachListener(final OnMessageReceivedListener listener) {
        mListener = listener;
    }

    /**
     * Sends a broadcast message over the JS bridge with an empty options object.
     *
     * @param messageName name of the message field, specific to the receiving application's selected
     *                    message strategy.
     */
    public void broadcast(final String messageName) {
        broadcast(messageName, null);
    }

    /**
     * Sends a broadcast message over the JS bridge.
     *
     * @param messageName name of the message field, specific to the receiving application's selected
     *                    message strategy.
     * @param data        optional data to contain beneath the "options" field of the JSON message.
     */
    public void broadcast(final String messageName, final JSONObject data) {
        sendMessage(Message.createBroadcast(messageName, data));
    }

    /**
     * Mark the {@link WebView} instance provided through parameter {@code webView} as being detached
     * from the {@link JavascriptBridge} object. The webView parameter serves as an assertion that
     * the attached WebView is the one being detached.
     *
     * @param thisWebView the WebView to detach from
     */
    public void detach(final WebView thisWebView) {
        // Compared by reference; detaching while unattached succeeds only when null is passed.
        if (thisWebView != mWebView) {
            throw new IllegalArgumentException("attempting to detach a different WebView than the one that is attached");
        }
        // Pending response listeners are dropped, so callers waiting on a reply are never called
        // back after detach.
        mResponseListeners.clear();
        mListener = null;
        // The JavaScript interface stays registered on the WebView, but incoming messages are
        // ignored because mWebView is null.
        mWebView = null;
    }

    /**
     * Detaches the provided listener from the bridge. If the listener which is attached is not
     * this instance of OnMessageReceivedListener this will have no effect.
     *
     * @param listener {@link OnMessageReceivedListener} instance to detach from the
     *                 bridge.
     */
    public void detachListener(final OnMessageReceivedListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    /**
     * Transmit a request with name {@code messageName}.
     */
    public void request(final String messageName) {
        sendMessage(Message.createRequest(messageName));
    }

    /**
     * Transmit a response to {@code request} with name {@code name}, and data {@code data}.
     */
    public void respond(final Message request, final String name, final JSONObject data) {
        // The response reuses the request's ID so the JavaScript side can match it to its pending
        // request.
        sendMessage(Message.createResponse(request.getId(), name, data));
    }

    /**
     * An Injectable inner class such that {@code @JavascriptInterface} methods can be reflected by
     * the {@link WebView} class.
     */
    private class Injectable {

        private void handleMessage(Message msg) {
            try {
                switch (msg.getType()) {
                    case Response:
                        // remove, not get, so each response listener fires at most once; later
                        // responses with the same ID only reach mListener.
                        final OnMessageReceivedListener receiver = mResponseListeners.remove(msg.getId());
                        if (receiver != null) {
                            receiver.onMessageReceived(msg);
                        }
                        break;
                    default:
                        break;
                }
                // Every message, responses included, also goes to the general listener after any
                // per-ID listener.
                if (mListener != null) {
                    mListener.onMessageReceived(msg);
                }
            } catch (final Throwable t) {
                Log.error(TAG, "JavaScriptBridge: Unexpected exception handling message from JS", t);
            }
        }

        @JavascriptInterface
        @SuppressWarnings("unused") // used in JS code
        public void sendMessage(final String serializedMessage) {
            // Runs on a WebView binder thread, not the main thread, so only parsing happens here.
            final Message message = Message.fromJsonString(serializedMessage);
            if (message == null) {
                Log.debug(TAG, "Message failed to parse");
                return;
            }

            // Handle the message on the main thread rather than on the thread the WebView
            // calls in on.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Lock down any JS bridges for WebViews that have navigated to untrusted URLs.
                    if ((mWebView != null) && isWhitelistedWebviewUrl(mWebView.getUrl())) {
                        handleMessage(message);
                    }
                }
            });
        }
    }
}
