/*
 * Shows a full-screen splash described by a serialized template, and reports views, clicks, back
 * presses and render time as metrics. newInstance stores the template and metrics values in the
 * fragment arguments, and onCreateView reads them back before it binds views, styles them and
 * wires click handlers. The root view stays invisible until the background image loads; a failed
 * load dismisses the dialog instead. One localContentId is made for each view creation and is
 * passed with the template's blockRef to every click, dismiss and back-press report. Dismissal
 * sends a broadcast and tells the hosting activity if it implements the listener interface.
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
import com.amazon.music.inappmessaging.external.model.ThirdPartyHostedSplashTemplate;
import com.amazon.music.inappmessaging.internal.util.DynamicMessageModalUtil;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.ButtonSizeKey;
import com.amazon.music.views.library.styles.keys.ButtonStyleKey;
import com.amazon.music.views.library.styles.keys.CornerSizeKey;
import com.amazon.music.views.library.styles.keys.FontStyleKey;
import com.amazon.music.views.library.styles.keys.IconSizeKey;
import com.amazon.music.views.library.styles.keys.IconStyleKey;
import com.amazon.ui.foundations.utils.FontUtil;
import com.amazon.ui.foundations.views.BaseButton;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.UUID;

/**
 * Dialog Fragment for Third Party Hosted Splash - Enables deeplinking and closing out of page
 *
 */
public class ThirdPartyHostedDialogFragment extends DialogFragment {

    /**
     * newInstance writes the arguments under these keys and onCreateView reads them back, so the
     * two sides must use the same keys.
     */
    private static final String TEMPLATE_KEY = "TEMPLATE_KEY";
    private static final String PAGE_TYPE_KEY = "PAGE_TYPE_KEY";
    private static final String REASON_TYPE_KEY = "REASON_TYPE_KEY";
    private static final String IS_FTU_KEY = "IS_FTU_KEY";
    private static final String TAG = ThirdPartyHostedDialogFragment.class.getSimpleName();
    /**
     * The view fields are bound in onCreateView before setupView and setupButtonClickHandler read
     * them, so those two methods must not run earlier.
     */
    private BaseButton primaryButton;
    private TextView secondaryButton;
    private TextView termsOfUse;
    private BaseButton closeButton;
    private View loadingView;
    private View backgroundView;
    private ImageView backgroundImage;
    private ThirdPartyHostedSplashTemplate template;
    /**
     * A new random, lowercased UUID is made on each onCreateView, so every event from one showing
     * of the view shares it.
     */
    private String localContentId;
    private String pageType;
    private String reasonType;
    /**
     * This is a boxed Boolean read from the arguments; newInstance stores false when no metrics
     * attributes are given.
     */
    private Boolean isFTU;

    /**
     * Factory method for creating instance of ThirdPartyHostedDialogFragment
     * @param thirdPartyHostedSplashTemplate ThirdPartyHostedSplashTemplate containing URL and metadata for page
     * @param metricsAttributes Metrics attributes for a given page
     * @return ThirdPartyHostedDialogFragment
     */
    public static ThirdPartyHostedDialogFragment newInstance(ThirdPartyHostedSplashTemplate thirdPartyHostedSplashTemplate, DynamicMessageMetricsAttributes metricsAttributes) {
        ThirdPartyHostedDialogFragment thirdPartyHostedDialogFragment = new ThirdPartyHostedDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(TEMPLATE_KEY, thirdPartyHostedSplashTemplate);
        // Without metrics attributes, page and reason type are stored as null and isFTU as false,
        // so later code reads false rather than a missing value.
        if (metricsAttributes == null) {
            arguments.putSerializable(PAGE_TYPE_KEY, null);
            arguments.putSerializable(REASON_TYPE_KEY, null);
            arguments.putSerializable(IS_FTU_KEY, false);
        } else {
            arguments.putSerializable(PAGE_TYPE_KEY, metricsAttributes.getPageType());
            arguments.putSerializable(REASON_TYPE_KEY, metricsAttributes.getReasonType());
            arguments.putSerializable(IS_FTU_KEY, metricsAttributes.getIsFTU());
        }

        // The values go in the arguments Bundle because the framework keeps the arguments when it
        // re-creates the fragment, for example after a rotation.
        thirdPartyHostedDialogFragment.setArguments(arguments);

        return thirdPartyHostedDialogFragment;
    }

