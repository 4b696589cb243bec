/*
 * Holds a single long timecode and parses it from JSON. The nested Parser fills a Builder from a
 * streaming JsonParser or a JsonNode tree, reads only the timecode key, skips other keys, and
 * wraps each parse in a ServiceTypesProxy trace. A JSON null timecode raises
 * JsonContractException, which the parser logs before carrying on.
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

import java.io.IOException;
import java.util.Iterator;

/**
 * Represents a playback link to a specific time.
 */
public class PlaybackLink {
    /** The position to link to. */
    public final long timecode;

    /**
     * timecode is a primitive copied straight from the builder, so a builder whose timecode was
     * never set produces a link at 0.
     */
    private PlaybackLink(Builder builder) {
        timecode = builder.timecode;
    }

    /**
     * Equality rests on timecode alone. Objects.equal boxes the two longs and compares them by
     * value.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PlaybackLink)) {
            return false;
        }
        
        PlaybackLink otherTyped = (PlaybackLink) other;
        
        return Objects.equal(timecode, otherTyped.timecode);
    }

    /**
     * Applies Guava's Objects.hashCode to the single boxed timecode, which matches what equals()
     * compares.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(timecode);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("timecode", timecode)
            .toString();
    }

    /**
     * build() can be called any number of times. timecode starts at 0 until it is assigned.
     */
    public static class Builder {
        public PlaybackLink build() {
            return new PlaybackLink(this);
        }

        public long timecode;
    }

    /** Parser for instances of {@link PlaybackLink} from JSON. */
    public static class Parser extends JacksonJsonParserBase<PlaybackLink> {
        
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /** {@inheritDoc} */
        @Override
        public PlaybackLink parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // The trace token is passed back to endTrace in the finally block, so the trace ends
            // whether parsing returns or throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("PlaybackLink:Parse");

            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        /** {@inheritDoc} */
        @Override
        public PlaybackLink parse(final JsonNode node) throws IOException, JsonContractException {
            // Tree input is traced under its own label.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("PlaybackLink:ParseTree");

            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
        

        /**
         * The parser must start on the object's START_OBJECT token. objectContext is the level
         * that the recovery loop in the catch returns to after a failed value.
         */
        private PlaybackLink parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            com.amazon.avod.util.json.JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            
            final Builder builder = new Builder();

            // Each pass reads one key and its value, so the next nextToken() lands on the
            // following key or the closing brace.
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                final JsonToken jt = jp.getCurrentToken();

                if (jt != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                jp.nextToken();
                final JsonToken jtFieldValue = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        // timecode is a primitive, so a JSON null is refused. For example,
                        // {"timecode": null} throws here, the catch logs it, and builder.timecode
                        // keeps its earlier value, which is 0 if none was read. A repeated key
                        // overwrites the earlier number.
                        case "timecode": {
                            final long fieldValue;
                            if (jtFieldValue != JsonToken.VALUE_NULL) {
                                fieldValue = SimpleParsers.parsePrimitiveLong(jp);
                            } else {
                                throw new JsonContractException("primitive field " + fieldName + " can't be null");
                            }
                            builder.timecode = fieldValue;
                            break;
                        }
                        // Any other key is skipped. skipChildren passes over a whole object or
                        // array and leaves a scalar in place.
                        default:
                            jp.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Logged through ServiceTypesProxy rather than rethrown, so parsing continues
                    // to the object's end.
                    final String message = fieldName + " failed to parse when parsing PlaybackLink so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, message);
                }
            }

            // builder.timecode is a primitive long that is boxed for this call, so it is never
            // null. An absent or rejected timecode therefore passes this check and builds a link
            // at 0.
            JsonParsingUtils.checkNotNull(builder.timecode, this, "timecode");

            return builder.build();
        }

        /**
         * A tree variant that walks the field names. A failure needs no token skipping, and
         * unknown keys are ignored.
         */
        private PlaybackLink parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "PlaybackLink");

            final Builder builder = new Builder();

            final Iterator<String> fieldNameItr = node.fieldNames();

            while (fieldNameItr.hasNext()) {
                final String fieldName = fieldNameItr.next();
                final JsonNode fieldNode = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "timecode": {
                            final long fieldValue;
                            // Follows the same null rule as the streaming path. A null node
                            // throws, the catch below logs it, and timecode stays at its default
                            // of 0.
                            if (!fieldNode.isNull()) {
                                fieldValue = SimpleParsers.parsePrimitiveLong(fieldNode);
                            } else {
                                throw new JsonContractException("primitive field " + fieldName + " can't be null");
                            }
                            builder.timecode = fieldValue;
                            break;
                        }
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    final String message = fieldName + " failed to parse when parsing PlaybackLink so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, message);
                }
            }

            // As in the streaming path, the boxed long is never null, so this check always passes.
            JsonParsingUtils.checkNotNull(builder.timecode, this, "timecode");

            return builder.build();
        }
    }
}
