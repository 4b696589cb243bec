/*
 * Turns changes in on-screen player components (trick play, buffering spinner, next-up card, skip
 * card, maturity rating, notification, background) into interface media events on the
 * MediaEventQueue. Each report method builds a fresh InterfaceMediaEvent.Builder, sets one
 * component, a source and a state, then builds the event and adds it to the queue. When the listen
 * flag is set, initialize registers a visibility listener that turns foreground/background moves
 * into Background Hide/Show events, and terminate removes it. Each Component subclass carries the
 * extra fields for its kind of event, and the base type is exposed to Jackson as the "_type"
 * property.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.qos.reporter.ContinuousPlayInputOption;
import com.amazon.avod.qos.reporter.InterfaceSource;
import com.amazon.avod.qos.reporter.InterfaceState;
import com.amazon.avod.qos.reporter.InterfaceType;
import com.amazon.avod.qos.reporter.NextUpCardType;
import com.amazon.avod.qos.reporter.NotificationDescription;
import com.amazon.avod.qos.reporter.SkipCardType;
import com.amazon.avod.util.AppVisibilityTracker;
import com.amazon.avod.util.AppVisibilityTracker.ApplicationVisibilityListener;
import com.amazon.avod.util.ApplicationVisibility;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableSet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 *  Emits media events when a provided component such as buffering spinner is shown and removed.
 */
public class AloysiusInterfaceReporterImpl implements AloysiusInterfaceReporter {
    /**
     * Every report method, including the ones the visibility listener calls, adds its built event
     * to this queue.
     */
    private final MediaEventQueue mMediaEventQueue;
    /**
     * Used only when mShouldListenToStateChangeEvent is true, to register and remove the listener.
     */
    private final AppVisibilityTracker mAppVisibilityTracker;
    /**
     * Reacts only when the foreground flag flips, so a change between two foreground or two
     * background visibilities adds no event. For example, a move from foreground to background
     * enqueues a Background event with state Show.
     */
    private final ApplicationVisibilityListener mStateListener = new ApplicationVisibilityListener() {

        @Override
        public void onApplicationVisibilityChanged(final ApplicationVisibility oldVisibility, final ApplicationVisibility newVisibility) {

            // Leaving the foreground is reported as the Background component being shown; coming
            // back is reported as it being hidden.
            if (oldVisibility.isAppInForeground() && !newVisibility.isAppInForeground()) {
                reportPlayerToBackgroundEvent();
            } else if (!oldVisibility.isAppInForeground() && newVisibility.isAppInForeground()) {
                reportPlayerToForegroundEvent();
            }
        }
    };
    /**
     * Fixed at construction and checked by both initialize and terminate, so the listener is
     * removed only if it was added.
     */
    private final boolean mShouldListenToStateChangeEvent;

    @Override
    public void initialize() {
        if (mShouldListenToStateChangeEvent) {
            // The listener is registered here and not in the constructor, so visibility events
            // start flowing only after initialize is called.
            mAppVisibilityTracker.addAppVisibilityListenerWithImmediateCallback(mStateListener);
        }
    }

    @Override
    public void terminate() {
        if (mShouldListenToStateChangeEvent) {
            // Must use the same listener instance that initialize registered, which is why it is
            // held in a final field.
            mAppVisibilityTracker.removeAppVisibilityListener(mStateListener);
        }
    }

    /**
     * @param shouldListenToStateChangeEvent Whether we need a listener to listen to changes
     *                                       on the state of the app
     */
    public AloysiusInterfaceReporterImpl(@Nonnull final MediaEventQueue mediaEventQueue, final boolean shouldListenToStateChangeEvent) {
        // Uses the tracker returned by AppVisibilityTracker.getInstance(); the other constructor
        // lets a caller supply its own tracker.
        this(mediaEventQueue, AppVisibilityTracker.getInstance(), shouldListenToStateChangeEvent);
    }

