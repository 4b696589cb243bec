/*
 * Turns error events from playback and content-management event buses into ErrorMediaEvent records
 * and adds them to a MediaEventQueue. Handlers receive events only after initialize has registered
 * this object with each source that was supplied, and terminate unregisters it from the same ones.
 * Each handler works out a generic and a specific message, a Type from the exception's error code,
 * a fatal flag and a consumption id, then builds the event through ErrorMediaEvent.Builder.
 * Playback errors get their fatal flag from the severity in ErrorReportingConfiguration, while
 * retriable service errors are always queued as non-fatal.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.content.ContentException.ContentError;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.RetriableServiceErrorEvent;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.download.error.DownloadErrorCode;
import com.amazon.avod.media.error.DrmErrorCode;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.event.playback.FatalPlaybackErrorEvent;
import com.amazon.avod.playback.event.playback.PlaybackErrorEvent;
import com.amazon.avod.playback.event.playback.RetriablePlaybackErrorEvent;
import com.amazon.avod.playback.session.ConsumptionIdProvider;
import com.amazon.avod.qos.ErrorReportingConfiguration;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * Reports error events and sends them to Aloysius.
 */
public class AloysiusErrorEventReporter implements MediaEventReporter {
    /**
     * The map of error codes to {@link ErrorMediaEvent.Type}.
     * Error codes not included will be reported as Unknown.
     */
    private final Map<Object, ErrorMediaEvent.Type> errorTypeMapping = ImmutableMap.<Object, ErrorMediaEvent.Type>builder()
            .put(ContentError.CANNOT_WRITE_ADAPTED_SAMPLE, ErrorMediaEvent.Type.FragmentParse)
            .put(ContentError.CDN_ERROR, ErrorMediaEvent.Type.Unreachable)
            .put(ContentError.DISK_ERROR, ErrorMediaEvent.Type.DiskIO)
            .put(ContentError.DISK_FULL, ErrorMediaEvent.Type.DiskIO)
            .put(ContentError.FAILED_TO_PARSE_MANIFEST, ErrorMediaEvent.Type.ManifestParse)
            .put(ContentError.INVALID_BASE64_DATA, ErrorMediaEvent.Type.FragmentParse)
            .put(ContentError.INVALID_CONTENT_LENGTH, ErrorMediaEvent.Type.FragmentParse)
            .put(ContentError.LICENSE_MISSING, ErrorMediaEvent.Type.DRM)
            .put(ContentError.LOW_MEMORY_ERROR, ErrorMediaEvent.Type.LowMemory)
            .put(ContentError.MALFORMED_MANIFEST, ErrorMediaEvent.Type.ManifestParse)
            .put(ContentError.NETWORK_ERROR, ErrorMediaEvent.Type.Unreachable)
            .put(ContentError.FILE_MISSING, ErrorMediaEvent.Type.Unreachable)
            .put(ContentError.SAMPLE_TOO_LARGE, ErrorMediaEvent.Type.FragmentParse)
            .put(ContentError.SERVICE_CALL_LOAD_SHED, ErrorMediaEvent.Type.Unreachable)
            .put(ContentError.SERVICE_ERROR, ErrorMediaEvent.Type.Error)
            .put(ContentError.LIVE_STALE_MANIFEST, ErrorMediaEvent.Type.Error)
            .put(ContentError.LIVE_SLOW_MANIFEST, ErrorMediaEvent.Type.Error)
            .put(ContentError.TEMPORARILY_UNAVAILABLE, ErrorMediaEvent.Type.Unreachable)
            .put(ContentError.DATA_CONNECTION_UNAVAILABLE_ERROR, ErrorMediaEvent.Type.Unreachable)
            .put(ContentError.UNKNOWN_ERROR, ErrorMediaEvent.Type.Unknown)
            .build();

    /**
     * Sink for every event built here; the constructor rejects a null queue.
     */
    protected final MediaEventQueue mMediaEventQueue;
    /**
     * The three event sources are optional: a null one is skipped by both initialize and
     * terminate.
     */
    private final PlaybackEventTransport mEventTransport;
    private AdEventTransport mAdEventTransport;
    private final ErrorReportingConfiguration mErrorReportingConfiguration;
    private final ContentManagementEventBus mEventBus;
    /**
     * May be null, in which case reportError queues events with a null consumption id.
     */
    private final ConsumptionIdProvider mConsumptionIdProvider;

