/*
 * Holds one required DRM type as an immutable value and reads it from JSON, either by streaming
 * through a JsonParser or by walking a JsonNode tree. Both parse paths copy the value into a
 * mutable Builder. If the value fails to parse, they log it and go on. They then check that type
 * was set before Builder.build passes the Builder to the private constructor. Equality, hash code
 * and string form all depend on type alone.
 */
package com.amazon.atv.playbackauthority.service.model;

import com.amazon.atv.playbackauthority.service.DrmType;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

/**
 * A DRM capability, identified by its DRM type.
 */
public class DrmCapability {

    /**
     * The DRM type stored in the field.
     */
    @Nonnull
    public final DrmType type;

    /**
     * Only Builder.build reaches this constructor. It throws NullPointerException with the given
     * message if the Builder's type is still null, so every instance holds a non-null type.
     */
    private DrmCapability(@Nonnull final Builder builder) {
        type = Preconditions.checkNotNull(builder.type,
                "Unexpected null field: type");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object obj) {
        // Identity shortcut. After it, instanceof also returns false for a null argument, so no
        // explicit null check is needed.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DrmCapability)) {
            return false;
        }

        final DrmCapability rhs = (DrmCapability)obj;
        // Two capabilities are equal exactly when their DRM types are equal, which matches
        // hashCode below.
        return Objects.equal(this.type, rhs.type);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Built from type alone, so objects that are equal under equals hash alike.
        return Objects.hashCode(type);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                    .add("type", type)
                    .toString();
    }

    /**
     * A parser to deserialize instances of {@link DrmCapability}.
     */
    @ThreadSafe
    public static class Parser extends JacksonJsonParserBase<DrmCapability> {
        /**
         * Created once per Parser instance and reused on every call to turn the JSON value of type
         * into a DrmType.
         */
        private final EnumParser<DrmType> mDrmTypeParser = EnumParser.newParser(DrmType.class);

        /**
         * Creates a new {@link DrmCapability.Parser} for reuse.
         *
         * @param objectMapper The Jackson {@link ObjectMapper} to use in deserialization.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Streaming path. It expects the parser to sit on this object's START_OBJECT token, then
         * walks the object's fields one token at a time until the stream leaves the object.
         */
        private DrmCapability parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so that error recovery can tell when the parser is back at this object's level
            // rather than inside a nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (true) {
                final JsonToken nextToken = parser.nextToken();
                // Ends the loop once JsonValidator reports that the token no longer lies inside
                // this object.
                if (!JsonValidator.isInsideObject(nextToken)) {
                    break;
                }
                // Any token at this level other than a field name is passed over.
                if (nextToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the field's value, so currentToken is the value's first token. For
                // example, it is VALUE_STRING for "type":"X", or START_OBJECT for a nested object.
                parser.nextToken();
                final JsonToken currentToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                    case "type":
                        // An explicit JSON null clears type. If the key appears twice, the last
                        // occurrence wins, so a trailing "type":null makes the required check
                        // after the loop fail.
                        builder.type = currentToken == JsonToken.VALUE_NULL
                                ? null
                                : mDrmTypeParser.parse(parser);
                        break;
                    default:
                        // Unknown fields are skipped whole. skipChildren moves past a nested
                        // object or array and does nothing for a scalar, so the next nextToken
                        // reads the following field name.
                        parser.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failure is reported through ServiceTypesProxy and swallowed, so one bad
                    // value does not abort the object. If type was the field that failed, the
                    // check after the loop still catches it.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(jce, fieldName + " failed to parse when parsing "
                            + "DrmCapability so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            // Runs before build, so a missing or null type goes to JsonParsingUtils with this
            // parser and the field name, instead of reaching only the constructor's
            // NullPointerException.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        /**
         * Tree path. The whole object is already in memory, so each field is read by name from the
         * node, and no token skipping or context tracking is needed.
         */
        private DrmCapability parseInternal(@Nonnull final JsonNode parser)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(parser, "DrmCapability");
            final Builder builder = new Builder();
            final Iterator<String> iterator = parser.fieldNames();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                // A JSON null comes back as a null node rather than Java null, which is why the
                // value is tested with isNull.
                final JsonNode currentToken = parser.get(fieldName);
                try {
                    switch (fieldName) {
                    case "type":
                        builder.type = currentToken.isNull()
                                ? null
                                : mDrmTypeParser.parse(currentToken);
                        break;
                    default:
                    }
                } catch (final JsonContractException jce) {
                    // Logged and swallowed as in the streaming path. builder.type keeps whatever
                    // it held before the failed field.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(jce, fieldName + " failed to parse when parsing "
                            + "DrmCapability so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        /**
         * Streaming entry point. The finally block ends the trace whether parseInternal returns or
         * throws.
         */
        @Override
        public DrmCapability parse(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("DrmCapability:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        /**
         * Tree entry point, traced under its own name so the two parse paths can be told apart.
         */
        @Override
        public DrmCapability parse(@Nonnull final JsonNode jp)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("DrmCapability:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

    /**
     * Builder of DrmCapability objects.
     */
    public static class Builder {
        /**
         * The DRM type stored in the field.
         */
        @Nullable
        public DrmType type;
        /**
         * Builds an object with the data accumulated in {@code this}.
         * @return the built object
         */
        @Nonnull
        public DrmCapability build() {
            // Each call builds a new instance from the Builder's current type. The Builder can be
            // changed and built again afterwards.
            return new DrmCapability(this);
        }

    }
}
