/*
 * Builds Aloysius interaction events for customer actions such as play, stop, seek, next,
 * fullscreen, and continuous-play, skip-card or notification choices, and adds them to a media
 * event queue. Each public report method makes a context (type, source, fixed TouchScreenClick
 * input, cause, optional navigation) and an InteractionEventTrigger with the same type and source.
 * Both go to the private reportEvent. It may check the trigger against a state machine shared
 * through its singleton, and only then does enqueInteractionEvent add the source and target device
 * ids and queue the event. reportOpen is separate: it queues a playback Open event directly and
 * never consults the state machine.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.playback.reporting.aloysius.state.InteractionEventStateMachine;
import com.amazon.avod.media.playback.reporting.aloysius.state.InteractionEventTrigger;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.qos.reporter.ContinuousPlayInputOption;
import com.amazon.avod.qos.reporter.SkipCardType;
import com.amazon.avod.util.DLog;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * {@link AloysiusInteractionReporter} is responsible for reporting InteractionEvents to Aloysius which capture
 * customer actions.
 */
public class AloysiusInteractionReporter implements MediaEventReporter, AloysiusInteractionReporterInterface {

    /**
     * Read once from AloysiusConfig at construction; when false, every interaction event is queued
     * without asking the state machine.
     */
    private final boolean mShouldUseInteractionStateLogic;
    /**
     * Supplies the source device id, which is read again for each event built.
     */
    private final DeviceIdentity mDeviceProperties;
    /**
     * May be null, since the test constructor passes null; only reportOpen uses it, behind a null
     * check.
     */
    private final AloysiusPlaybackStateTracker mAloysiusPlaybackStateTracker;
    private final MediaEventQueue mMediaEventQueue;
    /**
     * Also serves as the lock in the private reportEvent, so reporters sharing the singleton
     * serialize their accept-and-enqueue steps.
     */
    private final InteractionEventStateMachine mInteractionEventStateMachine;

    /**
     * Interface describing a detail page watch now event.  Watch Now
     * creates a play event.
     */
    public void reportWatchNow() {
        // The two-argument overload passes null navigation and null cause, so the event has no
        // navigation and cause Customer.
        reportEvent(Type.Play, Source.DetailPage);
    }

    /**
     * Reports the fullscreen state for picture-in-picture mode: fullscreen
     * is off while in PIP mode and on otherwise.
     */
    public void reportFullscreenStatusForPIPMode(final boolean inPipMode) {
        // For example, entering PIP (true) reports FullscreenOff, and leaving it (false) reports
        // FullscreenOn.
        reportEvent(inPipMode ? Type.FullscreenOff : Type.FullscreenOn, Source.Player);
    }

    public void reportPlaybackStop() {
        // Like the other helpers, this can be dropped silently when the state machine rejects the
        // trigger.
        reportEvent(Type.Stop, Source.Player);
    }

    public void reportAudioTrackChange() {
        reportEvent(Type.TrackChange, Source.Player);
    }

    /**
     * Reports an interaction event of the given type and source, without
     * navigation and with the default cause.
     */
    public void reportEvent(final Type requestedType, final Source requestedSource) {
        // A null cause is replaced with Cause.Customer by ContextBuilder.cause; a null navigation
        // leaves the context without one.
        reportEvent(requestedType, requestedSource, null, null);
    }

    /**
     * Interface describing the end user requesting playback stream display
     * on the player to seek back or forward in playback.
     */
    @Override
    public void reportSeekEvent(@Nonnull final TimeSpan oldPlayTime, @Nonnull final TimeSpan newPlayTime) {
        // Only a strictly later time counts as forward: 10000 ms to 25000 ms gives SeekForward,
        // but 25000 to 25000 gives SeekBackward.
        final Type type = newPlayTime.getTotalMilliseconds() > oldPlayTime.getTotalMilliseconds() ? Type.SeekForward : Type.SeekBackward;
        reportEvent(type, Source.Player);
    }

