/*
 * Groups three optional pieces of debug data: a WPODebugContext, an AutobotDebugContext and a
 * DebugLevel. The nested Parser fills a Builder from a streaming JsonParser or a JsonNode tree,
 * handing the two nested objects to their own parsers and the level to an EnumParser.
 * Builder.build then passes the Builder to the private constructor, which wraps each value in
 * Optional. A field that fails its contract is logged and left unset while the rest of the object
 * is still read. No field is required, so {} gives a context with all three absent.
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
 * DebugContext includes debug information for WPO and autobot, plus a debug level.
 */
public class DebugContext {
    /**
     * Optional contextual debugging information for WPOTool.
     */
    public final Optional<WPODebugContext> wpoDebugContext;

    /**
     * Optional contextual debugging information for AutoBot.
     */
    public final Optional<AutobotDebugContext> autobotDebugContext;

    /**
     * Optional debug level.
     */
    public final Optional<DebugLevel> debugLevel;

    /**
     * Each null Builder field becomes Optional.absent(), so callers test for presence instead of
     * checking for null.
     */
    private DebugContext (Builder builder) {
        this.wpoDebugContext = Optional.fromNullable(builder.wpoDebugContext);
        this.autobotDebugContext = Optional.fromNullable(builder.autobotDebugContext);
        this.debugLevel = Optional.fromNullable(builder.debugLevel);
    }

    /**
     * Equal only when all three Optionals match by content; absent matches absent, so two contexts
     * built from {} are equal.
     */
    @Override
    public boolean equals (Object obj) {
        if (obj == this) {
            return true;
        }
        else if (!(obj instanceof DebugContext)) {
            return false;
        }
        DebugContext other = (DebugContext)obj;
        return Objects.equal(wpoDebugContext, other.wpoDebugContext) &&
               Objects.equal(autobotDebugContext, other.autobotDebugContext) &&
               Objects.equal(debugLevel, other.debugLevel);
    }

    /**
     * Hashes exactly the three fields that equals compares, keeping the two consistent.
     */
    @Override
    public int hashCode () {
        return Objects.hashCode(wpoDebugContext, autobotDebugContext, debugLevel);
    }

    /**
     * Prints each value inside its Optional wrapper.
     */
    @Override
    public String toString () {
        return MoreObjects.toStringHelper(this)
                .add("wpoDebugContext", wpoDebugContext)
                .add("autobotDebugContext", autobotDebugContext)
                .add("debugLevel", debugLevel)
                .toString();
    }

    /**
     * Builder for DebugContext type.
     */
    public static class Builder {
        /**
         * Optional contextual debugging information for WPOTool.
         */
        public WPODebugContext wpoDebugContext;

        /**
         * Optional contextual debugging information for AutoBot.
         */
        public AutobotDebugContext autobotDebugContext;

        /**
         * Optional debug level.
         */
        public DebugLevel debugLevel;

        /**
         * Builds from whatever has been set, including nothing at all.
         */
        public DebugContext build () {
            return new DebugContext(this);
        }
    }

    /**
     * The Parser that converts JSON (in both node and stream form) to a DebugContext object.
     */
    public static class Parser extends JacksonJsonParserBase<DebugContext> {
        /**
         * Parsers for the two nested objects and the enum, each created once per Parser and shared
         * by both parse paths.
         */
        private final WPODebugContext.Parser mWPODebugContextParser;
        private final EnumParser<DebugLevel> mDebugLevelParser;
        private final AutobotDebugContext.Parser mAutobotDebugContextParser;

        /**
         * The two nested object parsers receive the same ObjectMapper as this one.
         */
        public Parser (ObjectMapper objectMapper) {
            super(objectMapper);
            mWPODebugContextParser = new WPODebugContext.Parser(objectMapper);
            mDebugLevelParser = EnumParser.newParser(DebugLevel.class);
            mAutobotDebugContextParser = new AutobotDebugContext.Parser(objectMapper);
        }