    /**
     * Setup onClick handlers. Primary button will handle deeplink. Secondary and Close will dismiss
     */
    private void setupButtonClickHandler() {

        // The link is parsed once, when the handlers are set up, and the lambda below uses it for
        // every click.
        final Uri deeplinkUri = Uri.parse(template.buttonPrimaryLink);

        // getDialog() is called inside each lambda, so it is read when the click happens, not when
        // the handler is set up.
        primaryButton.setOnClickListener(view -> DynamicMessageModalUtil.splashDeeplinkListener(getContext(), deeplinkUri, template.blockRef, localContentId, getDialog()));
        // The secondary button and the close button share the same dismiss path and report the
        // same blockRef and content id.
        secondaryButton.setOnClickListener(view -> DynamicMessageModalUtil.dialogDismissHandler(getDialog(), template.blockRef, localContentId));
        closeButton.setOnClickListener(view -> DynamicMessageModalUtil.dialogDismissHandler(getDialog(), template.blockRef, localContentId));
    }

    /**
     * Styles all of the template assets
     */
    private void setupView(StyleSheet styleSheet, View rootView) {

        // Screen size in dp, density and orientation choose a size suffix for the background
        // image.
        final int screenWidthDp = getResources().getConfiguration().screenWidthDp;
        final int screenHeightDp = getResources().getConfiguration().screenHeightDp;
        final float screenDensity = getResources().getDisplayMetrics().density;

        final boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        final String asdxSuffix = DynamicMessageModalUtil.getThirdPartyHostedBackgroundImageSize(
                screenWidthDp,
                screenHeightDp,
                screenDensity,
                isPortrait);
        // The suffix is joined straight onto templateImageLink, with no separator added here.
        final String imageUrl = template.templateImageLink + asdxSuffix;
        // Picasso loads the image asynchronously. On success it shows the root view that
        // onCreateView hid. On failure it logs and dismisses, because the splash has nothing to
        // show without its background. getDialog() is checked because it returns null when the
        // fragment has no dialog.
        Picasso.get().load(imageUrl).into(backgroundImage, new Callback() {
            @Override
            public void onSuccess() {
                rootView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Could not load background image for 3P Splash");
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });

                // The default primary button is large and solid, with medium corners, and fills
                // the parent's width.
                BaseButton.StyleBuilder buttonBuilder = styleSheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID).withText(template.buttonPrimaryText).withCornerRadius(styleSheet.getCornerSize(CornerSizeKey.MEDIUM)).withWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The style is replaced only when the template gives a color. Color.parseColor accepts
        // forms such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException for anything it
        // cannot parse.
        if (template.buttonPrimaryColor != null) {
            buttonBuilder = buttonBuilder.withStyle(DynamicMessageModalUtil.buildButtonStyle(styleSheet.getButtonStyle(ButtonStyleKey.SOLID), Color.parseColor(template.buttonPrimaryColor)));
        }

        // The style is applied only after the optional color change, so a template color takes the
        // place of the stock solid style.
        buttonBuilder.applyStyle(primaryButton);

        // When there is no secondary text, the button keeps the visibility set in the layout.
        if (template.buttonSecondaryText != null) {
            secondaryButton.setText(template.buttonSecondaryText);
            secondaryButton.setVisibility(View.VISIBLE);
            FontUtil.INSTANCE.applyFontStyle(secondaryButton, styleSheet.getFontStyle(FontStyleKey.PRIMARY));
        }

        // The terms text is set as HTML through the utility, with the same blockRef and content
        // id. All caps and the sans-serif typeface are set after applyFontStyle, so they override
        // whatever the font style set.
        if (template.termsOfUse != null) {
            DynamicMessageModalUtil.setHtmlText(getContext(), termsOfUse, template.termsOfUse, template.blockRef, localContentId);
            FontUtil.INSTANCE.applyFontStyle(termsOfUse, styleSheet.getFontStyle(FontStyleKey.INDEX_PRIMARY));
            termsOfUse.setAllCaps(false);
            termsOfUse.setTypeface(Typeface.SANS_SERIF);
            termsOfUse.setVisibility(View.VISIBLE);
        }

        // The close control is styled as a small glass icon using the dark close drawable.
        styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS).withIcon(getResources().getDrawable(R.drawable.ic_dialog_close_dark)).applyStyle(closeButton);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has an effect only before the dialog is created, so it is called here in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenTransparent);
    }

    /**
     * Print Splash template to screen
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The timing covers only the synchronous setup in this method. The image loads
        // asynchronously, so its load time is not counted.
        long startTimeMillis = System.currentTimeMillis();
        View rootView = inflater.inflate(R.layout.engagement_splash, container, false);
        primaryButton = (BaseButton) rootView.findViewById(R.id.primaryButton);
        secondaryButton = (TextView) rootView.findViewById(R.id.secondaryButton);
        termsOfUse = (TextView) rootView.findViewById(R.id.termsOfUseText);
        closeButton = (BaseButton) rootView.findViewById(R.id.closeButton);
        loadingView = rootView.findViewById(R.id.loadingView);
        backgroundView = rootView.findViewById(R.id.backgroundView);
        backgroundImage = (ImageView)rootView.findViewById(R.id.backgroundImage);
        localContentId = UUID.randomUUID().toString().toLowerCase();
        // These casts expect arguments written by newInstance under the keys above.
        template = (ThirdPartyHostedSplashTemplate) getArguments().getSerializable(TEMPLATE_KEY);
        pageType = (String) getArguments().getSerializable(PAGE_TYPE_KEY);
        reasonType = (String) getArguments().getSerializable(REASON_TYPE_KEY);
        isFTU = (Boolean) getArguments().getSerializable(IS_FTU_KEY);

        final StyleSheet styleSheet = DynamicMessageStyleSheetLoader.getInstance().getStyleSheet();
        // With no style sheet, the method returns null, so no content view is shown and no
        // page-view or latency events are sent.
        if (styleSheet == null) {
            Log.e(TAG, "Stylesheet not initialized, could not display 3P Hosted splash.");
            return null;
        }
        // The root view is hidden before setupView starts the image load, so only the image
        // callback's success path makes it visible.
        rootView.setVisibility(View.INVISIBLE);
        setupView(styleSheet, rootView);

        setupButtonClickHandler();

        // savedInstanceState is null only on the first creation, so a view rebuilt after a
        // configuration change does not count a second page view.
        if (savedInstanceState == null) {
            DynamicMessageModalUtil.sendUIPageViewEvent(template.blockRef, isFTU);
        }

        // Report back presses without consuming them
        if(getDialog() != null) {
            // Only ACTION_DOWN is counted, so one back press is logged once rather than once for
            // each down and up event. Returning false leaves the key unconsumed, so the dialog
            // still handles back as usual.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        DynamicMessageModalUtil.sendUIClickEvent(ActionType.DYNAMIC_MESSAGE_BACK_PRESSED_CLICK, template.blockRef, localContentId);
                    }
                    return false;
                }
            });
        }

        long endTimeMillis = System.currentTimeMillis();
        long renderLatency = endTimeMillis - startTimeMillis;
        DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_RENDER_LATENCY)
                .withRenderLatencyMillis(renderLatency)
                .withTemplate(template.template)
                .send();

        return rootView;
    }

    /**
     * Broadcasts that the splash was dismissed and notifies the hosting activity if it listens for it
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The broadcast is an implicit Intent with only an action, so any receiver registered for
        // that action gets it. It is skipped when the fragment has no context.
        super.onDismiss(dialog);
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent("splash_dismissed");
            context.sendBroadcast(intent);
        }
        if (getActivity() != null && getActivity() instanceof DynamicMessageDialogFragmentListener) {
            ((DynamicMessageDialogFragmentListener) getActivity()).onDismissClickEvent(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog() != null) {
            // The window size is set in onStart, when the dialog's window exists, so the splash
            // fills the whole screen.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
