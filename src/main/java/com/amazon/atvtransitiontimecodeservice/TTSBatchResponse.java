/*
 * Turns a JSON object into an immutable batch of timecode responses keyed by string. It can read
 * from either a streaming Jackson parser or an already-built JsonNode tree. Both parse paths fill
 * a mutable Builder field by field and then call build, which wraps the possibly-null map in a
 * Guava Optional. Each field is parsed on its own: a JsonContractException on one field is
 * reported through ServiceTypesProxy and parsing goes on, so a bad or null "timecodes" value
 * leaves the result absent rather than failing the whole object. Map values are handed to
 * TTSResponse.Parser, and unknown fields are skipped.
 */
package com.amazon.atvtransitiontimecodeservice;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class TTSBatchResponse {
    /**
     * The timecode responses of the batch, keyed by string.
     */
    public final Optional<ImmutableMap<String, TTSResponse>> timecodes;

    private TTSBatchResponse(final Builder builder) {
        // fromNullable turns an unset builder field into Optional.absent(), so callers never see
        // null here.
        this.timecodes = Optional.fromNullable(builder.timecodes);
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof TTSBatchResponse)) {
            return false;
        }

        final TTSBatchResponse batchResponse = (TTSBatchResponse) obj;
        // Optional equality compares the wrapped maps and map equality compares entries, so two
        // absent values are equal, and two present ones are equal when they hold the same
        // key/value pairs.
        return Objects.equal(this.timecodes, batchResponse.timecodes);
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(timecodes);
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("timecodes", timecodes)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<TTSBatchResponse> {
        private final MapParser<String, TTSResponse> mbatchMapParser;

        public Parser(ObjectMapper om) {
            super(om);
            // Keys are read as plain strings, and each value goes to a TTSResponse.Parser built on
            // the same ObjectMapper, so nested responses get the same parsing and error handling.
            mbatchMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new TTSResponse.Parser(om));
        }

        @Override
        public TTSBatchResponse parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace opened here is closed in the finally block, so it ends even when
            // parseInternal throws.
            final Object c = proxy.beginTrace("TTSBatchResponse:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(c);
            }
        }

        private TTSBatchResponse parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Precondition: the parser must already sit on the object's START_OBJECT token, or the
            // validator rejects it before any field is read. The context captured next is the
            // level the recovery loop below returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken t;
            while (JsonValidator.isInsideObject(t = jp.nextToken())) {
                // we are only interested in top level fields
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Moves onto the field's value; that token decides whether a JSON null
                // short-circuits parsing.
                t = jp.nextToken();
                JsonToken fieldValueToken = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "timecodes":
                            // A JSON null stores null, which build turns into an absent Optional.
                            // If the same field appears twice, the later successful parse
                            // overwrites the earlier one.
                            builder.timecodes = (fieldValueToken == JsonToken.VALUE_NULL) ?
                                    null : this.mbatchMapParser.parse(jp);
                            break;
                        default:
                            // For an unknown field whose value is an object or array, this skips
                            // to its matching end token so its inner fields are not mistaken for
                            // top-level ones; a scalar value needs no skipping.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The field keeps what it held before this value (null unless an earlier
                    // duplicate parsed), and the loop goes on with the next field.
                    ServiceTypesProxy.getInstance().exception(jce,
                            fieldName
                                    + " failed to parse when parsing TTSBatchResponse so we may drop this from the "
                                    + "response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public TTSBatchResponse parse(final JsonNode jsonNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object c = proxy.beginTrace("TTSBatchResponse:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(c);
            }
        }

        private TTSBatchResponse parseInternal(final JsonNode rootNode)
                throws IOException, JsonContractException {
            // Rejects a root that is not a JSON object before any field is read, naming this type
            // in the error.
            JsonParsingUtils.throwIfNotObject(rootNode, TTSBatchResponse.class.getSimpleName());
            final Builder builder = new Builder();

            JsonNode fieldValueNode;
            // Tree nodes need no token recovery, so a failed field is only reported and the loop
            // moves on; unknown names fall through to the empty default.
            for (final Iterator<String> fieldNames = rootNode.fieldNames(); fieldNames.hasNext();) {
                // we are only interested in top level fields
                final String fieldName = fieldNames.next();
                fieldValueNode = rootNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "timecodes":
                            // Same null rule as the streaming path: a JSON null value yields an
                            // absent timecodes.
                            builder.timecodes = fieldValueNode.isNull() ? null : mbatchMapParser.parse(fieldValueNode);
                            break;
                        default:
                            //ignore
                    }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce,
                            fieldName
                                    + " failed to parse when parsing TTSBatchResponse so we may drop this from the "
                                    + "response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }

    public static class Builder {
        /**
         * Left null unless set; build reads it at the moment of the call, so set it before calling
         * build.
         */
        public ImmutableMap<String, TTSResponse> timecodes;

        public TTSBatchResponse build() {
            return new TTSBatchResponse(this);
        }
    }
}
