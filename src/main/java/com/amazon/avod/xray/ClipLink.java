/*
 * Holds an immutable clip reference, with two long values, duration and timecode, plus an optional
 * id, title and next-up image URL, and builds it from JSON. Parser fills a mutable Builder from
 * either a streaming JsonParser or a JsonNode tree and then calls build(), whose constructor wraps
 * each nullable string in a Guava Optional. A field that fails to parse is reported through
 * ServiceTypesProxy and skipped, leaving its Builder default, so a partly bad object still yields
 * a ClipLink. The two public parse methods trace the private parseInternal calls.
 */
package com.amazon.avod.xray;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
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
 * Clip link.
 */
public class ClipLink {
    /**
     * Clip duration.
     */
    public final long duration;
    /**
     * Clip timecode.
     */
    public final long timecode;
    /**
     * Clip item id.
     */
    public final Optional<String> id;
    /**
     * Clip title.
     */
    public final Optional<String> title;
    /**
     * Url to clip thumbnail
     */
    public final Optional<String> nextUpImageUrl;

    /**
     * Nulls from the builder become Optional.absent(), so id, title and nextUpImageUrl are never
     * null themselves; duration and timecode are copied as is and are 0 when never set.
     */
    private ClipLink(final Builder builder) {
        duration = builder.duration;
        timecode = builder.timecode;
        id = Optional.fromNullable(builder.id);
        title = Optional.fromNullable(builder.title);
        nextUpImageUrl = Optional.fromNullable(builder.nextUpImageUrl);
    }

    /**
     * Compares all five fields; two absent Optionals are equal, so a link with no title equals
     * another with no title when the rest match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ClipLink)) {
            return false;
        }
        ClipLink other = (ClipLink) obj;
        return Objects.equal(duration, other.duration) &&
                Objects.equal(timecode, other.timecode) &&
                Objects.equal(id, other.id) &&
                Objects.equal(title, other.title) &&
                Objects.equal(nextUpImageUrl, other.nextUpImageUrl);
    }

    /**
     * Uses the same five fields as equals, boxing the two longs.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(duration, timecode, id, title, nextUpImageUrl);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("duration", duration)
                .add("timecode", timecode)
                .add("id", id)
                .add("title", title)
                .add("nextUpImageUrl", nextUpImageUrl)
                .toString();
    }

    /* ==============================================================================================================
    * Builder
    * ============================================================================================================== */
    public static class Builder {
        /**
         * Clip duration.
         */
        public long duration;
        /**
         * Clip timecode.
         */
        public long timecode;
        /**
         * Clip item id.
         */
        public String id;
        /**
         * Clip title.
         */
        public String title;
        /**
         * Url to clip thumbnail
         */
        public String nextUpImageUrl;

        /**
         * Builds from the current builder state; the constructor requires nothing, so an empty
         * builder yields duration 0, timecode 0 and three absent strings.
         */
        public ClipLink build() {
            return new ClipLink(this);
        }
    }