    public AloysiusInterfaceReporterImpl(@Nonnull final MediaEventQueue mediaEventQueue, @Nonnull final AppVisibilityTracker appVisibilityTracker,
                                  final boolean shouldListenToStateChangeEvent) {
        // A null queue or tracker fails here with NullPointerException, before the reporter can be
        // used.
        this.mMediaEventQueue = checkNotNull(mediaEventQueue, "mediaEventQueue");
        this.mAppVisibilityTracker = checkNotNull(appVisibilityTracker, "applicationVisibilityTracker");
        this.mShouldListenToStateChangeEvent = shouldListenToStateChangeEvent;
    }

    @Override
    public void reportTrickPlayEvent(@Nonnull final InterfaceSource interfaceSource, @Nonnull final InterfaceState interfaceState) {
        checkNotNull(interfaceSource, "interfaceSource");
        checkNotNull(interfaceState, "interfaceState");

        final InterfaceMediaEvent.Builder interfaceMediaEventBuilder = new InterfaceMediaEvent.Builder();
        interfaceMediaEventBuilder.component(InterfaceType.TrickPlay)
                .source(interfaceSource)
                .state(interfaceState);

        mMediaEventQueue.add(interfaceMediaEventBuilder.build());
    }


    @Override
    public void reportBufferingSpinnerShowEvent(@Nonnull final InterfaceSource interfaceSource) {
        checkNotNull(interfaceSource, "interfaceSource");
        final InterfaceMediaEvent.Builder interfaceMediaEventBuilder = new InterfaceMediaEvent.Builder();
        interfaceMediaEventBuilder.component(InterfaceType.Spinner)
                .source(interfaceSource)
                .state(InterfaceState.Show);

        mMediaEventQueue.add(interfaceMediaEventBuilder.build());
    }

    @Override
    public void reportBufferingSpinnerHideEvent(@Nonnull final InterfaceSource interfaceSource) {
        checkNotNull(interfaceSource, "interfaceSource");
        final InterfaceMediaEvent.Builder interfaceMediaEventBuilder = new InterfaceMediaEvent.Builder();
        interfaceMediaEventBuilder.component(InterfaceType.Spinner)
                .source(interfaceSource)
                .state(InterfaceState.Hide);

        mMediaEventQueue.add(interfaceMediaEventBuilder.build());
    }

    @Override
    public void reportNextUpCardShowEvent(final int timeRemaining,
                                          @Nullable final String refMarker,
                                          @Nullable final NextUpCardType cardType,
                                          @Nullable final ImmutableSet<ContinuousPlayInputOption> inputOptions) {

        final InterfaceMediaEvent.Builder interfaceMediaEventBuilder = new InterfaceMediaEvent.Builder();
        interfaceMediaEventBuilder.nextUpCardComponent(timeRemaining, refMarker, cardType, inputOptions)
                .source(InterfaceSource.Player)
                .state(InterfaceState.Show);
        mMediaEventQueue.add(interfaceMediaEventBuilder.build());
    }

    @Override
    public void reportNextUpCardHideEvent(final int timeRemaining,
                                          @Nullable final String refMarker,
                                          @Nullable final NextUpCardType cardType,
                                          @Nullable final ImmutableSet<ContinuousPlayInputOption> inputOptions) {

        final InterfaceMediaEvent.Builder interfaceMediaEventBuilder = new InterfaceMediaEvent.Builder();
        interfaceMediaEventBuilder.nextUpCardComponent(timeRemaining, refMarker, cardType, inputOptions)
                .source(InterfaceSource.Player)
                .state(InterfaceState.Hide);
        mMediaEventQueue.add(interfaceMediaEventBuilder.build());
    }

    @Override
    public void reportSkipCardShowEvent(@Nullable final SkipCardType cardType) {

        final InterfaceMediaEvent.Builder interfaceMediaEventBuilder = new InterfaceMediaEvent.Builder();
        interfaceMediaEventBuilder.component(InterfaceType.SkipCard, cardType)
                .source(InterfaceSource.Player)
                .state(InterfaceState.Show);

        mMediaEventQueue.add(interfaceMediaEventBuilder.build());
    }

