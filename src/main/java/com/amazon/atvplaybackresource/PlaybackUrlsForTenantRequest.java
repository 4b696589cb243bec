/*
 * Models the request for fetching playback URLs for a tenant, and reads it from JSON. Three
 * identifiers are required and a user agent is optional. The nested Parser fills a mutable Builder
 * field by field, from either a token stream or an already-built JsonNode tree. It then checks the
 * three required fields and calls build(), whose constructor checks them a second time. A value
 * that fails to parse is logged through ServiceTypesProxy, and parsing goes on with the remaining
 * fields. Each public parse call is wrapped in a begin/end trace pair on the same proxy.
 */
package com.amazon.atvplaybackresource;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * An instance cannot change once built: all four fields are final, and the three identifiers are
 * guaranteed non-null by the constructor.
 */
public class PlaybackUrlsForTenantRequest {

    /**
     * Absent when the builder held null, which happens when the JSON omitted the key, gave it an
     * explicit null, or had a value that failed to parse.
     */
    public final Optional<String> userAgent;
    public final String PID;
    public final String marketplaceId;
    public final String deviceTypeId;

    /**
     * Reads the builder's values at the moment of the call, so later changes to the builder do not
     * affect this object. Preconditions.checkNotNull throws NullPointerException at the first null
     * it meets, checking PID, then marketplaceId, then deviceTypeId.
     */
    private PlaybackUrlsForTenantRequest(final Builder builder) {
        this.userAgent = Optional.fromNullable(builder.userAgent);
        this.PID = Preconditions.<String>checkNotNull(builder.PID, "Unexpected null field: PID");
        this.marketplaceId = Preconditions.<String>checkNotNull(builder.marketplaceId, "Unexpected null field: marketplaceId");
        this.deviceTypeId = Preconditions.<String>checkNotNull(builder.deviceTypeId, "Unexpected null field: deviceTypeId");
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof PlaybackUrlsForTenantRequest)) {
            return false;
        }

        final PlaybackUrlsForTenantRequest other = (PlaybackUrlsForTenantRequest) object;

        // Optionals compare by content, so two requests that both lack a user agent are equal when
        // their three identifiers match.
        return (Objects.equal(this.userAgent, other.userAgent)
                && Objects.equal(this.PID, other.PID)
                && Objects.equal(this.marketplaceId, other.marketplaceId)
                && Objects.equal(this.deviceTypeId, other.deviceTypeId));
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal requests always get equal hash
        // codes.
        return Objects.hashCode(userAgent, PID, marketplaceId, deviceTypeId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("userAgent", userAgent)
                .add("PID", PID)
                .add("marketplaceId", marketplaceId)
                .add("deviceTypeId", deviceTypeId)
                .toString();
    }

    /**
     * Has no validation of its own; all checks happen in build(). It can be reused, and each
     * build() returns a new request built from the current field values.
     */
    public static class Builder {
        public String userAgent;
        public String PID;
        public String marketplaceId;
        public String deviceTypeId;

        public PlaybackUrlsForTenantRequest build() {
            return new PlaybackUrlsForTenantRequest(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<PlaybackUrlsForTenantRequest> {

        private final SimpleParsers.StringParser mstringTargetParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper pDecoder) {
            super(pDecoder);
        }

        /**
         * The stream must be positioned on this object's START_OBJECT token, otherwise checkEqual
         * rejects it. For {"PID":"p","marketplaceId":"m","deviceTypeId":"d","x":[1,2]}, the three
         * strings are set, "x" is skipped, and userAgent ends up absent.
         */
        private PlaybackUrlsForTenantRequest parseInternal(final JsonParser pParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, pParser.getCurrentToken(), pParser);
            final JsonStreamContext objectContext = pParser.getParsingContext();

            while (JsonValidator.isInsideObject(pParser.nextToken())) {
                // Only FIELD_NAME tokens are handled; any other token inside the object passes
                // through the switch without effect.
                switch (pParser.getCurrentToken()) {
                    case FIELD_NAME:
                        final String fieldName = pParser.getCurrentName();
                        pParser.nextToken();
                        final JsonToken fieldValueToken = pParser.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "userAgent":
                                    // An explicit JSON null stores null rather than calling the
                                    // string parser. Each occurrence of a key overwrites the
                                    // earlier one, so the last duplicate wins: "PID":"a" followed
                                    // by "PID":null leaves PID null, and that then fails the
                                    // required check below.
                                    builder.userAgent = (fieldValueToken == JsonToken.VALUE_NULL) ? null : mstringTargetParser.parse(pParser);
                                    break;
                                case "PID":
                                    builder.PID = (fieldValueToken == JsonToken.VALUE_NULL) ? null : mstringTargetParser.parse(pParser);
                                    break;
                                case "marketplaceId":
                                    builder.marketplaceId = (fieldValueToken == JsonToken.VALUE_NULL) ? null : mstringTargetParser.parse(pParser);
                                    break;
                                case "deviceTypeId":
                                    builder.deviceTypeId = (fieldValueToken == JsonToken.VALUE_NULL) ? null : mstringTargetParser.parse(pParser);
                                    break;
                                // For an unknown key whose value is an object or array,
                                // skipChildren moves to its matching end token; a scalar value has
                                // already been consumed by the nextToken call above.
                                default:
                                    // field not found
                                    pParser.skipChildren();
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (pParser.getParsingContext() != objectContext && pParser.nextToken() != null) { }
                            // After logging, the field keeps whatever value it held before this
                            // occurrence, which is null if the key was not seen earlier.
                            ServiceTypesProxy.getInstance().exception(e,
                                    fieldName + " failed to parse when parsing PlaybackUrlsForTenantRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                }
            }

            // These run only after the whole object has been read, so key order does not matter. A
            // missing required field is reported through JsonParsingUtils, with this parser and
            // the field name, before the constructor's own checks are reached.
            JsonParsingUtils.checkNotNull(builder.PID, this, "PID");
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.deviceTypeId, this, "deviceTypeId");
            return builder.build();
        }

        /**
         * The tree is already fully built, so there is no token position to keep in step: unknown
         * keys are simply ignored, and a failed value needs no recovery loop.
         */
        private PlaybackUrlsForTenantRequest parseInternal(final JsonNode pTree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(pTree, "PlaybackUrlsForTenantRequest");
            final Builder builder = new Builder();

            final Iterator<String> treeItr = pTree.fieldNames();
            while (treeItr.hasNext()) {
                final String fieldName = treeItr.next();
                // A JsonNode object holds one value per field name, so unlike the stream path
                // there are no repeated keys to resolve here.
                final JsonNode fieldValue = pTree.get(fieldName);
                try {
                    switch (fieldName) {
                        case "userAgent":
                            builder.userAgent = (fieldValue.isNull()) ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        case "PID":
                            builder.PID = (fieldValue.isNull()) ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        case "marketplaceId":
                            builder.marketplaceId = (fieldValue.isNull()) ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        case "deviceTypeId":
                            builder.deviceTypeId = (fieldValue.isNull()) ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        default:
                            // field not found, ignore it
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing PlaybackUrlsForTenantRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.PID, this, "PID");
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.deviceTypeId, this, "deviceTypeId");
            return builder.build();
        }

        /**
         * The finally block ends the trace even when parsing throws, so every begin is matched by
         * an end.
         */
        @Override
        public PlaybackUrlsForTenantRequest parse(final JsonParser pParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("PlaybackUrlsForTenantRequest:Parse");
            try {
                return parseInternal(pParser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Same flow as the stream overload, under its own trace label so that the two input forms
         * can be told apart.
         */
        @Override
        public PlaybackUrlsForTenantRequest parse(final JsonNode pTree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("PlaybackUrlsForTenantRequest:ParseTree");
            try {
                return parseInternal(pTree);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
