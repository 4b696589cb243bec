/*
 * Shows a splash campaign as a full-screen dialog holding a WebView that IamWebViewManager owns
 * and looks up by the splash's generatedUrl. The Splash travels in the fragment arguments, is read
 * back in onCreate, and is used by every later callback. Dismissal by the icon, by the manager's
 * callback or by the back key tells the manager the WebView is dismissed, and it may also send a
 * CAMPAIGN_DISMISSED event and a splash_dismissed broadcast. The borrowed WebView is attached in
 * onCreateView and detached in onDestroyView.
 */
package com.amazon.music.inappmessaging.internal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.amazon.music.inappmessaging.R;
import com.amazon.music.inappmessaging.external.events.EventType;
import com.amazon.music.inappmessaging.external.events.IAMEventSender;
import com.amazon.music.inappmessaging.internal.model.Splash;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FullPageWebViewFragment extends DialogFragment {
    private static final String ARGUMENT_SPLASH = "argument_splash";
    private static final Logger LOG = LoggerFactory.getLogger(FullPageWebViewFragment.class);

    /**
     * @param splash the {@link Splash} displayed in this {@link FullPageWebViewFragment}
     */
    public static FullPageWebViewFragment create(final Splash splash) {
        final FullPageWebViewFragment fragment = new FullPageWebViewFragment();

        final Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_SPLASH, splash);
        // Stored as arguments rather than in a field, so the splash survives when the framework
        // recreates the fragment.
        fragment.setArguments(args);

        return fragment;
    }

    private WebView webView;
    private Splash splash;
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismissView(true);
        }
    };

    /**
     * Stays true until the first onStart, so only the first showing gets the slide-up entry
     * animation.
     */
    private boolean shouldShowEnterAnimation = true;

    private void setClickListeners(View view) {
        view.findViewById(R.id.full_page_webview_icon_dismiss).setOnClickListener(dismissClickListener);
    }

    /**
     * Always notifies the manager. sendEvent is false for repeated back presses, because the first
     * press already sent the event and the broadcast.
     */
    public void dismissView(boolean sendEvent) {
        IamWebViewManager.get(getContext()).onWebViewDismissed(splash.generatedUrl);
        if (sendEvent) {
            IAMEventSender.withType(EventType.CAMPAIGN_DISMISSED).withIamRef(splash.iamRef).send();
            Context context = getContext();
            if (null != context) {
                context.sendBroadcast(new Intent("splash_dismissed"));
            }
        }

        // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss throws
        // after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        Bundle bundle = getArguments();
        splash = bundle.getParcelable(ARGUMENT_SPLASH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.iam_full_page_fragment_webview, container, false);
        // Passed to the manager so that it can close this dialog itself and choose whether the
        // dismiss event is sent.
        IamWebViewManager.DismissListener listener = new IamWebViewManager.DismissListener() {
            @Override
            public void onDismiss(boolean sendEvent) {
                dismissView(sendEvent);
            }
        };

        if(getDialog() != null) {
            // Watch back key presses on the dialog
            getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Every branch returns false, so the back key is left to the dialog's default
                    // handling, and the first press reports the dismissal without calling
                    // dismissView itself.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        // check if event is repeat key event
                        if (event.getRepeatCount() == 0) {
                            // first back press: report the dismissal
                            IamWebViewManager.get(getContext()).onWebViewDismissed(splash.generatedUrl);
                            IAMEventSender.withType(EventType.CAMPAIGN_DISMISSED).withIamRef(splash.iamRef).send();
                            Context context = getContext();
                            if (null != context) {
                                context.sendBroadcast(new Intent("splash_dismissed"));
                            }
                            return false;
                        } else {
                            // repeated back presses close the fragment
                            dismissView(false);
                            return false;
                        }
                    }
                    return false;
                }
            });
        }

        // May return null; onStart then reports an error and dismisses instead of showing an empty
        // dialog.
        webView = IamWebViewManager.get(getContext()).getWebView(splash.generatedUrl, listener);
        if (null != webView) {
            LOG.debug("Attaching webView to view hierarchy");
            // Index 0 places the WebView beneath the layout's other children, so the dismiss icon
            // is drawn on top of it.
            layout.addView(webView, 0);
        }

        setClickListeners(layout);

        return layout;
    }

    @Override
    public void onDestroyView() {
        // remove webview from view hierarchy before super.onDestroyView() is called
        if (null != webView) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            // Dropping the reference leaves the WebView solely with the manager, which can attach
            // it to another parent now that it has none.
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)  {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {

            // onStart runs again each time the dialog comes back to the foreground, and after the
            // first time only the slide-down exit animation is set, so the entry animation is not
            // replayed.
            if (shouldShowEnterAnimation) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.WebViewSlideUpDownAnimation;
                shouldShowEnterAnimation = false;
            } else {
                dialog.getWindow().getAttributes().windowAnimations = R.style.WebViewOnlySlideDownAnimation;
            }

            // Makes the dialog window fill the screen in both directions.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // A missing WebView is reported as ERROR_OTHER, and the dialog closes at once while
            // still sending the dismiss event and broadcast.
            if (webView == null) {
                IAMEventSender.withType(EventType.ERROR_OTHER).withIamRef(splash.iamRef).withDescription("webView null").send();
                LOG.error("Suppressing splash DialogFragment as webView is null for url: " + splash.generatedUrl);
                dismissView(true);
            }
        }
    }
}
