/*
 * Models the error for an airing that does not exist as a value type whose only data is an
 * inherited message, and reads it from JSON. A caller fills a Builder, either directly or through
 * Parser, and build() passes it to the private constructor, so an instance can only come from a
 * Builder. Parser offers two paths, a streaming JsonParser one and a JsonNode tree one. Both read
 * only "message", ignore other fields, and report a field that fails to parse before carrying on.
 * Each public parse call wraps its path in a trace that is closed in a finally block.
 */
package com.amazon.atv.schedule.distribution;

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
 * NonRetryableCSSException Exception for the scenario - Airing does not exist
 */
public class AiringNotFoundException extends NonRetryableCSSException {

    /**
     * Private, so going through Builder is the only way to get an instance; the superclass
     * constructor handles the message.
     */
    private AiringNotFoundException(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Only another AiringNotFoundException, or a subclass of it, can be equal; the rest of the
        // comparison is left to the superclass.
        if (!(obj instanceof AiringNotFoundException)) {
            return false;
        }
        final AiringNotFoundException that = (AiringNotFoundException) obj;
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode over one value yields 31 plus the superclass hash, so objects that are
        // equal still hash equally.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // Prints only the class name with no fields, so the message does not appear in this
        // output.
        return MoreObjects.toStringHelper(this).toString();
    }

    /**
     * build() returns the subclass type; message is the field inherited from the parent builder,
     * which Parser sets.
     */
    public static class Builder extends NonRetryableCSSException.Builder {
        @Override
        public AiringNotFoundException build() {
            return new AiringNotFoundException(this);
        }
    }

    /**
     * From json
     */
    public static class Parser extends JacksonJsonParserBase<AiringNotFoundException> {

        /**
         * The singleton string parser used for the message value.
         */
        private final SimpleParsers.StringParser mErrorMessageParser;

        /**
         * Constructor
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);

            mErrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        private AiringNotFoundException parseInternal(final JsonParser parser) throws IOException, JsonParseException,
                JsonContractException {
            final Builder builder = new Builder();
            // The parser must already sit on the object's opening token, or this fails before any
            // field is read; the context captured next is the object's own level, which the
            // recovery in the catch block returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(parser.nextToken())) {

                final JsonToken token = parser.getCurrentToken();

                // Tokens other than field names are passed over, so every iteration that does work
                // starts at a name.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves onto the value so that both the null check and the value parser see the
                // value token, not the name.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "message":
                            // An explicit JSON null leaves message null, which the constructor
                            // turns into an absent value; e.g. {"message":"x"} sets "x", while
                            // {"message":null} leaves it empty.
                            builder.message = (fieldToken == JsonToken.VALUE_NULL) ? null : mErrorMessageParser.parse(parser);
                            break;
                        default:
                            // Unknown fields are skipped whole, nested objects and arrays
                            // included, so the next nextToken lands on the following name; e.g. in
                            // {"extra":{"a":1},"message":"x"} the inner object is skipped and
                            // message is still read.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failure is reported and the loop continues, so one bad field is left
                    // unset instead of failing the whole object.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing AiringNotFoundException so we may drop this from the response (if field was" +
                            " required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private AiringNotFoundException parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // The tree path checks up front that the node is an object, rather than checking for a
            // start token.
            JsonParsingUtils.throwIfNotObject(tree, "AiringNotFoundException");
            final Builder builder = new Builder();

            // Fields arrive in the tree's order; unknown names fall to default and are ignored,
            // and nothing needs skipping in a tree.
            for (Iterator<String> fieldNameItr = tree.fieldNames(); fieldNameItr.hasNext();) {
                final String fieldName = fieldNameItr.next();
                final JsonNode fieldNode = tree.get(fieldName);
                try {
                    switch (fieldName) {
                        case "message":
                            builder.message = fieldNode.isNull() ? null : mErrorMessageParser.parse(fieldNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // Follows the same report-and-continue rule as the streaming path; no recovery
                    // step is needed because each node stands on its own.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing AiringNotFoundException so we may drop this from the response (if field was" +
                            " required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public AiringNotFoundException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes whether parsing returns or throws.
            final Object token = proxy.beginTrace("AiringNotFoundException:Parse");
            try {
                return parseInternal(parser);
            } finally { proxy.endTrace(token); }
        }

        @Override
        public AiringNotFoundException parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Tree parsing uses its own trace label, so the two paths can be told apart in traces.
            final Object token = proxy.beginTrace("AiringNotFoundException:ParseTree");
            try {
                return parseInternal(tree);
            } finally { proxy.endTrace(token); }
        }
    }
}