    /**
     * Uses a default ErrorReportingConfiguration; the package-private constructor below takes one
     * explicitly, and that configuration decides the fatal flag for playback errors.
     */
    public AloysiusErrorEventReporter(final MediaEventQueue mediaEventQueue,
                                      final PlaybackEventTransport playbackEventTransport,
                                      final AdEventTransport adEventTransport,
                                      final ContentManagementEventBus eventBus,
                                      final ConsumptionIdProvider consumptionIdProvider) {
        this(mediaEventQueue,
             playbackEventTransport,
             adEventTransport,
             new ErrorReportingConfiguration(),
             eventBus,
             consumptionIdProvider);
    }

    AloysiusErrorEventReporter(final MediaEventQueue mediaEventQueue,
                               final PlaybackEventTransport playbackEventTransport,
                               final AdEventTransport adEventTransport,
                               final ErrorReportingConfiguration errorReportingConfiguration,
                               final ContentManagementEventBus eventBus,
                               final ConsumptionIdProvider consumptionIdProvider) {
        mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
        mEventTransport = playbackEventTransport;
        mAdEventTransport = adEventTransport;
        mErrorReportingConfiguration = Preconditions.checkNotNull(errorReportingConfiguration, "errorReportingConfiguration");
        mEventBus = eventBus;
        mConsumptionIdProvider = consumptionIdProvider;
    }

    /**
     * Classifies by the external code's class first: any DrmErrorCode maps to DRM and any
     * DownloadErrorCode maps to DiskIO, whatever the internal code. Otherwise the internal error
     * code is looked up in errorTypeMapping, and codes absent from it become Unknown. For example,
     * ContentError.CDN_ERROR yields Unreachable, whose source is Service.
     */
    private ErrorMediaEvent.Type getErrorType(final MediaException mediaException) {
        final MediaErrorCode errorCode = mediaException.getErrorCode().getExternalCode();
        if (errorCode instanceof DrmErrorCode) {
            return ErrorMediaEvent.Type.DRM;
        }
        if (errorCode instanceof DownloadErrorCode) {
            return ErrorMediaEvent.Type.DiskIO;
        }

        // The lookup key is getErrorCode() itself, not the external code checked above.
        final ErrorMediaEvent.Type eventType = errorTypeMapping.get(mediaException.getErrorCode());
        return eventType == null ? ErrorMediaEvent.Type.Unknown : eventType;
    }


    /**
     * Shared by both playback-error handlers. The generic message is the external code's
     * reportable string. The specific message falls back to that string when the exception message
     * is null or empty. The consumption id comes from the event, not from mConsumptionIdProvider.
     */
    private void handleMediaException(final MediaException mediaException,
                                      final boolean isFatal,
                                      final String consumptionId) {
        final ErrorMediaEvent.Builder eventBuilder = new ErrorMediaEvent.Builder();
        final String exceptionErrorMessage = mediaException.getErrorCode().getExternalCode().toReportableString();
        eventBuilder.genericMessage(exceptionErrorMessage);
        eventBuilder.specificMessage(Strings.isNullOrEmpty(mediaException.getMessage()) ? exceptionErrorMessage : mediaException.getMessage());
        eventBuilder.type(getErrorType(mediaException));
        eventBuilder.fatal(isFatal);
        eventBuilder.stackTrace(mediaException.getStackTrace());
        eventBuilder.consumptionId(consumptionId);
        mMediaEventQueue.add(eventBuilder.build());
    }

    /**
     * Asks the configuration for a severity based on the exception, the event's retriable flag and
     * its HTTP error code. With the threshold below, a severity of 2 gives true and 3 gives false.
     * The flag depends only on the returned severity, not on which event class was received.
     */
    private boolean isFatal(final PlaybackErrorEvent playbackErrorEvent) {
        final MediaException mediaException = playbackErrorEvent.getPlaybackException();
        final int httpErrorCode = playbackErrorEvent.getHttpErrorCode();
        // Severity values of 2 and below count as fatal
        return mErrorReportingConfiguration.getSeverityFor(mediaException,
                                                           playbackErrorEvent.isRetriable(),
                                                           httpErrorCode) <= 2;
    }


