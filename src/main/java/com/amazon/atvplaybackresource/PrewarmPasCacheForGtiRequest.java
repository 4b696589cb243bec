/*
 * Models a request to prewarm a cache for a gti within a territory, for a given device capability,
 * and reads it from JSON. All three fields are required. The nested Parser turns the two strings
 * into values with the shared string parser and hands the nested deviceCapability object to
 * DeviceCapability.Parser. Either a token stream or a JsonNode tree fills a mutable Builder. The
 * parser then checks all three fields and calls build(), whose constructor checks them again. A
 * field value that fails to parse is logged through ServiceTypesProxy, and parsing continues.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class PrewarmPasCacheForGtiRequest {

    public final String territory;
    public final String gti;
    /**
     * Parsed by DeviceCapability.Parser, so its shape and validation rules come from that class.
     */
    public final DeviceCapability deviceCapability;

    /**
     * Each of the three fields must be non-null; Preconditions.checkNotNull throws
     * NullPointerException naming the first null field, checked in the order territory, gti,
     * deviceCapability.
     */
    private PrewarmPasCacheForGtiRequest(final Builder builder) {
        this.territory = Preconditions.<String>checkNotNull(builder.territory, "Unexpected null field: territory");
        this.gti = Preconditions.<String>checkNotNull(builder.gti, "Unexpected null field: gti");
        this.deviceCapability = Preconditions.<DeviceCapability>checkNotNull(builder.deviceCapability, "Unexpected null field: deviceCapability");
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof PrewarmPasCacheForGtiRequest)) {
            return false;
        }

        final PrewarmPasCacheForGtiRequest other = (PrewarmPasCacheForGtiRequest) object;

        // Equality of deviceCapability rests on DeviceCapability's own equals; hashCode below uses
        // the same three fields.
        return (Objects.equal(this.territory, other.territory)
                && Objects.equal(this.gti, other.gti)
                && Objects.equal(this.deviceCapability, other.deviceCapability));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(territory, gti, deviceCapability);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("territory", territory)
                .add("gti", gti)
                .add("deviceCapability", deviceCapability)
                .toString();
    }

    /**
     * No checks happen until build(); leaving any of the three fields null makes build() throw.
     */
    public static class Builder {
        public String territory;
        public String gti;
        public DeviceCapability deviceCapability;

        public PrewarmPasCacheForGtiRequest build() {
            return new PrewarmPasCacheForGtiRequest(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<PrewarmPasCacheForGtiRequest> {

        private final DeviceCapability.Parser mDeviceCapabilityParser;
        private final SimpleParsers.StringParser mstringTargetParser;

        /**
         * The DeviceCapability parser is created once per Parser instance and shared by every
         * call; the string parser is a shared singleton.
         */
        public Parser(final ObjectMapper pDecoder) {
            super(pDecoder);
            mDeviceCapabilityParser = new DeviceCapability.Parser(pDecoder);
            mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Requires the stream to be on this object's START_OBJECT. For
         * {"territory":"t","gti":"g","deviceCapability":{...}}, the two strings are read directly
         * and the nested object is passed whole to the child parser.
         */
        private PrewarmPasCacheForGtiRequest parseInternal(final JsonParser pParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, pParser.getCurrentToken(), pParser);
            final JsonStreamContext objectContext = pParser.getParsingContext();

            while (JsonValidator.isInsideObject(pParser.nextToken())) {
                switch (pParser.getCurrentToken()) {
                    case FIELD_NAME:
                        final String fieldName = pParser.getCurrentName();
                        pParser.nextToken();
                        final JsonToken fieldValueToken = pParser.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "territory":
                                    // Explicit null stores null, which later fails the required
                                    // check; a later duplicate of the same key overwrites the
                                    // earlier value.
                                    builder.territory = (fieldValueToken == JsonToken.VALUE_NULL) ? null : mstringTargetParser.parse(pParser);
                                    break;
                                case "gti":
                                    builder.gti = (fieldValueToken == JsonToken.VALUE_NULL) ? null : mstringTargetParser.parse(pParser);
                                    break;
                                case "deviceCapability":
                                    // The child parser is called while the stream is on the nested
                                    // object's start token.
                                    builder.deviceCapability = (fieldValueToken == JsonToken.VALUE_NULL) ? null : mDeviceCapabilityParser.parse(pParser);
                                    break;
                                default:
                                    // field not found
                                    pParser.skipChildren();
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (pParser.getParsingContext() != objectContext && pParser.nextToken() != null) { }
                            // The field keeps its previous value, normally null, so a failed
                            // required field is then caught by the checks after the loop.
                            ServiceTypesProxy.getInstance().exception(e,
                                    fieldName + " failed to parse when parsing PrewarmPasCacheForGtiRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                }
            }

            // Checked after all keys are read, so their order in the JSON does not matter; the
            // failing field is named through JsonParsingUtils.
            JsonParsingUtils.checkNotNull(builder.territory, this, "territory");
            JsonParsingUtils.checkNotNull(builder.gti, this, "gti");
            JsonParsingUtils.checkNotNull(builder.deviceCapability, this, "deviceCapability");
            return builder.build();
        }

        /**
         * Works on a complete tree, so unknown keys need no skipping and a failed value needs no
         * token recovery; the same required checks follow the loop.
         */
        private PrewarmPasCacheForGtiRequest parseInternal(final JsonNode pTree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(pTree, "PrewarmPasCacheForGtiRequest");
            final Builder builder = new Builder();

            final Iterator<String> treeItr = pTree.fieldNames();
            while (treeItr.hasNext()) {
                final String fieldName = treeItr.next();
                final JsonNode fieldValue = pTree.get(fieldName);
                try {
                    switch (fieldName) {
                        case "territory":
                            builder.territory = (fieldValue.isNull()) ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        case "gti":
                            builder.gti = (fieldValue.isNull()) ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        case "deviceCapability":
                            builder.deviceCapability = (fieldValue.isNull()) ? null : mDeviceCapabilityParser.parse(fieldValue);
                            break;
                        default:
                            // field not found, ignore it
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing PrewarmPasCacheForGtiRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.territory, this, "territory");
            JsonParsingUtils.checkNotNull(builder.gti, this, "gti");
            JsonParsingUtils.checkNotNull(builder.deviceCapability, this, "deviceCapability");
            return builder.build();
        }

        /**
         * Brackets the stream parse in a trace that the finally block always closes, whether
         * parsing returns or throws.
         */
        @Override
        public PrewarmPasCacheForGtiRequest parse(final JsonParser pParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("PrewarmPasCacheForGtiRequest:Parse");
            try {
                return parseInternal(pParser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public PrewarmPasCacheForGtiRequest parse(final JsonNode pTree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("PrewarmPasCacheForGtiRequest:ParseTree");
            try {
                return parseInternal(pTree);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
