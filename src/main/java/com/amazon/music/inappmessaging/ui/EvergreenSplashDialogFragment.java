/*
 * Shows a full-screen transparent splash dialog built from a serialized template and optional
 * metrics attributes, which newInstance puts in the argument bundle and onCreateView reads back.
 * onCreateView looks up the shared style sheet and fills in the headline, byline, copy, buttons,
 * terms text and close icon. It keeps the root view invisible until Picasso has loaded the
 * background image. Click, back-key, page-view and render-latency events all carry the template's
 * block reference, and most also carry a per-view random content id. On dismissal it cancels the
 * countdown timer, broadcasts a splash-dismissed intent and notifies the hosting activity if that
 * activity implements the listener interface.
 */
package com.amazon.music.inappmessaging.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amazon.music.inappmessaging.R;
import com.amazon.music.inappmessaging.external.DynamicMessageDialogFragmentListener;
import com.amazon.music.inappmessaging.external.DynamicMessageStyleSheetLoader;
import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.EvergreenSplashTemplate;
import com.amazon.music.inappmessaging.internal.util.DynamicMessageModalUtil;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.ButtonSizeKey;
import com.amazon.music.views.library.styles.keys.ButtonStyleKey;
import com.amazon.music.views.library.styles.keys.ColorKey;
import com.amazon.music.views.library.styles.keys.CornerSizeKey;
import com.amazon.music.views.library.styles.keys.FontSizeKey;
import com.amazon.music.views.library.styles.keys.FontStyleKey;
import com.amazon.music.views.library.styles.keys.IconSizeKey;
import com.amazon.music.views.library.styles.keys.IconStyleKey;
import com.amazon.ui.foundations.utils.FontUtil;
import com.amazon.ui.foundations.views.BaseButton;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.UUID;

// CHECKSTYLE:OFF
public class EvergreenSplashDialogFragment extends DialogFragment {

    private static final String TAG = EvergreenSplashDialogFragment.class.getSimpleName();

    /**
     * Argument-bundle keys that newInstance writes and onCreateView reads, so the values survive
     * the fragment being recreated by the framework.
     */
    private final static String TEMPLATE_KEY = "TEMPLATE_KEY";
    private final static String PAGE_TYPE_KEY = "PAGE_TYPE_KEY";
    private final static String REASON_TYPE_KEY = "REASON_TYPE_KEY";
    private final static String IS_FTU_KEY = "IS_FTU_KEY";

    /**
     * View references bound in onCreateView; they are only usable after inflation, which setupView
     * and setupButtonClickHandler rely on.
     */
    private TextView headline;
    private TextView byline;
    private TextView copy;
    private BaseButton primaryButton;
    private TextView secondaryButtonText;
    private BaseButton closeButton;
    private ImageView logo;
    private ImageView backgroundImage;
    private TextView termsOfUseTextView;
    private View loadingView;
    private View backgroundView;

    /**
     * Restored from the arguments in onCreateView; setupView, the click handlers, the back-key
     * listener and onDismiss all read template without a null check.
     */
    private EvergreenSplashTemplate template;
    /**
     * Holds the timer most recently started in setupView, so onDismiss has one to cancel.
     */
    private CountDownTimer countDownTimer;
    /**
     * A fresh lowercase random UUID is assigned each time onCreateView runs, tying together the
     * click and text events from one display.
     */
    private String localContentId;
    private String pageType;
    private String reasonType;
    private Boolean isFTU;

    /**
     * Passes the current screen width and height in dp, the density and the portrait flag to the
     * util, so the pick follows the live configuration; a view recreated after rotation can get a
     * different URL.
     */
    private String chooseBackgroundImageUrl() {
        return DynamicMessageModalUtil.chooseSplashBackgroundImageUrl(
            getResources().getConfiguration().screenWidthDp,
            getResources().getConfiguration().screenHeightDp,
            getResources().getDisplayMetrics().density,
            getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT,
            template);
    }