    /**
     * Interface describing the end user requesting the creation of a Next.
     * This sends an Interaction event to mark that user initiated a next operation.
     */
    @Override
    public void reportNextEvent() {
        // Sets Customer explicitly, the same value a null cause would produce.
        reportEvent(Type.Next, Source.Player, null, Cause.Customer);
    }

    /**
     * Reports an interaction event of the given type and source. This takes
     * an extra Param to describe the Cause and an extra Param to describe
     * the Navigation.
     * @param cause Cause for the event; the default cause is used when null.
     * @param navigation Description of the Navigation.
     */

    public void reportEvent(final Type requestedType, final Source requestedSource, final InteractionMediaEvent.Navigation navigation, final Cause cause) {
        // These checks run before the trigger and context are built, so a null argument fails with
        // the named message.
        Preconditions.checkNotNull(requestedType, "type");
        Preconditions.checkNotNull(requestedSource, "source");

        // The state machine decides on this trigger alone; the context only carries the data that
        // is queued.
        final InteractionEventTrigger trigger = new InteractionEventTrigger(requestedType, requestedSource);
        // The target device id is null here, so the event names no target device.
        reportEvent(getInteractionContextBuilder(requestedType, requestedSource)
                           .navigation(navigation)
                           .cause(cause)
                           .build(),
                    trigger,
                    null);
    }

    /**
     * Reports a playback Open event and signals the intent of play to the
     * playback state tracker, if there is one.
     */
    public void reportOpen() {
        // This is a playback event, not an interaction event, so it skips the state machine and
        // its lock and is always queued.
        final AloysiusPlaybackReporter.PlaybackMediaEvent.Builder builder =
            new AloysiusPlaybackReporter.PlaybackMediaEvent.Builder();
        builder.action(AloysiusPlaybackReporter.PlaybackMediaEvent.Action.Open);
        builder.contentContext(AloysiusPlaybackReporter.PlaybackMediaEvent.ContentContext.Feature);
        // An Open event carries empty front, back and renderer buffer lists.
        builder.frontBuffer(Collections.emptyList());
        builder.backBuffer(Collections.emptyList());
        builder.rendererBuffer(Collections.emptyList());
        // The tracker is told about the intent to play before the event is queued.
        if (mAloysiusPlaybackStateTracker != null) {
            mAloysiusPlaybackStateTracker.trigger(AloysiusPlaybackStateTracker.ActionType.IntentOfPlay);
        }
        mMediaEventQueue.add(builder.build());
    }

    /**
     * The cause is always RemoteDevice and there is no navigation; targetDeviceId is copied onto
     * the queued event.
     */
    public void reportSecondScreenEvent(final Type eventType, final Source source, final String targetDeviceId) {
        Preconditions.checkNotNull(eventType, "type");
        Preconditions.checkNotNull(source, "source");

        final InteractionEventTrigger trigger = new InteractionEventTrigger(eventType, source);
        reportEvent(getInteractionContextBuilder(eventType, source).cause(Cause.RemoteDevice).build(), trigger, targetDeviceId);
    }

    /**
     * Interface describing a controls shown on the player.
     */
    public void reportShowControlsEvent() {
        reportEvent(Type.ShowControls, Source.Player);
    }

    /**
     * Reports a Navigation interaction in which the customer followed the next-up card; a null
     * reasonForFollow becomes Customer.
     */
    public void reportContinuousPlayFollowEvent(final Source source, final Cause reasonForFollow, final String targetDeviceId) {
        Preconditions.checkNotNull(source, "source");

        // The trigger type is always Navigation, whatever the navigation detail is, so the state
        // machine sees every card action the same way.
        final InteractionEventTrigger trigger = new InteractionEventTrigger(Type.Navigation, source);
        // followContinuousPlayNavigation adds a ContinuousPlayNavigation with input Follow and ref
        // marker "NextUpCard".
        reportEvent(getInteractionContextBuilder(Type.Navigation, source)
                        .followContinuousPlayNavigation()
                        .cause(reasonForFollow)
                        .build(),
                    trigger,
                    targetDeviceId);
    }

