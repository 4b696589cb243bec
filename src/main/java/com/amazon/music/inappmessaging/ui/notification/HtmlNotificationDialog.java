/*
 * Shows a web page in a title-less dialog and lets the page's JavaScript close it through a bridge
 * object. A click from the page passes a URI and an optional refmarker to the subclass's
 * navigateToUri and then dismisses. A page-driven dismissal reports the refmarker the page passes,
 * while a cancel reports the dismissRefmarker stored with the notification. The data is read from
 * the arguments in onCreate, and onCreateDialog builds the dialog, binds the WebView, registers
 * the bridge and loads the URL.
 */
package com.amazon.music.inappmessaging.ui.notification;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.amazon.music.inappmessaging.R;

import java.io.Serializable;

import org.apache.commons.lang3.Validate;

public abstract class HtmlNotificationDialog extends DialogFragment {

    /**
     * Page scripts reach the bridge object as a global under this name.
     */
    private static final String CLICKABLE_ID = "amznClickable";

    private Notification notification;

    private WebView webView;

    private void addClickableHandlers() {
        // JavaScript is enabled before loadUrl is issued; the page's scripts reach the handlers
        // below through the name in CLICKABLE_ID.
        webView.getSettings().setJavaScriptEnabled(true);
        // The one-argument overloads forward a null refmarker. Only methods marked
        // @JavascriptInterface are exposed to the page, and the unused-warning suppression is
        // there because only JavaScript calls them.
        Object clickHandler = new Object() {

            @JavascriptInterface
            @SuppressWarnings("unused")
            public void click(String uri) {
                click(uri, null);
            }

            @JavascriptInterface
            @SuppressWarnings("unused")
            public void click(String uri, String clickRefmarker) {
                // WebView calls bridge methods on its own background thread, not the main thread,
                // so navigateToUri and onNotificationDismissed run there when the page triggers
                // them.
                navigateToUri(uri, clickRefmarker);
                dismiss();
            }

            @JavascriptInterface
            @SuppressWarnings("unused")
            public void dismissNotification() {
                dismissNotification(null);
            }

            @JavascriptInterface
            @SuppressWarnings("unused")
            public void dismissNotification(String dismissRefmarker) {
                // The refmarker here is whatever the page passes, and it may be null.
                onNotificationDismissed(dismissRefmarker);
                dismiss();
            }

        };
        webView.addJavascriptInterface(clickHandler, CLICKABLE_ID);
    }

    private void bindData() {
        // The JavaScript bridge is registered before the page starts loading, so the page can use it.
        addClickableHandlers();
        webView.loadUrl(notification.contentUrl);
    }

    private void bindView(Dialog dialog) {
        webView = (WebView) dialog.findViewById(R.id.web_view);
    }

    public abstract void navigateToUri(String uri, String clickRefmarker);

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel has no page-supplied refmarker, so it reports the one stored in the
        // notification.
        onNotificationDismissed(notification.dismissRefmarker);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        notification = (Notification) getArguments().getSerializable(Notifications.KEY);

        // Validate.notNull throws NullPointerException with this message when no data was stored
        // under Notifications.KEY.
        Validate.notNull(notification, "notification can't be null");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // The no-title feature must be requested before setContentView. bindView then needs the
        // content set in order to find the WebView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.html_notification_dialog);
        bindView(dialog);
        bindData();
        return dialog;
    }

    public abstract void onNotificationDismissed(String refmarker);

    public static final class Notification implements Serializable {

        public final String contentUrl;
        public final String dismissRefmarker;

        public Notification(String contentUrl, String dismissRefmarker) {
            this.contentUrl = contentUrl;
            this.dismissRefmarker = dismissRefmarker;
        }

    }
}