    /**
     * Chooses by density: a non-retina display gets logoUrl and a retina display gets
     * logoRetinaUrl. If the matching URL is null, the result stays empty rather than falling back
     * to the other variant, and setupView then skips the logo load.
     */
    private String chooseLogoImageUrl() {
        String logoUrlToReturn = "";
        float density = getResources().getDisplayMetrics().density;

        if (template.logoUrl != null && !DynamicMessageModalUtil.isDisplayRetina(density)) {
            logoUrlToReturn = template.logoUrl;
        } else if (template.logoRetinaUrl != null && DynamicMessageModalUtil.isDisplayRetina(density)) {
          logoUrlToReturn = template.logoRetinaUrl;
        }
        return logoUrlToReturn;
    }

    /**
     * Template and attributes go into the arguments rather than fields so the fragment manager can
     * restore them. With null attributes, the page and reason types are stored as null and isFTU
     * as false, so the casts in onCreateView still succeed.
     */
    public static EvergreenSplashDialogFragment newInstance(EvergreenSplashTemplate template, DynamicMessageMetricsAttributes attributes) {
        EvergreenSplashDialogFragment dialogFragment = new EvergreenSplashDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TEMPLATE_KEY, template);

        if (attributes == null) {
            bundle.putSerializable(PAGE_TYPE_KEY, null);
            bundle.putSerializable(REASON_TYPE_KEY, null);
            bundle.putSerializable(IS_FTU_KEY, false);
        }
        else {
            bundle.putSerializable(PAGE_TYPE_KEY, attributes.getPageType());
            bundle.putSerializable(REASON_TYPE_KEY, attributes.getReasonType());
            bundle.putSerializable(IS_FTU_KEY, attributes.getIsFTU());
        }

        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it is called here and not
        // in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenTransparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Start of the render-latency measurement; it covers inflation, binding and setup, but not
        // the Picasso loads, which finish asynchronously.
        long startTime = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.evergreen_splash, container, false);
        headline = view.findViewById(R.id.headline);
        byline = view.findViewById(R.id.byline);
        copy = view.findViewById(R.id.copy);
        primaryButton = view.findViewById(R.id.primaryButton);
        secondaryButtonText = view.findViewById(R.id.secondaryButtonText);
        closeButton = view.findViewById(R.id.closeButton);
        termsOfUseTextView = view.findViewById(R.id.termsOfUseText);
        logo = view.findViewById(R.id.musicLogo);
        loadingView = view.findViewById(R.id.loadingView);
        backgroundView = view.findViewById(R.id.backgroundView);
        backgroundImage = view.findViewById(R.id.backgroundImage);
        localContentId = UUID.randomUUID().toString().toLowerCase();

        // Expects the bundle that newInstance set; each cast matches the type written there, for
        // example isFTU is always a Boolean.
        Bundle bundle = getArguments();
        template = (EvergreenSplashTemplate) bundle.getSerializable(TEMPLATE_KEY);
        pageType = (String) bundle.getSerializable(PAGE_TYPE_KEY);
        reasonType = (String) bundle.getSerializable(REASON_TYPE_KEY);
        isFTU = (Boolean) bundle.getSerializable(IS_FTU_KEY);

        StyleSheet stylesheet = DynamicMessageStyleSheetLoader.getInstance().getStyleSheet();
        // With no style sheet, no view is returned and nothing is styled or wired; the failure is
        // only logged.
        if (stylesheet == null) {
            Log.e(TAG, "Stylesheet not initialized, could not display evergreen splash.");
            return null;
        }

        // The view stays hidden until the background image callback in setupView reveals it, so a
        // splash without its background is never shown.
        view.setVisibility(View.INVISIBLE);

        // If setupView throws partway, the steps after the throwing call are skipped, but the
        // click handlers, the page-view event and the latency metric below still run.
        try
        {
            setupView(stylesheet, view);
        }
        catch (ParseException pe)
        {
            Log.e(TAG, "Error setting up Countdown Timer in Evergreen Splash");
        }

        setupButtonClickHandler();

        // A page view is sent only on first creation, so a view recreated from saved state, for
        // example after rotation, is not counted twice.
        if (savedInstanceState == null) {
            DynamicMessageModalUtil.sendUIPageViewEvent(template.blockRef, isFTU);
        }

        // Listen for the back key on our dialog
        if( getDialog() != null ) {
            // Only ACTION_DOWN is checked, so one back press records one click rather than two.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        int keyPressed = event.getKeyCode();
                        if (keyPressed == KeyEvent.KEYCODE_BACK) {
                            DynamicMessageModalUtil
                                    .sendUIClickEvent(ActionType.DYNAMIC_MESSAGE_BACK_PRESSED_CLICK, template.blockRef, localContentId);
                        }
                    }
                    // Returning false leaves the key unconsumed, so the dialog still handles back
                    // and dismisses itself normally; the listener only records the click.
                    return false;
                }
            });
        }

        long endTime = System.currentTimeMillis();
        // Elapsed wall-clock milliseconds; for example, a start at 1000 and an end at 1042 send
        // 42, together with the template identifier.
        long duration = endTime - startTime;
        DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_RENDER_LATENCY)
            .withRenderLatencyMillis(duration)
            .withTemplate(template.template)
            .send();

        return view;
    }

    private void setupButtonClickHandler() {
        // The link is parsed once and captured by the lambda. The deeplink handler receives the
        // dialog, and the secondary text and the close button share the same dismiss handler, so
        // both emit the same event.
        Uri uri = Uri.parse(template.buttonPrimaryLink);
        primaryButton.setOnClickListener(v -> DynamicMessageModalUtil.splashDeeplinkListener(getContext(), uri, template.blockRef, localContentId, getDialog()));
        secondaryButtonText.setOnClickListener(v -> DynamicMessageModalUtil.dialogDismissHandler(getDialog(), template.blockRef, localContentId));
        closeButton.setOnClickListener(v -> DynamicMessageModalUtil.dialogDismissHandler(getDialog(), template.blockRef, localContentId));
    }

    private void setupView( StyleSheet stylesheet, final View view ) throws ParseException {
        String backgroundImageUrl = chooseBackgroundImageUrl();
        // The view is passed in explicitly so the callback can reveal it after onCreateView
        // returns; onError checks getDialog(), since the dialog may already be gone when the load fails.
        Picasso.get().load(backgroundImageUrl).into(backgroundImage, new Callback() {
            @Override
            public void onError(Exception ex) {
                // Something went wrong, dismiss the dialog fragment
                Log.e(TAG, "Could not load background image for Evergreen Splash");
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }

            @Override
            public void onSuccess() {
                view.setVisibility(View.VISIBLE);
            }
        });

        // An empty URL means no logo variant suits this density; a failed load is only logged and
        // leaves the logo view's visibility as the layout defines it.
        String logoImageUrl = chooseLogoImageUrl();
        if (!logoImageUrl.isEmpty()) {

            Picasso.get().load(logoImageUrl).into(logo, new Callback()
            {
                @Override
                public void onError(Exception ex)
                {
                    Log.e(TAG, "Could not load Amazon Music logo for Evergreen Splash");
                }

                @Override
                public void onSuccess()
                {
                    logo.setVisibility(View.VISIBLE);
                }
            });
        }

        // Set the headline text
        FontUtil.INSTANCE.applyFontStyle(headline, stylesheet.getFontStyle(FontStyleKey.HEADLINE_1));
        DynamicMessageModalUtil.setHtmlText(getContext(), headline, template.headline, template.blockRef, localContentId);

        // Set the byline text
        if( template.byline != null ) {
            // Font style, size and color are set before setHtmlText, so the text is laid out with
            // the final styling.
            FontUtil.INSTANCE.applyFontStyle(byline, stylesheet.getFontStyle(FontStyleKey.SECONDARY_BIG));
            FontUtil.INSTANCE.applyFontSize(byline, stylesheet.getFontSize(FontSizeKey.HEADLINE_4));
            byline.setTextColor(stylesheet.getColor(ColorKey.COLOR_PRIMARY));
            DynamicMessageModalUtil.setHtmlText(getContext(), byline, template.byline, template.blockRef, localContentId);
            // A countdown starts only when there is a promo end date and the byline contains the
            // timer token; the timer receives the raw template text so it can keep rewriting the
            // view.
            if (template.promoEndDate != null && DynamicMessageModalUtil.textContainsTimerToken(template.byline)) {
              countDownTimer = DynamicMessageModalUtil.countdownTimer(byline, template.byline, template.promoEndDate, getActivity().getResources());
              countDownTimer.start();
            }
        } else  {
            byline.setVisibility(View.GONE);
        }

        // Set the copy text
        copy.setLinkTextColor(stylesheet.getColor(ColorKey.COLOR_ACCENT));

        // Same timer condition as the byline, applied to the copy text; when both qualify, the
        // field keeps this later timer.
        if ((template.promoEndDate != null) && DynamicMessageModalUtil.textContainsTimerToken(template.copy)) {
            countDownTimer = DynamicMessageModalUtil.countdownTimer(copy, template.copy, template.promoEndDate, getActivity().getResources());
            countDownTimer.start();
        }

        // The copy font is applied after its link color; setHtmlText below fills in the styled
        // text.
        FontUtil.INSTANCE.applyFontStyle(copy, stylesheet.getFontStyle(FontStyleKey.PRIMARY));
        DynamicMessageModalUtil.setHtmlText(getContext(), copy, template.copy, template.blockRef, localContentId);

        // Set styling for the primary button
        BaseButton.StyleBuilder buttonStyleBuilder = stylesheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID)
            .withText(template.buttonPrimaryText)
            .withCornerRadius(stylesheet.getCornerSize(CornerSizeKey.MEDIUM))
            .withWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        if (template.buttonPrimaryColor != null) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // on anything it cannot parse; the parsed color replaces the solid style's color
            // through the util.
            int color = Color.parseColor(template.buttonPrimaryColor);
            buttonStyleBuilder = buttonStyleBuilder.withStyle(DynamicMessageModalUtil.buildButtonStyle(stylesheet.getButtonStyle(ButtonStyleKey.SOLID), color));
        }

        // Applied last, so the text, corner radius, full width and any color override all take
        // effect together.
        buttonStyleBuilder.applyStyle(primaryButton);

        // Set styling for secondary button
        FontUtil.INSTANCE.applyFontStyle(secondaryButtonText, stylesheet.getFontStyle(FontStyleKey.PRIMARY));
        DynamicMessageModalUtil.setHtmlText(getContext(), secondaryButtonText, template.buttonSecondaryText, template.blockRef, localContentId);

        // Set the terms of use text if it exists
        if( template.termsOfUse != null )
        {
            // The terms text gets the index font first; the all-caps and typeface calls after it
            // override those parts of that style, because later calls win.
            FontUtil.INSTANCE.applyFontStyle(termsOfUseTextView, stylesheet.getFontStyle(FontStyleKey.INDEX_PRIMARY));
            termsOfUseTextView.setAllCaps(false);
            termsOfUseTextView.setTypeface(Typeface.SANS_SERIF);
            DynamicMessageModalUtil.setHtmlText(getContext(), termsOfUseTextView, template.termsOfUse, template.blockRef, localContentId);
        }
        else {
            // GONE rather than INVISIBLE, so the missing terms text takes up no layout space.
            termsOfUseTextView.setVisibility(View.GONE);
        }

        // Set up the close button
        stylesheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)
            .withIcon(getResources().getDrawable(R.drawable.ic_dialog_close_dark))
            .applyStyle(closeButton);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Cancels the timer so it stops updating the text views after the dialog is gone.
        super.onDismiss(dialogInterface);
        if (template.promoEndDate != null && countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        // The context is null-checked because the fragment may already be detached at dismissal;
        // the broadcast action string is a plain literal that receivers must match exactly.
        Context context = getContext();
        if (context != null) {
            context.sendBroadcast(new Intent("splash_dismissed"));
        }
        // The activity is notified only if it implements the listener interface; otherwise the
        // dismissal stays local to this fragment.
        if (this.getActivity() != null && this.getActivity() instanceof DynamicMessageDialogFragmentListener) {
            ((DynamicMessageDialogFragmentListener) this.getActivity()).onDismissClickEvent(dialogInterface);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, so forcing MATCH_PARENT here makes the dialog fill the
        // screen together with the transparent full-screen theme.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
// CHECKSTYLE:ON