    /**
     * Retriable service errors are always reported as non-fatal. They get their consumption id
     * from mConsumptionIdProvider through reportError.
     */
    @Subscribe
    public void handleErrorEvent(final RetriableServiceErrorEvent retriableServiceErrorEvent)  {
        Preconditions.checkNotNull(retriableServiceErrorEvent, "event");
        final MediaException mediaException = retriableServiceErrorEvent.getException();
        final String genericMessage;
        // An empty event message counts as missing, the same as null.
        if (Strings.isNullOrEmpty(retriableServiceErrorEvent.getGenericMessage())) {
            genericMessage = mediaException.getErrorCode().getExternalCode().toReportableString();
        } else {
            genericMessage = retriableServiceErrorEvent.getGenericMessage();
        }
        // Prefers the event's own specific message, then the exception message, then the generic
        // message. For example, with no event specific message and an exception message of
        // "timeout", the result is "timeout".
        final String specificMessage =
                Strings.isNullOrEmpty(retriableServiceErrorEvent.getSpecificMessage()) ?
                        (Strings.isNullOrEmpty(mediaException.getMessage()) ? genericMessage : mediaException.getMessage())
                        : retriableServiceErrorEvent.getSpecificMessage();
        reportError(genericMessage, specificMessage, false, mediaException);
    }

    /**
     * Called by the Guava EventBus once initialize has registered this object; the fatal flag is
     * still computed by isFatal.
     */
    @Subscribe
    public void handleErrorEvent(final FatalPlaybackErrorEvent fatalPlaybackErrorEvent)  {
        final boolean isFatal = isFatal(fatalPlaybackErrorEvent);
        handleMediaException(fatalPlaybackErrorEvent.getPlaybackException(), isFatal, fatalPlaybackErrorEvent.getConsumptionId());
    }

    /**
     * Takes the same path as the fatal handler; the event's retriable flag is one of the inputs to
     * the severity lookup.
     */
    @Subscribe
    public void handleErrorEvent(final RetriablePlaybackErrorEvent retriablePlaybackErrorEvent)  {
        final boolean isFatal = isFatal(retriablePlaybackErrorEvent);
        handleMediaException(retriablePlaybackErrorEvent.getPlaybackException(), isFatal, retriablePlaybackErrorEvent.getConsumptionId());
    }

    //
    // MediaEventReporter implementation
    //

    @Override
    public void initialize() {
        // Registers the same instance with every supplied source, so its @Subscribe methods can be
        // called for events posted on any of them.
        if (mEventTransport != null) {
            mEventTransport.registerEventBusHandler(this);
        }
        if (mAdEventTransport != null) {
            mAdEventTransport.registerEventBusHandler(this);
        }
        if (mEventBus != null) {
            mEventBus.registerEventBusHandler(this);
        }
    }

    /**
     * Public entry point, also used by the retriable service handler. Both messages must be
     * non-null. mediaException must also be non-null, because it is dereferenced for the type and
     * the stack trace. The fatal flag is used as given, with no severity lookup.
     */
    public void reportError(final String genericMessage,
                                final String specificMessage,
                                final boolean isFatal,
                                final MediaException mediaException) {
        final ErrorMediaEvent.Builder eventBuilder = new ErrorMediaEvent.Builder();
        eventBuilder.genericMessage(Preconditions.checkNotNull(genericMessage, "genericMessage"));
        eventBuilder.specificMessage(Preconditions.checkNotNull(specificMessage, "specificMessage"));
        eventBuilder.type(getErrorType(mediaException));
        eventBuilder.fatal(isFatal);
        eventBuilder.stackTrace(mediaException.getStackTrace());
        eventBuilder.consumptionId(mConsumptionIdProvider == null ? null : mConsumptionIdProvider.getConsumptionId());
        mMediaEventQueue.add(eventBuilder.build());
    }

    @Override
    public void terminate() {
        // Mirrors initialize by unregistering from the same non-null sources.
        if (mEventTransport != null) {
            mEventTransport.unregisterEventBusHandler(this);
        }
        if (mAdEventTransport != null) {
            mAdEventTransport.unregisterEventBusHandler(this);
        }
        if (mEventBus != null) {
            mEventBus.unregisterEventBusHandler(this);
        }
    }

    /**
     * Immutable record of one error. It nests a Context (type and its source) and Details
     * (messages and stack trace as strings), and always reports MediaEventType.Error.
     */
    protected static class ErrorMediaEvent implements MediaEvent {

        private final Context mContext;
        private final boolean mFatal;
        private final Details mDetails;
        private final String mConsumptionId;

        /**
         * The builder's type must have been set, because Context reads type.getSource() and a null
         * type throws NullPointerException here. The fatal flag and consumption id are not checked
         * and default to false and null.
         */
        private ErrorMediaEvent(final AloysiusErrorEventReporter.ErrorMediaEvent.Builder builder) {
            this.mContext = new Context(Preconditions.checkNotNull(builder, "builder").mType);
            this.mFatal = builder.mFatal;
            this.mDetails = new Details(new Details.Message(builder.mGenericMessage, builder.mSpecificMessage), builder.mStackTrace);
            this.mConsumptionId = builder.mConsumptionId;
        }

