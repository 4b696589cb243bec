/*
 * Turns one JSON object describing a downloaded title into an OnDeviceDownload value whose nine
 * fields are each wrapped in a Guava Optional. Parser has two entry points, a streaming one over a
 * Jackson JsonParser and a tree one over a JsonNode. Each wraps its private parseInternal in a
 * trace, fills a fresh Builder field by field and finishes with build(). Unrecognised fields are
 * ignored, and a field that is absent or holds JSON null becomes Optional.absent(). A field whose
 * parser throws JsonContractException is reported and left unset while parsing carries on. equals,
 * hashCode and toString cover the same nine fields.
 */
package com.amazon.av.clientdownloadservice;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * Every field is final and is set only by the private constructor from a Builder.
 */
public class OnDeviceDownload {

    /**
     * Holds no per-call state beyond its element parsers, which are created once per Parser and
     * reused for every object it reads.
     */
    public static class Parser extends JacksonJsonParserBase<OnDeviceDownload> {
        private final EnumParser<TitleState> mtitleStateParser = EnumParser.newParser(TitleState.class);
        private final EnumParser<PlaybackEvent> mplaybackEventParser = EnumParser.newParser(PlaybackEvent.class);
        private final SimpleParsers.BooleanParser mboolTypeParser = SimpleParsers.BooleanParser.INSTANCE;
        private final EnumParser<OwnerApplicationType> mownerApplicationTypeParser = EnumParser.newParser(OwnerApplicationType.class);
        /**
         * Shared by viewingEndTime and lastRefreshTime, since both are parsed as Long.
         */
        private final SimpleParsers.LongParser mlongTypeParser = SimpleParsers.LongParser.INSTANCE;
        /**
         * Refers to the same SimpleParsers.StringParser.INSTANCE as any other string parser; only
         * the field name differs.
         */
        private final SimpleParsers.StringParser mtitleIdentifierTypeParser = SimpleParsers.StringParser.INSTANCE;
        private final EnumParser<DownloadInitiation> mdownloadInitiationParser = EnumParser.newParser(DownloadInitiation.class);
        private final EnumParser<DownloadState> mdownloadStateParser = EnumParser.newParser(DownloadState.class);

