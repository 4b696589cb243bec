/*
 * Displays a playback template as a full-screen card and drives its gestures, pause overlay and
 * progress bar. The constructor inflates the layout, looks up the views, binds the template's
 * image, texts and icon buttons, and then starts the intro fade through IntroAnimations. The
 * playback provider reports audio length through startProgressBar. That call installs the swipe
 * handler and a countdown timer that moves the seek bar forward, so gestures on the central area
 * and timer work begin only after it. Flags such as canSwipe, willBeRemoved and the playback
 * started and finished markers hold state between touch handling, provider callbacks and the
 * hosting fragment, and clear stops every animator and timer.
 */
package com.amazon.music.explore.views.playback;

import DrateNo.v1_0.TriggerExternalGenericPlaybackMethod;

import Touch.PlaybackTemplateInterface.v1_0.PlaybackTemplate;
import Touch.WidgetsInterface.v1_0.ButtonElement;
import Touch.WidgetsInterface.v1_0.IconButtonElement;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import com.amazon.music.explore.ExploreStyleSheet;
import com.amazon.music.explore.R;
import com.amazon.music.explore.fragment.PlaybackFragment;
import com.amazon.music.explore.metrics.SpotlightImageLatencyFlexEventEmitter;
import com.amazon.music.explore.providers.AnimationProvider;
import com.amazon.music.explore.views.swipeablePages.TouchEventHandler;
import com.amazon.music.platform.providers.MetricsProvider;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.ui.callback.PlaybackViewCallback;
import com.amazon.music.skyfire.ui.managers.CountDownTimerManager;
import com.amazon.music.skyfire.ui.managers.ObjectAnimatorManager;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.utils.ScreenUtils;
import com.amazon.music.skyfire.ui.widgets.views.IconButtonView;
import com.google.android.gms.common.util.CollectionUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * View of the Playback template
 */
public class PlaybackView extends FrameLayout implements PlaybackViewCallback {
    /** Animation values */
    private static final float CAPTION_MAX_SCALE_FACTOR = 0.7f;
    /**
     * The caption is sized to this share of the screen width, so on a 1080 px wide screen it is
     * 648 px wide.
     */
    private static final float CAPTION_SCREEN_WIDTH_PERCENTAGE = 0.6f;
    /**
     * Used both as the timer tick interval and as the amount added to the seek bar on each tick,
     * so the bar's units stay milliseconds.
     */
    private static final int TIMER_INTERVAL_MS = 100;
    private static final long SLIDING_DURATION_MS = 200;
    private static final long PAUSE_OVERLAY_FADE_DURATION_MS = 200;

    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final PlaybackTemplate template;
    private final PlaybackFragment playbackFragment;
    private final PlaybackProvider playbackProvider;
    private final AnimationProvider animationProvider;
    /**
     * Moves this whole view along y, used to follow the finger, snap back to 0 or slide the view
     * out by its height.
     */
    private final ObjectAnimatorManager slidingAnimator;
    private final TouchEventHandler touchEventHandler;
    private final MetricsProvider metricsProvider;

    private LinearLayout pausePlaybackArea;
    private RelativeLayout swipeableArea;
    private FrameLayout viewContainer;
    private RelativeLayout pausedOverlay;
    private IconButtonView pausedOverlayButton;
    private SeekBar progressBar;
    private ImageView backgroundImage;
    private ImageView placeholderImage;
    private IconButtonView closeButton;
    private TextView caption;
    private TextView overlineText;
    private TextView secondaryText;
    private LinearLayout actionButtons;
    private ObjectAnimatorManager pauseAnimator;
    private ObjectAnimatorManager playAnimator;

    /**
     * Stays null until startProgressBar runs, which is why every use of it first checks for null.
     */
    private CountDownTimerManager progressBarManager;

    /**
     * Read by onInterceptTouchEvent; once false, this view takes every touch event from its
     * children.
     */
    private boolean canSwipe = true;

    /** Flag to know if the PlaybackView is going to be removed */
    private boolean willBeRemoved = false;

    /**
     * Both flags are only ever set to true and are exposed through hasPlaybackStarted and
     * hasPlaybackFinished.
     */
    private boolean hasPlaybackStarted = false;
    private boolean hasPlaybackFinished = false;

    /** Pointer currently driving the swipe and the Y where it last touched */
    private int activePointerId;
    private float onTouchedPointerY;

