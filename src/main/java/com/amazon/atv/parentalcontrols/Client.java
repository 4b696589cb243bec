/*
 * Immutable client description that adds an optional clientId to the fields held by GenericClient,
 * plus a parser that reads all four JSON keys: clientId, deviceId, deviceTypeId and type. The
 * parser fills a Builder that extends GenericClient.Builder, so the three inherited values are set
 * on the superclass part and the constructor passes the builder up before wrapping clientId in an
 * Optional. Streaming and tree input use the same rules, and each entry point is wrapped in a
 * trace. A field that fails to parse is logged and skipped, and once every key has been read, type
 * is the one value checked as required.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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

import java.io.IOException;
import java.util.Iterator;

public class Client extends GenericClient {
    /**
     * Only clientId is declared here; deviceId, deviceTypeId and type are inherited from
     * GenericClient.Builder and are set directly by the parser.
     */
    public static class Builder extends GenericClient.Builder {

        public String clientId;

        public Client build() {
            return new Client(this);
        }
    }

    public final Optional<String> clientId;

    /**
     * super(builder) runs first so that GenericClient takes its fields from the same builder
     * before clientId is wrapped; a null clientId becomes absent.
     */
    private Client(Builder builder) {
        super(builder);
        this.clientId = Optional.fromNullable(builder.clientId);
    }


    /**
     * Equality needs both GenericClient equality, passed the same other object, and an equal
     * clientId.
     */
    public boolean equals(final Object other) {
        if(other == this)
        {
            return true;
        }
        if (!(other instanceof Client)) {
            return false;
        }

        Client that = (Client)other;

        return super.equals(other)
            && Objects.equal(this.clientId, that.clientId)
         ;
    }

    /**
     * Combines the superclass hash with clientId, matching the two parts that equals compares.
     */
    public int hashCode() {
        return Objects.hashCode(super.hashCode(),
            this.clientId
         );
    }

    /**
     * Lists only clientId; values held by GenericClient do not appear in this string.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
        .add("clientId", this.clientId)
        .toString();
    }

    public static class Parser extends JacksonJsonParserBase<Client> {
        /**
         * Reads the type value into a ClientType constant; the three string fields share
         * StringParser.INSTANCE.
         */
        private final EnumParser<ClientType> mclientTypeParser;
        private final SimpleParsers.StringParser mclientIdParser;
        private final SimpleParsers.StringParser mdeviceIdParser;
        private final SimpleParsers.StringParser mdeviceTypeIdParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);

            mclientTypeParser = EnumParser.newParser(ClientType.class);
            mclientIdParser = SimpleParsers.StringParser.INSTANCE;
            mdeviceIdParser = SimpleParsers.StringParser.INSTANCE;
            mdeviceTypeIdParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public Client parse(final JsonParser jp)
               throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy ftsProxy = ServiceTypesProxy.getInstance();
            Object traceToken = ftsProxy.beginTrace("Client:Parse");
            try {
                return parseInternal(jp);
            } finally {
                ftsProxy.endTrace(traceToken);
            }
        }

        private Client parseInternal(final JsonParser jp)
               throws IOException, JsonParseException, JsonContractException {
            final Client.Builder builder = new Client.Builder();

            JsonToken token;
            // The parser must start on this object's START_OBJECT; its context is kept so that the
            // catch below can climb back to this level after a failed value.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Moves to the value so that a JSON null can be spotted before any sub-parser
                // reads it.
                jp.nextToken();
                final JsonToken t = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                    case "clientId":
                        if (t == JsonToken.VALUE_NULL) {
                            // A null clientId ends up as an absent Optional after build().
                            builder.clientId = (null);
                        } else {
                            builder.clientId = mclientIdParser.parse(jp);
                        }
                        break;
                    case "deviceId":
                        if (t == JsonToken.VALUE_NULL) {
                            builder.deviceId = (null);
                        } else {
                            builder.deviceId = mdeviceIdParser.parse(jp);
                        }
                        break;
                    case "deviceTypeId":
                        if (t == JsonToken.VALUE_NULL) {
                            builder.deviceTypeId = (null);
                        } else {
                            builder.deviceTypeId = mdeviceTypeIdParser.parse(jp);
                        }
                        break;
                    // type goes through the enum parser; a failure there is caught and logged like
                    // any other field, leaving builder.type null for the check after the loop.
                    case "type":
                        if (t == JsonToken.VALUE_NULL) {
                            builder.type = (null);
                        } else {
                            builder.type = mclientTypeParser.parse(jp);
                        }
                        break;
                    default:
                        // For an unknown key with an object or array value, skipChildren moves
                        // past the whole value so that its inner keys are not read as this
                        // object's fields.
                        jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // After logging, the loop continues, and the failed field keeps its earlier
                    // builder value, null if this was its first occurrence.
                    final ServiceTypesProxy ftsProxy = ServiceTypesProxy.getInstance();
                    ftsProxy.exception(e,
                        fieldName + " failed to parse when parsing Client "
                        + "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }

            }

            // This runs only after every key has been read, because the loop leaves builder.type
            // null when type is missing, is JSON null or fails to parse; this call is where that
            // null is dealt with.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        @Override
        public Client parse(final JsonNode jp)
               throws IOException, JsonContractException {
            ServiceTypesProxy ftsProxy = ServiceTypesProxy.getInstance();
            Object traceToken = ftsProxy.beginTrace("Client:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                ftsProxy.endTrace(traceToken);
            }
        }

        private Client parseInternal(final JsonNode root)
               throws IOException, JsonContractException {
            // The root must be a JSON object; each value below is then read from a complete node,
            // so nothing has to be skipped.
            JsonParsingUtils.throwIfNotObject(root, "Client" );

            final Client.Builder builder = new Client.Builder();

            final Iterator<String> it = root.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                final JsonNode jp = root.get(fieldName);

                try {
                    switch (fieldName) {
                    case "clientId":
                        if (jp.isNull()) {
                            builder.clientId = (null);
                        } else {
                            builder.clientId = mclientIdParser.parse(jp);
                        }
                        break;
                    case "deviceId":
                        if (jp.isNull()) {
                            builder.deviceId = (null);
                        } else {
                            builder.deviceId = mdeviceIdParser.parse(jp);
                        }
                        break;
                    case "deviceTypeId":
                        if (jp.isNull()) {
                            builder.deviceTypeId = (null);
                        } else {
                            builder.deviceTypeId = mdeviceTypeIdParser.parse(jp);
                        }
                        break;
                    case "type":
                        if (jp.isNull()) {
                            builder.type = (null);
                        } else {
                            // A later duplicate type key overwrites an earlier one.
                            builder.type = mclientTypeParser.parse(jp);
                        }
                        break;
                    // Unknown keys are ignored.
                    default:
                    }
                } catch (final JsonContractException e) {
                    final ServiceTypesProxy ftsProxy = ServiceTypesProxy.getInstance();
                    ftsProxy.exception(e,
                        fieldName + " failed to parse when parsing Client "
                        + "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same required-type check as the streaming form, done after all fields have been
            // tried.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }
    }
}
