/*
 * Holds an immutable request of eight fields and builds it from JSON, either from a streaming
 * JsonParser or from a JsonNode tree. Both parse paths fill a mutable Builder one field at a time.
 * Any field whose value throws JsonContractException is logged and skipped, and five required
 * fields are checked before build. The constructor copies the Builder: it wraps features,
 * enabledDebugModes and weblabOverrides in Optional, absent when null, and rejects null in the
 * other five with NullPointerException. The Parser creates its sub-parsers once and runs each
 * parse inside a ServiceTypesProxy trace that is ended in a finally block.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.DebugMode;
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class DetailPageActionsRequest {
    /**
     * Absent when the JSON left features out, sent null, or its value failed to parse;
     * enabledDebugModes and weblabOverrides follow the same rule.
     */
    public final Optional<DetailPageFeatures> features;
    public final String deviceTypeId;
    public final ImmutableList<String> identifiers;
    public final String deviceId;
    public final Optional<ImmutableList<DebugMode>> enabledDebugModes;
    public final String geoToken;
    public final Optional<ImmutableMap<String, String>> weblabOverrides;
    public final String identityContext;

    /**
     * Reached only through Builder.build. The parsers check the five required fields before
     * calling build, so a null required field reaches this point only from a Builder filled by
     * hand. Such a field fails here with a NullPointerException that names it.
     */
    private DetailPageActionsRequest(final Builder builder) {
        this.features = Optional.fromNullable(builder.features);
        this.deviceTypeId = Preconditions.checkNotNull(builder.deviceTypeId, "Unexpected null field: deviceTypeId");
        this.identifiers = Preconditions.checkNotNull(builder.identifiers, "Unexpected null field: identifiers");
        this.deviceId = Preconditions.checkNotNull(builder.deviceId, "Unexpected null field: deviceId");
        this.enabledDebugModes = Optional.fromNullable(builder.enabledDebugModes);
        this.geoToken = Preconditions.checkNotNull(builder.geoToken, "Unexpected null field: geoToken");
        this.weblabOverrides = Optional.fromNullable(builder.weblabOverrides);
        this.identityContext = Preconditions.checkNotNull(builder.identityContext, "Unexpected null field: identityContext");
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DetailPageActionsRequest)) {
            return false;
        }
        final DetailPageActionsRequest cast = (DetailPageActionsRequest) obj;
        // True only when all eight fields match. The negated OR chain stops at the first pair that
        // differs. Optionals compare by presence and content, so absent equals absent.
        return !(!Objects.equal(this.features, cast.features) ||
                !Objects.equal(this.deviceTypeId, cast.deviceTypeId) ||
                !Objects.equal(this.identifiers, cast.identifiers) ||
                !Objects.equal(this.deviceId, cast.deviceId) ||
                !Objects.equal(this.enabledDebugModes, cast.enabledDebugModes) ||
                !Objects.equal(this.geoToken, cast.geoToken) ||
                !Objects.equal(this.weblabOverrides, cast.weblabOverrides) ||
                !Objects.equal(this.identityContext, cast.identityContext));
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal requests always get equal
        // hashes.
        return Objects.hashCode(this.features, this.deviceTypeId, this.identifiers, this.deviceId, this.enabledDebugModes, this.geoToken, this.weblabOverrides, this.identityContext);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("features", features)
                .add("deviceTypeId", deviceTypeId)
                .add("identifiers", identifiers)
                .add("deviceId", deviceId)
                .add("enabledDebugModes", enabledDebugModes)
                .add("geoToken", geoToken)
                .add("weblabOverrides", weblabOverrides)
                .add("identityContext", identityContext)
                .toString();
    }

    /**
     * Mutable, unchecked holder that both parse paths fill. Fields left null stay null until
     * build, where the optional ones become absent and the required ones throw.
     */
    public static class Builder {
        public DetailPageFeatures features;
        public String deviceTypeId;
        public ImmutableList<String> identifiers;
        public String deviceId;
        public ImmutableList<DebugMode> enabledDebugModes;
        public String geoToken;
        public ImmutableMap<String, String> weblabOverrides;
        public String identityContext;

        public DetailPageActionsRequest build() {
            return new DetailPageActionsRequest(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<DetailPageActionsRequest> {

        /**
         * Sub-parsers are built once per Parser and reused for every request. The four string
         * fields share the single StringParser.INSTANCE.
         */
        private final DetailPageFeatures.Parser mDetailPageFeaturesParser;

        private final ListParser<String> mIdentifiersParser;

        private final ListParser<DebugMode> mEnabledDebugModesParser;

        private final MapParser<String, String> mWeblabOverridesParser;

        private final SimpleParsers.StringParser mDeviceTypeIdParser;

        private final SimpleParsers.StringParser mDeviceIdParser;

        private final SimpleParsers.StringParser mGeoTokenParser;

        private final SimpleParsers.StringParser mIdentityContextParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mDetailPageFeaturesParser = new DetailPageFeatures.Parser(objectMapper);
            this.mIdentifiersParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
            // Each list element is read as a DebugMode constant by EnumParser, wrapped in a
            // ListParser.
            this.mEnabledDebugModesParser = ListParser.newParser(EnumParser.newParser(DebugMode.class));
            this.mWeblabOverridesParser =  MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            this.mDeviceTypeIdParser = SimpleParsers.StringParser.INSTANCE;
            this.mDeviceIdParser = SimpleParsers.StringParser.INSTANCE;
            this.mGeoTokenParser = SimpleParsers.StringParser.INSTANCE;
            this.mIdentityContextParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public DetailPageActionsRequest parse(final JsonNode jsonObject) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Ended in finally, so the trace closes whether parsing returns or throws.
            final Object token = proxy.beginTrace("DetailPageActionsRequest:ParseTree");
            try {
                return this.parseInternal(jsonObject);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public DetailPageActionsRequest parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("DetailPageActionsRequest:Parse");
            try {
                return this.parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        /**
         * Expects the parser to sit on this object's START_OBJECT token, which checkEqual
         * enforces. It returns once the loop leaves the object.
         */
        private DetailPageActionsRequest parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the catch block can unwind back to this object's level after a nested value
            // fails partway through.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (true) {
                token = parser.nextToken();
                // The loop ends once JsonValidator.isInsideObject rejects the token, such as at
                // this object's closing brace.
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }
                // Only a field name starts a value; any other token at this level is passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Steps onto the value, so each sub-parser is called with the parser on the
                // value's first token and the null check below sees that token.
                parser.nextToken();
                final JsonToken fieldValueToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "features":
                            // A JSON null leaves the field null without calling the sub-parser. A
                            // repeated field name overwrites the earlier value, because each case
                            // simply assigns.
                            builder.features = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mDetailPageFeaturesParser.parse(parser);
                            break;
                        case "deviceTypeId":
                            builder.deviceTypeId = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mDeviceTypeIdParser.parse(parser);
                            break;
                        case "identifiers":
                            builder.identifiers = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mIdentifiersParser.parse(parser);
                            break;
                        case "deviceId":
                            builder.deviceId = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mDeviceIdParser.parse(parser);
                            break;
                        case "enabledDebugModes":
                            builder.enabledDebugModes = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mEnabledDebugModesParser.parse(parser);
                            break;
                        case "geoToken":
                            builder.geoToken = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mGeoTokenParser.parse(parser);
                            break;
                        case "weblabOverrides":
                            builder.weblabOverrides = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mWeblabOverridesParser.parse(parser);
                            break;
                        case "identityContext":
                            builder.identityContext = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mIdentityContextParser.parse(parser);
                            break;
                        default:
                            // For an unknown field, skipChildren jumps past a nested object or
                            // array and does nothing for a scalar. The next nextToken then reads
                            // the following field name.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failed field keeps whatever the builder already held, which is null on
                    // its first occurrence. An optional field then ends up absent, and a required
                    // one is caught by the checks after the loop.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing DetailPageActionsRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Runs only after every field has been read. A required field that was missing, sent
            // as null or failed to parse is reported here. For example, "identifiers": null with
            // the other four present passes deviceTypeId and is caught by the identifiers check.
            JsonParsingUtils.checkNotNull(builder.deviceTypeId, this, "deviceTypeId");
            JsonParsingUtils.checkNotNull(builder.identifiers, this, "identifiers");
            JsonParsingUtils.checkNotNull(builder.deviceId, this, "deviceId");
            JsonParsingUtils.checkNotNull(builder.geoToken, this, "geoToken");
            JsonParsingUtils.checkNotNull(builder.identityContext, this, "identityContext");
            return builder.build();
        }

        /**
         * Tree counterpart of the streaming path. It first requires an object node, then walks the
         * node's field names in order.
         */
        private DetailPageActionsRequest parseInternal(final JsonNode jsonObject) throws IOException, JsonContractException {

            JsonParsingUtils.throwIfNotObject(jsonObject, "DetailPageActionsRequest");
            final Builder builder = new Builder();
            final Iterator<String> fieldNameItr = jsonObject.fieldNames();
            while (fieldNameItr.hasNext()) {
                final String fieldName = fieldNameItr.next();
                // The node already holds the whole value, so unlike the streaming path nothing
                // needs skipping or unwinding.
                final JsonNode node = jsonObject.get(fieldName);
                try {
                    // There is no default case, so unknown field names fall through and are
                    // ignored.
                    switch (fieldName) {
                        case "features":
                            // isNull is true only for an explicit JSON null. A field that is left
                            // out never reaches this switch, and its builder field also stays
                            // null.
                            builder.features = node.isNull() ? null : this.mDetailPageFeaturesParser.parse(node);
                            break;
                        case "deviceTypeId":
                            builder.deviceTypeId = node.isNull() ? null : this.mDeviceTypeIdParser.parse(node);
                            break;
                        case "identifiers":
                            builder.identifiers = node.isNull() ? null : this.mIdentifiersParser.parse(node);
                            break;
                        case "deviceId":
                            builder.deviceId = node.isNull() ? null : this.mDeviceIdParser.parse(node);
                            break;
                        case "enabledDebugModes":
                            builder.enabledDebugModes = node.isNull() ? null : this.mEnabledDebugModesParser.parse(node);
                            break;
                        case "geoToken":
                            builder.geoToken = node.isNull() ? null : this.mGeoTokenParser.parse(node);
                            break;
                        case "weblabOverrides":
                            builder.weblabOverrides = node.isNull() ? null : this.mWeblabOverridesParser.parse(node);
                            break;
                        case "identityContext":
                            builder.identityContext = node.isNull() ? null : this.mIdentityContextParser.parse(node);
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // With no stream position to restore, a failed field is only logged and the
                    // loop moves to the next name.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing DetailPageActionsRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // The same five required fields are checked as in the streaming path before build.
            JsonParsingUtils.checkNotNull(builder.deviceTypeId, this, "deviceTypeId");
            JsonParsingUtils.checkNotNull(builder.identifiers, this, "identifiers");
            JsonParsingUtils.checkNotNull(builder.deviceId, this, "deviceId");
            JsonParsingUtils.checkNotNull(builder.geoToken, this, "geoToken");
            JsonParsingUtils.checkNotNull(builder.identityContext, this, "identityContext");
            return builder.build();
        }
    }

}
