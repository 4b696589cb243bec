/*
 * Shows a full-screen engagement splash built from an EngagementSplashTemplate and styled with the
 * shared StyleSheet. newInstance stores the template, page type, reason type and first-time-user
 * flag in the arguments, and onCreateView reads them back. If no style sheet is loaded,
 * onCreateView returns no view. Otherwise it hides the root view and starts an asynchronous
 * background-image load; the view is revealed if the load succeeds and the dialog closes if it
 * fails. Both buttons end in dismissal. onDismiss broadcasts "splash_dismissed" and notifies the
 * host activity, and onStart stretches the dialog window to full screen.
 */
package com.amazon.music.inappmessaging.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.amazon.music.inappmessaging.R;
import com.amazon.music.inappmessaging.external.DynamicMessageDialogFragmentListener;
import com.amazon.music.inappmessaging.external.DynamicMessageStyleSheetLoader;
import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.EngagementSplashTemplate;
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

import java.util.UUID;

/**
 * Engagement Splash dialog for the Dynamic Messaging Framework.
 */
public class EngagementSplashDialogFragment extends DialogFragment {
    /**
     * Bundle keys shared between newInstance and onCreateView; they must stay in step.
     */
    private static final String TEMPLATE_KEY = "TEMPLATE_KEY";
    private static final String PAGE_TYPE_KEY = "PAGE_TYPE_KEY";
    private static final String REASON_TYPE_KEY = "REASON_TYPE_KEY";
    private static final String IS_FTU_KEY = "IS_FTU_KEY";
    private static final String TAG = EngagementSplashDialogFragment.class.getSimpleName();

    private EngagementSplashTemplate template;
    /**
     * Tracking id for this event internally. This id is dynamic per invocation and used for client
     * side analytics. It lets us track the "same" page across multiple metric atoms.
     */
    private String localContentId;
    private String pageType;
    private String reasonType;
    private TextView headline;
    private TextView byline;
    private TextView subhead;
    private TextView copy;
    private BaseButton primaryButton;
    private BaseButton closeButton;
    private View backgroundView;
    private View loadingView;
    private ImageView backgroundImage;
    private ImageView gradient;
    /**
     * First-time-user flag read from the arguments; newInstance stores false when attributes are
     * null, and it is passed only to the page-view event.
     */
    private Boolean isFTU;

    /**
     * Choose the best URL for the background image according to screen size, density and orientation.
     */
    private String chooseBackgroundImageUrl() {
        int screenWidth = getResources().getConfiguration().screenWidthDp;
        int screenHeight = getResources().getConfiguration().screenHeightDp;
        float density = getResources().getDisplayMetrics().density;
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        return DynamicMessageModalUtil.chooseSplashBackgroundImageUrl(screenWidth, screenHeight, density, isPortrait, template);
    }