    /**
     * The hide counterpart of the follow report: same Navigation trigger, with the input option
     * Hide.
     */
    public void reportContinuousPlayHideEvent(final Source source, final Cause reasonForHide, final String targetDeviceId) {
        Preconditions.checkNotNull(source, "source");

        final InteractionEventTrigger trigger = new InteractionEventTrigger(Type.Navigation, source);
        reportEvent(getInteractionContextBuilder(Type.Navigation, source)
                        .hideContinuousPlayNavigation()
                        .cause(reasonForHide)
                        .build(),
                    trigger,
                    targetDeviceId);
    }

    /**
     * Records that the intro skip card was followed; the card type is always SkipCardType.Intro.
     */
    public void reportIntroSkipCardFollowEvent(final Source source, final Cause reasonForFollow, final String targetDeviceId) {
        Preconditions.checkNotNull(source, "source");

        final InteractionEventTrigger trigger = new InteractionEventTrigger(Type.Navigation, source);
        reportEvent(getInteractionContextBuilder(Type.Navigation, source)
                        .followSkipCardNavigation()
                        .cause(reasonForFollow)
                        .build(),
                    trigger,
                    targetDeviceId);
    }

    /**
     * Like the follow report, but the SkipCardNavigation input is Hide.
     */
    public void reportIntroSkipCardHideEvent(final Source source, final Cause reasonForHide, final String targetDeviceId) {
        Preconditions.checkNotNull(source, "source");

        final InteractionEventTrigger trigger = new InteractionEventTrigger(Type.Navigation, source);
        reportEvent(getInteractionContextBuilder(Type.Navigation, source)
                        .hideSkipCardNavigation()
                        .cause(reasonForHide)
                        .build(),
                    trigger,
                    targetDeviceId);
    }

    /**
     * Builds a NotificationNavigation with option Yes and a null purpose; the caller's cause is
     * passed through, with null becoming Customer.
     */
    public void reportNotificationOptionAgreeEvent(final Source source, final Cause reasonForAgree, final String targetDeviceId) {
        Preconditions.checkNotNull(source, "source");
        final InteractionEventTrigger trigger = new InteractionEventTrigger(Type.Navigation, source);
        reportEvent(getInteractionContextBuilder(Type.Navigation, source)
                        .agreeNotificationNavigation()
                        .cause(reasonForAgree)
                        .build(),
                    trigger,
                    targetDeviceId);
    }

    /**
     * Same as the agree report, but with NotificationInputOption.No.
     */
    public void reportNotificationOptionDisagreeEvent(final Source source, final Cause reasonForDisagree, final String targetDeviceId) {
        Preconditions.checkNotNull(source, "source");
        final InteractionEventTrigger trigger = new InteractionEventTrigger(Type.Navigation, source);
        reportEvent(getInteractionContextBuilder(Type.Navigation, source)
                        .disagreeNotificationNavigation()
                        .cause(reasonForDisagree)
                        .build(),
                    trigger,
                    targetDeviceId);
    }

    /**
     * Every interaction event passes through here, so the config flag and state machine can filter
     * all of them in one place.
     */
    private void reportEvent(final InteractionMediaEvent.Context interactionEventContext,
                             final InteractionEventTrigger interactionEventTrigger,
                             final String targetDeviceId) {

        Preconditions.checkNotNull(interactionEventContext, "context");
        Preconditions.checkNotNull(interactionEventTrigger, "interactionEventTrigger");

        // Holding the lock across both doTrigger and the enqueue means events are queued in the
        // order the state machine accepted them.
        synchronized (mInteractionEventStateMachine) {
            // Short-circuit evaluation: with state logic off, doTrigger is never called, so the
            // machine's state does not advance.
            if (!mShouldUseInteractionStateLogic
              || mInteractionEventStateMachine.doTrigger(interactionEventTrigger)) {

                DLog.devf("Logging Aloysius Interaction event - type: %s, source: %s",
                          interactionEventTrigger.getType(),
                          interactionEventTrigger.getSource());

                enqueInteractionEvent(interactionEventContext, targetDeviceId);
            } else {
                // A rejected event is only logged and dropped; the caller gets no error.
                DLog.warnf("Ignoring Aloysius Interaction event - type: %s, source: %s",
                           interactionEventTrigger.getType(),
                           interactionEventTrigger.getSource());
            }
        }
    }

