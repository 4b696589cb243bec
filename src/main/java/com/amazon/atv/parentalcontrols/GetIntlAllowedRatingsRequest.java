/*
 * Carries a request for allowed content ratings and builds it from JSON. On top of the client and
 * the other fields in the parent builder, it holds the current territory and a flag for restricted
 * ratings. The Parser reads either a streaming JsonParser or a JsonNode tree into a Builder and
 * logs and skips any field that breaks its contract. It then requires client and currentTerritory
 * before calling build(). includeRestrictedRatings is optional and falls back to false.
 */
package com.amazon.atv.parentalcontrols;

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
 *
 * GetIntlAllowedRatings request for the allowed content ratings of the current customer
 * given the specified territory and client.
 */
public class GetIntlAllowedRatingsRequest extends InternationalCustomerClientRequest {

    /*
     * The territory that the client is currently in. Required.
     */
    public final String currentTerritory;

    /*
     * Whether restricted ratings are included.
     */

    public final boolean includeRestrictedRatings;

    /**
     * Only currentTerritory is null-checked here. includeRestrictedRatings is a primitive and
     * cannot be null, and client belongs to the parent builder passed on through super(builder).
     */
    private GetIntlAllowedRatingsRequest(final Builder builder) {
        super(builder);
        this.currentTerritory = Preconditions.checkNotNull(builder.currentTerritory,
                "Unexpected null field: currentTerritory");
        this.includeRestrictedRatings = builder.includeRestrictedRatings;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if(!(obj instanceof GetIntlAllowedRatingsRequest)) {
            return false;
        }
        final GetIntlAllowedRatingsRequest other = (GetIntlAllowedRatingsRequest)obj;
        // Objects.equal boxes the boolean, so the flag is compared by value along with the
        // inherited fields and the territory.
        return super.equals(obj) &&
                Objects.equal(currentTerritory, other.currentTerritory) &&
                Objects.equal(includeRestrictedRatings, other.includeRestrictedRatings);
    }

    @Override
    public int hashCode() {
        // Hashes the same values that equals compares, which keeps the two consistent.
        return Objects.hashCode(super.hashCode(), currentTerritory, includeRestrictedRatings);
    }

    @Override
    public String toString() {
        // Shows only the two fields declared here, not client or other inherited values.
        return MoreObjects.toStringHelper(this)
                .add("currentTerritory", currentTerritory)
                .add("includeRestrictedRatings", includeRestrictedRatings)
                .toString();
    }

    /**
     * JSON parser for {@link GetIntlAllowedRatingsRequest}.
     */
    public static class Parser extends JacksonJsonParserBase<GetIntlAllowedRatingsRequest> {

        /**
         * Parser for the client field.
         */
        private final Client.Parser mClientParser;
        /**
         * String parser for currentTerritory, set in the constructor to the shared singleton
         * instance.
         */
        private final SimpleParsers.StringParser mcurrentTerritoryParser;

