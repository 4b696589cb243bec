/*
 * Holds the response to a decoration request, whose only content is an optional list of
 * DecorationResult objects. JSON is read either from a token stream or from a JsonNode tree, and
 * both paths fill a Builder and hand each list element to DecorationResult.Parser through a
 * ListParser. No field is required: a missing, null or unparseable decorationResults gives
 * Optional.absent(), and a failed parse is reported to ServiceTypesProxy instead of stopping the
 * parse. equals, hashCode and toString use that one field.
 */
package com.amazon.atv.titledecoration;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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

/**
 * Represents an AVOD decoration response.
 */
public class DecorateTitlesResponse {
    /**
     * Absent when the JSON lacked the field, held null, or the list failed to parse; present with
     * the parsed list otherwise.
     */
    public final Optional<ImmutableList<DecorationResult>> decorationResults;

    private DecorateTitlesResponse(final Builder builder)
    {
        decorationResults = Optional.fromNullable(builder.decorationResults);
    }

    public static class Parser extends JacksonJsonParserBase<DecorateTitlesResponse>
    {
        
        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);

            // Wraps a DecorationResult.Parser built from the same ObjectMapper, so each element of
            // the decorationResults array is parsed as a full DecorationResult.
            mDecorationResultListParser = ListParser.<DecorationResult>newParser(new DecorationResult.Parser(objectMapper));
        }

        /**
         * Streaming path that starts on the response's START_OBJECT and reads field by field until
         * its end. Example: {"decorationResults":null,"other":{"a":1}} leaves the list absent and
         * skips the whole other object.
         */
        private DecorateTitlesResponse parseInternal(final JsonParser jp) throws IOException, JsonParseException,
                JsonContractException 
        {
            Builder builder = new Builder();
            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved for the catch block, which advances tokens until the parser returns to this
            // object's level. Without that, a failure halfway through the array would leave the
            // loop reading tokens inside the array.
            JsonStreamContext objectContext = jp.getParsingContext();

            // Read tokens until the end of the object, handling only field names
            while (JsonValidator.isInsideObject(jp.nextToken()))
            {
                JsonToken token = jp.getCurrentToken();

                if (token != JsonToken.FIELD_NAME)
                {
                    continue;
                }

                String fieldName = jp.getCurrentName();

                // We completed the field name, each Parser starts on the token after the
                // field name, i.e. on the first token of value of the field
                jp.nextToken();
                token = jp.getCurrentToken();

                try
                {
                    switch (fieldName)
                    {
                        case "decorationResults":
                            builder.decorationResults =
                                    (token == JsonToken.VALUE_NULL) ? null : mDecorationResultListParser.parse(jp);
                            break;
                        default:
                            jp.skipChildren();
                            break;
                    }
                }
                catch (final JsonContractException ex)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Reported and not rethrown, so a bad list leaves decorationResults unset and
                    // the parse still returns a response.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing" +
                            " DecorateTitlesResponse so we may drop this from the response (if field was" +
                            " required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Tree path: fields are read from the in-memory node, names other than decorationResults
         * match no case and are ignored, and no skipping is needed after a failure.
         */
        private DecorateTitlesResponse parseInternal(final JsonNode tree) throws IOException,
                JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(tree, "DecorateTitlesResponse");

            Builder builder = new Builder();
            Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext()) {
                String fieldName = fieldNames.next();
                JsonNode currentNode = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "decorationResults":
                            builder.decorationResults = currentNode.isNull() ? null : mDecorationResultListParser.parse(currentNode);
                            break;
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing" +
                            " DecorateTitlesResponse so we may drop this from the response (if field was" +
                            " required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
        
        /**
         * Traces the streaming parse under its own label; the finally block closes the trace
         * whether parseInternal returns or throws.
         */
        @Override
        public DecorateTitlesResponse parse(final JsonParser jp) throws IOException, JsonParseException,
                JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object guard = proxy.beginTrace("DecorateTitlesResponse:Parse");

            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(guard);
            }
        }

        /**
         * Tree counterpart of the streaming parse, traced under the ParseTree label.
         */
        @Override
        public DecorateTitlesResponse parse(final JsonNode node) throws IOException,
                JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object guard = proxy.beginTrace("DecorateTitlesResponse:ParseTree");

            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(guard);
            }
        }

        private final ListParser<DecorationResult> mDecorationResultListParser;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DecorateTitlesResponse)) {
            return false;
        }

        DecorateTitlesResponse that = (DecorateTitlesResponse)other;

        // True only when both responses hold equal Optional values, that is, both absent or both
        // present with equal lists.
        return !(Objects.equal(this.decorationResults, that.decorationResults) == false);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(decorationResults);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("decorationResults", decorationResults)
            .toString();
    }

    /**
     * Mutable holder used by the parsers; leaving decorationResults null yields an absent Optional
     * in the built response.
     */
    public static class Builder {
        public ImmutableList<DecorationResult> decorationResults;

        public Builder()
        {
        }

        public DecorateTitlesResponse build() {
            return new DecorateTitlesResponse(this);
        }
    }
}
