/*
 * Reads a JSON object into an immutable response that holds an optional list of age bands with
 * localised metadata. It also holds an active age band identifier, which the AgeBandResponse
 * superclass builder stores. A mutable Builder collects the values, and build() wraps a null list
 * in an absent Optional. The Parser reads either a token stream or a parsed tree, and each run is
 * traced through ServiceTypesProxy. Each known key goes to its nested parser and other keys are
 * ignored. A value that breaks its contract is logged and left unset, and the parser keeps going,
 * so the whole object is not failed; the parser makes no presence checks of its own.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Response carrying the available age bands and the active age band.
 */
public class GetAgeBandResponse extends AgeBandResponse
{
    
    /**
     * The available age bands, with localised metadata
     */
    public final Optional<ImmutableList<AgeBandWithLocalisedMetadata>> availableAgeBands;

    /**
     * The superclass fills inherited state from the same builder. A null list becomes
     * Optional.absent(), so callers test isPresent() instead of checking for null, and an empty
     * list stays present.
     */
    private GetAgeBandResponse (final Builder builder) {
        super(builder);
        this.availableAgeBands = Optional.<ImmutableList<AgeBandWithLocalisedMetadata>>fromNullable(builder.availableAgeBands);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetAgeBandResponse)) {
            return false;
        }
        GetAgeBandResponse other = (GetAgeBandResponse)o;
        // Inherited state counts only as far as super.equals compares it, and hashCode mixes
        // super.hashCode() in the same way, so equal objects still hash alike.
        return super.equals(o)
        && Objects.equal(availableAgeBands, other.availableAgeBands)
;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), availableAgeBands);
    }

    @Override
    public String toString() {
        // Only availableAgeBands is printed, so inherited fields such as activeAgeBand do not
        // appear in the string.
        return MoreObjects.toStringHelper(this)
                .add("availableAgeBands", availableAgeBands)
                .toString();
    }

    /**
     * Both parse paths fill this collector. Each build() call makes a new immutable response from
     * the values the fields hold at that moment.
     */
    public static class Builder extends AgeBandResponse.Builder {
        public ImmutableList<AgeBandWithLocalisedMetadata> availableAgeBands;

        public GetAgeBandResponse build () {
            return new GetAgeBandResponse(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetAgeBandResponse>
    {
        private final ListParser<AgeBandWithLocalisedMetadata> mavailableAgeBandsParser;
        private final SimpleParsers.StringParser mageBandIdentifierParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // The nested parsers are made once here and reused on every parse call.
            mavailableAgeBandsParser = ListParser.newParser(new AgeBandWithLocalisedMetadata.Parser(objectMapper));
            mageBandIdentifierParser = SimpleParsers.StringParser.INSTANCE;
        }

        private GetAgeBandResponse parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            Builder builder = new GetAgeBandResponse.Builder();

            // We expect to start on an object token. Enforce this
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Holds the context of the object being read, so the catch block below can tell when
            // it has fully left a half-read value.
            final JsonStreamContext objectContext = parser.getParsingContext();

            for(JsonToken currentToken = parser.nextToken(); JsonValidator.isInsideObject(currentToken); currentToken = parser.nextToken()) {
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves from the field name onto its value, so the nested parser starts on the
                // value's first token; for a list that token is START_ARRAY.
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "availableAgeBands":
                            // An explicit JSON null and a missing key both leave the field null.
                            // If a key appears twice, the later value overwrites the earlier one.
                            builder.availableAgeBands = valueToken == JsonToken.VALUE_NULL ? null : mavailableAgeBandsParser.parse(parser);
                            break;
                        case "activeAgeBand":
                            builder.activeAgeBand = valueToken == JsonToken.VALUE_NULL ? null : mageBandIdentifierParser.parse(parser);
                            break;
                        default:
                            // Unknown keys are ignored. skipChildren jumps past a whole nested
                            // object or array, and does nothing for a scalar, which the loop's
                            // nextToken then steps past.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Example: if an element inside availableAgeBands throws, the parser is still
                    // inside the array. The drain loop above reads on until END_ARRAY restores
                    // objectContext, then this logs the error. availableAgeBands keeps its earlier
                    // value, which is null unless a previous key set it.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetAgeBandResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The whole object is already in memory, so no cursor needs unwinding after a failure, and
         * keys without a case simply fall through the switch.
         */
        private GetAgeBandResponse parseInternal(final JsonNode root)
                throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(root, "GetAgeBandResponse");
            final Builder builder = new GetAgeBandResponse.Builder();

            final Iterator<String> fieldNameIterator = root.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode valueNode = root.get(fieldName);

                try {
                    switch (fieldName) {
                        case "availableAgeBands":
                            builder.availableAgeBands = valueNode.isNull() ? null : mavailableAgeBandsParser.parse(valueNode);
                            break;
                        case "activeAgeBand":
                            builder.activeAgeBand = valueNode.isNull() ? null : mageBandIdentifierParser.parse(valueNode);
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetAgeBandResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public GetAgeBandResponse parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // This label differs from the tree path's label. The finally block ends the trace even
            // when parsing throws.
            final Object trace = serviceTypesProxy.beginTrace("GetAgeBandResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        @Override
        public GetAgeBandResponse parse(final JsonNode node) throws IOException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("GetAgeBandResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }
    }
}
