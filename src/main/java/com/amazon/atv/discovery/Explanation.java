/*
 * Holds an explanation as an item id and a source string, both required, and reads it from JSON
 * either as a token stream or as an already-parsed tree. Both Parser paths fill a mutable Builder
 * one field at a time. A field that fails to parse is logged through ServiceTypesProxy and parsing
 * continues; once all fields are read, both fields are checked as set before build is called. The
 * constructor repeats the null check with Preconditions, so a built Explanation never holds a null
 * field.
 */
package com.amazon.atv.discovery;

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
 * Explanation: an item id together with a source identifier, both required.
 */
public class Explanation {

    //Item identifier
    public final String itemId;

    //Source identifier
    public final String source;

    /**
     * Throws NullPointerException naming the field when itemId or source is null, so code that
     * fills the Builder directly must set both before calling build.
     */
    private Explanation(final Builder builder) {
        this.itemId = Preconditions.checkNotNull(builder.itemId, "Unexpected null field: itemId");
        this.source = Preconditions.checkNotNull(builder.source, "Unexpected null field: source");
    }

    /**
     * Equality is by value on both strings, matching the fields that hashCode hashes.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Explanation)) {
            return false;
        }
        final Explanation o = (Explanation) obj;
        return Objects.equal(itemId, o.itemId) &&
        Objects.equal(source, o.source);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                itemId, source);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("itemId", itemId)
                .add("source", source)
                .toString();
    }

    /** Builder class for Explanation. */
    public static class Builder {

        /**
         * Public and mutable with no defaults; both fields must be non-null by the time build is
         * called.
         */
        public String itemId;
        public String source;

        public Explanation build() {
            return new Explanation(this);
        }
    }

    /** Deserializes JSON content from given JSON parser into instances of {@link Explanation}. */
    @SuppressWarnings("unused")
    public static class Parser extends JacksonJsonParserBase<Explanation> {
        /**
         * Shared singleton parser used for both string fields.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        /** Constructor. */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Streaming path that requires the parser to sit on START_OBJECT and reads fields until
         * the object ends. A repeated field overwrites the earlier value, and unknown fields are
         * skipped. For example {"itemId":"x","source":"s","rank":3} yields itemId "x" and source
         * "s", and rank is skipped.
         */
        private Explanation parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saves this object's parsing context so that the error recovery below can find its
            // way back to this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken curToken = jp.nextToken(); JsonValidator.isInsideObject(curToken); curToken = jp.nextToken()) {
                // Only field names start a field; any other token seen at this point is passed
                // over.
                if (curToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Move to value token
                jp.nextToken();
                final JsonToken fieldValueToken = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "itemId":
                                // An explicit JSON null leaves itemId null, which the check after
                                // the loop then treats like a missing field.
                                builder.itemId =  fieldValueToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(jp);
                            break;
                        case "source":
                                builder.source = fieldValueToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(jp);
                            break;
                        default:
                            // skipChildren steps over a nested object or array and leaves a scalar
                            // in place, so the loop resumes at the next field.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // A failed field is only logged here; if it was itemId or source and no
                    // earlier value was set, the checks after the loop still see null.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Explanation so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // The required fields are checked through JsonParsingUtils, given this parser and the
            // field name, before the constructor is reached; for example {"itemId":"x"} stops here
            // on source.
            JsonParsingUtils.checkNotNull(builder.itemId, this, "itemId");
            JsonParsingUtils.checkNotNull(builder.source, this, "source");
            return builder.build();
        }

        /**
         * Tree path with the same field handling over a JsonNode; since there is no stream cursor,
         * a failed field needs no recovery step.
         */
        private Explanation parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            // Rejects any node that is not a JSON object before reading its fields.
            JsonParsingUtils.throwIfNotObject(jn, "Explanation");

            final Builder builder = new Builder();

            final Iterator<String> fieldNameIter = jn.fieldNames();
            while (fieldNameIter.hasNext()) {
                final String fieldName = fieldNameIter.next();
                // For a JSON null the returned node is a NullNode, which the isNull checks below
                // catch.
                final JsonNode fieldValue = jn.get(fieldName);
                try {
                    switch (fieldName) {
                        case "itemId":
                                builder.itemId = fieldValue.isNull()
                                        ? null
                                        : mStringParser.parse(fieldValue);
                            break;
                        case "source":
                                builder.source = fieldValue.isNull()
                                        ? null
                                        : mStringParser.parse(fieldValue);
                            break;
                        default: // skip
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Explanation so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // These are the same required-field checks as on the streaming path, so both paths
            // treat an object that lacks either field alike.
            JsonParsingUtils.checkNotNull(builder.itemId, this, "itemId");
            JsonParsingUtils.checkNotNull(builder.source, this, "source");
            return builder.build();
        }

        /**
         * Wraps the streaming parse in a trace named for this type; the finally block ends the
         * trace even when parsing throws.
         */
        @Override
        public Explanation parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("Explanation:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        @Override
        public Explanation parse(final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Uses its own trace name, so tree parses and streaming parses are recorded under
            // different names.
            final Object trace = serviceTypesProxy.beginTrace("Explanation:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }
    }
}
