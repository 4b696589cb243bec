/*
 * Carries a single DVR flag parsed from a JSON object. A public Builder is the mutable staging
 * area, and a nested Parser fills it from either a streaming JsonParser or a JsonNode tree. The
 * flag is a primitive, so a missing key, an explicit null and a value that fails to parse all
 * leave it false. Each parse runs inside a trace opened and closed on the ServiceTypesProxy
 * singleton. Field-level contract errors are reported there instead of aborting the object.
 */
package com.amazon.atv.schedule;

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
 * Class intended for managing channel metadata
 */
public class ChannelMetadata {
    /**
     * There is no absent state: false means either an explicit false or no usable value, and
     * callers cannot tell the two apart.
     */
    public final boolean enableDVR;

    private ChannelMetadata(final Builder builder) {
        this.enableDVR = builder.enableDVR;
    }

    @Override
    public boolean equals(final Object compareObject) {
        boolean isEqual = false;

        if (compareObject == this) {
            isEqual = true;
        } else if (!(compareObject instanceof ChannelMetadata)) {
            isEqual = false;
        } else {
            final ChannelMetadata otherObject = (ChannelMetadata)compareObject;
            // Objects.equal boxes the two booleans and compares their values.
            isEqual = Objects.equal(enableDVR, otherObject.enableDVR);
        }

        return isEqual;
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(
                enableDVR);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("enableDVR", enableDVR)
                .toString();
    }

    public static class Builder {
        /**
         * Defaults to false, which is what build copies when no key ever set it.
         */
        public boolean enableDVR;

        public ChannelMetadata build() {
            return new ChannelMetadata(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<ChannelMetadata> {

        public Parser(final ObjectMapper jsonParser) {
            super(jsonParser);
        }

        private ChannelMetadata parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                parser.nextToken();
                final JsonToken fieldValueToken = parser.getCurrentToken();
                try {
                switch(fieldName) {
                case "enableDVR":
                    // A primitive cannot hold null, so null is turned into a contract error. For
                    // example, {"enableDVR": null} is reported and the flag stays false.
                    if (fieldValueToken == JsonToken.VALUE_NULL) {
                        // The parser is still on the null scalar, whose context is this object's
                        // own, so the recovery loop below advances nothing and parsing resumes at
                        // the next key.
                        throw new JsonContractException("primitive field enableDVR can't be null");

                    }
                    // Reached only for non-null values. A JsonContractException from the primitive
                    // parser is caught below, with the flag left unchanged.
                    builder.enableDVR = SimpleParsers.parsePrimitiveBoolean(parser);
                    break;
                default:
                    // Skips an unknown key's whole nested object or array, so its inner fields are
                    // never matched against enableDVR.
                    parser.skipChildren();
                     break;
                }
                } catch (JsonContractException ex) {
                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                // Reports the failure and keeps parsing. With duplicate keys, a later valid
                // enableDVR still overwrites an earlier failure.
                ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing ChannelMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private ChannelMetadata parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "ChannelMetadata");
            final Builder builder = new Builder();

            for (final Iterator<String> fieldNames = tree.fieldNames(); fieldNames.hasNext();) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValueNode = tree.get(fieldName);
                try {
                switch(fieldName) {
                case "enableDVR":
                    // The tree path applies the same null rule, so both parse overloads give the
                    // same flag for the same input.
                    if (fieldValueNode.isNull()) {
                        throw new JsonContractException("primitive field enableDVR can't be null");

                    }
                    builder.enableDVR = SimpleParsers.parsePrimitiveBoolean(fieldValueNode);
                    break;
                default:
                     break;
                }
                } catch (JsonContractException ex) {
                ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing ChannelMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public ChannelMetadata parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The handle returned by beginTrace is passed to endTrace in the finally block, so the
            // trace closes even when parsing throws.
            final Object handle = proxy.beginTrace("ChannelMetadata:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(handle);
            }
        }

        @Override
        public ChannelMetadata parse(final JsonNode tree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace("ChannelMetadata:ParseTree");
            try {
            return parseInternal(tree);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }
}
