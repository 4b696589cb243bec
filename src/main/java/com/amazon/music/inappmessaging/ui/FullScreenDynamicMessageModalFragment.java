/*
 * Shows a full-screen dialog whose text, colours, buttons and logo come from a template. The
 * caller passes the template, the blocking flag and the page and reason types through the
 * arguments bundle set by newInstance. When the view is created, the fragment binds its views,
 * reads that bundle, styles everything in setupView and then attaches click handlers. Those steps
 * need the template and localContentId set first, because both are read when styling and when
 * sending metrics. A button either dismisses the dialog or hands a DynamicMessageEvent to the
 * orchestrator. Every dismissal is forwarded to the host activity when it implements the listener.
 */
package com.amazon.music.inappmessaging.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amazon.music.inappmessaging.R;
import com.amazon.music.inappmessaging.external.DynamicMessageDialogFragmentListener;
import com.amazon.music.inappmessaging.external.DynamicMessageOrchestrator;
import com.amazon.music.inappmessaging.external.DynamicMessageStyleSheetLoader;
import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.FullScreenBauhausModalTemplate;
import com.amazon.music.inappmessaging.internal.util.DynamicMessageModalUtil;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.ButtonSizeKey;
import com.amazon.music.views.library.styles.keys.ButtonStyleKey;
import com.amazon.music.views.library.styles.keys.ColorKey;
import com.amazon.music.views.library.styles.keys.FontStyleKey;
import com.amazon.music.views.library.styles.keys.IconSizeKey;
import com.amazon.music.views.library.styles.keys.IconStyleKey;
import com.amazon.ui.foundations.utils.FontUtil;
import com.amazon.ui.foundations.views.BaseButton;
import com.amazon.ui.foundations.views.BaseButton.StyleBuilder;
import com.squareup.picasso.Picasso;

import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.amazon.music.inappmessaging.internal.util.DynamicMessageModalUtil.buildButtonSize;
import static com.amazon.music.inappmessaging.internal.util.DynamicMessageModalUtil.buildButtonStyle;
import static com.amazon.music.inappmessaging.internal.util.DynamicMessageModalUtil.isNightwingUser;
import static com.amazon.music.inappmessaging.internal.util.DynamicMessageModalUtil.sendUIClickEvent;
import static com.amazon.music.inappmessaging.internal.util.DynamicMessageModalUtil.sendUIContentViewEvent;
import static com.amazon.music.inappmessaging.internal.util.DynamicMessageModalUtil.setHtmlText;
import static com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType.DYNAMIC_MESSAGE_BACK_PRESSED_CLICK;
import static com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType.DYNAMIC_MESSAGE_CTA2_CLICK;
import static com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType.DYNAMIC_MESSAGE_CTA_CLICK;
import static com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType.DYNAMIC_MESSAGE_DISMISS_CLICK;

public class FullScreenDynamicMessageModalFragment extends DialogFragment {
    private final static String TAG = FullScreenDynamicMessageModalFragment.class.getSimpleName();
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them
     * back.
     */
    private static final String TEMPLATE_KEY = "TEMPLATE_KEY";
    private static final String PAGE_TYPE_KEY = "PAGE_TYPE_KEY";
    private static final String REASON_TYPE_KEY = "REASON_TYPE_KEY";
    private static final String IS_BLOCKING = "IS_BLOCKING";

    /**
     * Marker looked for in the secondary link's string form to decide whether the station outline
     * is shown.
     */
    private static final String PLAYBACK_QUERY_PARAMETER = "do=play";

    private TextView headline;
    private TextView byline;
    private BaseButton primaryButton;
    private BaseButton secondaryButton;
    private ImageView secondaryButtonStationOutline;
    private ViewGroup secondaryButtonWrapper;
    private BaseButton closeButton;
    private ImageView logo;
    private TextView comfort;
    private TextView trialingTextView;
    private String pageType;
    private String reasonType;
    /**
     * Boxed because it is read back from the bundle with getSerializable; setupView unboxes it.
     */
    private Boolean isBlocking;
    private View loadingView;
    private View backgroundView;
    private FullScreenBauhausModalTemplate template;
    /**
     * Random id made per view creation and attached to every click, content-view and HTML-text
     * call from this view.
     */
    private String localContentId;

