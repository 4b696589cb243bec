/*
 * Holds a Widevine key's id, key type and optional HDCP constraint as an immutable value, filled
 * through a mutable Builder and checked when the Builder is built. Parser reads that value from
 * JSON either as a token stream or as an already parsed JsonNode tree. Both paths fill a Builder
 * field by field: the nested hdcp object goes to WidevineLicenseHdcpConstraint.Parser, id to a
 * string parser and keyType to an enum parser, and a field whose value breaks its contract is
 * logged and skipped. After all fields are read, id and keyType must be non-null, so a missing,
 * null or failed required field ends the parse, while a bad hdcp only leaves it absent. The public
 * parse methods wrap each path in a begin/end trace.
 */
package com.amazon.atvplaybackresource.widevine;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Metadata describing a Widevine key.
 *
 * This class is immutable.
 */
public class WidevineKeyMetadata {
    /**
     * Optional hdcp constraints set on the Widevine license.
     */
    public final Optional<WidevineLicenseHdcpConstraint> hdcp;

    /**
     * The ID of the key.
     */
    public final String id;

    /**
     * The type of the Widevine key.
     */
    public final WidevineKeyType keyType;

    /**
     * A null builder.hdcp becomes an absent Optional, so callers test presence instead of null; id
     * and keyType get no such fallback.
     */
    private WidevineKeyMetadata(final Builder builder) {
        this.hdcp = Optional.fromNullable(builder.hdcp);

        // Preconditions.checkNotNull throws NullPointerException with the given message, so a
        // Builder built directly without id or keyType fails here rather than later.
        this.id = Preconditions.checkNotNull(builder.id, "Unexpected null field: id");
        this.keyType = Preconditions.checkNotNull(builder.keyType, "Unexpected null field: keyType");
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WidevineKeyMetadata)) {
            return false;
        }
        WidevineKeyMetadata other = (WidevineKeyMetadata)obj;
        // Optional compares by contained value, so two instances that both lack hdcp are equal
        // when id and keyType match.
        return Objects.equal(hdcp, other.hdcp)
            && Objects.equal(id, other.id)
            && Objects.equal(keyType, other.keyType);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances always share a
        // hash code.
        return Objects.hashCode(hdcp, id, keyType);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("hdcp", hdcp)
            .add("id", id)
            .add("keyType", keyType)
            .toString();
    }

    /**
     * A builder for WidevineKeyMetadata.
     */
    public static class Builder {

        /**
         * See {@link WidevineKeyMetadata#hdcp}.
         */
        public WidevineLicenseHdcpConstraint hdcp;

        /**
         * See {@link WidevineKeyMetadata#id}.
         */
        public String id;

        /**
         * See {@link WidevineKeyMetadata#keyType}.
         */
        public WidevineKeyType keyType;

        /**
         * Builds from the fields as they stand; the builder is not cleared, so repeated calls give
         * new instances with the same values.
         */
        public WidevineKeyMetadata build() {
            return new WidevineKeyMetadata(this);
        }
    }

    /**
     * A parser/deserializer for WidevineKeyMetadata.
     */
    public static class Parser extends JacksonJsonParserBase<WidevineKeyMetadata> {

        /**
         * The field parsers are created once per Parser and reused for every object it reads.
         */
        private final WidevineLicenseHdcpConstraint.Parser mWidevineLicenseHdcpConstraintParser;
        private final SimpleParsers.StringParser mWidevineKeyIdParser;
        private final EnumParser<WidevineKeyType> mWidevineKeyTypeParser;

        /**
         * Constructor
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mWidevineLicenseHdcpConstraintParser = new WidevineLicenseHdcpConstraint.Parser(objectMapper);
            mWidevineKeyIdParser = SimpleParsers.StringParser.INSTANCE;
            mWidevineKeyTypeParser = EnumParser.newParser(WidevineKeyType.class);
        }

        /**
         * Expects the parser on the object's START_OBJECT token; objectContext records that
         * object's nesting level so the catch block can return to it after a failed value.
         */
        private WidevineKeyMetadata parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token = parser.nextToken();

            while(JsonValidator.isInsideObject(token)) {
                // Tokens other than field names at this level are stepped over, so the switch only
                // ever sees a name followed by its value.
                if (token != JsonToken.FIELD_NAME) {
                    token = parser.nextToken();
                    continue;
                }
                String fieldName = parser.getCurrentName();
                // Moves onto the field's value; each value parser starts reading from this token.
                token = parser.nextToken();
                JsonToken currentToken = parser.getCurrentToken();
                
                try {
                    switch (fieldName) {
                        case "hdcp":
                            // A JSON null sets the field without calling the sub-parser, so
                            // "hdcp": null gives an absent hdcp just as leaving the field out
                            // does.
                            builder.hdcp = currentToken == JsonToken.VALUE_NULL
                                ? null
                                : mWidevineLicenseHdcpConstraintParser.parse(parser);
                            break;

                        case "id":
                            // A null id is accepted here but rejected by the check after the loop.
                            builder.id = currentToken == JsonToken.VALUE_NULL
                                ? null
                                : mWidevineKeyIdParser.parse(parser);
                            break;

                        case "keyType":
                            builder.keyType = currentToken == JsonToken.VALUE_NULL
                                ? null
                                : mWidevineKeyTypeParser.parse(parser);
                            break;

                        default:
                            // skipChildren jumps from a START_OBJECT or START_ARRAY to its
                            // matching end token and leaves a scalar in place, so the nextToken
                            // below moves past the unknown value either way. Example: for
                            // {"id":"k1","keyType":"CONTENT","x":{"a":1}}, x's object is skipped
                            // to its END_OBJECT and the result has hdcp absent.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failure is logged and parsing goes on; the field keeps its earlier
                    // value, normally null, which the checks below turn into a failure when it is
                    // id or keyType.
                    ServiceTypesProxy.getInstance().exception(
                            e, fieldName + " failed to parse when parsing WidevineKeyMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
                // Steps past the value just read, or past its end token, to the next field name or
                // the end of this object.
                token = parser.nextToken();
            }
            // Required fields are checked only after every field is read, so their order in the
            // JSON does not matter.
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.keyType, this, "keyType");
            return builder.build();
        }

        /**
         * Tree path: the whole object is already in memory, so unknown fields need no skipping and
         * a failed field needs no token recovery.
         */
        private WidevineKeyMetadata parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "WidevineKeyMetadata");
            Builder builder = new Builder();
            Iterator<String> iterator = tree.fieldNames();

            while(iterator.hasNext()) {
                String fieldName = iterator.next();
                JsonNode child = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "hdcp":
                            builder.hdcp = child.isNull() ? null : mWidevineLicenseHdcpConstraintParser.parse(child);
                            break;

                        case "id":
                            builder.id = child.isNull() ? null : mWidevineKeyIdParser.parse(child);
                            break;

                        case "keyType":
                            builder.keyType = child.isNull() ? null : mWidevineKeyTypeParser.parse(child);
                            break;

                        // Unknown field names are ignored.
                        default:
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(
                            e, fieldName + " failed to parse when parsing WidevineKeyMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.keyType, this, "keyType");
            return builder.build();
        }

        @Override
        public WidevineKeyMetadata parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // endTrace runs in finally, so the trace begun here is closed even when parsing
            // throws.
            Object beginToken = proxy.beginTrace("WidevineKeyMetadata:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(beginToken);
            }
        }

        @Override
        public WidevineKeyMetadata parse(final JsonNode tree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object beginToken = proxy.beginTrace("WidevineKeyMetadata:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(beginToken);
            }
        }
    }
}