        public String getConsumptionId() {
            return mConsumptionId;
        }

        public Context getContext() {
            return mContext;
        }

        public Details getDetails() {
            return mDetails;
        }

        @Override
        public MediaEventType getMediaEventType() {
            return MediaEventType.Error;
        }

        public boolean isFatal() {
            return mFatal;
        }

        static class Details {
            private final Message mMessage;
            private final List<String> mStackTrace;

            /**
             * Stack frames are stored as their toString forms in an immutable list.
             */
            private Details(final AloysiusErrorEventReporter.ErrorMediaEvent.Details.Message message, final StackTraceElement[] stackTrace) {
                this.mMessage = Preconditions.checkNotNull(message, "message");
                this.mStackTrace = toStringList(stackTrace);
            }

            /**
             * Returns null for a null array, which happens when stackTrace was never called on the
             * builder; an empty array gives an empty list.
             */
            private List<String> toStringList(final StackTraceElement[] stackTrace) {
                if (stackTrace == null) {
                    return null;
                }

                final List<String> stackTraceAsStringList = Lists.newArrayList();
                for (final StackTraceElement stackTraceElement : stackTrace) {
                    stackTraceAsStringList.add(stackTraceElement.toString());
                }
                return ImmutableList.copyOf(stackTraceAsStringList);
            }

            public Message getMessage() {
                return mMessage;
            }

            public List<String> getStackTrace() {
                return mStackTrace;
            }

            static class Message {
                private final String mGeneric;
                private final String mSpecific;

                /**
                 * Only the generic text is required; the specific text stays null if
                 * specificMessage was never set on the builder.
                 */
                private Message(final String generic, final String specific) {
                    this.mGeneric = Preconditions.checkNotNull(generic);
                    this.mSpecific = specific;
                }

                public String getGeneric() {
                    return mGeneric;
                }

                public String getSpecific() {
                    return mSpecific;
                }
            }
        }

        static class Context {

            private final Source mSource;
            private final Type mType;

            /**
             * The source is copied from the type at construction, so a Context always pairs a type
             * with that type's fixed source.
             */
            private Context(final Type type) {
                this.mSource = type.getSource();
                this.mType = type;
            }

            public Source getSource() {
                return mSource;
            }

            public Type getType() {
                return mType;
            }
        }

        enum Source {
            Device,
            Application,
            Service,
            Player,
        }

        /**
         * Each type is bound to one Source, which Context reads from here. For example, DiskIO and
         * LowMemory are Device errors, while ManifestParse, DRM and Unknown are Player errors.
         */
        enum Type {
            LowMemory(Source.Device),
            DiskIO(Source.Device),
            Unreachable(Source.Service),
            Error(Source.Service),
            ManifestParse(Source.Player),
            FragmentParse(Source.Player),
            FragmentRender(Source.Player),
            DRM(Source.Player),
            Unknown(Source.Player);

            private Source mSource;

            Type(final Source source) {
                this.mSource = source;
            }

            public Source getSource() {
                return mSource;
            }
        }

        /**
         * The setters for messages, stack trace and type reject null with NullPointerException,
         * while consumptionId and fatal accept any value. build checks nothing beyond what the
         * event constructors check.
         */
        protected static class Builder {

            private String mConsumptionId;
            private Type mType;
            private boolean mFatal;
            private String mGenericMessage;
            private String mSpecificMessage;
            private StackTraceElement[] mStackTrace;

            public MediaEvent build() {
                return new AloysiusErrorEventReporter.ErrorMediaEvent(this);
            }

            Builder consumptionId(final String consumptionId) {
                this.mConsumptionId = consumptionId;
                return this;
            }

            public Builder fatal(final boolean fatal) {
                this.mFatal = fatal;
                return this;
            }

            public Builder genericMessage(final String genericMessage) {
                this.mGenericMessage = Preconditions.checkNotNull(genericMessage, "genericMessage");
                return this;
            }

            public Builder specificMessage(final String specificMessage) {
                this.mSpecificMessage = Preconditions.checkNotNull(specificMessage, "specificMessage");
                return this;
            }

            public Builder stackTrace(final StackTraceElement[] stackTrace) {
                this.mStackTrace = Preconditions.checkNotNull(stackTrace, "stackTrace");
                return this;
            }

            public Builder type(final Type type) {
                this.mType = Preconditions.checkNotNull(type, "error type");
                return this;
            }
        }
    }
}
