/*
 * Shows a full-screen, transparent dialog built from a BehavioralAdsTemplate that newInstance
 * places in the fragment arguments. onCreateView inflates the layout, binds the views, reads the
 * template back, and then styles the views and wires their handlers. It also logs analytics: a
 * page view, back-press clicks and the render latency. Both buttons go through dismissHandler,
 * which logs a dismiss click and closes the dialog. onStart and onDismiss forward the dialog to
 * the host activity when that activity implements DynamicMessageDialogFragmentListener.
 */
package com.amazon.music.inappmessaging.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amazon.music.inappmessaging.R;
import com.amazon.music.inappmessaging.external.DynamicMessageDialogFragmentListener;
import com.amazon.music.inappmessaging.external.DynamicMessageStyleSheetLoader;
import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender;
import com.amazon.music.inappmessaging.external.model.BehavioralAdsTemplate;
import com.amazon.music.inappmessaging.internal.util.DynamicMessageModalUtil;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.ButtonSizeKey;
import com.amazon.music.views.library.styles.keys.ButtonStyleKey;
import com.amazon.music.views.library.styles.keys.FontStyleKey;
import com.amazon.music.views.library.styles.keys.IconSizeKey;
import com.amazon.music.views.library.styles.keys.IconStyleKey;
import com.amazon.ui.foundations.utils.FontUtil;
import com.amazon.ui.foundations.views.BaseButton;

import java.util.UUID;

/**
 * This dialog fragment displays a custom XML layout of a dialog.
 */
public class BehavioralAdsDialogFragment extends DialogFragment {
    private static final String TAG = BehavioralAdsDialogFragment.class.getSimpleName();
    /**
     * Bundle key that newInstance writes the template under and onCreateView reads it back from;
     * the two must match.
     */
    private static final String TEMPLATE_KEY = "TEMPLATE_KEY";
    private View backgroundView;
    private TextView body;
    private BaseButton closeButton;
    private TextView headline;
    /**
     * A fresh lowercase UUID is set on each onCreateView call and attached to every click event
     * this view sends.
     */
    private String localContentId;
    private BaseButton primaryButton;
    private BehavioralAdsTemplate template;

    /**
     * Both the primary and close buttons call this, so a primary-button tap is also logged as a
     * dismiss click. It dereferences template, so it only works after onCreateView has set that
     * field.
     */
    private void dismissHandler() {
        DynamicMessageModalUtil.sendUIClickEvent(
                ActionType.DYNAMIC_MESSAGE_DISMISS_CLICK,
                template.blockRef,
                localContentId);
        getDialog().dismiss();
    }

    /**
     * newInstance constructor
     *
     * @param template - The template model for populating UI view.
     *
     * @return - The new instance of the class.
     */
    public static BehavioralAdsDialogFragment newInstance(final BehavioralAdsTemplate template) {
        final BehavioralAdsDialogFragment fragment = new BehavioralAdsDialogFragment();
        final Bundle bundle = new Bundle();
        // Fragment arguments are restored when the fragment is recreated, so the template stays
        // available to onCreateView after recreation.
        bundle.putSerializable(TEMPLATE_KEY, template);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupButtonClickHandler() {
        primaryButton.setOnClickListener(view -> dismissHandler());
        closeButton.setOnClickListener(view -> dismissHandler());
    }

    private void setupView() {
        // Headline, body, button and icon styling all come from this shared stylesheet instance.
        final StyleSheet styleSheet = DynamicMessageStyleSheetLoader.getInstance().getStyleSheet();
        backgroundView.setBackground(getResources().getDrawable(R.drawable.bauhaus_gradient_background));
        headline.setText(template.headline);
        FontUtil.INSTANCE.applyFontStyle(headline, styleSheet.getFontStyle(FontStyleKey.HEADLINE_4));
        body.setText(template.body);
        FontUtil.INSTANCE.applyFontStyle(body, styleSheet.getFontStyle(FontStyleKey.PRIMARY));
        styleSheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID)
                .withText(template.buttonPrimaryText)
                .withWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .applyStyle(primaryButton);
        styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)
                .withIcon(getResources().getDrawable(R.drawable.ic_dialog_close_dark))
                .applyStyle(closeButton);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This full-screen transparent theme works together with the MATCH_PARENT window layout
        // set in onStart.
        setStyle(STYLE_NORMAL, R.style.FullScreenTransparent);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Start of the render-latency window, which covers inflation, view lookup, styling and
        // handler setup.
        final long timeZero = System.currentTimeMillis();
        final View view = inflater.inflate(R.layout.behavioral_ads_notification_dialog, container, false);
        headline = (TextView) view.findViewById(R.id.ba_headline);
        body = (TextView) view.findViewById(R.id.ba_body);
        primaryButton = (BaseButton) view.findViewById(R.id.ba_primaryButton);
        closeButton = (BaseButton) view.findViewById(R.id.ba_closeButton);
        backgroundView = view.findViewById(R.id.ba_backgroundView);
        localContentId = UUID.randomUUID().toString().toLowerCase();

        // Must run before setupView and setupButtonClickHandler, since both read template fields
        // and the click handlers use template.blockRef.
        template = (BehavioralAdsTemplate) getArguments().getSerializable(TEMPLATE_KEY);

        setupView();
        setupButtonClickHandler();

        // A non-null saved state means the view is being restored, so the page view is logged only
        // on first creation.
        if (savedInstanceState == null) {
            DynamicMessageModalUtil.sendUIPageViewEvent(template.blockRef, false);
        }

        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                    // Filtering on ACTION_DOWN logs one click per back press rather than a second
                    // one for the key-up. Returning false leaves the default back handling in
                    // place.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
                        DynamicMessageModalUtil.sendUIClickEvent(
                                ActionType.DYNAMIC_MESSAGE_BACK_PRESSED_CLICK,
                                template.blockRef,
                                localContentId);
                    }
                    // do not consume the event
                    return false;
                }
            });
        }

        final long timeOne = System.currentTimeMillis();
        // For example, timeZero 1000 and timeOne 1042 give a latency of 42 ms.
        final long renderLatencyMillis = timeOne - timeZero;

        DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_RENDER_LATENCY).withRenderLatencyMillis(renderLatencyMillis).withTemplate(template.template).send();
        return view;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // The instanceof check is also false when there is no activity, so the listener is called
        // only by an implementing host.
        if ((getActivity() != null) && (getActivity() instanceof DynamicMessageDialogFragmentListener)) {
            ((DynamicMessageDialogFragmentListener) getActivity()).onDismissClickEvent(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart() shows the dialog, so by this point its window exists and can be resized
        // to fill the screen.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // onShow is reported only when a dialog exists and the host activity implements the
            // listener.
            if ((getActivity() != null) && (getActivity() instanceof DynamicMessageDialogFragmentListener)) {
                ((DynamicMessageDialogFragmentListener) getActivity()).onShow(getDialog());
            }
        }
    }
}