    public PlaybackView(final Context context,
                        final String ownerId,
                        final MethodsDispatcher methodsDispatcher,
                        final PlaybackTemplate template,
                        final PlaybackFragment playbackFragment,
                        final PlaybackProvider playbackProvider,
                        final AnimationProvider animationProvider,
                        final MetricsProvider metricsProvider) {
        super(context);

        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.template = template;
        this.playbackFragment = playbackFragment;
        this.playbackProvider = playbackProvider;
        this.animationProvider = animationProvider;
        this.metricsProvider = metricsProvider;

        // The target is this view, not the swipeable area, so the whole card moves during a swipe.
        this.slidingAnimator = new ObjectAnimatorManager(this, "y");
        this.touchEventHandler = new TouchEventHandler(context);

        init(context);
    }

    /**
     * Binds the composable template and displays it
     */
    private void bind() {
        setImage(backgroundImage, template.backgroundImage());

        setText(caption, template.primaryText());
        setText(secondaryText, template.secondaryText());
        setText(overlineText, template.tertiaryText());

        setActionButtons(template.actionButtons());

        // The typeface is set before the sizing step, so the caption is measured with its final
        // font and text.
        setFontFamily();
        useOptimallySizedFontForCaption();
    }

    /**
     * As we are using weight for the Space between action buttons,
     * the first and the last buttons need the same width for the middle one to be centered.
     * Get the width of the first and the last buttons, and if they are not the same,
     * apply the larger width as minimum width to the smaller one.
     */
    private void centerMiddleButtonAndLabel() {
        // Widths are only known after layout, so the comparison waits for the first global layout
        // pass.
        actionButtons.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View firstChild = actionButtons.getChildAt(0);
                IconButtonView firstButton = firstChild instanceof IconButtonView ? (IconButtonView) firstChild : null;
                View lastChild = actionButtons.getChildAt(actionButtons.getChildCount() - 1);
                IconButtonView lastButton = lastChild instanceof IconButtonView ? (IconButtonView) lastChild : null;

                // The children alternate buttons and Spaces. With a single button, first and last
                // are the same view and nothing changes. With widths 120 and 80, the narrower
                // button gets a minimum width of 120.
                if (firstButton != null && lastButton != null && firstButton != lastButton) {
                    if (firstButton.getWidth() > lastButton.getWidth()) {
                        lastButton.setMinimumWidth(firstButton.getWidth());
                    } else {
                        firstButton.setMinimumWidth(lastButton.getWidth());
                    }
                }

                // The listener is removed after its first call, so the widths are matched only
                // once and later layouts do not grow the buttons again.
                actionButtons.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void createPauseAnimator() {
        pauseAnimator = new ObjectAnimatorManager(pausedOverlay, "alpha");
        pauseAnimator.setDuration(PAUSE_OVERLAY_FADE_DURATION_MS);
        pauseAnimator.setFloatValues(0, 1f);
    }

    private void createPlayAnimator() {
        this.playAnimator = new ObjectAnimatorManager(pausedOverlay, "alpha");
        this.playAnimator.setDuration(PAUSE_OVERLAY_FADE_DURATION_MS);
        // Only fades the overlay out. It is hidden when the fade ends, so it stops catching the
        // taps that call resume.
        playAnimator.setFloatValues(1f, 0);
        playAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                pausedOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
    }

    private void handleMultiTouch(MotionEvent event) {
        // Check if we are removing the current active pointer
        final int pointerIndex = event.getActionIndex();
        final int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // Hand the swipe over to the other pointer
            final int newActivePointerIndex = pointerIndex == 0 ? 1 : 0;
            // With two fingers down, lifting the active one at index 0 hands the swipe to index 1,
            // and the reverse. Taking that pointer's current Y as the new anchor keeps the view
            // from jumping.
            onTouchedPointerY = event.getY(newActivePointerIndex);
            activePointerId = event.getPointerId(newActivePointerIndex);
        }
    }