    /* ==============================================================================================================
     * Parser
     * ============================================================================================================== */
    public static class Parser extends JacksonJsonParserBase<ClipLink> {
        /**
         * Singleton string parser shared by the id, title and nextUpImageUrl branches.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Streaming path: starts on this object's START_OBJECT token and reads field name/value
         * pairs until JsonValidator.isInsideObject reports the object is done.
         */
        private ClipLink parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the catch block can tell when a failed value has been fully consumed and
            // the parser is back among this object's fields.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken nextToken = parser.nextToken(); JsonValidator.isInsideObject(nextToken); nextToken = parser.nextToken()) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    // Get the current field name, advance to next field value.
                    String fieldName = parser.getCurrentName();
                    nextToken = parser.nextToken();
                    JsonToken fieldValue = parser.getCurrentToken();
                    try {
                        switch(fieldName){
                            case "duration":
                                // A JSON null cannot become a primitive long, so it is refused;
                                // the catch reports it and duration stays 0.
                                if (fieldValue == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field duration can't be null");
                                }
                                // parsePrimitiveLong reads the value token that the parser was
                                // just advanced onto.
                                builder.duration = SimpleParsers.parsePrimitiveLong(parser);
                                break;
                            case "timecode":
                                if (fieldValue == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field timecode can't be null");
                                }
                                builder.timecode = SimpleParsers.parsePrimitiveLong(parser);
                                break;
                            case "id":
                                // An explicit JSON null and a missing key end the same way: the
                                // builder field is null and the constructor turns it into an
                                // absent Optional.
                                builder.id = fieldValue == JsonToken.VALUE_NULL ?
                                        null :
                                        mStringParser.parse(parser);
                                break;
                            case "title":
                                builder.title = fieldValue == JsonToken.VALUE_NULL ?
                                        null :
                                        mStringParser.parse(parser);
                                break;
                            case "nextUpImageUrl":
                                builder.nextUpImageUrl = fieldValue == JsonToken.VALUE_NULL ?
                                        null :
                                        mStringParser.parse(parser);
                                break;
                            default:
                                // Unknown keys: skipChildren jumps past a nested object or array
                                // value and leaves a scalar in place, so the loop's next token is
                                // the following field name.
                                parser.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Example: if parsing "title": {"x": 1} fails while on its START_OBJECT,
                        // the parser is in the nested context and the loop above advances past the
                        // matching END_OBJECT before this report; a failed scalar needs no
                        // skipping, since its token already belongs to this object's context.
                        ServiceTypesProxy.getInstance().exception(
                                e,
                                fieldName +
                                        " failed to parse when parsing ClipLink " +
                                        "so we may drop this from the response (if field was required). " +
                                        "Will try to continue parsing.");
                    }
                }
            }
            // The builder's longs start at 0, so a missing duration or timecode arrives here as 0,
            // boxed for the check.
            JsonParsingUtils.checkNotNull(builder.duration, this, "duration");
            JsonParsingUtils.checkNotNull(builder.timecode, this, "timecode");

            return builder.build();
        }

        /**
         * Tree path: walks the object's field names in the node's order; keys the switch does not
         * match are ignored, since a tree needs no skipping.
         */
        private ClipLink parseInternal(JsonNode jsonNode) throws IOException, JsonContractException {
            // Fails before any field is read when the node is not a JSON object.
            JsonParsingUtils.throwIfNotObject(jsonNode, "ClipLink");
            final Builder builder = new Builder();
            Iterator<String> fieldNameIter = jsonNode.fieldNames();
            for (; fieldNameIter.hasNext(); ) {
                String fieldName = fieldNameIter.next();
                JsonNode node = jsonNode.get(fieldName);
                try {
                    switch(fieldName){
                        case "duration":
                            // Same null rule as the streaming path: the failure is reported and
                            // the value is left at 0.
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field duration can't be null");
                            }
                            builder.duration = SimpleParsers.parsePrimitiveLong(node);
                            break;
                        case "timecode":
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field timecode can't be null");
                            }
                            builder.timecode = SimpleParsers.parsePrimitiveLong(node);
                            break;
                        case "id":
                            // isNull is true only for an explicit JSON null; a missing key is
                            // never visited, so the field is null in both cases.
                            builder.id = node.isNull() ?
                                    null :
                                    mStringParser.parse(node);
                            break;
                        case "title":
                            builder.title = node.isNull() ?
                                    null :
                                    mStringParser.parse(node);
                            break;
                        case "nextUpImageUrl":
                            builder.nextUpImageUrl = node.isNull() ?
                                    null :
                                    mStringParser.parse(node);
                            break;
                    }
                } catch (JsonContractException e) {
                    // Each field is its own node, so after a failure the loop just reports it and
                    // moves on to the next name.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName +
                                    " failed to parse when parsing ClipLink " +
                                    "so we may drop this from the response (if field was required). " +
                                    "Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.duration, this, "duration");
            JsonParsingUtils.checkNotNull(builder.timecode, this, "timecode");

            return builder.build();
        }

        @Override
        public ClipLink parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally so it closes even when parseInternal throws; the label
            // separates stream parsing from tree parsing.
            Object trace = serviceTypesProxy.beginTrace("ClipLink:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        @Override
        public ClipLink parse(JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object trace = serviceTypesProxy.beginTrace("ClipLink:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }
    }

}