        public Parser(final ObjectMapper objectMapper){
            super(objectMapper);
            // Built once for each Parser and reused for every client value it reads.
            this.mClientParser = new Client.Parser(objectMapper);
            this.mcurrentTerritoryParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Requires the parser to sit on START_OBJECT. Fields may come in any order, and the last
         * occurrence of a repeated key wins.
         */
        private GetIntlAllowedRatingsRequest parseInternal(final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Kept so the catch block can skip the rest of a failed value until the parser is back
            // at this object's level.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            while(true) {

                final JsonToken jsonToken = jsonParser.nextToken();
                if (!JsonValidator.isInsideObject(jsonToken)) {
                    break;
                }

                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentFieldName = jsonParser.getCurrentName();
                // Steps onto the value token so that each case reads the field's value.
                jsonParser.nextToken();
                final JsonToken valueToken = jsonParser.getCurrentToken();

                try {
                    switch (currentFieldName) {
                        case "client": {
                            // A null client is stored as null and rejected by the check after the
                            // loop.
                            builder.client = valueToken != JsonToken.VALUE_NULL ? mClientParser.parse(jsonParser) : null;
                            break;
                        }
                        case "currentTerritory": {
                            builder.currentTerritory = valueToken != JsonToken.VALUE_NULL ? mcurrentTerritoryParser.parse(jsonParser) : null;
                            break;
                        }
                        case "includeRestrictedRatings": {
                            // A primitive boolean has no null form, so a JSON null becomes a
                            // contract failure. The catch below logs it and the flag keeps its
                            // earlier value; for example, {"includeRestrictedRatings": null}
                            // leaves it false and parsing continues.
                            if (valueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field includeRestrictedRatings can't be null");
                            }
                            // parsePrimitiveBoolean reads the boolean at the current token into
                            // the primitive builder field.
                            builder.includeRestrictedRatings = SimpleParsers.parsePrimitiveBoolean(jsonParser);
                            break;
                        }
                        default: {
                            // Unknown keys are ignored. skipChildren jumps over a nested object or
                            // array value and does nothing for a scalar.
                            jsonParser.skipChildren();
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // The failed field is logged and the loop goes on. The field stays unset, so a
                    // bad client or currentTerritory is rejected by the checks below.
                    String message = currentFieldName + " failed to parse when parsing GetIntlAllowedRatingsRequest so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, message);
                }
            }

            // Only client and currentTerritory are required. If includeRestrictedRatings never
            // appears, the Builder's default of false is used.
            JsonParsingUtils.checkNotNull(builder.client, this, "client");
            JsonParsingUtils.checkNotNull(builder.currentTerritory, this, "currentTerritory" );

            return builder.build();
        }

        /**
         * Tree version of the same mapping. It rejects non-object nodes, visits only the keys
         * present, and needs no token skipping because the tree is already built.
         */
        private GetIntlAllowedRatingsRequest parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {

            JsonParsingUtils.throwIfNotObject(jsonNode, "GetIntlAllowedRatingsRequest");

            final Builder builder = new Builder();
            JsonNode childNode;
            for (Iterator<String> iterator = jsonNode.fieldNames(); iterator.hasNext();) {
                final String currentFieldName = iterator.next();
                childNode = jsonNode.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                        case "client": {
                            builder.client = !childNode.isNull() ? mClientParser.parse(childNode) : null;
                            break;
                        }
                        case "currentTerritory": {
                            builder.currentTerritory = !childNode.isNull() ? mcurrentTerritoryParser.parse(childNode) : null;
                            break;
                        }
                        case "includeRestrictedRatings": {

                            // Same null rule in tree form. A missing key is never visited, so the
                            // flag stays false.
                            if (childNode.isNull()) {
                                throw new JsonContractException("primitive field includeRestrictedRatings can't be null");
                            }
                            builder.includeRestrictedRatings = SimpleParsers.parsePrimitiveBoolean(childNode);
                            break;
                        }
                        default: {
                            // Unknown keys need no handling, because the tree has already been
                            // read in full.
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // Same reporting as the streaming path; the loop moves on to the next key.
                    String message = currentFieldName + " failed to parse when parsing GetIntlAllowedRatingsRequest so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e,message);
                }
            }

            // Requires the same two fields as the streaming path.
            JsonParsingUtils.checkNotNull(builder.client, this, "client");
            JsonParsingUtils.checkNotNull(builder.currentTerritory, this,"currentTerritory");
            return builder.build();
        }

        @Override
        public GetIntlAllowedRatingsRequest parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy =  ServiceTypesProxy.getInstance();
            // endTrace is in finally, so the trace closes even when parsing throws.
            final Object handle = proxy.beginTrace("GetIntlAllowedRatingsRequest:Parse");
            try{
                return parseInternal(jsonParser);
            }finally {
                proxy.endTrace(handle);
            }
        }

        @Override
        public GetIntlAllowedRatingsRequest parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy proxy =  ServiceTypesProxy.getInstance();
            // Uses its own tree label and closes the same way in finally.
            final Object handle = proxy.beginTrace("GetIntlAllowedRatingsRequest:ParseTree");
            try{
                return parseInternal(jsonNode);
            }finally {
                proxy.endTrace(handle);
            }
        }
    }

    /**
     * Builder for {@link GetIntlAllowedRatingsRequest}.
     */
    public static class Builder extends InternationalCustomerClientRequest.Builder {
        /**
         * Public fields. includeRestrictedRatings starts as false by Java's field default, and
         * client and the other inherited values live in the parent builder.
         */
        public String currentTerritory;
        public boolean includeRestrictedRatings;

        public GetIntlAllowedRatingsRequest build() {
            return new GetIntlAllowedRatingsRequest(this);
        }
    }

}
