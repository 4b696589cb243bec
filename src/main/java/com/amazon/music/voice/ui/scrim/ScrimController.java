/*
 * Drives a voice-assistant overlay: it inflates the layout, wires the hint list, the two dialog
 * buttons and tap-to-dismiss, and switches the display between listening, processing, responding,
 * hints and error messages. The style provider, hints view-model provider, access provider and
 * activity are injected through setters and must be set before onCreateView and onAttach, which
 * use them without null checks. The animationState field records the current phase. That phase
 * drives the icon pulsing, picks the cancel metric sent on an outside tap, and is saved and
 * restored with the view visibilities through a serializable ScrimControllerState. UI events fan
 * out to the registered hint-click and UI listeners.
 */
package com.amazon.music.voice.ui.scrim;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.voice.AlexaAccessProvider;
import com.amazon.music.voice.R;
import com.amazon.music.voice.ui.AlexaHintClickListener;
import com.amazon.music.voice.ui.AlexaHintsAdapter;
import com.amazon.music.voice.ui.AlexaHintsItemDecoration;
import com.amazon.music.voice.ui.AlexaHintsViewModel;
import com.amazon.music.voice.ui.AlexaHintsViewModelProvider;
import com.amazon.music.voice.ui.AlexaUIStyleProvider;
import com.amazon.music.voice.ui.AlexaUiListener;
import com.amazon.music.voice.ui.ScrimControllerState;
import com.amazon.music.voice.ui.ViewController;
import com.amazon.music.voice.ui.util.AnimationUtils;
import com.amazon.music.voice.ui.widget.ChromeView;
import com.amazon.ui.foundations.styles.FontStyle;
import com.amazon.ui.foundations.utils.FontUtil;
import com.amazon.ui.foundations.utils.ScreenUtil;
import com.amazon.ui.foundations.views.BaseButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ScrimController extends ViewController implements ScrimContract.View {

    private static final Logger LOG = LoggerFactory.getLogger(ScrimController.class.getSimpleName());

    /**
     * 2000 ms, the length of one full sine cycle of the pulsing icon alpha in updateIconAlpha.
     */
    private static final long ANIMATION_PERIOD = TimeUnit.SECONDS.toMillis(2);

    /**
     * Bundle key under which saveState stores, and restoreState reads back, the
     * ScrimControllerState.
     */
    private final String SCRIM_CONTROLLER_STATE = "scrim_controller_state";

    private BaseButton mPositiveButton;

    /**
     * Plain list, so adding the same listener twice makes it fire twice per hint click, in
     * insertion order.
     */
    private final List<AlexaHintClickListener> mAlexaHintClickListeners = new ArrayList<>();

    /**
     * Copy-on-write set: duplicate registrations are ignored, and each loop walks a snapshot, so a
     * listener may remove itself inside a callback without a ConcurrentModificationException.
     */
    private Set<AlexaUiListener> alexaUiListeners = new CopyOnWriteArraySet<>();

    private Context context;

    private AlexaUIStyleProvider mAlexaUIStyleProvider;

    private Activity activity;

    private AlexaHintsViewModelProvider mAlexaHintsViewModelProvider;

    private AlexaAccessProvider alexaAccessProvider;

    private View mButtonsContainer;

    private BaseButton mNegativeButton;

    /**
     * Passed to both button callbacks when they are clicked; network errors set it to
     * NETWORK_SETTINGS and generic errors reset it to NONE.
     */
    private PositiveButtonDestination positiveButtonDestination = PositiveButtonDestination.NONE;

    private ChromeView chromeView;

    private View chromeBorder;

    private RecyclerView mHintsRecyclerView;

    private View hintsContainer;

    private TextView mHintsPrefix;

    /**
     * Current phase; only the start and stop animation methods and restoreAnimationState change
     * it.
     */
    private AnimationState animationState = AnimationState.NONE;

    private AlexaHintsAdapter mAlexaHintsAdapter;

    private AlexaHintsScrollState mAlexaHintsScrollState;

    private AlexaHintsViewModel mAlexaHintsViewModel;

    private View errorMessageContainer;

    private TextView messageTextView;

    private ScrimContract.Presenter presenter;

    /**
     * Attribution values, set by setRefMarkerAndAssociateTag and cleared after the next page-view
     * metric.
     */
    private String associateTag;

    private String refMarker;

    /**
     * Main-looper handler, so the blinking loop always runs on the UI thread where the icon view
     * may be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private ImageView alexaIconImageView;

    /**
     * Each run recomputes the icon alpha; while listening, updateIconAlpha posts this runnable
     * again, forming a self-renewing loop.
     */
    private Runnable blinkingAnimator = new Runnable() {
        @Override
        public void run() {
            updateIconAlpha();
        }
    };

    public enum AnimationState {
        NONE, LISTENING, PROCESSING, RESPONDING
    }

    /**
     * Filled in by the hint list's scroll listener; the setters are private, so outside code can
     * only read the state.
     */
    public static class AlexaHintsScrollState {
        private boolean isScrolling;
        private long lastScrollTime;

        public AlexaHintsScrollState(boolean isScrolling, long lastScrollTime) {
            this.isScrolling = isScrolling;
            this.lastScrollTime = lastScrollTime;
        }

        private void setLastScrollTime(final long lastScrollTime) {
            this.lastScrollTime = lastScrollTime;
        }

        private void setScrolling(final boolean scrolling) {
            isScrolling = scrolling;
        }

        public long getLastScrollTime() {
            return lastScrollTime;
        }

        public boolean isScrolling() {
            return isScrolling;
        }
    }

    public enum PositiveButtonDestination {
        NETWORK_SETTINGS, NONE
    }

    /**
     * Stores only the context; every other collaborator arrives through a setter.
     */
    public ScrimController(final Context context) {
        this.context = context;
    }

    public void addAlexaHintClickListener(final AlexaHintClickListener listener) {
        mAlexaHintClickListeners.add(listener);
    }

    public void addAlexaUiListener(final AlexaUiListener listener) {
        alexaUiListeners.add(listener);
    }

    /**
     * Only in landscape and outside immersive mode, pushes the chrome border below the status bar
     * by giving it a top margin of the status bar height.
     */
    private void addChromeTopMarginIfRequired() {
        if (ScreenUtil.INSTANCE.isPortrait(context)){
            return;
        }

        if (alexaAccessProvider.inImmersiveMode(activity)) {
            return;
        }

        final int statusBarHeight = getStatusBarHeight();

        // Border layout params that are not MarginLayoutParams leave the layout unchanged;
        // requestLayout is needed for the new margin to take effect.
        if (chromeBorder.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) chromeBorder.getLayoutParams())
                    .setMargins(0, statusBarHeight, 0, 0);
            chromeBorder.requestLayout();
        }
    }

    /**
     * Styling is skipped when the provider returns no builder, but the click handler is always
     * installed. positiveButtonDestination is read at click time, not at setup.
     */
    private void configureNegativeButton(final BaseButton negativeButton) {
        final BaseButton.StyleBuilder styleBuilder = mAlexaUIStyleProvider.getNegativeButtonStyleBuilder();
        if (styleBuilder != null) {
            styleBuilder.withText(context.getString(R.string.alexa_button_cancel))
                    .applyStyle(negativeButton);
        }

        negativeButton.setOnClickListener((view) -> {
            for (AlexaUiListener listener : alexaUiListeners) {
                listener.onCancelButtonPressed(positiveButtonDestination);
            }
        });
    }

    /**
     * Same pattern as the negative button: optional styling, then a click handler that reports the
     * destination current at click time to each UI listener.
     */
    private void configurePositiveButton(final BaseButton positiveButton) {
        final BaseButton.StyleBuilder styleBuilder = mAlexaUIStyleProvider.getPositiveButtonStyleBuilder();
        if (styleBuilder != null) {
            styleBuilder.withText(context.getString(R.string.alexa_button_settings))
                    .applyStyle(positiveButton);
        }

        positiveButton.setOnClickListener((view) -> {
            for (AlexaUiListener listener : alexaUiListeners) {
                listener.onPositiveButtonPressed(positiveButtonDestination);
            }
        });
    }

    /**
     * Fetch is asynchronous; when the view model calls back, the hint list in the adapter is
     * replaced wholesale.
     */
    private void fetchHints() {
        mAlexaHintsViewModel.fetchHints((hints) -> {
            mAlexaHintsAdapter.setHints(hints);
            return Unit.INSTANCE;
        });
    }

    /**
     * Lazily creates a not-scrolling state with time 0 so callers never receive null.
     */
    public AlexaHintsScrollState getAlexaHintsScrollState() {
        if (mAlexaHintsScrollState == null) {
            mAlexaHintsScrollState = new AlexaHintsScrollState(false, 0);
        }

        return mAlexaHintsScrollState;
    }

    /**
     * Looks up the platform status_bar_height dimension by name; getIdentifier returns 0 when no
     * such resource exists, so the result is 0 and no margin shift happens.
     */
    private int getStatusBarHeight() {
        final int statusBarHeightResourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");

        if (statusBarHeightResourceId > 0) {
            return context.getResources().getDimensionPixelSize(statusBarHeightResourceId);
        }

        return 0;
    }

    private boolean isErrorShowing() {
        return errorMessageContainer.getVisibility() == View.VISIBLE;
    }

    public void notifyOnSsmlSpeechDomain(final String domain) {
        for (AlexaUiListener listener : alexaUiListeners) {
            listener.onSsmlSpeechDomain(domain);
        }
    }

    public void notifyViewClosed() {
        for (AlexaUiListener listener : alexaUiListeners) {
            listener.onAlexaUiClosed();
        }
    }

    public void notifyViewOpened() {
        for (AlexaUiListener listener : alexaUiListeners) {
            listener.onAlexaUiOpened();
        }
    }

    /**
     * The view model lives from attach to detach; fetchHints and onDetach both depend on it being
     * set here.
     */
    @Override
    protected void onAttach(final View view) {
        mAlexaHintsViewModel = mAlexaHintsViewModelProvider.getAlexaHintsViewModel(context);
    }

    @Override
    protected void onCreate() {

    }

    /**
     * Builds the presenter chain on every view creation: the mediator wraps this view, the
     * interactor gets the component's scrim provider and the mediator, and the presenter gets
     * both. The presenter is started in startListeningAnimation and stopped in onDetach.
     */
    @Override
    protected View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
        final ScrimMediator mediator = new ScrimMediator(this);
        final ScrimInteractor interactor = new ScrimInteractor(getComponent().getScrimProvider(), mediator);
        presenter = new ScrimPresenter(this, interactor);

        final View scrimView = inflater.inflate(R.layout.alexa_ui, container, false);
        final View contentView = scrimView.findViewById(R.id.content_view);
        chromeView = scrimView.findViewById(R.id.chrome);
        chromeBorder = scrimView.findViewById(R.id.chrome_border);

        hintsContainer = scrimView.findViewById(R.id.hints_container);
        mHintsPrefix = scrimView.findViewById(R.id.tv_hint_prefix);

        mHintsRecyclerView = scrimView.findViewById(R.id.hints_list);
        mHintsRecyclerView.setLayoutManager(new LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false));
        // On a hint tap the click metric is sent first, then every hint-click listener receives
        // the hint.
        mAlexaHintsAdapter = new AlexaHintsAdapter(mAlexaUIStyleProvider, (hint) -> {
            sendHintClickMetric();
            for (AlexaHintClickListener listener : mAlexaHintClickListeners) {
                listener.onAlexaHintClicked(hint);
            }
            return Unit.INSTANCE;
        });
        mHintsRecyclerView.setAdapter(mAlexaHintsAdapter);
        mHintsRecyclerView.addItemDecoration(new AlexaHintsItemDecoration());
        mHintsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only DRAGGING counts as scrolling. SETTLING and IDLE both clear the flag and
                // stamp the time, so a fling stamps the time when it starts settling and again
                // when it goes idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    /* RecyclerView start scroll */
                    mAlexaHintsScrollState.setScrolling(true);
                } else {
                    /* RecyclerView stopped scroll */
                    mAlexaHintsScrollState.setScrolling(false);

                    /* Save last time the RecyclerView stop scrolling */
                    mAlexaHintsScrollState.setLastScrollTime(System.currentTimeMillis());
                }
            }
        });
        // Reset on each view creation; the scroll listener reads this field at callback time, so
        // it always updates the newest state object.
        mAlexaHintsScrollState = new AlexaHintsScrollState(false, 0);

        errorMessageContainer = scrimView.findViewById(R.id.error_message_container);
        messageTextView = scrimView.findViewById(R.id.tv_message);
        mButtonsContainer = scrimView.findViewById(R.id.buttons_container);
        mNegativeButton = scrimView.findViewById(R.id.btn_negative);
        mPositiveButton = scrimView.findViewById(R.id.btn_positive);
        alexaIconImageView = scrimView.findViewById(R.id.iv_alexa);

        configurePositiveButton(mPositiveButton);
        configureNegativeButton(mNegativeButton);

        final FontStyle fontStyle = mAlexaUIStyleProvider.getAlexaTextFontStyle();
        if (fontStyle != null) {
            FontUtil.INSTANCE.applyFontStyle(mHintsPrefix, fontStyle);
            FontUtil.INSTANCE.applyFontStyle(messageTextView, fontStyle);
        }

        // Runs once per view creation, so a later rotation only takes effect when the view is
        // rebuilt.
        addChromeTopMarginIfRequired();

        // The content view consumes its own clicks, so taps inside the content never reach the
        // outer scrim's dismiss handler.
        contentView.setOnClickListener((view) -> {
            // do nothing
        });
        scrimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A tap outside the content while an error message is visible records an
                // error-cancel metric; otherwise the metric depends on the phase. Listeners are
                // told about the tap in both cases.
                if (errorMessageContainer != null &&
                        errorMessageContainer.getVisibility() == View.VISIBLE &&
                        messageTextView != null &&
                        messageTextView.getVisibility() == View.VISIBLE) {
                    sendUiClickMetric("alexaCancelError");
                } else {
                    sendUiCloseUiClickMetric();
                }
                for (final AlexaUiListener listener : alexaUiListeners) {
                    listener.onAlexaUiClicked();
                }
            }
        });

        return scrimView;
    }

    @Override
    protected void onDestroyView(final View view) {
        // Drops view references; the null checks in the public methods below guard calls that
        // arrive after this point.
        chromeView = null;
        mHintsRecyclerView = null;
        mAlexaHintsAdapter = null;
        hintsContainer = null;
        messageTextView = null;
        errorMessageContainer = null;
        mButtonsContainer = null;
        mNegativeButton = null;
        mPositiveButton = null;
        alexaIconImageView = null;
    }

    @Override
    protected void onDetach(final View view) {
        // Stops the presenter before cancelling any pending hint fetch, then releases the view
        // model obtained in onAttach.
        if (presenter != null) {
            presenter.stop();
        }

        mAlexaHintsViewModel.cancelHintsFetch();
        mAlexaHintsViewModel = null;
    }

    @Override
    protected void onRestoreViewState(final View view, final Bundle viewState) {
        // With no positive button, super's restore is skipped as well.
        if (mPositiveButton == null) {
            return;
        }
        // getBoolean defaults to false, so a bundle without the key restores the button as
        // disabled.
        mPositiveButton.setEnabled(viewState.getBoolean("POSITIVE_BUTTON_ENABLED"));
        super.onRestoreViewState(view, viewState);
    }

    @Override
    protected void onSaveViewState(final View view, final Bundle viewState) {
        // The enabled flag is written only while the button exists.
        super.onSaveViewState(view, viewState);
        if (mPositiveButton != null) {
            viewState.putBoolean("POSITIVE_BUTTON_ENABLED", mPositiveButton.isEnabled());
        }
    }

    public void removeAlexaUiListener(final AlexaUiListener alexaUiListener) {
        alexaUiListeners.remove(alexaUiListener);
    }

    /**
     * Replays the saved phase through the public start methods, so restoring LISTENING also sends
     * its page-view metric and starts the presenter again.
     */
    private void restoreAnimationState(final AnimationState state) {
        switch (state) {
            case LISTENING:
                startListeningAnimation();
                break;
            case PROCESSING:
                startProcessingAnimation();
                break;
            case RESPONDING:
                startResponseAnimation();
                break;
            case NONE:
            default:
                stopAllAnimations();
                break;
        }
    }

    @Override
    public void restoreState(final Bundle savedState) {
        super.restoreState(savedState);

        final ScrimControllerState scrimControllerState =
                (ScrimControllerState) savedState.getSerializable(SCRIM_CONTROLLER_STATE);

        // A bundle without the state key restores nothing beyond super.
        if (scrimControllerState == null) {
            return;
        }

        // The phase is restored first so that animationState is already set when updateIconAlpha
        // runs below.
        restoreAnimationState(scrimControllerState.getChromeAnimationState());

        if (hintsContainer != null) {
            hintsContainer.setVisibility(scrimControllerState.getHintsContainerVisibility());
        }
        if (mAlexaHintsAdapter != null) {
            mAlexaHintsAdapter.setHints(scrimControllerState.getHints());
        }
        if (errorMessageContainer != null) {
            errorMessageContainer.setVisibility(scrimControllerState.getErrorMessageContainerVisibility());
        }

        // Runs after the error container's visibility is restored, so the dimmed, pulsing or
        // full-opacity choice reflects the restored screen.
        updateIconAlpha();

        if (messageTextView != null) {
            messageTextView.setVisibility(scrimControllerState.getMessageTextViewVisibility());
            messageTextView.setText(scrimControllerState.getErrorMessageText());
        }

        if (mPositiveButton != null) {
            mPositiveButton.setText(scrimControllerState.getPositiveButtonText());
        }

        if (mButtonsContainer != null) {
            mButtonsContainer.setVisibility(scrimControllerState.getDialogButtonsContainerVisibility());
        }
        // Applies to both the chrome and its border, each only if present.
        setChromeVisibility(scrimControllerState.getChromeVisibility());
    }

    @Override
    public Bundle saveState() {
        final Bundle bundle = super.saveState();

        // A missing button or missing text is saved as an empty string; missing containers are
        // saved as GONE.
        final CharSequence positiveButtonText = mPositiveButton == null ? null : mPositiveButton.getButton().getText();
        int mButtonsContainerVisibility = mButtonsContainer == null ? View.GONE : mButtonsContainer.getVisibility();
        int chromeViewVisibility = chromeView == null ? View.GONE : chromeView.getVisibility();

        // The arguments are in the order that restoreState reads them back through the matching
        // getters.
        final ScrimControllerState scrimControllerState = new ScrimControllerState(
                animationState,
                hintsContainer.getVisibility(),
                mAlexaHintsAdapter.getHints(),
                errorMessageContainer.getVisibility(),
                messageTextView.getVisibility(),
                messageTextView.getText().toString(),
                positiveButtonText == null ? "" : positiveButtonText.toString(),
                mButtonsContainerVisibility,
                chromeViewVisibility);

        bundle.putSerializable(SCRIM_CONTROLLER_STATE, scrimControllerState);

        return bundle;
    }

    public void setActivity(final Activity activity) {
        this.activity = activity;
    }

    public void setAlexaAccessProvider(final AlexaAccessProvider alexaAccessProvider) {
        this.alexaAccessProvider = alexaAccessProvider;
    }

    public void setAlexaHintsViewModelProvider(final AlexaHintsViewModelProvider alexaHintsViewModelProvider) {
        mAlexaHintsViewModelProvider = alexaHintsViewModelProvider;
    }

    public void setAlexaUIStyleProvider(final AlexaUIStyleProvider alexaUIStyleProvider) {
        mAlexaUIStyleProvider = alexaUIStyleProvider;
    }

    /**
     * Forwards the audio level to the chrome for animated display; calls made while the view is
     * gone are ignored.
     */
    @Override
    public void setChromeLevel(final float audioLevel) {
        if (chromeView != null) {
            chromeView.setLevelAnimated(audioLevel);
        }
    }

    /**
     * Sends one content-info entry marking a client-side source and the listening page as content
     * name.
     */
    private void sendHintClickMetric() {
        final Map<String, String> map = new HashMap<>();
        map.put("contentSrc", "client");
        map.put("contentName", PageType.ALEXA_LISTENING.getMetricValue());

        final UiClickEvent uiClickEvent = UiClickEvent.builder(ActionType.ALEXA_SELECT_HINT)
                .withPageType(PageType.ALEXA_LISTENING)
                .withContentInfo(Collections.singletonList(map))
                .build();

        MetricsHolder.getManager().handleEvent(uiClickEvent);
    }

    private void sendUiClickMetric(final String metricValue) {
        UserInteractionAppEvent.builder(metricValue).publish();
    }

    /**
     * Maps the phase to a cancel metric. In NONE no metric is sent, because the default branch
     * returns early.
     */
    private void sendUiCloseUiClickMetric() {
        final String metricValue;
        switch (animationState) {
            case LISTENING:
                metricValue = "alexaCancelListening";
                break;
            case PROCESSING:
                metricValue = "alexaCancelThinking";
                break;
            case RESPONDING:
                metricValue = "alexaCancelTalking";
                break;
            default:
                return;
        }

        sendUiClickMetric(metricValue);
    }

    /**
     * Attribution is one-shot: after publishing, both values are cleared. For example, after
     * setRefMarkerAndAssociateTag, the listening page view carries them, but a following thinking
     * page view does not.
     */
    private void sendUiPageViewMetric(final String metricValue) {
        NavigationAppEvent.builder(metricValue)
                .withRefMarker(refMarker)
                .withAssociateTag(associateTag)
                .publish();

        refMarker = null;
        associateTag = null;
    }

    public void setRefMarkerAndAssociateTag(final String refMarker, final String associateTag) {
        this.refMarker = refMarker;
        this.associateTag = associateTag;
    }

    /**
     * The chrome and its border always share one visibility value.
     */
    private void setChromeVisibility(final int visibility) {
        if (chromeView != null) {
            chromeView.setVisibility(visibility);
        }
        if (chromeBorder != null) {
            chromeBorder.setVisibility(visibility);
        }
    }

    /**
     * Shows the message and hides the buttons; the network error caller shows the buttons again
     * afterwards through toggleButtonsVisibility.
     */
    private void setMessageView() {
        if (messageTextView == null || mButtonsContainer == null) {
            LOG.warn("The method is called before views are initialized.",
                    new IllegalStateException("Views are not initialized."));
            return;
        }

        messageTextView.setVisibility(View.VISIBLE);
        mButtonsContainer.setVisibility(View.GONE);
    }

    /**
     * The metric is sent before stopAllAnimations, which resets the phase to NONE and stops the
     * icon pulse. LISTENING is set last, even without a chrome view, and the pulse only begins at
     * the next updateIconAlpha call, such as toggleHintsVisibility(true).
     */
    public void startListeningAnimation() {
        sendUiPageViewMetric("alexaListening");
        stopAllAnimations();

        if (presenter != null) {
            presenter.start();
        }

        animationState = AnimationState.LISTENING;
    }

    /**
     * Does nothing without a chrome view, so the phase stays unchanged; otherwise hints are
     * collapsed before the processing animation starts.
     */
    public void startProcessingAnimation() {
        if (chromeView != null) {
            sendUiPageViewMetric("alexaThinking");
            toggleHintsVisibility(false);
            chromeView.startProcessingAnimation();
            animationState = AnimationState.PROCESSING;
        }
    }

    /**
     * Hints are left as they are here; the phase becomes RESPONDING only when the chrome view
     * exists.
     */
    public void startResponseAnimation() {
        if (chromeView != null) {
            sendUiPageViewMetric("alexaTalking");
            chromeView.startResponseAnimation();
            animationState = AnimationState.RESPONDING;
        }
    }

    /**
     * The phase resets only when the chrome exists, but the icon is updated either way, which
     * removes any pending blink callback.
     */
    public void stopAllAnimations() {
        if (chromeView != null) {
            chromeView.stopAllAnimations();
            animationState = AnimationState.NONE;
        }

        updateIconAlpha();
    }

    /**
     * Unlike stopAllAnimations, the icon alpha is not refreshed here, so the icon keeps its last
     * alpha until something else updates it.
     */
    public void stopProcessingAnimation() {
        if (chromeView != null) {
            chromeView.stopProcessingAnimation();
            animationState = AnimationState.NONE;
        }
    }

    private void toggleButtonsVisibility(final boolean shouldShowButtons) {
        int visibility = shouldShowButtons ? View.VISIBLE : View.GONE;
        mButtonsContainer.setVisibility(visibility);
    }

    /**
     * Showing an error hides the hints, but hiding the error does not show the hints again; the
     * icon alpha is refreshed in both cases.
     */
    public void toggleErrorMessageContainerVisibility(final boolean shouldShow) {
        if (hintsContainer == null || errorMessageContainer == null) {
            LOG.warn("The method is called before views are initialized.",
                    new IllegalStateException("Views are not initialized."));
            return;
        }

        if (shouldShow) {
            hintsContainer.setVisibility(View.GONE);
            errorMessageContainer.setVisibility(View.VISIBLE);
        } else {
            errorMessageContainer.setVisibility(View.GONE);
        }

        updateIconAlpha();
    }

    /**
     * Buttons are hidden whether the message is being shown or hidden; only showing it changes the
     * text, the destination and the chrome visibility.
     */
    public void toggleGenericErrorMessageVisibility(final boolean shouldShow) {
        if (getView() == null || messageTextView == null) {
            LOG.warn("The method is called before views are initialized.", new IllegalStateException("Views are not initialized."));
            return;
        }

        if (shouldShow) {
            sendUiPageViewMetric("alexaError-generic");
            setMessageView();
            messageTextView.setText(context.getResources().getText(R.string.alexa_generic_reason));
            this.positiveButtonDestination = PositiveButtonDestination.NONE;
            setChromeVisibility(View.GONE);
        }
        toggleButtonsVisibility(false);
        toggleErrorMessageContainerVisibility(shouldShow);
    }

    /**
     * Hints are fetched only when the text capability is supported; otherwise the adapter keeps
     * whatever hints it already holds.
     */
    public void toggleHintsVisibility(boolean shouldShow) {
        if (hintsContainer == null || errorMessageContainer == null) {
            LOG.warn("The method is called before views are initialized.",
                    new IllegalStateException("Views are not initialized."));
            return;
        }

        if (shouldShow) {
            if (alexaAccessProvider.isTextCapabilityFeatureSupported()) {
                fetchHints();
            }

            errorMessageContainer.setVisibility(View.GONE);
            hintsContainer.setVisibility(View.VISIBLE);

            updateIconAlpha();
        } else {
            // Hiding uses a 500 ms collapse animation with fast-out-slow-in easing and does not
            // refresh the icon alpha.
            final Animation collapse = AnimationUtils.newCollapseAnimation(hintsContainer, true);
            collapse.setInterpolator(new FastOutSlowInInterpolator());
            collapse.setDuration(500);
            hintsContainer.startAnimation(collapse);
        }
    }

    /**
     * Removes any pending tick first so at most one blink callback is queued. A visible error wins
     * over LISTENING and holds the icon at 0.5; any other case gives full opacity.
     */
    private void updateIconAlpha() {
        handler.removeCallbacks(blinkingAnimator);

        if (alexaIconImageView != null) {
            if (isErrorShowing()) {
                alexaIconImageView.setAlpha(0.5f);
            } else if (animationState == AnimationState.LISTENING) {
                // Pulses the icon alpha between 0.5 and 1.0 along a sine wave with period ANIMATION_PERIOD,
                // re-posting itself roughly every frame.
                final float min = 0.5f;
                final float max = 1;
                final float mean = (min + max) / 2;
                final float amplitude = (max - min) / 2;

                // With min 0.5 and max 1, the mean is 0.75 and the amplitude 0.25. At a clock
                // phase of 500 ms into the 2000 ms period, sin gives 1 and alpha is 1.0; at 1500
                // ms alpha is 0.5; at 0 ms it is 0.75.
                final float alpha = mean + amplitude * (float) Math.sin(
                        System.currentTimeMillis() * 2 * Math.PI / ANIMATION_PERIOD);

                alexaIconImageView.setAlpha(alpha);

                // The loop continues only while the phase stays LISTENING and no error shows; the
                // next tick after either changes falls through and stops re-posting.
                handler.postDelayed(blinkingAnimator, 16);
            } else {
                alexaIconImageView.setAlpha(1f);
            }
        }
    }

    /**
     * Showing sets the destination so that both buttons report NETWORK_SETTINGS, resets the button
     * text, and shows the buttons again after setMessageView hid them. Hiding leaves the
     * destination unchanged.
     */
    public void toggleNetworkMessageVisibility(final boolean shouldShow) {
        if (getView() == null || messageTextView == null || mPositiveButton == null) {
            LOG.warn("The method is called before views are initialized.",
                    new IllegalStateException("Views are not initialized."));
            return;
        }

        if (shouldShow) {
            sendUiPageViewMetric("alexaError-network");
            positiveButtonDestination = PositiveButtonDestination.NETWORK_SETTINGS;
            mPositiveButton.setText(context.getResources().getString(R.string.alexa_button_settings));
            setMessageView();
            messageTextView.setText(context.getResources().getText(R.string.alexa_network_reason));
            setChromeVisibility(View.GONE);
        }

        toggleButtonsVisibility(shouldShow);
        toggleErrorMessageContainerVisibility(shouldShow);
    }
}
