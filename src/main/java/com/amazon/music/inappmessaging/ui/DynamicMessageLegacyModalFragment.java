/*
 * Shows a modal dialog built from a LegacyModalTemplate and reports metrics about it. newInstance
 * stores the template, page type and reason type in the fragment arguments, and onCreateView reads
 * them back. onCreateView then binds the views, styles them through setupView and wires the
 * buttons. It also sends a content-view event on first creation and a render-latency event each
 * time. A button tap sends a click metric, then either closes the dialog or passes the link to the
 * orchestrator, which works asynchronously and closes the modal only on success. On dismissal, the
 * hosting activity is told if it implements DynamicMessageDialogFragmentListener.
 */
package com.amazon.music.inappmessaging.ui;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.amazon.music.inappmessaging.R;
import com.amazon.music.inappmessaging.external.DynamicMessageDialogFragmentListener;
import com.amazon.music.inappmessaging.external.DynamicMessageOrchestrator;
import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.LegacyModalTemplate;
import com.amazon.music.inappmessaging.internal.util.DynamicMessageModalUtil;
import com.amazon.music.inappmessaging.internal.util.DynamicMessageTemplateHelper;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;

import java.net.URI;
import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Modal dialog that renders a {@link LegacyModalTemplate}.
 */
public class DynamicMessageLegacyModalFragment extends DialogFragment {
    /**
     * Bundle keys written by newInstance and read back by onCreateView, so both sides must use the
     * same constants.
     */
    private static final String TEMPLATE_KEY = "TEMPLATE_KEY";
    private static final String PAGE_TYPE_KEY = "PAGE_TYPE_KEY";
    private static final String REASON_TYPE_KEY = "REASON_TYPE_KEY";
    private static final String TAG = DynamicMessageLegacyModalFragment.class.getSimpleName();

    private LegacyModalTemplate template;

    /**
     * Lowercase random UUID created in each onCreateView and attached to every click and
     * content-view metric, so events from one showing can be matched up.
     */
    private String localContentId;
    private String pageType;
    private String reasonType;
    private TextView headlineTextView;
    private TextView bylineTextView;
    private TextView comfortTextView;
    private TextView trailingTextView;
    private View dividingLine;
    private Button primaryButton;
    private Button secondaryButton;
    private View backgroundView;
    private View loadingView;

    /**
     * Shows the loading view, asks the orchestrator to display the message for this URI, and on
     * the main thread runs the event's post-execution step, hides the loading view and closes this
     * modal. An error is ignored, so on failure the loading view stays visible and
     * the modal stays open.
     */
    private void actionHandler(final URI uri) {
        // The loading view is hidden again only in the success callback below.
        loadingView.setVisibility(View.VISIBLE);
        final DynamicMessageEvent event = new DynamicMessageEvent(uri);
        // The event wraps the button's URI, and the same event object is handed to
        // postEventExecute once the orchestrator emits.
        DynamicMessageOrchestrator.getInstance()
                .displayDynamicMessage(
                        getActivity(),
                        event,
                        null
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payloadResult -> {
                    // observeOn moved this callback to the main thread, which the view changes and
                    // dismiss need.
                    DynamicMessageModalUtil.postEventExecute(event);
                    loadingView.setVisibility(View.GONE);
                    dismiss();
                }, throwable -> {
                    // The modal is left open.
                });
    }

    private void handleButtonClick(URI buttonLink) {
        // The decision uses the link's string form: dismiss links close the dialog here without
        // the orchestrator, and every other link goes through actionHandler.
        if (DynamicMessageTemplateHelper.isDismissButton(buttonLink.toString())) {
            getDialog().dismiss();
        } else {
            actionHandler(buttonLink);
        }
    }