    @Override
    public void reportSkipCardHideEvent(@Nullable final SkipCardType cardType) {
        final InterfaceMediaEvent.Builder interfaceMediaEventBuilder = new InterfaceMediaEvent.Builder();
        interfaceMediaEventBuilder.component(InterfaceType.SkipCard, cardType)
                .source(InterfaceSource.Player)
                .state(InterfaceState.Hide);

        mMediaEventQueue.add(interfaceMediaEventBuilder.build());
    }

    @Override
    public void reportPlayerToBackgroundEvent() {
        final InterfaceMediaEvent.Builder interfaceMediaEventBuilder = new InterfaceMediaEvent.Builder();
        interfaceMediaEventBuilder.component(InterfaceType.Background)
                .source(InterfaceSource.Player)
                .state(InterfaceState.Show);
        mMediaEventQueue.add(interfaceMediaEventBuilder.build());
    }


    @Override
    public void reportPlayerToForegroundEvent() {
        final InterfaceMediaEvent.Builder interfaceMediaEventBuilder = new InterfaceMediaEvent.Builder();
        interfaceMediaEventBuilder.component(InterfaceType.Background)
                .source(InterfaceSource.Player)
                .state(InterfaceState.Hide);
        mMediaEventQueue.add(interfaceMediaEventBuilder.build());
    }

    @Override
    public void reportInPlaybackRatingEvent(@Nullable final InterfaceState interfaceState,
                                            @Nullable final String rating) {
        checkNotNull(interfaceState, "interfaceState");

        final InterfaceMediaEvent.Builder interfaceMediaEventBuilder = new InterfaceMediaEvent.Builder();
        interfaceMediaEventBuilder.MaturityRatingComponent(InterfaceType.MaturityRating, rating)
                .source(InterfaceSource.Player)
                .state(interfaceState);

        mMediaEventQueue.add(interfaceMediaEventBuilder.build());
    }

    @Override
    public void reportNotificationShowEvent(@Nullable final InterfaceSource interfaceSource,
                                            @Nullable final NotificationDescription notificationDescription) {

        checkNotNull(interfaceSource, "source");

        // The variable is typed String, so the String overload of component is chosen and builds a
        // NotificationComponent even when the text is null.
        final String notification = (notificationDescription != null) ? notificationDescription.getText() : null;

        final InterfaceMediaEvent.Builder interfaceMediaEventBuilder = new InterfaceMediaEvent.Builder();
        interfaceMediaEventBuilder.component(InterfaceType.Notification, notification)
                .source(interfaceSource)
                .state(InterfaceState.Show);
        mMediaEventQueue.add(interfaceMediaEventBuilder.build());
    }

    /**
     * An event built once from the builder's fields, with no setters. Its media event type is
     * always Interface.
     */
    static class InterfaceMediaEvent implements MediaEvent {

        private final Component mComponent;

        private final InterfaceSource mSource;

        private final InterfaceState mState;

        public Component getComponent() {
            return mComponent;
        }

        @Override
        public MediaEventType getMediaEventType() {
            return MediaEventType.Interface;
        }

        public InterfaceSource getSource() {
            return mSource;
        }

        public InterfaceState getState() {
            return mState;
        }

        /**
         * Fields the builder never set are copied here as null.
         */
        private InterfaceMediaEvent(final Builder builder) {
            checkNotNull(builder, "builder");

            this.mComponent = builder.mComponent;
            this.mSource = builder.mSource;
            this.mState = builder.mState;
        }

        /**
         * The base component carries only the type. The subclasses add the details for maturity
         * rating, next-up card, skip card and notification events.
         */
        static class Component {
            private final InterfaceType mType;

            private Component(final InterfaceType type) {
                this.mType = type;
            }

            /**
             * Jackson writes this getter under the JSON name "_type" rather than the default
             * "type".
             */
            @JsonProperty("_type")
            public InterfaceType getType() {
                return mType;
            }
        }

        /**
         * Adds the rating text, which may be null.
         */
        static class MaturityRatingComponent extends Component {
            private final String mMaturityRating;

            private MaturityRatingComponent(final InterfaceType type, final String maturityRating) {
                super(type);
                this.mMaturityRating = maturityRating;
            }

            public String getMaturityRating() {
                return mMaturityRating;
            }
        }

