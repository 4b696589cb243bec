/*
 * Hosts a WebView inside a fragment and leaves the WebViewClient, the JavaScript bridge and
 * message handling to subclasses. onCreateView inflates the layout, finds the WebView and
 * ProgressBar, then calls initWebView. initWebView asks the subclass for a client and a bridge.
 * When a bridge is returned, JavaScript is enabled and bridge messages reach handleMessage through
 * the shared listener. Back presses step through the WebView history first. Helper methods publish
 * tap and page-view metric events, and a web event publisher can be handed in for subclasses to
 * use.
 */
package com.amazon.mp3.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.amazon.mp3.store.html5.bridge.JavascriptBridge;
import com.amazon.mp3.store.html5.bridge.Message;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.web.WebEvent;
import com.amazon.mp4.R;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.events.types.InteractionType;

import rx.subjects.PublishSubject;

/**
 * A base class for fragments with a WebView.
 */
public abstract class BaseWebFragment extends BaseFragment {
    /**
     * Assigned in onCreateView, and handleBackPress and initWebView dereference it, so both must
     * run only after the view exists.
     */
    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    protected WebViewClient mWebViewClient;
    protected JavascriptBridge mJavascriptBridge;
    protected PublishSubject<WebEvent> mWebEventPublisher;

    /**
     * Forwards each message the bridge delivers to handleMessage, so a subclass only implements
     * that method and not a listener.
     */
    protected JavascriptBridge.OnMessageReceivedListener mOnMessageReceivedListener = new JavascriptBridge.OnMessageReceivedListener() {
        @Override
        public void onMessageReceived(Message message) {
            handleMessage(message);
        }
    };

    /**
     * May return null; initWebView then attaches no bridge and does not enable JavaScript.
     */
    protected abstract JavascriptBridge createJavascriptBridge();
    protected abstract WebViewClient createWebViewClient();
    protected abstract void handleMessage(Message message);

    /**
     * Returns true when a history entry was consumed, so the caller knows the press is handled;
     * false lets the host use its own back behavior.
     */
    public boolean handleBackPress() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    protected void initWebView() {
        // Both factories run on each view creation, so a recreated view gets a new client and a
        // new bridge.
        mWebViewClient = createWebViewClient();
        mJavascriptBridge = createJavascriptBridge();

        mWebView.setWebViewClient(mWebViewClient);

        if (mJavascriptBridge != null) {
            // JavaScript is switched on before attach, so the bridge is wired to a WebView that
            // can run scripts.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mJavascriptBridge.attach(mWebView, mOnMessageReceivedListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_webview, container, false);

        mWebView = (WebView)contentView.findViewById(R.id.WebView);
        mProgressBar = (ProgressBar)contentView.findViewById(R.id.ProgressBar);

        initWebView();

        return contentView;
    }

    protected void sendUiClickMetric(String clickEvent) {
        sendUiClickMetric(clickEvent, "");
    }

    protected void sendUiClickMetric(String clickEvent, String refMarker) {
        UserInteractionAppEvent.Builder event = UserInteractionAppEvent
                .builder(clickEvent)
                .withInteractionType(InteractionType.TAP);

        // A null or empty ref marker is left off the event rather than sent empty; the
        // one-argument overload relies on this by passing "".
        if (!TextUtils.isEmpty(refMarker)) {
            event.withRefMarker(refMarker);
        }

        event.publish();
    }

    protected void sendUiPageViewMetric(String pageName) {
        sendUiPageViewMetric(pageName, "");
    }

    protected void sendUiPageViewMetric(String pageName, String associateTag) {
        NavigationAppEvent.Builder event = NavigationAppEvent
                .builder(pageName)
                .withOrientation(ScreenUtil.getScreenOrientation(getContext()));

        // The same rule applies to the associate tag: the one-argument overload passes "" and so
        // sends no tag.
        if (!TextUtils.isEmpty(associateTag)) {
            event.withAssociateTag(associateTag);
        }

        event.publish();
    }

    public void setPublisher(PublishSubject<WebEvent> publisher) {
        mWebEventPublisher = publisher;
    }
}