    /**
     * Wraps an accepted context into the final queued event; a null targetDeviceId is stored as
     * null.
     */
    private void enqueInteractionEvent(final InteractionMediaEvent.Context interactionEventContext, final String targetDeviceId) {
        final MediaEvent interactionMediaEvent = getInteractionMediaEventBuilder()
                                                                .targetDeviceId(targetDeviceId)
                                                                .context(interactionEventContext)
                                                                .build();
        mMediaEventQueue.add(interactionMediaEvent);
    }

    private InteractionMediaEvent.Builder getInteractionMediaEventBuilder() {
        // The device id is read from DeviceIdentity for each event, not cached in this class.
        return new InteractionMediaEvent.Builder()
                    .sourceDeviceId(mDeviceProperties.getDeviceId());
    }

    private InteractionMediaEvent.Context.ContextBuilder getInteractionContextBuilder(final Type type, final Source source) {
        // The input is always TouchScreenClick. Every caller in this class then calls cause(...),
        // which replaces null with Customer, so each context built here has a non-null cause.
        return new InteractionMediaEvent.Context.ContextBuilder()
                        .type(type)
                        .source(source)
                        .input(Input.TouchScreenClick);
    }
    
    /**
     * Full constructor with every dependency injected; all of them except the playback state
     * tracker must be non-null.
     */
    AloysiusInteractionReporter(@Nonnull final MediaEventQueue mediaEventQueue,
                                final AloysiusPlaybackStateTracker aloysiusPlaybackStateTracker,
                                @Nonnull final AloysiusConfig config,
                                @Nonnull final InteractionEventStateMachine interactionEventStateMachine,
                                @Nonnull final DeviceIdentity deviceProperties) {

        mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
        mInteractionEventStateMachine = Preconditions.checkNotNull(interactionEventStateMachine, "interactionEventStateMachine");
        this.mAloysiusPlaybackStateTracker = aloysiusPlaybackStateTracker;
        mDeviceProperties = Preconditions.checkNotNull(deviceProperties, "deviceProperties");
        // The flag is taken from config once, so later config changes do not affect this reporter.
        mShouldUseInteractionStateLogic = Preconditions.checkNotNull(config, "config").shouldUseInteractionStateLogic();
    }

    /**
     * The production constructor takes the config, state machine and device identity from their
     * shared singletons.
     */
    public AloysiusInteractionReporter(@Nonnull final MediaEventQueue mediaEventQueue,
                                       final AloysiusPlaybackStateTracker aloysiusPlaybackStateTracker) {
        this(mediaEventQueue,
             aloysiusPlaybackStateTracker,
             AloysiusConfig.getInstance(),
             InteractionEventStateMachine.getInstance(),
             MediaSystemSharedDependencies.getInstance().getDeviceIdentity());
    }

    /**
     * Constructor without a playback state tracker, using the shared config
     * and interaction state machine.
     */
    @VisibleForTesting
    AloysiusInteractionReporter(@Nonnull final MediaEventQueue mediaEventQueue,
                                @Nonnull final DeviceIdentity deviceProperties) {
        // With a null tracker, reportOpen still queues the Open event but signals nothing.
        this(mediaEventQueue,
             null,
             AloysiusConfig.getInstance(),
             InteractionEventStateMachine.getInstance(),
             deviceProperties);
    }