        /**
         * Constructor
         * @param objectMapper The Jackson object mapper.
         */
        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Reads the object token by token and returns whatever fields were set when the loop
         * leaves the object. For example, {"titleId":"t1","watched":null,"extra":[1,2]} yields
         * titleId present, watched absent, every other field absent, and the extra array skipped.
         * A repeated field name overwrites the earlier value because each case assigns
         * unconditionally.
         */
        private OnDeviceDownload parseInternal(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must leave the parser on the object's opening token; parsing starts there
            // instead of advancing to it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // This context's identity is the marker the catch block uses to tell when the parser
            // is back at this object's own nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();

            while(JsonValidator.isInsideObject(jp.nextToken())) {
        		final JsonToken nextToken = jp.getCurrentToken();	
                // Any token other than a field name is passed over. After each value is consumed,
                // the next token should be a field name or the closing brace.
                if (nextToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
        		// Moves onto the value so that valueToken is its first token and each element
        		// parser receives jp positioned on the value it must read.
        		jp.nextToken();
        		final JsonToken valueToken = jp.getCurrentToken();	

                try {
                    switch (fieldName) {
                        case "ownerApplication": {
                            // An explicit JSON null is stored as null without calling the parser,
                            // so it ends up as Optional.absent() rather than failing.
                            final OwnerApplicationType value = (valueToken == JsonToken.VALUE_NULL) ? null : this.mownerApplicationTypeParser.parse(jp);
                            builder.ownerApplication = value;
                            // Continues the while loop directly, skipping the rest of the body,
                            // because the value has already been consumed.
                            continue;
                        }
                        case "downloadState": {
                            final DownloadState value = (valueToken == JsonToken.VALUE_NULL) ? null : this.mdownloadStateParser.parse(jp);
                            builder.downloadState = value;
                            continue;
                        }
                        case "downloadInitiation": {
                            final DownloadInitiation value = (valueToken == JsonToken.VALUE_NULL) ? null : this.mdownloadInitiationParser.parse(jp);
                            builder.downloadInitiation = value;
                            continue;
                        }
                        case "watched": {
                            final Boolean value = (valueToken == JsonToken.VALUE_NULL) ? null : this.mboolTypeParser.parse(jp);
                            builder.watched = value;
                            continue;
                        }
                        case "viewingEndTime": {
                            final Long value = (valueToken == JsonToken.VALUE_NULL) ? null : this.mlongTypeParser.parse(jp);
                            builder.viewingEndTime = value;
                            continue;
                        }
                        case "titleId": {
                            final String value = (valueToken == JsonToken.VALUE_NULL) ? null : this.mtitleIdentifierTypeParser.parse(jp);
                            builder.titleId = value;
                            continue;
                        }
                        case "lastRefreshTime": {
                            final Long value = (valueToken == JsonToken.VALUE_NULL) ? null : this.mlongTypeParser.parse(jp);
                            builder.lastRefreshTime = value;
                            continue;
                        }
                        case "titleState": {
                            final TitleState value = (valueToken == JsonToken.VALUE_NULL) ? null : this.mtitleStateParser.parse(jp);
                            builder.titleState = value;
                            continue;
                        }
                        case "playbackEvent": {
                            final PlaybackEvent value = (valueToken == JsonToken.VALUE_NULL) ? null : this.mplaybackEventParser.parse(jp);
                            builder.playbackEvent = value;
                            continue;
                        }
                        // skipChildren jumps past a whole object or array value and does nothing
                        // for a scalar, so the next nextToken lands on the following field name
                        // either way.
                        default: {
                        	/*
                             * Tolerant parsing - if there is a new field that we don't recognize we skip it accordingly.
                             */
                            jp.skipChildren();
                        }
                    }
                } catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The field is reported and its builder slot keeps its previous value, usually
                    // null, so one bad field does not abort the whole object.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing " + "OnDeviceDownload" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Fields never seen, null or failed are still null here and become absent in build().
            return builder.build();
        }
    
        /**
         * Uses the same field mapping as the streaming version but walks an already built tree.
         * There is no token position to resynchronise after a failure, and unknown fields need no
         * skipping.
         */
        private OnDeviceDownload parseInternal(JsonNode node) throws IOException, JsonContractException {
            // Rejects a non-object node before any builder is created, so nothing partial is
            // returned in that case.
            JsonParsingUtils.throwIfNotObject(node, "OnDeviceDownload");

            final Builder builder = new Builder();

            final Iterator<String> it = node.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                // Never null, because the name comes from this node's own field iterator.
                final JsonNode valueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "ownerApplication": {
                            final OwnerApplicationType value = (valueNode.isNull()) ? null : this.mownerApplicationTypeParser.parse(valueNode);
                            builder.ownerApplication = value;
                            // break leaves the switch and reaches the end of the loop body, so it
                            // has the same effect as continue in the streaming version.
                            break;
                        }
                        case "downloadState": {
                            final DownloadState value = (valueNode.isNull()) ? null : this.mdownloadStateParser.parse(valueNode);
                            builder.downloadState = value;
                            break;
                        }
                        case "downloadInitiation": {
                            final DownloadInitiation value = (valueNode.isNull()) ? null : this.mdownloadInitiationParser.parse(valueNode);
                            builder.downloadInitiation = value;
                            break;
                        }
                        case "watched": {
                            final Boolean value = (valueNode.isNull()) ? null : this.mboolTypeParser.parse(valueNode);
                            builder.watched = value;
                            break;
                        }
                        case "viewingEndTime": {
                            final Long value = (valueNode.isNull()) ? null : this.mlongTypeParser.parse(valueNode);
                            builder.viewingEndTime = value;
                            break;
                        }
                        case "titleId": {
                            final String value = (valueNode.isNull()) ? null : this.mtitleIdentifierTypeParser.parse(valueNode);
                            builder.titleId = value;
                            break;
                        }
                        case "lastRefreshTime": {
                            final Long value = (valueNode.isNull()) ? null : this.mlongTypeParser.parse(valueNode);
                            builder.lastRefreshTime = value;
                            break;
                        }
                        case "titleState": {
                            final TitleState value = (valueNode.isNull()) ? null : this.mtitleStateParser.parse(valueNode);
                            builder.titleState = value;
                            break;
                        }
                        case "playbackEvent": {
                            final PlaybackEvent value = (valueNode.isNull()) ? null : this.mplaybackEventParser.parse(valueNode);
                            builder.playbackEvent = value;
                            break;
                        }
                        default: {
                        	/*
                             * Tolerant parsing - if there is a new field that we don't recognize we skip it accordingly.
                             */
                        }
                    }
                } catch (JsonContractException ex) {
                    // Unlike the streaming path there is no token cleanup; the iterator simply
                    // moves on to the next field name.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing " + "OnDeviceDownload" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Parses the entire JSON data at once.
         */
        @Override
        public OnDeviceDownload parse(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy st = ServiceTypesProxy.getInstance();
            final Object traceToken = st.beginTrace("OnDeviceDownload:Parse");
            try {
                return this.parseInternal(jp);
            } finally {
                st.endTrace(traceToken);
            }
        }
		
        /**
         * Parses the entire JSON data at once.
         */
        @Override
		public OnDeviceDownload parse(JsonNode node) throws IOException, JsonContractException {
        	final ServiceTypesProxy st = ServiceTypesProxy.getInstance();
            final Object traceToken = st.beginTrace("OnDeviceDownload:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                st.endTrace(traceToken);
            }
        }
    }

    /**
     * Public mutable slots where null means not set. build() can be called repeatedly, and each
     * call takes a snapshot of the current values.
     */
    public static class Builder {
        public OwnerApplicationType ownerApplication;
        public DownloadState downloadState;
        public DownloadInitiation downloadInitiation;
        public Boolean watched;
        public Long viewingEndTime;
        public String titleId;
        public Long lastRefreshTime;
        public TitleState titleState;
        public PlaybackEvent playbackEvent;

        public OnDeviceDownload build() {
            return new OnDeviceDownload(this);
        }
    }

    /**
     * These fields are never null. They are absent when the JSON lacked the field, held null, or
     * failed to parse.
     */
    public final Optional<OwnerApplicationType> ownerApplication;
    public final Optional<DownloadState> downloadState;
    public final Optional<DownloadInitiation> downloadInitiation;
    public final Optional<Boolean> watched;
    public final Optional<Long> viewingEndTime;
    public final Optional<String> titleId;
    public final Optional<Long> lastRefreshTime;
    public final Optional<TitleState> titleState;
    public final Optional<PlaybackEvent> playbackEvent;

    /**
     * fromNullable maps each null builder slot to Optional.absent() and wraps everything else as
     * present.
     */
    private OnDeviceDownload(Builder builder) {
        this.ownerApplication = Optional.fromNullable(builder.ownerApplication);
        this.downloadState = Optional.fromNullable(builder.downloadState);
        this.downloadInitiation = Optional.fromNullable(builder.downloadInitiation);
        this.watched = Optional.fromNullable(builder.watched);
        this.viewingEndTime = Optional.fromNullable(builder.viewingEndTime);
        this.titleId = Optional.fromNullable(builder.titleId);
        this.lastRefreshTime = Optional.fromNullable(builder.lastRefreshTime);
        this.titleState = Optional.fromNullable(builder.titleState);
        this.playbackEvent = Optional.fromNullable(builder.playbackEvent);
    }

    /**
     * Compares the Optional wrappers, so two absent fields are equal and present values are
     * compared with their own equals.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof OnDeviceDownload) {
            final OnDeviceDownload that = (OnDeviceDownload)other;
            return Objects.equal(this.ownerApplication, that.ownerApplication)
                && Objects.equal(this.downloadState, that.downloadState)
                && Objects.equal(this.downloadInitiation, that.downloadInitiation)
                && Objects.equal(this.watched, that.watched)
                && Objects.equal(this.viewingEndTime, that.viewingEndTime)
                && Objects.equal(this.titleId, that.titleId)
                && Objects.equal(this.lastRefreshTime, that.lastRefreshTime)
                && Objects.equal(this.titleState, that.titleState)
                && Objects.equal(this.playbackEvent, that.playbackEvent);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal instances always produce the
        // same hash.
        return Objects.hashCode(this.ownerApplication, this.downloadState, this.downloadInitiation, this.watched, this.viewingEndTime, this.titleId, this.lastRefreshTime, this.titleState, this.playbackEvent);
    }

    @Override
    public String toString() {
        // Prints the Optional wrappers, so an unset field shows as absent rather than null.
        return MoreObjects.toStringHelper(this)
            .add("ownerApplication", this.ownerApplication)
            .add("downloadState", this.downloadState)
            .add("downloadInitiation", this.downloadInitiation)
            .add("watched", this.watched)
            .add("viewingEndTime", this.viewingEndTime)
            .add("titleId", this.titleId)
            .add("lastRefreshTime", this.lastRefreshTime)
            .add("titleState", this.titleState)
            .add("playbackEvent", this.playbackEvent)
            .toString();
    }
}