    /**
     * Builds the fragment only through arguments, so the template, page type and reason type
     * survive recreation. With null attributes, both type keys hold null and onCreateView reads
     * null Strings.
     */
    public static DynamicMessageLegacyModalFragment newInstance(LegacyModalTemplate template, DynamicMessageMetricsAttributes attributes) {
        DynamicMessageLegacyModalFragment fragment = new DynamicMessageLegacyModalFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(TEMPLATE_KEY, template);
        if (attributes == null) {
            arguments.putSerializable(PAGE_TYPE_KEY, null);
            arguments.putSerializable(REASON_TYPE_KEY, null);
        } else {
            arguments.putSerializable(PAGE_TYPE_KEY, attributes.getPageType());
            arguments.putSerializable(REASON_TYPE_KEY, attributes.getReasonType());
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Leaves the background tint alone; it only drops the padding to 20 px at the top and 0
     * elsewhere. It clears both the TextView and View minimum heights, so a transparent button
     * shrinks to its text.
     */
    private void setTransparentButtonBackground(Button button) {
        button.setPadding(0, 20, 0, 0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
    }

    private void setupButtonClickHandler() {
        primaryButton.setOnClickListener(view -> {
            // The click metric is sent before the link is handled, so it is recorded even if the
            // orchestrator call later fails.
            DynamicMessageModalUtil.sendUIClickEvent(ActionType.DYNAMIC_MESSAGE_CTA_CLICK, template.messageRef, localContentId);
            handleButtonClick(template.primaryButtonLink);
        });

        secondaryButton.setOnClickListener(view -> {
            DynamicMessageModalUtil.sendUIClickEvent(ActionType.DYNAMIC_MESSAGE_CTA2_CLICK, template.messageRef, localContentId);
            handleButtonClick(template.secondaryButtonLink);
        });
    }

    /**
     * Every template attribute except the texts is optional, and null keeps the layout's default.
     * Colors go through Color.parseColor, which throws IllegalArgumentException on a malformed
     * string. Sizes go through Float.parseFloat and are applied as raw pixels, so "24" gives 24
     * px.
     */
    private void setupView() {
        if (template.backgroundColor != null) {
            backgroundView.setBackgroundColor(Color.parseColor(template.backgroundColor));
        }
        DynamicMessageModalUtil.setHtmlText(getContext(), headlineTextView, template.headline, template.messageRef, localContentId);
        if (template.headlineFontSize != null) {
            headlineTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(template.headlineFontSize));
        }

        DynamicMessageModalUtil.setHtmlText(getContext(), bylineTextView, template.byline, template.messageRef, localContentId);
        if (template.bylineFontSize != null) {
            bylineTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(template.bylineFontSize));
        }

        primaryButton.setText(template.primaryButtonText);
        if (template.primaryButtonTextColor != null) {
            primaryButton.setTextColor(Color.parseColor(template.primaryButtonTextColor));
        }
        if (template.primaryButtonBackgroundColor != null) {
            primaryButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(template.primaryButtonBackgroundColor)));
            // Color.TRANSPARENT is 0, so only a color that parses to 0 exactly, such as
            // "#00000000", gets compact styling; "#00FFFFFF" parses to 0x00FFFFFF and keeps the
            // normal padding.
            if (Color.parseColor(template.primaryButtonBackgroundColor) == Color.TRANSPARENT) {
                setTransparentButtonBackground(primaryButton);
            }
        } else {
            // Without a template color, the tint comes from the library's own color resource.
            primaryButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_button_background_color)));
        }
        if (template.buttonFontSize != null) {
            primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(template.buttonFontSize));
        }

        // The secondary button becomes visible only when it has text; otherwise it keeps whatever
        // visibility the layout gives it.
        if (template.secondaryButtonText != null) {
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(template.secondaryButtonText);
            if (template.secondaryButtonTextColor != null) {
                secondaryButton.setTextColor(Color.parseColor(template.secondaryButtonTextColor));
            }
            if (template.buttonFontSize != null) {
                secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(template.buttonFontSize));
            }
            if (template.secondaryButtonBackgroundColor != null) {
                secondaryButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(template.secondaryButtonBackgroundColor)));
                if (Color.parseColor(template.secondaryButtonBackgroundColor) == Color.TRANSPARENT) {
                    setTransparentButtonBackground(secondaryButton);
                }
            } else {
                secondaryButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondary_button_background_color)));
            }
        }

        if (template.comfortText != null) {
            DynamicMessageModalUtil.setHtmlText(getContext(), comfortTextView, template.comfortText, template.messageRef, localContentId);
            comfortTextView.setVisibility(View.VISIBLE);

            if (template.comfortTextFontSize != null) {
                comfortTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(template.comfortTextFontSize));
            }
        }

        // Trailing text is shown together with the dividing line above it.
        if (template.trailingText != null) {
            dividingLine.setVisibility(View.VISIBLE);
            trailingTextView.setVisibility(View.VISIBLE);
            DynamicMessageModalUtil.setHtmlText(getContext(), trailingTextView, template.trailingText, template.messageRef, localContentId);

            if (template.trailingTextFontSize != null) {
                trailingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(template.trailingTextFontSize));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the transparent theme is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTransparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The start time covers inflation, binding, styling and the metric calls, up to just
        // before the latency is computed.
        long startTime = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.legacy_dialog, container, false);

        headlineTextView = (TextView) view.findViewById(R.id.headline);
        bylineTextView = (TextView) view.findViewById(R.id.byline);
        primaryButton = (Button) view.findViewById(R.id.primaryButton);
        secondaryButton = (Button) view.findViewById(R.id.secondaryButton);
        comfortTextView = (TextView) view.findViewById(R.id.comfortText);
        trailingTextView = (TextView) view.findViewById(R.id.trailingText);
        dividingLine = view.findViewById(R.id.dividingLine);
        backgroundView = view.findViewById(R.id.backgroundView);
        loadingView = view.findViewById(R.id.loadingView);

        // A new id is made on every view creation, including recreation after a configuration
        // change.
        localContentId = UUID.randomUUID().toString().toLowerCase();

        // getArguments is dereferenced without a check, so the fragment must be created through
        // newInstance.
        Bundle arguments = getArguments();
        template = (LegacyModalTemplate) arguments.getSerializable(TEMPLATE_KEY);
        pageType = (String) arguments.getSerializable(PAGE_TYPE_KEY);
        reasonType = (String) arguments.getSerializable(REASON_TYPE_KEY);

        // setupView and the click wiring read the fields assigned above, so they must run after
        // the arguments are loaded.
        setupView();
        setupButtonClickHandler();

        // savedInstanceState is null only on first creation, so a recreated fragment does not log
        // a second content view.
        if (savedInstanceState == null) {
            DynamicMessageModalUtil.sendUIContentViewEvent(template.messageRef, localContentId, pageType, reasonType);
        }

        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN is counted, so one back press logs one click, not one each
                    // for down and up. Returning false leaves the default back handling free to
                    // close the dialog.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        DynamicMessageModalUtil.sendUIClickEvent(ActionType.DYNAMIC_MESSAGE_BACK_PRESSED_CLICK, template.messageRef, localContentId);
                    }
                    return false;
                }
            });
        }

        long endTime = System.currentTimeMillis();
        long renderLatency = endTime - startTime;

        // Latency is wall-clock elapsed time: a start of 1000 ms and an end of 1042 ms sends 42.
        DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_RENDER_LATENCY)
                .withRenderLatencyMillis(renderLatency)
                .withTemplate(template.templateId)
                .send();

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The listener is called after the superclass has processed the dismissal, and only when
        // the host activity implements it.
        if (getActivity() != null
                && getActivity() instanceof DynamicMessageDialogFragmentListener) {
            ((DynamicMessageDialogFragmentListener)getActivity()).onDismissClickEvent(dialog);
        }
    }
}