        /**
         * Holds the countdown and card details passed to nextUpCardComponent; only the card type
         * is checked for null.
         */
        static class NextUpCardComponent extends Component {
            private final int mTimeRemaining;
            private final String mRefMarker;
            private final NextUpCardType mCardType;
            private final ImmutableSet<ContinuousPlayInputOption> mInputOptions;

            private NextUpCardComponent(final InterfaceType type, final int timeRemaining,
                                        final String refMarker,
                                        final NextUpCardType cardType,
                                        final ImmutableSet<ContinuousPlayInputOption> inputOptions) {
                super(type);
                this.mTimeRemaining = timeRemaining;
                this.mRefMarker = refMarker;
                this.mCardType = cardType;
                this.mInputOptions = inputOptions;
            }

            public int getTimeRemaining() {
                return mTimeRemaining;
            }

            public String getRefMarker() {
                return mRefMarker;
            }

            public NextUpCardType getCardType() {
                return mCardType;
            }

            public ImmutableSet<ContinuousPlayInputOption> getInputOptions() {
                return mInputOptions;
            }
        }

        /**
         * The card type is never null here, because the builder checks it first.
         */
        static class SkipCardComponent extends Component {
            private final SkipCardType mCardType;

            private SkipCardComponent(final InterfaceType type, final SkipCardType cardType) {
                super(type);
                this.mCardType = cardType;
            }

            public SkipCardType getCardType() {
                return mCardType;
            }
        }

        /**
         * The description may be null when no notification text was given.
         */
        static class NotificationComponent extends Component {
            private final String mDescription;

            private NotificationComponent(final InterfaceType type, final String description) {
                super(type);
                this.mDescription = description;
            }

            public String getDescription() {
                return mDescription;
            }
        }

        /**
         * A mutable builder. Each component call replaces any earlier component, so the last call
         * wins. source and state reject null when set, but build does not check that they were
         * set.
         */
        static class Builder {

            private Component mComponent;

            private InterfaceSource mSource;

            private InterfaceState mState;

            /**
             * Rejects a null type; the rating is not checked.
             */
            public Builder MaturityRatingComponent(final InterfaceType type, final String maturityRating) {
                checkNotNull(type, "type");
                mComponent = new MaturityRatingComponent(type, maturityRating);
                return this;
            }

            /**
             * Gives the same result as component(InterfaceType.TrickPlay).
             */
            public Builder TrickPlayComponent() {
                mComponent = new Component(InterfaceType.TrickPlay);
                return this;
            }

            public Builder component(final InterfaceType type) {
                checkNotNull(type, "type");
                mComponent = new Component(type);
                return this;
            }

            /**
             * Both the type and the card type must be non-null.
             */
            public Builder component(final InterfaceType type, final SkipCardType skipCardType) {
                checkNotNull(type, "type");
                checkNotNull(skipCardType, "skipCardType");
                mComponent = new SkipCardComponent(type, skipCardType);
                return this;
            }

            /**
             * Only the type is checked; a null description is allowed.
             */
            public Builder component(final InterfaceType type, final String description) {
                checkNotNull(type, "type");
                mComponent = new NotificationComponent(type, description);
                return this;
            }

            /**
             * The type is always NextUpCard, and the card type must be non-null.
             */
            public Builder nextUpCardComponent(final int timeRemaining, final String refMarker,
                                               final NextUpCardType cardType,
                                               final ImmutableSet<ContinuousPlayInputOption> inputOptions) {
                checkNotNull(cardType, "nextUpCardType");
                mComponent = new NextUpCardComponent(
                        InterfaceType.NextUpCard, timeRemaining, refMarker, cardType, inputOptions);
                return this;
            }

            public Builder source(final InterfaceSource source) {
                mSource = checkNotNull(source, "source");
                return this;
            }

            public Builder state(final InterfaceState state) {
                mState = checkNotNull(state, "state");
                return this;
            }

            /**
             * Builds a new event from the builder's current fields on each call.
             */
            public MediaEvent build() {
                return new InterfaceMediaEvent(this);
            }
        }
    }
}