    public static EngagementSplashDialogFragment newInstance(EngagementSplashTemplate template, DynamicMessageMetricsAttributes attributes) {
        EngagementSplashDialogFragment fragment = new EngagementSplashDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(TEMPLATE_KEY, template);
        // Without attributes, the FTU flag defaults to false rather than null, so the Boolean read
        // back in onCreateView is always set in that case.
        if (attributes == null) {
            arguments.putSerializable(PAGE_TYPE_KEY, null);
            arguments.putSerializable(REASON_TYPE_KEY, null);
            arguments.putSerializable(IS_FTU_KEY, false);
        } else {
            arguments.putSerializable(PAGE_TYPE_KEY, attributes.getPageType());
            arguments.putSerializable(REASON_TYPE_KEY, attributes.getReasonType());
            arguments.putSerializable(IS_FTU_KEY, attributes.getIsFTU());
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    private void setupButtonClickHandler() {
        primaryButton.setOnClickListener(view -> {
            // The primary action only logs ACT_ON_IAM and closes the dialog; no link is followed
            // here.
            DynamicMessageModalUtil.sendUIClickEvent(ActionType.ACT_ON_IAM, template.blockRef, localContentId);
            getDialog().dismiss();
        });

        closeButton.setOnClickListener(view -> {
            // The close button's dismissal and its metric are left to the shared util, which
            // receives the dialog and both ids.
            DynamicMessageModalUtil.dialogDismissHandler(getDialog(), template.blockRef, localContentId);
        });
    }

    private void setupView(final StyleSheet styleSheet, final View view) {
        String backgroundImageUrl = chooseBackgroundImageUrl();
        // Picasso loads the image asynchronously, and the hidden root view is shown only in
        // onSuccess. On error, the dialog is dismissed if it still exists, so the splash never
        // appears without its background.
        Picasso.get().load(backgroundImageUrl).into(backgroundImage, new Callback() {
            @Override
            public void onSuccess() {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Could not load background image for Engagement Splash");
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });

        // hasGradient is a string, and only the exact value "true" shows the gradient; "TRUE" or
        // "yes" leave it hidden.
        if (template.hasGradient != null && template.hasGradient.equals("true")) {
            gradient.setVisibility(View.VISIBLE);
        }

        // A missing subhead is set to GONE so it takes no space; the byline below is handled the
        // same way.
        if (template.subhead != null) {
            FontUtil.INSTANCE.applyFontStyle(subhead, styleSheet.getFontStyle(FontStyleKey.LABEL));
            subhead.setTextColor(styleSheet.getColor(ColorKey.COLOR_PRIMARY));
            DynamicMessageModalUtil.setHtmlText(getContext(), subhead, template.subhead, template.blockRef, localContentId);
        } else {
            subhead.setVisibility(View.GONE);
        }

        // The headline takes its font style and its font size from different keys (HEADLINE_3 and
        // HEADLINE_2); the headline and copy have no null check and are always filled.
        FontUtil.INSTANCE.applyFontStyle(headline, styleSheet.getFontStyle(FontStyleKey.HEADLINE_3));
        FontUtil.INSTANCE.applyFontSize(headline, styleSheet.getFontSize(FontSizeKey.HEADLINE_2));
        DynamicMessageModalUtil.setHtmlText(getContext(), headline, template.headline, template.blockRef, localContentId);

        if (template.byline != null) {
            FontUtil.INSTANCE.applyFontStyle(byline, styleSheet.getFontStyle(FontStyleKey.SECONDARY_BIG));
            FontUtil.INSTANCE.applyFontSize(byline, styleSheet.getFontSize(FontSizeKey.HEADLINE_4));
            byline.setTextColor(styleSheet.getColor(ColorKey.COLOR_PRIMARY));
            DynamicMessageModalUtil.setHtmlText(getContext(), byline, template.byline, template.blockRef, localContentId);
        } else {
            byline.setVisibility(View.GONE);
        }

        FontUtil.INSTANCE.applyFontStyle(copy, styleSheet.getFontStyle(FontStyleKey.PRIMARY));
        DynamicMessageModalUtil.setHtmlText(getContext(), copy, template.copy, template.blockRef, localContentId);

        // The primary button starts from the sheet's large solid style, with a medium corner
        // radius, and spans the full width.
        BaseButton.StyleBuilder primaryButtonBuilder = styleSheet
                .getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID)
                .withText(template.buttonPrimaryText)
                .withCornerRadius(styleSheet.getCornerSize(CornerSizeKey.MEDIUM))
                .withWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // A template color replaces the solid style with one built from it, using the parsed color
        // as the background tint; Color.parseColor throws on a malformed string.
        if (template.buttonPrimaryColor != null) {
            int backgroundTint = Color.parseColor(template.buttonPrimaryColor);
            primaryButtonBuilder = primaryButtonBuilder.withStyle(DynamicMessageModalUtil.buildButtonStyle(
                styleSheet.getButtonStyle(ButtonStyleKey.SOLID),
                backgroundTint
            ));
        }

        // Applied only after the optional style swap, so the custom tint reaches the button.
        primaryButtonBuilder.applyStyle(primaryButton);

        // The close button is styled as a small glass icon using the dark close drawable.
        styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)
                .withIcon(getResources().getDrawable(R.drawable.ic_dialog_close_dark))
                .applyStyle(closeButton);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenTransparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        final View view = inflater.inflate(R.layout.engagement_splash, container, false);

        subhead = (TextView) view.findViewById(R.id.subhead);
        headline = (TextView) view.findViewById(R.id.headline);
        byline = (TextView) view.findViewById(R.id.byline);
        copy = (TextView) view.findViewById(R.id.copy);
        primaryButton = (BaseButton) view.findViewById(R.id.primaryButton);
        closeButton = (BaseButton) view.findViewById(R.id.closeButton);
        loadingView = view.findViewById(R.id.loadingView);
        backgroundView = view.findViewById(R.id.backgroundView);
        backgroundImage = (ImageView) view.findViewById(R.id.backgroundImage);
        gradient = (ImageView) view.findViewById(R.id.backgroundGradient);

        localContentId = UUID.randomUUID().toString().toLowerCase();

        Bundle arguments = getArguments();
        template = (EngagementSplashTemplate) arguments.getSerializable(TEMPLATE_KEY);
        pageType = (String) arguments.getSerializable(PAGE_TYPE_KEY);
        reasonType = (String) arguments.getSerializable(REASON_TYPE_KEY);
        isFTU = (Boolean) arguments.getSerializable(IS_FTU_KEY);

        StyleSheet styleSheet = DynamicMessageStyleSheetLoader.getInstance().getStyleSheet();
        // A missing style sheet makes onCreateView return null before any view setup or metric, so
        // the dialog has no content.
        if (styleSheet == null) {
            Log.e(TAG, "Stylesheet not initialized, could not display engagement splash.");
            return null;
        }

        // Stays hidden until the background image has loaded
        view.setVisibility(View.INVISIBLE);

        setupView(styleSheet, view);
        setupButtonClickHandler();

        if (savedInstanceState == null) {
            // Unlike the legacy modal, this logs a page-view event that carries the FTU flag; it
            // is skipped when restoring from saved state.
            DynamicMessageModalUtil.sendUIPageViewEvent(template.blockRef, isFTU);
        }

        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Counts only key-down so one back press logs once; returning false keeps the
                    // default back dismissal.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        DynamicMessageModalUtil.sendUIClickEvent(ActionType.DYNAMIC_MESSAGE_BACK_PRESSED_CLICK,
                                template.blockRef, localContentId);
                    }
                    return false;
                }
            });
        }

        long endTime = System.currentTimeMillis();
        long renderLatency = endTime - startTime;

        // The template id here comes from the field named template.
        DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_RENDER_LATENCY)
                .withRenderLatencyMillis(renderLatency)
                .withTemplate(template.template)
                .send();

        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The broadcast is an implicit intent with the "splash_dismissed" action, sent only while
        // a context is still attached.
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent("splash_dismissed");
            context.sendBroadcast(intent);
        }

        if (getActivity() != null
              && getActivity() instanceof DynamicMessageDialogFragmentListener) {
            ((DynamicMessageDialogFragmentListener)getActivity()).onDismissClickEvent(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so its layout can be forced to match the parent in
        // both directions, filling the screen.
        if (getDialog() != null) {
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setLayout(width, height);
        }
    }

}