    /**
     * Handles swiping the view up and tapping it to pause, on the central swipeable area.
     */
    private void handleSwipe() {
        // Replaces any earlier listener, so calling startProgressBar more than once leaves a
        // single handler.
        swipeableArea.setOnTouchListener((view, event) -> {
            touchEventHandler.onTouch(view, event);
            if (touchEventHandler.wasFlingedUp()) {
                onSwipedUp();
                // Returning false after a fling or tap ends this gesture for the listener.
                // Returning true in the other cases keeps the DOWN, MOVE and UP events coming.
                return false;
            }
            if (touchEventHandler.wasSingleTapped()) {
                pause();
                return false;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // The first finger becomes the active pointer
                    onTouchedPointerY = event.getY();
                    activePointerId = event.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    translateView(event);
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // A secondary finger was lifted, the active pointer may need to change
                    handleMultiTouch(event);
                    break;
                }
                // When a gesture used on the MotionEvent is done
                case MotionEvent.ACTION_UP: {
                    // The release counts as a swipe once the view is at least a fifth of its
                    // height above the top. For a 2000 px tall view, y ≤ -400 dispatches the
                    // swipe, and anything less animates back to 0 over 200 ms.
                    if (getY() <= - getHeight() * 0.2f) {
                        onSwipedUp();
                    } else {
                        slidingAnimator.setFloatValues(0f);
                        slidingAnimator.setDuration(SLIDING_DURATION_MS);
                        slidingAnimator.start();
                    }
                    break;
                }
            }
            return true;
        });
    }

    private void init(Context context) {
        // The view lookups below must come before initializeSubViews, because setCaptionWidth
        // there uses caption.
        inflate(context, R.layout.playback_view, this);

        backgroundImage = findViewById(R.id.playback_background_image);
        placeholderImage = findViewById(R.id.playback_placeholder_background);
        viewContainer = findViewById(R.id.playback_view_container);
        caption = findViewById(R.id.playback_caption);
        overlineText = findViewById(R.id.playback_overline_text);
        secondaryText = findViewById(R.id.playback_secondary_text);
        swipeableArea = findViewById(R.id.playback_swipeable_area);
        actionButtons = findViewById(R.id.playback_action_buttons);

        initializeSubViews();
        bind();
        // Runs after bind, so the fade reveals the bound content. It first sets the container and
        // caption alpha to 0.
        IntroAnimations.start(viewContainer, caption, backgroundImage);
    }

    private void initalizePauseArea() {
        pausePlaybackArea = findViewById(R.id.pause_playback_area);
        pausePlaybackArea.setOnClickListener(view -> pause());
    }

    private void initializeCloseButton() {
        closeButton = findViewById(R.id.playback_close);
        closeButton.setOnClickListener(view -> close());
        closeButton.setImage("https://cdn.example/images/explore/ic_action_cancel.png");
    }

    private void initializePausedOverlay() {
        pausedOverlay = findViewById(R.id.playback_paused_overlay);
        pausedOverlayButton = findViewById(R.id.playback_paused_overlay_button);

        createPauseAnimator();
        createPlayAnimator();

        // Both the overlay and its button resume playback, so a tap anywhere on the paused screen
        // works.
        pausedOverlay.setOnClickListener(view -> resume());
        pausedOverlayButton.setOnClickListener(view -> resume());
    }

    private void initializeProgressBar() {
        progressBar = findViewById(R.id.playback_progress_bar);
        progressBar.setOnTouchListener((view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Stop the current progress while the user is seeking,
                // playback itself keeps going
                if (progressBarManager != null) {
                    progressBarManager.stop();
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                // The seek bar's maximum is the audio length in milliseconds, so the progress
                // value is a position in milliseconds.
                int selectedPosition = progressBar.getProgress();
                // For a 30000 ms track released at 12000, playback seeks to 12000 and the timer is
                // given the remaining 18000 ms.
                int remainingTime = progressBar.getMax() - progressBar.getProgress();
                playbackProvider.seekTo(selectedPosition);

                // If playback is currently paused, we don't want to start the timer
                if (progressBarManager != null && pausedOverlay.getVisibility() == View.VISIBLE) {
                    progressBarManager.reset(remainingTime);
                } else if (progressBarManager != null) {
                    progressBarManager.restart(remainingTime);
                }
            }
            // Returning false lets the SeekBar handle the touch itself, so the thumb still moves
            // while the timer is stopped.
            return false;
        });
    }

    private void initializeSubViews() {
        initializeCloseButton();
        initalizePauseArea();
        initializePausedOverlay();
        initializeProgressBar();

        // layout specifics
        setCaptionWidth();

        // The placeholder image is handed to the fragment to fill while the background image
        // loads.
        playbackFragment.applyLoadingImage(placeholderImage);
    }

    private void onSwipedUp() {
        canSwipe = false;
        // Swiping is turned off before the template's swipe methods are dispatched.
        methodsDispatcher.dispatchMethods(ownerId, template.onSwipedUp());
    }

    /**
     * Adds a view for each icon button, with weighted space between them
     * @param actionButtons List of button elements
     */
    private void setActionButtons(final List<ButtonElement> actionButtons) {
        // A null or empty list adds no buttons and installs no layout listener.
        if (!CollectionUtils.isEmpty(actionButtons)) {
            for (int i = 0; i < actionButtons.size(); i++) {
                IconButtonElement button;
                if (actionButtons.get(i) instanceof IconButtonElement) {
                    button = (IconButtonElement) actionButtons.get(i);
                } else {
                    // Elements that are not icon buttons add no view, but the index i still counts
                    // them.
                    continue;
                }

                IconButtonView buttonView = new IconButtonView(getContext(), getResources().getDimensionPixelSize(R.dimen.playback_icon_button_size));
                buttonView.bind(button, ownerId, methodsDispatcher);
                // The content description uses the index in the full template list, not the count
                // of buttons added.
                buttonView.setButtonContentDescription("playback_action_button_" + i);

                setIconButtonLabelStyle(buttonView);
                this.actionButtons.addView(buttonView);

                // Weighted space spreads the buttons over the available width
                if (i < actionButtons.size() - 1) {
                    // A Space of weight 1 goes between neighbouring entries, which spreads the
                    // buttons across the row.
                    Space space = new Space(getContext());
                    space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                    this.actionButtons.addView(space);
                }
            }
            // Equal outer button widths are needed for the weighted Spaces to center the middle
            // button.
            centerMiddleButtonAndLabel();
        }
    }

    private void setCaptionWidth() {
        // Also called from onRotate, so the width follows the new screen width after rotation.
        caption.setWidth((int) (ScreenUtils.getScreenWidth(getContext()) * CAPTION_SCREEN_WIDTH_PERCENTAGE));
    }

    private void setFontFamily() {
        // Both typefaces are loaded from assets whose file names come from string resources.
        Typeface boldFont = Typeface.createFromAsset(getResources().getAssets(), getResources().getString(R.string.font_amazon_ember_bold));
        Typeface captionFont = Typeface.createFromAsset(getResources().getAssets(), getResources().getString(R.string.font_amazon_ember_display_condensed));

        caption.setTypeface(captionFont);
        overlineText.setTypeface(boldFont);
        secondaryText.setTypeface(boldFont);
    }

    private void setIconButtonLabelStyle(IconButtonView buttonView) {
        TextView label = buttonView.getLabel();
        label.setTypeface(Typeface.createFromAsset(getResources().getAssets(), getResources().getString(R.string.font_amazon_ember_regular)));
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.playback_icon_button_label_size));
        label.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.playback_icon_button_line_spacing), 1);

        // The cast requires the label's layout params to be LinearLayout params. The extra top
        // margin applies in landscape only.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((LinearLayout.LayoutParams) label.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.spacer_mini);
        }
    }

    private void setImage(final ImageView image, final String url) {
        if (StringUtils.isEmpty(url)) {
            image.setVisibility(View.GONE);
        } else {
            // The image is widened before loading, so the intro panning has room to move.
            IntroAnimations.resizeBackgroundImage(image);
            final SpotlightImageLatencyFlexEventEmitter imageLatencyTracker =
                    new SpotlightImageLatencyFlexEventEmitter(metricsProvider);
            Picasso.get()
                    .load(url)
                    .into(image, new Callback() {
                        @Override
                        public void onSuccess() {
                            imageLatencyTracker.emitFlexEvent();
                        }

                        @Override
                        public void onError(final Exception exception) {
                            // Not needed
                        }
                    });
            // The latency event is emitted only from onSuccess, so a failed load reports nothing.
            imageLatencyTracker.startTiming();
            image.setVisibility(VISIBLE);
        }
    }

    private void setText(final TextView textView, final String text) {
        if (StringUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void translateView(MotionEvent event) {
        // Follow the active pointer, which may not be the primary one
        final int pointerIndex = event.findPointerIndex(activePointerId);
        // Looking the pointer up by id follows the active finger even after the pointer indexes
        // change.
        final float currentY = event.getY(pointerIndex);

        // Event coordinates are local to the swipeable area, which moves with this view. After
        // each shift the finger is back at onTouchedPointerY, so the anchor needs no update.
        final float newTranslationY = getY() + (currentY - onTouchedPointerY);

        // Prevent view from scrolling further than max translation (0 translation)
        if (newTranslationY > 0) {
            setY(0f);
        } else {
            setY(getY() + (currentY - onTouchedPointerY));
        }
    }

    /**
     * The minimum caption font size is the normal caption size scaled by
     * CAPTION_MAX_SCALE_FACTOR, so the longest word fits.
     */
    private void useOptimallySizedFontForCaption() {
        // The caption is shown in capitals
        caption.setText(caption.getText().toString().toUpperCase());

        // For a 100 px caption size, the font may shrink to 70 px so the longest word fits.
        float captionSize = getResources().getDimensionPixelOffset(R.dimen.playback_caption_size);
        ExploreStyleSheet.getOptimallySizedFontForLongestWord(caption, captionSize, captionSize * CAPTION_MAX_SCALE_FACTOR);
    }

    public void clear() {
        slidingAnimator.stop();
        if (progressBarManager != null) {
            progressBarManager.stop();
        }

        // IntroAnimations keeps its animators in static fields, so this stops those shared
        // animations as well.
        IntroAnimations.removeAnimators();
    }

    /**
     * Called when "Close" is pressed
     */
    public void close() {
        setWillBeRemoved(true);
        // The flag is set before playback stops, so willBeRemoved already reports true when the
        // activity finishes.
        playbackProvider.stopPlaybackAndClearQueue();

        ((Activity) getContext()).finish();
        // The slide-out transition is applied right after finish on the same activity.
        animationProvider.slideOut((Activity) getContext());
    }

    public void dismissAndPlay(final TriggerExternalGenericPlaybackMethod externalGenericPlaybackMethod) {
        setWillBeRemoved(true);
        // Slides the view up by its full height, moving it off the top edge.
        slidingAnimator.setFloatValues(-getHeight());
        slidingAnimator.setDuration(SLIDING_DURATION_MS);
        slidingAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This runs only after the slide ends, so back navigation and the new playback
                // begin once the view is off screen.
                Activity activity = (Activity) getContext();

                // If the fragment is not stopped, call onBackPressed to remove
                // it from the backstack
                if (!playbackFragment.isStopped()) {
                    activity.onBackPressed();
                }

                // If there is content, play the first one, otherwise just dismiss
                if (!CollectionUtils.isEmpty(externalGenericPlaybackMethod.content())) {
                    // Only the first content item is played; any others in the list are ignored.
                    playbackProvider.play(externalGenericPlaybackMethod.content().get(0), getContext());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slidingAnimator.start();
    }

    public boolean hasPlaybackFinished() {
        return hasPlaybackFinished;
    }

    public boolean hasPlaybackStarted() {
        return hasPlaybackStarted;
    }

    @Override
    public void onAudioEnded() {
        canSwipe = false;
        // Swiping is turned off before the template's end-of-audio methods are dispatched. The
        // finished flag is set after them.
        methodsDispatcher.dispatchMethods(ownerId, template.onAudioEnded());
        hasPlaybackFinished = true;
    }

    /**
     * Returning true takes every later touch from the children, including the close, pause and
     * action buttons.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Don't allow swipe if we should not
        return !canSwipe;
    }

    public void onRotate() {
        // The image is resized first, and then the panning continues from the same relative
        // position for the time left.
        IntroAnimations.onRotate(backgroundImage);
        setCaptionWidth();
    }

    public void pause() {
        if (progressBarManager != null) {
            progressBarManager.stop();
        }

        // The timer is stopped before playback pauses, so the bar freezes at the position where
        // playback paused.
        playbackProvider.pause();

        // The overlay is made visible before its fade-in, because the play fade leaves it GONE.
        // Its visibility also tells the seek handler that playback is paused.
        pausedOverlay.setVisibility(View.VISIBLE);
        pauseAnimator.start();
    }

    public void resume() {
        playbackProvider.resume();
        if (progressBarManager != null) {
            // start is called on the existing timer, which then continues toward the length it was
            // created or last reset with.
            progressBarManager.start();
        }

        // The overlay is hidden by the play animator's end listener, not here.
        playAnimator.start();
    }

    public void setWillBeRemoved(boolean willBeRemoved) {
        this.willBeRemoved = willBeRemoved;
    }

    @Override
    public void startProgressBar(final long audioLengthMillis) {
        hasPlaybackStarted = true;
        // Swipe and tap handling on the central area start only now, once the audio length is
        // known.
        handleSwipe();

        // The length is cast to int for the SeekBar, so the bar's range is the length in
        // milliseconds.
        progressBar.setMax((int) audioLengthMillis);
        progressBarManager = new CountDownTimerManager(progressBar.getMax(), TIMER_INTERVAL_MS) {
            @Override
            public void onTicked(final long msUntilFinished) {
                // Progress grows by a fixed 100 per tick instead of being derived from
                // msUntilFinished.
                progressBar.setProgress(progressBar
                        .getProgress() + TIMER_INTERVAL_MS);
            }

            @Override
            public void onFinished() {
                // The bar is set to its maximum at the end, so it shows complete even if some
                // ticks were missed.
                progressBar.setProgress(progressBar.getMax());
            }
        };
        progressBarManager.start();
    }

    @Override
    public boolean willBeRemoved() {
        return willBeRemoved;
    }
}