    /**
     * There are no resources to set up; events go straight to the injected queue.
     */
    @Override
    public void initialize() {
        //Nothing to do here
    }

    /**
     * Nothing is held that needs releasing, so terminate does nothing.
     */
    @Override
    public void terminate() {
        //Nothing to do here
    }

    /**
     * The kind of interaction.
     */
    public enum Type {
        /**
         * The same value is used both as the context type and as the state machine trigger type.
         */
        Play,
        Pause,
        Stop,
        SeekForward,
        SeekBackward,
        Next,
        Previous,
        ShowControls,
        FullscreenOn,
        FullscreenOff,
        TimedTextOn,
        TimedTextOff,
        TrackChange,
        /**
         * All card and notification reports use this type, and put the detail in the context
         * navigation.
         */
        Navigation,
        StartFromBeginning
    }

    /**
     * The surface that initiates the playback interaction.
     */
    public enum Source {
        DetailPage,
        /**
         * The player helpers in this class still report with this source.
         */
        @Deprecated
        Player,
        PlayerSDK,
        PlayerUI,
        XRay,
        ContinuousPlay,
        LandingPage,
        Remote
    }

    /**
     * Variants of types of user "gestures".
     */
    public enum Input {
        /**
         * The only input value; getInteractionContextBuilder sets it on every context.
         */
        TouchScreenClick,
    }

    /**
     * Indicates the reason for an event.
     */
    public enum Cause {
        Customer, // Customer initiated the behavior.
        OutOfTimeWindow,
        SeekAfterAdBreak, // Seek action after ad break
        /**
         * reportSecondScreenEvent always uses this cause.
         */
        RemoteDevice,
        Client, // Client initiated this interaction event
        ConcurrencyBreach,
        Platform,
        Autoplay
    }

    /**
     * Variants of navigation types.
     */
    public enum NavigationType {
        /**
         * Stored in each Navigation and serialized as its "_type" property.
         */
        SkipCard,
        ContinuousPlay,
        Notification
    };

    /**
     * Option for how a notification card can be handled.
     */
    public enum NotificationInputOption {
        /**
         * Only Yes and No are set by the report methods in this class; Dismiss comes only from
         * dismissNotificationNavigation.
         */
        Dismiss,
        Yes,
        No
    }

    // Represents the data for an InteractionEvent in Aloysius.
    public static class InteractionMediaEvent implements MediaEvent {

        /**
         * Represents the Context of a InteractionEvent.
         * Context: Description: Details about the interaction.
         * It captures key facts with respect to the interaction like "source",
         * "type", "input", and "cause" as well as details that described what
         * type of thing was navigated to.
         *
         */
        static class Context {
            /**
             * These are copied from the builder once and never change afterwards.
             */
            private final Type mType;
            private final Source mSource;
            private final Input mInput;
            private final Cause mCause;
            private final Navigation mNavigation;

            /**
             * Private, so a Context can only be made through ContextBuilder.build.
             */
            private Context(final ContextBuilder contextBuilder) {
                Preconditions.checkNotNull(contextBuilder, "contextBuilder");

                this.mType = contextBuilder.mType;
                this.mSource = contextBuilder.mSource;
                this.mInput = contextBuilder.mInput;
                this.mCause = contextBuilder.mCause;
                this.mNavigation = contextBuilder.mNavigation;
            }

            /**
             * This is null unless cause() was called; within this class every context gets a
             * cause.
             */
            @Nullable
            public Cause getCause() {
                return mCause;
            }

            @Nullable
            public Input getInput() {
                return mInput;
            }

            @Nullable
            public Navigation getNavigation() {
                // This is null for plain events such as play, seek or stop, which set no
                // navigation.
                return mNavigation;
            }

            /**
             * source() rejects null, but build() does not require source() to have been called.
             */
            public Source getSource() {
                return mSource;
            }

            public Type getType() {
                return mType;
            }

