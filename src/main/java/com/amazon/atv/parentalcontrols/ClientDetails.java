/*
 * Holds a device's identifier and device type identifier as an immutable value and builds it from
 * JSON. The nested Parser reads either a JsonNode tree or a streaming JsonParser. Both paths fill
 * a Builder field by field, report and skip a field whose value fails to parse, then check both
 * identifiers and call build(). The private constructor rejects a null in either field, so every
 * instance carries two non-null strings. equals, hashCode and toString all work from those two
 * fields.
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

import javax.annotation.Nonnull;

public class ClientDetails {
    public final String deviceId;

    public final String deviceTypeId;

    /**
     * Preconditions.checkNotNull throws a NullPointerException with the given message when a
     * builder field is still null, so a builder missing either id never produces an instance.
     */
    private ClientDetails(@Nonnull final Builder builder) {
        this.deviceId = Preconditions.checkNotNull(builder.deviceId, "Unexpected null field: deviceId");
        this.deviceTypeId = Preconditions.checkNotNull(builder.deviceTypeId, "Unexpected null field: deviceTypeId");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ClientDetails)) {
            return false;
        }
        final ClientDetails typed = (ClientDetails) obj;
        // Both ids must match, and hashCode below uses the same two fields, so equal instances
        // always hash alike.
        return Objects.equal(this.deviceId, typed.deviceId) &&
               Objects.equal(this.deviceTypeId, typed.deviceTypeId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(deviceId, deviceTypeId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("deviceId", deviceId)
            .add("deviceTypeId", deviceTypeId)
            .toString();
    }

    public static class Builder {
        @Nonnull
        public String deviceId;
        @Nonnull
        public String deviceTypeId;

        public ClientDetails build() {
            return new ClientDetails(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<ClientDetails> {
        public Parser(ObjectMapper mapper) {
            super(mapper);
        }

        private final SimpleParsers.StringParser mdeviceIdParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mdeviceTypeIdParser = SimpleParsers.StringParser.INSTANCE;

        @Override
        public ClientDetails parse(@Nonnull JsonNode parser)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block closes the trace even when parseInternal throws, so each
            // beginTrace is matched by one endTrace; the streaming overload does the same under
            // its own trace name.
            final Object token = proxy.beginTrace("ClientDetails:ParseTree");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public ClientDetails parse(@Nonnull JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("ClientDetails:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        /**
         * Walks the object's field names; names other than the two ids match no case and are
         * ignored.
         */
        private ClientDetails parseInternal(JsonNode parser)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(parser, "ClientDetails");
            final Builder builder = new Builder();
            final Iterator<String> elementNameIterator = (parser).fieldNames();
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            while (elementNameIterator.hasNext()) {
                final String elementName = elementNameIterator.next();
                final JsonNode elementValue = (parser).get(elementName);
                try {
                    // Dispatches on the name's hash and then confirms with equals, since different
                    // names can share a hash; a match on hash alone assigns nothing.
                    switch (elementName.hashCode()) {
                        case 1109191185:
                            if (elementName.equals("deviceId")) {
                                // An explicit JSON null stores null without calling the string
                                // parser, leaving deviceId unset for the required checks after the
                                // loop.
                                builder.deviceId = elementValue.isNull() ? null : mdeviceIdParser.parse(elementValue);
                            }
                            break;
                        case -894884885:
                            if (elementName.equals("deviceTypeId")) {
                                builder.deviceTypeId = elementValue.isNull() ? null : mdeviceTypeIdParser.parse(elementValue);
                            }
                            break;
                    }
                } catch (final JsonContractException e) {
                    // The failed field keeps its earlier value, which is null here because an
                    // object node holds each name once, and the loop goes on to the next name.
                    proxy.exception(e, elementName + " failed to parse when parsing ClientDetails so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Runs after every field has been tried, so a missing, null or unparseable id is
            // checked here; the constructor behind build() would also reject it with a
            // NullPointerException.
            JsonParsingUtils.checkNotNull(builder.deviceId, this, "deviceId");
            JsonParsingUtils.checkNotNull(builder.deviceTypeId, this, "deviceTypeId");

            return builder.build();
        }

        private ClientDetails parseInternal(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the parser must already sit on this object's START_OBJECT token; from
            // there it reads forward until JsonValidator.isInsideObject reports the object is
            // over.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The recovery loop compares against this context by identity.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Only field names start a step; any other token reached here is passed over.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String elementName = parser.getCurrentName();

                // Moves onto the value, so token below is the value's first token, such as
                // VALUE_STRING, VALUE_NULL or START_OBJECT.
                parser.nextToken();

                final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                final JsonToken token = parser.getCurrentToken();
                try {
                    // Each break sits inside its if, so a name whose hash matches but whose text
                    // differs falls through to the next check and finally to default, which skips
                    // its value like any unknown field.
                    switch (elementName.hashCode()) {
                        case 1109191185:
                            if (elementName.equals("deviceId")) {
                                builder.deviceId = token == JsonToken.VALUE_NULL ? null : mdeviceIdParser.parse(parser);
                                break;
                            }
                        case -894884885:
                            if (elementName.equals("deviceTypeId")) {
                                builder.deviceTypeId = token == JsonToken.VALUE_NULL ? null : mdeviceTypeIdParser.parse(parser);
                                break;
                            }
                        default:
                            // For an object or array value this skips to its closing token, so the
                            // next nextToken lands on the following field name; for a scalar value
                            // it does nothing.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    proxy.exception(e, elementName + " failed to parse when parsing ClientDetails so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.deviceId, this, "deviceId");
            JsonParsingUtils.checkNotNull(builder.deviceTypeId, this, "deviceTypeId");

            return builder.build();
        }
    }
}
