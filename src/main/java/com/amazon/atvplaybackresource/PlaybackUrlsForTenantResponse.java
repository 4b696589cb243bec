/*
 * Models the response to a tenant playback-URL request, and reads it from JSON. The response
 * carries an optional error and an optional list of PlaybackUrls. The nested Parser builds child
 * parsers for PRSException and for a list of PlaybackUrls once, then hands each matching field's
 * value to them. It reads from either a token stream or a JsonNode tree, in both cases filling a
 * mutable Builder before calling build(). Neither field is required, so a value that fails to
 * parse is logged through ServiceTypesProxy and simply left out.
 */
package com.amazon.atvplaybackresource;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.urlvending.PlaybackUrls;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class PlaybackUrlsForTenantResponse {

    /**
     * Nothing here makes error and playbackUrlsList exclusive: a response may carry both, one, or
     * neither.
     */
    public final Optional<PRSException> error;
    public final Optional<ImmutableList<PlaybackUrls>> playbackUrlsList;

    /**
     * With no required fields, the constructor never throws; an empty JSON object {} yields a
     * response in which both fields are Optional.absent().
     */
    private PlaybackUrlsForTenantResponse(final Builder builder) {
        this.error = Optional.fromNullable(builder.error);
        this.playbackUrlsList = Optional.fromNullable(builder.playbackUrlsList);
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof PlaybackUrlsForTenantResponse)) {
            return false;
        }

        final PlaybackUrlsForTenantResponse other = (PlaybackUrlsForTenantResponse) object;

        // Error equality depends on PRSException's own equals; the list compares element by
        // element through the PlaybackUrls equals.
        return (Objects.equal(this.error, other.error)
                && Objects.equal(this.playbackUrlsList, other.playbackUrlsList));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(error, playbackUrlsList);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("error", error)
                .add("playbackUrlsList", playbackUrlsList)
                .toString();
    }

    /**
     * Fields are public and mutable; build() can be called repeatedly, and each call wraps the
     * current values in new Optionals.
     */
    public static class Builder {
        public PRSException error;
        public ImmutableList<PlaybackUrls> playbackUrlsList;

        public PlaybackUrlsForTenantResponse build() {
            return new PlaybackUrlsForTenantResponse(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<PlaybackUrlsForTenantResponse> {

        private final PRSException.Parser mPRSExceptionParser;
        private final ListParser<PlaybackUrls> mPlaybackUrlsListParser;

        /**
         * The child parsers are created once here and reused by every parse call on this instance;
         * both are given the same ObjectMapper.
         */
        public Parser(final ObjectMapper pDecoder) {
            super(pDecoder);
            mPlaybackUrlsListParser = ListParser.newParser(new PlaybackUrls.Parser(pDecoder));
            mPRSExceptionParser = new PRSException.Parser(pDecoder);
        }

        /**
         * The stream must start on this object's START_OBJECT; the loop reads key/value pairs
         * until JsonValidator reports that the object has ended.
         */
        private PlaybackUrlsForTenantResponse parseInternal(final JsonParser pParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, pParser.getCurrentToken(), pParser);
            final JsonStreamContext objectContext = pParser.getParsingContext();

            while (JsonValidator.isInsideObject(pParser.nextToken())) {
                switch (pParser.getCurrentToken()) {
                    case FIELD_NAME:
                        final String fieldName = pParser.getCurrentName();
                        pParser.nextToken();
                        final JsonToken fieldValueToken = pParser.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "error":
                                    // The stream is left on the value's first token, so the child
                                    // parser starts at the start of the nested error object; an
                                    // explicit null skips the child parser and stores null.
                                    builder.error = (fieldValueToken == JsonToken.VALUE_NULL) ? null : mPRSExceptionParser.parse(pParser);
                                    break;
                                case "playbackUrlsList":
                                    // A repeated "playbackUrlsList" key replaces the earlier list
                                    // rather than appending to it.
                                    builder.playbackUrlsList = (fieldValueToken == JsonToken.VALUE_NULL) ? null : mPlaybackUrlsListParser.parse(pParser);
                                    break;
                                default:
                                    // field not found
                                    pParser.skipChildren();
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (pParser.getParsingContext() != objectContext && pParser.nextToken() != null) { }
                            // A failed nested value leaves the field as it was before, so the
                            // response can still be built without that part.
                            ServiceTypesProxy.getInstance().exception(e,
                                    fieldName + " failed to parse when parsing PlaybackUrlsForTenantResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                }
            }

            // Unlike the request parsers, there are no required-field checks here; whatever was
            // read is built as is.
            return builder.build();
        }

        /**
         * Rejects a non-object node up front; after that, each known key is parsed from its own
         * subtree, and unknown keys are ignored without skipping.
         */
        private PlaybackUrlsForTenantResponse parseInternal(final JsonNode pTree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(pTree, "PlaybackUrlsForTenantResponse");
            final Builder builder = new Builder();

            final Iterator<String> treeItr = pTree.fieldNames();
            while (treeItr.hasNext()) {
                final String fieldName = treeItr.next();
                final JsonNode fieldValue = pTree.get(fieldName);
                try {
                    switch (fieldName) {
                        case "error":
                            builder.error = (fieldValue.isNull()) ? null : mPRSExceptionParser.parse(fieldValue);
                            break;
                        case "playbackUrlsList":
                            builder.playbackUrlsList = (fieldValue.isNull()) ? null : mPlaybackUrlsListParser.parse(fieldValue);
                            break;
                        default:
                            // field not found, ignore it
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing PlaybackUrlsForTenantResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Ends the trace in finally, so a thrown parse error still closes it.
         */
        @Override
        public PlaybackUrlsForTenantResponse parse(final JsonParser pParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("PlaybackUrlsForTenantResponse:Parse");
            try {
                return parseInternal(pParser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public PlaybackUrlsForTenantResponse parse(final JsonNode pTree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("PlaybackUrlsForTenantResponse:ParseTree");
            try {
                return parseInternal(pTree);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
