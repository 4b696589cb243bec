/*
 * Holds an immutable link made of a required URL and a flag for showing an exit warning, and
 * builds it from JSON. Parser reads either a streaming JsonParser or a JsonNode tree, fills a
 * mutable Builder field by field, and then calls build(), whose constructor rejects a null url.
 * Both paths report a field that fails to parse through ServiceTypesProxy and keep going, so one
 * bad field keeps its Builder default rather than aborting the object, while a missing url stops
 * the build. The public parse methods wrap the private parseInternal methods in a begin/end trace.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Hold a link to amazon retail detail page.
 */
public class AmazonRetailDetailPageLink {
    /**
     * Url to Amazon retail detail page.
     */
    public final String url;
    /**
     * Should show exit warning before open the url to the detail page.
     */
    public final boolean shouldShowExitWarning;

    /**
     * Copies the builder's values; url must be non-null, so a builder whose url was never set, or
     * was set from a JSON null, makes this throw NullPointerException with the given message.
     */
    private AmazonRetailDetailPageLink(final Builder builder) {
        url = Preconditions.checkNotNull(builder.url, "Unexpected null field: url");
        shouldShowExitWarning = builder.shouldShowExitWarning;
    }

    /**
     * Two links are equal when url and shouldShowExitWarning both match; the boolean is boxed for
     * Objects.equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AmazonRetailDetailPageLink)) {
            return false;
        }
        AmazonRetailDetailPageLink other = (AmazonRetailDetailPageLink) obj;
        return Objects.equal(url, other.url) &&
                Objects.equal(shouldShowExitWarning, other.shouldShowExitWarning);
    }

    /**
     * Hashes the same two fields that equals compares, so equal links share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(url, shouldShowExitWarning);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("url", url)
                .add("shouldShowExitWarning", shouldShowExitWarning)
                .toString();
    }

    /* ==============================================================================================================
    * Builder
    * ============================================================================================================== */
    public static class Builder {
        /**
         * Url to Amazon retail detail page.
         */
        public String url;
        /**
         * Should show exit warning before open the url to the detail page.
         */
        public boolean shouldShowExitWarning;

        /**
         * Each call makes a new immutable link from the builder's current values, so the builder
         * can be changed and built again afterwards.
         */
        public AmazonRetailDetailPageLink build() {
            return new AmazonRetailDetailPageLink(this);
        }
    }

    /* ==============================================================================================================
     * Parser
     * ============================================================================================================== */
    public static class Parser extends JacksonJsonParserBase<AmazonRetailDetailPageLink> {
        /**
         * Shared singleton string parser, used for url in both parse paths.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Streaming path: the parser must already sit on the object's START_OBJECT token, and
         * field name/value pairs are read until JsonValidator.isInsideObject reports the object
         * has ended.
         */
        private AmazonRetailDetailPageLink parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Fails unless the current token opens an object, so callers must move the parser onto
            // START_OBJECT before calling parse.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's context so the error recovery below can tell when the parser
            // is back at this level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken nextToken = parser.nextToken(); JsonValidator.isInsideObject(nextToken); nextToken = parser.nextToken()) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    // Get the current field name, advance to next field value.
                    String fieldName = parser.getCurrentName();
                    nextToken = parser.nextToken();
                    JsonToken fieldValue = parser.getCurrentToken();
                    try {
                        switch(fieldName){
                            case "url":
                                // A JSON null leaves url null, which the check after the loop and
                                // the constructor then reject; if the same key appears twice, the
                                // later value wins.
                                builder.url = fieldValue == JsonToken.VALUE_NULL ?
                                        null :
                                        mStringParser.parse(parser);
                                break;
                            case "shouldShowExitWarning":
                                // A null boolean is refused rather than read as false; the catch
                                // below reports it and the flag keeps its Builder default of
                                // false.
                                if (fieldValue == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field shouldShowExitWarning can't be null");
                                }
                                builder.shouldShowExitWarning = SimpleParsers.parsePrimitiveBoolean(parser);
                                break;
                            default:
                                // Unknown keys: skipChildren skips a whole nested object or array
                                // and does nothing for a scalar, so the loop's next token is the
                                // following field name.
                                parser.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports the failure with the field name and goes on with the remaining
                        // fields instead of rethrowing.
                        ServiceTypesProxy.getInstance().exception(
                                e,
                                fieldName +
                                        " failed to parse when parsing AmazonRetailDetailPageLink " +
                                        "so we may drop this from the response (if field was required). " +
                                        "Will try to continue parsing.");
                    }
                }
            }
            // Runs after all fields are read, so it covers both an absent url and one that failed
            // to parse, before build() is reached.
            JsonParsingUtils.checkNotNull(builder.url, this, "url");

            return builder.build();
        }

        /**
         * Tree path: the whole object is already in memory, so no token bookkeeping is needed and
         * keys the switch does not match are simply ignored.
         */
        private AmazonRetailDetailPageLink parseInternal(JsonNode jsonNode) throws IOException, JsonContractException {
            // Rejects a non-object node before any field is read, naming the type in the error.
            JsonParsingUtils.throwIfNotObject(jsonNode, "AmazonRetailDetailPageLink");
            final Builder builder = new Builder();
            Iterator<String> fieldNameIter = jsonNode.fieldNames();
            for (; fieldNameIter.hasNext(); ) {
                String fieldName = fieldNameIter.next();
                JsonNode node = jsonNode.get(fieldName);
                try {
                    switch(fieldName){
                        case "url":
                            builder.url = node.isNull() ?
                                    null :
                                    mStringParser.parse(node);
                            break;
                        case "shouldShowExitWarning":
                            // Same null rule as the streaming path: the failure is reported and
                            // the flag stays false.
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field shouldShowExitWarning can't be null");
                            }
                            builder.shouldShowExitWarning = SimpleParsers.parsePrimitiveBoolean(node);
                            break;
                    }
                } catch (JsonContractException e) {
                    // Each field is a separate node, so no tokens need skipping after a failure;
                    // it is only reported.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName +
                                    " failed to parse when parsing AmazonRetailDetailPageLink " +
                                    "so we may drop this from the response (if field was required). " +
                                    "Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.url, this, "url");

            return builder.build();
        }

        @Override
        public AmazonRetailDetailPageLink parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace label ends in Parse here and ParseTree for the tree path; endTrace in
            // finally closes it even when parsing throws.
            Object trace = serviceTypesProxy.beginTrace("AmazonRetailDetailPageLink:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        @Override
        public AmazonRetailDetailPageLink parse(JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object trace = serviceTypesProxy.beginTrace("AmazonRetailDetailPageLink:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }
    }

}