            /**
             * Each setter returns the builder for chaining, and each navigation setter overwrites
             * mNavigation, so the last call wins.
             */
            static class ContextBuilder {
                private Type mType;
                private Source mSource;
                private Input mInput = null;
                private Cause mCause = null;
                private Navigation mNavigation = null;

                public ContextBuilder agreeNotificationNavigation() {
                    // Notification navigations built here always carry a null purpose.
                    this.mNavigation = new NotificationNavigation(NavigationType.Notification, NotificationInputOption.Yes, null);
                    return this;
                }

                public Context build() {
                    return new Context(this);
                }

                public ContextBuilder cause(final Cause cause) {

                    // A null cause means the event was customer-initiated.
                    final Cause defaultCause = Cause.Customer;

                    this.mCause = (cause == null) ? defaultCause : cause;
                    return this;
                }

                public ContextBuilder disagreeNotificationNavigation() {
                    this.mNavigation = new NotificationNavigation(NavigationType.Notification, NotificationInputOption.No, null);
                    return this;
                }

                public ContextBuilder dismissNotificationNavigation() {
                    this.mNavigation = new NotificationNavigation(NavigationType.Notification, NotificationInputOption.Dismiss, null);
                    return this;
                }

                public ContextBuilder followContinuousPlayNavigation() {
                    // The ref marker is always "NextUpCard" for both follow and hide.
                    this.mNavigation = new ContinuousPlayNavigation(NavigationType.ContinuousPlay, ContinuousPlayInputOption.Follow, "NextUpCard");
                    return this;
                }

                public ContextBuilder followSkipCardNavigation() {
                    // Follow and hide both use ContinuousPlayInputOption and always the Intro card
                    // type.
                    this.mNavigation = new SkipCardNavigation(NavigationType.SkipCard, ContinuousPlayInputOption.Follow, SkipCardType.Intro);
                    return this;
                }

                public ContextBuilder hideContinuousPlayNavigation() {
                    this.mNavigation = new ContinuousPlayNavigation(NavigationType.ContinuousPlay, ContinuousPlayInputOption.Hide, "NextUpCard");
                    return this;
                }

                public ContextBuilder hideSkipCardNavigation() {
                    this.mNavigation = new SkipCardNavigation(NavigationType.SkipCard, ContinuousPlayInputOption.Hide, SkipCardType.Intro);
                    return this;
                }

                public ContextBuilder input(final Input input) {
                    this.mInput = input;
                    return this;
                }

                /**
                 * Passing null clears any navigation set by an earlier builder call.
                 */
                public ContextBuilder navigation(final Navigation navigation) {
                    this.mNavigation = navigation;
                    return this;
                }

                public ContextBuilder source(final Source source) {
                    // Rejects null right away, so a bad source fails when the context is being
                    // built, not later.
                    Preconditions.checkNotNull(source, "interaction event source");

                    this.mSource = source;
                    return this;
                }

                public ContextBuilder type(final Type type) {
                    Preconditions.checkNotNull(type, "interaction event type");

                    this.mType = type;
                    return this;
                }
            }
        }

        /** Represents the navigation details of an interaction, described by its navigation type.
         */
        public static class Navigation {
            /**
             * Never null: the constructor checks it, and subclasses inherit that check through
             * super.
             */
            @Nonnull private final NavigationType mType;

            public Navigation(@Nonnull final NavigationType type) {
                this.mType = Preconditions.checkNotNull(type, "NavigationType type");
            }

            /**
             * Serialized under the key "_type" instead of the default bean name.
             */
            @JsonProperty(value = "_type")
            @Nonnull
            public NavigationType getType() {
                return mType;
            }
        }

        public static class ContinuousPlayNavigation extends Navigation {
            private final ContinuousPlayInputOption mInput;
            private final String mRefMarker;

