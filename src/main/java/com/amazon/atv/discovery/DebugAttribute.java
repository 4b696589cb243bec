/*
 * Holds one optional debug level and builds it from JSON through a nested Parser that fills a
 * Builder. The Parser reads the object either from a streaming JsonParser or from a JsonNode tree,
 * turns the debugLevel value into a DebugLevel with an EnumParser, and logs and passes over a
 * value that breaks its contract. No field is required, so an empty object {} yields a
 * DebugAttribute whose debugLevel is absent.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
 * DebugAttributes provides context for a debugLevel.
 */
public class DebugAttribute {
    /**
     * DebugLevel is the level for debug info.
     */
    public final Optional<DebugLevel> debugLevel;

    /**
     * A null debugLevel, whether never set or set from JSON null, becomes Optional.absent().
     */
    private DebugAttribute (Builder builder) {
        this.debugLevel = Optional.fromNullable(builder.debugLevel);
    }

    /**
     * Equality rests on debugLevel alone, so two instances that both lack a level are equal.
     */
    @Override
    public boolean equals (Object obj) {
        if (obj == this) {
            return true;
        }
        else if (!(obj instanceof DebugAttribute)) {
            return false;
        }
        DebugAttribute other = (DebugAttribute)obj;
        return Objects.equal(debugLevel, other.debugLevel);
    }

    /**
     * Hashes the same single field that equals compares.
     */
    @Override
    public int hashCode () {
        return Objects.hashCode(debugLevel);
    }

    @Override
    public String toString () {
        return MoreObjects.toStringHelper(this)
                .add("debugLevel", debugLevel)
                .toString();
    }

    /**
     * Builder for DebugAttribute type.
     */
    public static class Builder {
        /**
         * DebugLevel is the level for debug info.
         */
        public DebugLevel debugLevel;

        /**
         * Works with an empty Builder as well, yielding an absent level.
         */
        public DebugAttribute build () {
            return new DebugAttribute(this);
        }
    }

    /**
     * The Parser that converts JSON (in both node and stream form) to a DebugAttribute object.
     */
    public static class Parser extends JacksonJsonParserBase<DebugAttribute> {
        /**
         * A single EnumParser for DebugLevel, created with the Parser and reused by both parse
         * paths.
         */
        private final EnumParser<DebugLevel> mDebugLevelParser = EnumParser.newParser(DebugLevel.class);

        public Parser (ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Expects the stream on the object's START_OBJECT. The trace is closed in finally, even
         * when parsing throws.
         */
        @Override
        public DebugAttribute parse (JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object trace = serviceTypesProxy.beginTrace("DebugAttribute:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * Tree entry point under its own trace name; its trace also ends in finally.
         */
        @Override
        public DebugAttribute parse (JsonNode jp)
                throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object trace = serviceTypesProxy.beginTrace("DebugAttribute:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * Loops until isInsideObject rejects the next token and handles only debugLevel. If the
         * name repeats, the last value that parses wins.
         */
        private DebugAttribute parseInternal (JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            DebugAttribute.Builder builder = new DebugAttribute.Builder();
            // Fails at once unless the current token opens an object, then records this object's
            // context as the level the recovery loop returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = jp.getCurrentName();
                // Moves from the name to its value so the null test sees the value's own token.
                jp.nextToken();
                final JsonToken token = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "debugLevel":
                            {
                                DebugLevel debugLevel;
                                // JSON null gives an absent level without calling the EnumParser.
                                if (token == JsonToken.VALUE_NULL) {
                                    debugLevel = null;
                                } else {
                                    debugLevel = mDebugLevelParser.parse(jp);
                                }
                                builder.debugLevel = debugLevel;
                                break;
                            }
                        default:
                            // Any other field's value is skipped whole when it is an object or
                            // array; a scalar is passed over by the next nextToken.
                            jp.skipChildren();
                    }
                } catch (JsonContractException e) {
                     // Skips what is left of the failed value, so the loop resumes at this object's own level.
                     while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                     // After a failed debugLevel the field stays at its previous value, null
                     // unless it parsed earlier, and the loop reads on.
                     ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DebugAttribute so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            // Returns even when nothing was set, since no field is required.
            return builder.build();
        }

        /**
         * Tree form of the same reading: the switch ignores unknown names, and a contract error is
         * logged with no stream to resynchronise.
         */
        private DebugAttribute parseInternal (JsonNode node)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "DebugAttribute");
            DebugAttribute.Builder builder = new DebugAttribute.Builder();

            for (Iterator<String> fieldNames = node.fieldNames(); fieldNames.hasNext(); ) {
                String fieldName = fieldNames.next();
                final JsonNode valueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "debugLevel":
                            {
                                DebugLevel debugLevel;
                                // A JSON null arrives as a null node, which isNull() catches
                                // before the EnumParser is called.
                                if (valueNode.isNull()) {
                                    debugLevel = null;
                                } else {
                                    debugLevel = mDebugLevelParser.parse(valueNode);
                                }
                                builder.debugLevel = debugLevel;
                                break;
                            }
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DebugAttribute so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }
}