        /**
         * Expects the stream on the object's START_OBJECT. The trace is closed in finally, even
         * when parsing throws.
         */
        @Override
        public DebugContext parse (JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object trace = serviceTypesProxy.beginTrace("DebugContext:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * Tree entry point with its own trace name; its trace also ends in finally.
         */
        @Override
        public DebugContext parse (JsonNode jp)
                throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object trace = serviceTypesProxy.beginTrace("DebugContext:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * Reads the object field by field until isInsideObject rejects a token. Fields may come in
         * any order or be missing.
         */
        private DebugContext parseInternal (JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            DebugContext.Builder builder = new DebugContext.Builder();
            // Fails at once unless the current token opens an object, and records this object's
            // context as the level the recovery loop returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                // Only a field name starts a field; any other token at this level is passed over.
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = jp.getCurrentName();
                // Moves from the field name to its value, so token is that value's first token.
                jp.nextToken();
                final JsonToken token = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        // A nested object is handed to its parser with the stream on its first
                        // token. JSON null skips the nested parser and stores null.
                        case "wpoDebugContext":
                            {
                                WPODebugContext wpoDebugContext;
                                if (token == JsonToken.VALUE_NULL) {
                                    wpoDebugContext = null;
                                } else {
                                    wpoDebugContext = mWPODebugContextParser.parse(jp);
                                }
                                builder.wpoDebugContext = wpoDebugContext;
                                break;
                            }
                        case "autobotDebugContext":
                            {
                                AutobotDebugContext autobotDebugContext;
                                if (token == JsonToken.VALUE_NULL) {
                                    autobotDebugContext = null;
                                } else {
                                    autobotDebugContext = mAutobotDebugContextParser.parse(jp);
                                }
                                builder.autobotDebugContext = autobotDebugContext;
                                break;
                            }
                        case "debugLevel":
                            {
                                DebugLevel debugLevel;
                                if (token == JsonToken.VALUE_NULL) {
                                    debugLevel = null;
                                } else {
                                    debugLevel = mDebugLevelParser.parse(jp);
                                }
                                builder.debugLevel = debugLevel;
                                break;
                            }
                        default:
                            // Unknown fields: an object or array value is skipped to its closing
                            // token, while a scalar is left for the next nextToken to pass over.
                            jp.skipChildren();
                    }
                } catch (JsonContractException e) {
                     // Skips what is left of the failed value, so the loop resumes at this object's own level.
                     while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                     // If wpoDebugContext fails part way through its object, the recovery loop
                     // reads on until the stream is back in this object's context, at the nested
                     // object's END_OBJECT, and the next pass continues with the following field.
                     // wpoDebugContext keeps its earlier value, null unless it parsed before.
                     ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DebugContext so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            // Returns whatever was read; no field is checked for presence.
            return builder.build();
        }

        /**
         * Tree form of the same mapping: it rejects a non-object node first, then looks up each
         * field's value by name.
         */
        private DebugContext parseInternal (JsonNode node)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "DebugContext");
            DebugContext.Builder builder = new DebugContext.Builder();

            // Names that match no case are ignored, since the switch has no default.
            for (Iterator<String> fieldNames = node.fieldNames(); fieldNames.hasNext(); ) {
                String fieldName = fieldNames.next();
                final JsonNode valueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "wpoDebugContext":
                            {
                                WPODebugContext wpoDebugContext;
                                // A JSON null arrives as a null node, so isNull() stores null
                                // instead of calling the nested parser.
                                if (valueNode.isNull()) {
                                    wpoDebugContext = null;
                                } else {
                                    wpoDebugContext = mWPODebugContextParser.parse(valueNode);
                                }
                                builder.wpoDebugContext = wpoDebugContext;
                                break;
                            }
                        case "autobotDebugContext":
                            {
                                AutobotDebugContext autobotDebugContext;
                                if (valueNode.isNull()) {
                                    autobotDebugContext = null;
                                } else {
                                    autobotDebugContext = mAutobotDebugContextParser.parse(valueNode);
                                }
                                builder.autobotDebugContext = autobotDebugContext;
                                break;
                            }
                        case "debugLevel":
                            {
                                DebugLevel debugLevel;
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
                    // Logs the error and continues with the next name; the tree form has no stream
                    // position to restore.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DebugContext so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            // Returns a context even when every field failed or was missing.
            return builder.build();
        }
    }
}