            /**
             * All three arguments are null-checked; the builder methods always pass a literal or a
             * constant.
             */
            public ContinuousPlayNavigation(@Nonnull final NavigationType type, @Nonnull final ContinuousPlayInputOption input, @Nonnull final String refMarker) {
                super(type);
                this.mInput = Preconditions.checkNotNull(input, "ContinuousPlayNavigation input");
                // Identifies the UI element the action came from; the builder always uses
                // "NextUpCard".
                this.mRefMarker = Preconditions.checkNotNull(refMarker, "ContinuousPlayNavigation refMarker");
            }

            @Nonnull
            public ContinuousPlayInputOption getInput() {
                return mInput;
            }

            @Nonnull
            public String getRefMarker() {
                return mRefMarker;
            }
        }

        /**
         * Shares the Follow/Hide input type with continuous play, plus the kind of skip card
         * shown.
         */
        public static class SkipCardNavigation extends Navigation {
            private final ContinuousPlayInputOption mInput;
            private final SkipCardType mCardType;

            public SkipCardNavigation(@Nonnull final NavigationType type, @Nonnull final ContinuousPlayInputOption input, @Nonnull final SkipCardType cardType) {
                super(type);
                this.mInput = Preconditions.checkNotNull(input, "SkipCardNavigation input");
                // Null-checked like the input, so both getters return non-null values.
                this.mCardType = Preconditions.checkNotNull(cardType, "SkipCardNavigation cardType");
            }

            @Nonnull
            public SkipCardType getCardType() {
                return mCardType;
            }

            @Nonnull
            public ContinuousPlayInputOption getInput() {
                return mInput;
            }
        }

        /**
         * Built only through the private constructor, which ContextBuilder calls with a non-null
         * option and a null purpose.
         */
        static class NotificationNavigation extends Navigation {
            private final NotificationInputOption mInput;
            /**
             * Never assigned after construction; every builder method sets it to null.
             */
            private String mPurpose;

            private NotificationNavigation(@Nonnull final NavigationType type, @Nonnull final NotificationInputOption input, @Nullable final String purpose) {
                super(type);

                this.mInput = input;
                this.mPurpose = purpose;
            }

            @Nonnull
            public NotificationInputOption getInput() {
                return mInput;
            }

            public String getPurpose() {
                return mPurpose;
            }
        }

        /**
         * Assembles the outer queued event; the context and the device ids are the only data it
         * carries.
         */
        public static class Builder {
            private Context mContext;
            private String mSourceDeviceId;
            private String mTargetDeviceId = null;

            /**
             * No validation here: a context that was never set stays null in the built event.
             */
            public MediaEvent build() {
                return new InteractionMediaEvent(this);
            }

            public Builder context(final Context context) {
                this.mContext = context;
                return this;
            }

            /**
             * Private, so only getInteractionMediaEventBuilder sets it, from DeviceIdentity.
             */
            private Builder sourceDeviceId(final String deviceId) {
                this.mSourceDeviceId = deviceId;
                return this;
            }

            /**
             * This stays null unless set, as for local events reported without a target device.
             */
            public Builder targetDeviceId(final String targetDeviceId) {
                this.mTargetDeviceId = targetDeviceId;
                return this;
            }
        }

        private final Context mContext;
        private final String mSourceDeviceId;
        private final String mTargetDeviceId;

        /**
         * Copies the builder's fields, so later builder changes do not alter the built event.
         */
        private InteractionMediaEvent(final Builder builder) {
            this.mContext = builder.mContext;
            this.mSourceDeviceId = builder.mSourceDeviceId;
            this.mTargetDeviceId = builder.mTargetDeviceId;
        }

        public Context getContext() {
            return mContext;
        }

        @Override
        public MediaEventType getMediaEventType() {
            // Marks the event as an Interaction event on the shared media event queue.
            return MediaEventType.Interaction;
        }

        public String getSourceDeviceId() {
            return mSourceDeviceId;
        }

        public String getTargetDeviceId() {
            return mTargetDeviceId;
        }
    }
}
