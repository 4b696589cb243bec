/*
 * Holds one title's access details (a source id, an action type and a list of access metadata
 * entries) and reads them from JSON, either by streaming tokens or from an already parsed tree.
 * Both parse paths fill a mutable Builder field by field, then build a value whose members are
 * Guava Optionals. A member is absent wherever the JSON omitted the field, gave null, or failed to
 * parse it. A field that breaks its contract is logged and left unset instead of failing the whole
 * object. Nested entries are delegated to AccessMetadata.Parser.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.metadata;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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

public class AccessDetails {

    /**
     * fromNullable turns each null left in the builder into Optional.absent(), so no member of the
     * built object is ever a null reference.
     */
    private AccessDetails(final Builder builder) {
        this.sourceId = Optional.fromNullable(builder.sourceId);
        this.accessActionType = Optional.fromNullable(builder.accessActionType);
        this.accessMetadataList = Optional.fromNullable(builder.accessMetadataList);
    }

    public final Optional<String> sourceId;

    public final Optional<AccessActionType> accessActionType;

    /**
     * Absent covers both a missing key and an explicit null; the two cases cannot be told apart
     * after building.
     */
    public final Optional<ImmutableList<AccessMetadata>> accessMetadataList;

    /**
     * Value equality over all three Optionals, where absent equals absent, so two instances parsed
     * from the same JSON compare equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AccessDetails)) {
            return false;
        }
        final AccessDetails other = (AccessDetails)o;
        return Objects.equal(this.sourceId, other.sourceId)
                && Objects.equal(this.accessActionType, other.accessActionType)
                && Objects.equal(this.accessMetadataList, other.accessMetadataList);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(sourceId, accessActionType, accessMetadataList);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("sourceId", this.sourceId)
                .add("accessActionType", this.accessActionType)
                .add("accessMetadataList", this.accessMetadataList)
                .toString();
    }

    /**
     * Mutable holder that the parsers write into directly; any field may stay null. build() can be
     * called repeatedly, and each call makes a separate instance from the current field values.
     */
    public static class Builder {
        public String sourceId;

        public AccessActionType accessActionType;

        public ImmutableList<AccessMetadata> accessMetadataList;

        public AccessDetails build() {
            return new AccessDetails(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<AccessDetails> {
        private final EnumParser<AccessActionType> mAccessActionTypeParser = EnumParser.newParser(AccessActionType.class);
        private final ListParser<AccessMetadata> mAccessMetadataListParser;

        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // The list parser wraps a new AccessMetadata.Parser built on the same ObjectMapper, so
            // each list element gets AccessMetadata's own per-field error handling.
            mAccessMetadataListParser = ListParser.newParser(new AccessMetadata.Parser(objectMapper));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public AccessDetails parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy sTypes = ServiceTypesProxy.getInstance();
            final Object token = sTypes.beginTrace("AccessDetails:Parse");
            try {
                return parseInternal(jp);
            } finally {
                sTypes.endTrace(token);
            }
        }

        private AccessDetails parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: jp must already be on this object's START_OBJECT token. The context
            // captured next marks this object's level, and recovery after a failed field returns
            // to it.
            com.amazon.avod.util.json.JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                // Only FIELD_NAME tokens start work. The value token is read right after, so t
                // shows whether the literal was null before any sub-parser runs.
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    jp.nextToken();
                    final JsonToken t = jp.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "sourceId":
                                // Later duplicate keys overwrite earlier ones, so an explicit null
                                // after a value clears that value.
                                builder.sourceId = (t == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                break;
                            case "accessActionType":
                                builder.accessActionType = (t == JsonToken.VALUE_NULL) ? null : mAccessActionTypeParser.parse(jp);
                                break;
                            case "accessMetadataList":
                                builder.accessMetadataList = (t == JsonToken.VALUE_NULL) ? null : mAccessMetadataListParser.parse(jp);
                                break;
                            default:
                                // Unknown keys are skipped whole: skipChildren jumps past a nested
                                // object or array and does nothing for a scalar, leaving the loop
                                // at this object's level.
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing AccessDetails " +
                                "so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Example: {"sourceId":"s1","accessActionType":null,"extra":[1,2]} yields sourceId
            // present as "s1", with accessActionType and accessMetadataList absent and extra
            // ignored.
            return builder.build();
        }

        @Override
        public AccessDetails parse(final JsonNode jnode) throws IOException, JsonContractException {
            final ServiceTypesProxy sTypes = ServiceTypesProxy.getInstance();
            final Object token = sTypes.beginTrace("AccessDetails:ParseTree");
            try {
                return parseInternal(jnode);
            } finally {
                sTypes.endTrace(token);
            }
        }

        private AccessDetails parseInternal(final JsonNode jnode) throws IOException, JsonContractException {
            // Tree variant of the same mapping. It needs no skipping or context recovery, because
            // each child node is complete, and unknown keys simply fall through the switch.
            JsonParsingUtils.throwIfNotObject(jnode, AccessDetails.class.getSimpleName());
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = jnode.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode child = jnode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "sourceId":
                            builder.sourceId = child.isNull() ? null : mStringParser.parse(child);
                            break;
                        case "accessActionType":
                            builder.accessActionType = child.isNull() ? null : mAccessActionTypeParser.parse(child);
                            break;
                        case "accessMetadataList":
                            builder.accessMetadataList = child.isNull() ? null : mAccessMetadataListParser.parse(child);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // A failing child loses only its own field and iteration moves to the next
                    // key; exceptions other than JsonContractException propagate to the caller.
                    com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing AccessDetails " +
                            "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }
}