    /**
     * Shows the loading view, asks the orchestrator to display the event, then on the result runs
     * the post-event step, hides the loader and dismisses. The success branch does this whatever
     * the isDisplayed value is. On an error only the loader is hidden, so the dialog stays open.
     */
    private void actionHandler (DynamicMessageEvent event) {
        loadingView.setVisibility(View.VISIBLE);
        // Results are observed on the main thread because the callbacks touch views and dismiss
        // the fragment.
        DynamicMessageOrchestrator.getInstance().
                displayDynamicMessage(getActivity(), event, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isDisplayed -> {
                    DynamicMessageModalUtil.postEventExecute(event);
                    loadingView.setVisibility(View.GONE);
                    // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss
                    // throws if the fragment's state has already been saved when the async result
                    // arrives.
                    dismissAllowingStateLoss();
                }, throwable -> loadingView.setVisibility(View.GONE));
    }

    /**
     * Sends the dismiss metric first, so it is recorded even when no dialog exists to dismiss.
     */
    private void dismissHandler () {
        sendUIClickEvent(DYNAMIC_MESSAGE_DISMISS_CLICK, template.messageRef, localContentId);
        if (getDialog() != null) getDialog().dismiss();
    }

    /**
     * Everything goes into the arguments bundle rather than fields so that it survives fragment
     * recreation, when onCreateView reads it again.
     */
    public static FullScreenDynamicMessageModalFragment newInstance (FullScreenBauhausModalTemplate template,
                                                                     DynamicMessageMetricsAttributes metricsAttributes,
                                                                     Boolean isBlocking) {
        FullScreenDynamicMessageModalFragment fragment = new FullScreenDynamicMessageModalFragment();
        Bundle args = new Bundle();
        args.putSerializable(TEMPLATE_KEY, template);
        args.putSerializable(IS_BLOCKING, isBlocking);
        // With no metrics attributes both keys hold null, and the content-view event then gets a
        // null page type and reason type.
        if (metricsAttributes == null){
            args.putSerializable(PAGE_TYPE_KEY, null);
            args.putSerializable(REASON_TYPE_KEY, null);
        } else {
            args.putSerializable(PAGE_TYPE_KEY, metricsAttributes.getPageType());
            args.putSerializable(REASON_TYPE_KEY, metricsAttributes.getReasonType());
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after setupView and after template and localContentId are set; each listener sends
     * its click metric before acting.
     */
    private void setupButtonClickHandler() {
        primaryButton.setOnClickListener(view -> {
            sendUIClickEvent(DYNAMIC_MESSAGE_CTA_CLICK, template.messageRef, localContentId);
            // A dismissing primary button closes the dialog directly and never reaches the
            // orchestrator.
            if (template.shouldPrimaryButtonDismissDialog) {
                getDialog().dismiss();
            } else {
                actionHandler(new DynamicMessageEvent(template.primaryButtonLink));
            }
        });
        // Without a secondary link no listener is set here, even if the secondary button is shown.
        if (template.secondaryButtonLink != null) {
            secondaryButton.setOnClickListener(view -> {
                sendUIClickEvent(DYNAMIC_MESSAGE_CTA2_CLICK, template.messageRef, localContentId);
                if (template.shouldSecondaryButtonDismissDialog) {
                    getDialog().dismiss();
                } else {
                    actionHandler(new DynamicMessageEvent(template.secondaryButtonLink));
                }
            });
        }
        // Only the close button uses dismissHandler, so only it sends the dismiss-click metric.
        closeButton.setOnClickListener(view -> dismissHandler());
    }

    /**
     * Each optional template field either overrides the style sheet default or hides its view when
     * null. Colour strings go through Color.parseColor, which throws IllegalArgumentException on
     * an unparsable value. Size strings go through Float.parseFloat, which throws
     * NumberFormatException.
     */
    private void setupView(StyleSheet styleSheet, Boolean isBlocking) {
        // A template colour replaces the bundled gradient drawable; the two are exclusive.
        if (template.backgroundColor != null) {
            backgroundView.setBackgroundColor(Color.parseColor(template.backgroundColor));
        } else {
            backgroundView.setBackground(getResources().getDrawable(R.drawable.bauhaus_gradient_background));
        }

        setHtmlText(getContext(), headline, template.headline, template.messageRef, localContentId);
        FontUtil.INSTANCE.applyFontStyle(headline, styleSheet.getFontStyle(FontStyleKey.DYNAMIC_MESSAGING_MODAL_HEADLINE));
        // Sizes are taken as raw pixels, so "24" gives 24px whatever the screen density; the font
        // style applied just before sets the size when none is given.
        if (template.headlineFontSize != null) headline.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                Float.parseFloat(template.headlineFontSize)
        );
        setHtmlText(getContext(), byline, template.byline, template.messageRef, localContentId);
        byline.setLinkTextColor(styleSheet.getColor(ColorKey.COLOR_ACCENT));
        FontUtil.INSTANCE.applyFontStyle(byline, styleSheet.getFontStyle(FontStyleKey.PRIMARY));
        if (template.bylineFontSize != null) byline.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                Float.parseFloat(template.bylineFontSize)
        );

        // The primary button always uses the LARGE size and SOLID style and spans the full width;
        // the optional overrides below replace parts of this builder.
        StyleBuilder  primaryButtonBuilder = styleSheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID)
                .withText(template.primaryButtonText)
                .withWidth(MATCH_PARENT);
        // buildButtonStyle derives a style from the SOLID style using the template colour.
        if (template.primaryButtonBackgroundColor != null) {
            int backgroundColor = Color.parseColor(template.primaryButtonBackgroundColor);
            primaryButtonBuilder = primaryButtonBuilder.withStyle(
                    buildButtonStyle(styleSheet.getButtonStyle(ButtonStyleKey.SOLID), backgroundColor)
            );
        }
        if (template.primaryButtonFontSize != null) {
            // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the cast only
            // truncates; "17.9" becomes 17.
            int pxSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    Float.parseFloat(template.primaryButtonFontSize),
                    getResources().getDisplayMetrics()
            );
            primaryButtonBuilder = primaryButtonBuilder.withSize(
                buildButtonSize(styleSheet.getButtonSize(ButtonSizeKey.LARGE), pxSize)
            );
        }
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds the underline to
        // the secondary button's inner view.
        if (secondaryButton.getButton() != null) {
            secondaryButton.getButton().setPaintFlags(
                    secondaryButton.getButton().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG
            );
        }
        // The primary style is applied only after every optional override has been folded into the
        // builder.
        primaryButtonBuilder.applyStyle(primaryButton);

        // A wrapper that is not made visible here keeps the visibility set in the layout.
        if (template.secondaryButtonText != null) {
            secondaryButtonWrapper.setVisibility(View.VISIBLE);
            // The GLASS style is rebuilt with a transparent colour and the button wraps its text,
            // unlike the full-width primary.
            StyleBuilder secondaryButtonBuilder = styleSheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.GLASS)
                            .withText(template.secondaryButtonText)
                            .withWidth(WRAP_CONTENT)
                            .withStyle(buildButtonStyle(
                                    styleSheet.getButtonStyle(ButtonStyleKey.GLASS),
                                    getResources().getColor(R.color.transparent))
                            );
            if (template.secondaryButtonFontSize != null) {
                int pxSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        Float.parseFloat(template.secondaryButtonFontSize),
                        getResources().getDisplayMetrics()
                );
                secondaryButtonBuilder = secondaryButtonBuilder.withSize(
                        buildButtonSize(styleSheet.getButtonSize(ButtonSizeKey.LARGE), pxSize)
                );
            }
            // All three conditions must hold; for example, a link whose string contains "?do=play"
            // shows the outline only when isNightwingUser also returns true.
            if (template.secondaryButtonLink != null &&
                    template.secondaryButtonLink.toString().contains(PLAYBACK_QUERY_PARAMETER) &&
                    isNightwingUser()) {
                secondaryButtonStationOutline.setVisibility(View.VISIBLE);
            }
            secondaryButtonBuilder.applyStyle(secondaryButton);
        }

        // comfortText and trailingText follow the same pattern: HTML text, body font, no all-caps,
        // sans-serif, then an optional pixel size; a null text hides the view.
        if (template.comfortText != null) {
            setHtmlText(getContext(), comfort, template.comfortText, template.messageRef, localContentId);
            FontUtil.INSTANCE.applyFontStyle(comfort, styleSheet.getFontStyle(FontStyleKey.DYNAMIC_MESSAGING_MODAL_BODY));
            comfort.setAllCaps(false);
            comfort.setTypeface(Typeface.SANS_SERIF);
            if (template.comfortTextFontSize != null) comfort.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    Float.parseFloat(template.comfortTextFontSize)
            );
        } else {
            comfort.setVisibility(View.GONE);
        }

        if (template.trailingText != null) {
            // The link colour is set before setHtmlText here, but after it for the byline.
            trialingTextView.setLinkTextColor(styleSheet.getColor(ColorKey.COLOR_ACCENT));
            setHtmlText(getContext(), trialingTextView, template.trailingText, template.messageRef, localContentId);
            FontUtil.INSTANCE.applyFontStyle(trialingTextView, styleSheet.getFontStyle(FontStyleKey.DYNAMIC_MESSAGING_MODAL_BODY));
            trialingTextView.setAllCaps(false);
            trialingTextView.setTypeface(Typeface.SANS_SERIF);
            if (template.trailingTextFontSize != null) trialingTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    Float.parseFloat(template.trailingTextFontSize)
            );
        } else {
            trialingTextView.setVisibility(View.GONE);
        }

        // Picasso loads asynchronously; with no URL the logo keeps whatever the layout gives it.
        if (template.logoImageUrl != null){
            Picasso.get().load(template.logoImageUrl).into(logo);
        }
        // A blocking dialog gets a visible close button with a small glass close icon.
        if (isBlocking) {
            styleSheet
                    .getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)
                    .withIcon(getResources().getDrawable(R.drawable.ic_dialog_close_dark))
                    .applyStyle(closeButton);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
            // This runs after the secondary block above, so it overrides the VISIBLE set on the
            // wrapper and outline when the secondary button would only dismiss.
            if (template.shouldSecondaryButtonDismissDialog) {
                secondaryButton.setVisibility(View.GONE);
                secondaryButtonWrapper.setVisibility(View.GONE);
                secondaryButtonStationOutline.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must come before the dialog is created, which is why it is in onCreate and not
        // onCreateView.
        setStyle(STYLE_NORMAL, R.style.FullScreenTransparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Start time for the render-latency metric sent at the end of this method.
        long mStartTimeMillis = System.currentTimeMillis();
        View root = inflater.inflate(R.layout.full_screen_bauhaus, container, false);

        headline = root.findViewById(R.id.headline);
        byline = root.findViewById(R.id.byline);
        primaryButton = root.findViewById(R.id.primaryButton);
        secondaryButtonWrapper = root.findViewById(R.id.secondaryButtonWrapper);
        secondaryButton = root.findViewById(R.id.secondaryButton);
        secondaryButtonStationOutline = root.findViewById(R.id.secondaryButtonStationOutline);
        closeButton = root.findViewById(R.id.closeButton);
        comfort = root.findViewById(R.id.comfortText);
        trialingTextView = root.findViewById(R.id.trialingText);
        logo = root.findViewById(R.id.musicLogo);
        loadingView = root.findViewById(R.id.loadingView);
        backgroundView = root.findViewById(R.id.backgroundView);

        // A new id each time the view is created, so a recreated view logs under a different id
        // than the first one.
        localContentId = UUID.randomUUID().toString().toLowerCase();

        // Reading the arguments must come before setupView, which uses template and isBlocking.
        Bundle args = getArguments();
        template = (FullScreenBauhausModalTemplate) args.getSerializable(TEMPLATE_KEY);
        pageType = (String) args.getSerializable(PAGE_TYPE_KEY);
        reasonType = (String) args.getSerializable(REASON_TYPE_KEY);
        isBlocking = (Boolean) args.getSerializable(IS_BLOCKING);

        StyleSheet styleSheet = DynamicMessageStyleSheetLoader.getInstance().getStyleSheet();
        // Without a style sheet no view is returned, and no styling, listeners or metrics are set
        // up.
        if (styleSheet == null) {
            return null;
        }
        setupView(styleSheet, isBlocking);
        setupButtonClickHandler();

        // savedInstanceState is null only on first creation, so a restore after a configuration
        // change does not resend the content-view event.
        if (savedInstanceState == null) {
            sendUIContentViewEvent(template.messageRef, localContentId, pageType, reasonType);
        }

        // Removes the title bar from the dialog window; the check covers a fragment that is not
        // shown as a dialog.
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
            // Sends a back-press metric on the key-down event only, so one press is logged once
            // rather than on both down and up.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
                        sendUIClickEvent(DYNAMIC_MESSAGE_BACK_PRESSED_CLICK, template.messageRef, localContentId);
                    }
                    // Returning false leaves the key unconsumed, so the dialog's normal back
                    // handling still runs.
                    return false;
                }
            });
        }

        // Covers inflation, binding, styling and listener setup; the asynchronous logo load is not
        // included.
        long renderLatencyMillis = (System.currentTimeMillis() - mStartTimeMillis);
        DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_RENDER_LATENCY)
                .withRenderLatencyMillis(renderLatencyMillis)
                .withTemplate(template.templateId)
                .send();
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal path ends here, whether from a button, the close button, back or
        // dismissAllowingStateLoss, so the host is notified each time.
        if (getActivity() != null && getActivity() instanceof DynamicMessageDialogFragmentListener) {
            ((DynamicMessageDialogFragmentListener) getActivity()).onDismissClickEvent(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, once the dialog window is showing, so the dialog fills the screen
        // instead of wrapping its content.
        if (getDialog() != null) getDialog().getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
    }
}
