/*
 * Reads an error payload into an immutable object whose fields are all Optional: a message, an
 * error code, and a map from DebugType values to lists of DebugAttribute. The nested Parser reads
 * either a Jackson token stream or a JsonNode tree into a Builder inside a ServiceTypesProxy trace
 * and then calls build(). No field is required and no required-field check is made, so the result
 * holds whichever fields parsed.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/*
* Internal Service Exception
*/
public class InternalServiceException {
    /**
     * An omitted field, a JSON null or a failed parse all end up as Optional.absent().
     */
    public final Optional<String> message;
    public final Optional<ImmutableMap<DebugType, ImmutableList<DebugAttribute>>> debugAttributes;
    public final Optional<String> errorCode;

    /**
     * Protected, so subclasses and classes in this package can construct instances; null values
     * are wrapped, never rejected.
     */
    protected InternalServiceException(final Builder builder) {
        this.message = Optional.fromNullable(builder.message);
        this.debugAttributes = Optional.fromNullable(builder.debugAttributes);
        this.errorCode = Optional.fromNullable(builder.errorCode);
    }

    /**
     * Equality covers all three Optional fields, so two instances with every field absent are
     * equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof InternalServiceException)) {
            return false;
        }

        final InternalServiceException other = (InternalServiceException) o;

        return
                Objects.equal(this.message, other.message) &&
                Objects.equal(this.debugAttributes, other.debugAttributes) &&
                Objects.equal(this.errorCode, other.errorCode) &&
                true;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return com.google.common.base.Objects.hashCode(
                this.message,
                this.debugAttributes,
                this.errorCode);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("message", this.message)
            .add("debugAttributes", this.debugAttributes)
            .add("errorCode", this.errorCode)
            .toString();
    }

    /*
    * Builder, which facilitates parsing
    */
    public static class Builder {
        /**
         * Plain mutable holders that the Parser assigns directly; each stays null unless a
         * non-null value is parsed for it.
         */
        public String message;
        public ImmutableMap<DebugType, ImmutableList<DebugAttribute>> debugAttributes;
        public String errorCode;

        /**
         * Each call builds a new instance from the current values, with no checks because no field
         * is required.
         */
        public InternalServiceException build() {
            return new InternalServiceException(this);
        }
    }

    static public class Parser extends JacksonJsonParserBase<InternalServiceException> {
        /**
         * Keys are read with an EnumParser over DebugType and values as lists of DebugAttribute,
         * so debugAttributes comes out as a map from each debug type to its attributes.
         */
        private final MapParser<DebugType, ImmutableList<DebugAttribute>> mDebugAttributesParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mDebugAttributesParser = MapParser.newParser(
                    EnumParser.newParser(DebugType.class),
                    ListParser.newParser(new DebugAttribute.Parser(objectMapper))
            );
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Same token walk as ImageTextLink's streaming parser, but build() is returned from inside
         * the loop as soon as a token is no longer inside the object, with no required-field
         * check.
         */
        private InternalServiceException parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonToken crt;

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so the error handler can skip forward to this object's level after a nested
            // value such as debugAttributes fails partway through.
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (true) {
                crt = jp.nextToken();
                // Sole exit of the otherwise endless loop; a token outside the object ends parsing
                // with whatever fields were set.
                if (!JsonValidator.isInsideObject(crt)) {
                    return builder.build();
                }
                if (crt != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();

                // Advances onto the value so null can be tested before a sub-parser runs.
                jp.nextToken();
                final JsonToken valueToken = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "message":
                            builder.message = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                            break;
                        case "errorCode":
                            builder.errorCode = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = (valueToken == JsonToken.VALUE_NULL) ? null : mDebugAttributesParser.parse(jp);
                            break;

                        default:
                            // Unknown fields are skipped whole, including nested objects and
                            // arrays.
                            jp.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The field keeps its previous value, which is null unless an earlier entry
                    // with the same name set it, and parsing continues with the next field.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing InternalServiceException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
        }

        /**
         * Tree form: looks up each field of the JsonNode by name, and unknown fields fall to the
         * default case and are ignored.
         */
        private InternalServiceException parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jn, "InternalServiceException");
            final Builder builder = new Builder();

            Iterator<String> jnIter = jn.fieldNames();
            while (jnIter.hasNext()) {
                final String fieldName = jnIter.next();
                final JsonNode valueNode = jn.get(fieldName);

                try {
                    switch (fieldName) {
                        case "message":
                            builder.message = (valueNode.isNull()) ? null : mStringParser.parse(valueNode);
                            break;
                        case "errorCode":
                            builder.errorCode = (valueNode.isNull()) ? null : mStringParser.parse(valueNode);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = (valueNode.isNull()) ? null : mDebugAttributesParser.parse(valueNode);
                            break;

                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // No skipping is needed here because the tree is already built, so the failure
                    // is only logged.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing InternalServiceException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Returned without required-field checks, matching the streaming path.
            return builder.build();
        }

        @Override
        public InternalServiceException parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            // Streaming entry point wrapped in a trace that the finally block closes even when
            // parsing throws.
            final Object traceHandle = stProxy.beginTrace("InternalServiceException:Parse");

            try {
                return parseInternal(jp);
            } finally {
                stProxy.endTrace(traceHandle);
            }
        }

        @Override
        public InternalServiceException parse(final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            // Tree entry point with its own trace name, closed in finally like the streaming one.
            final Object traceHandle = stProxy.beginTrace("InternalServiceException:ParseTree");

            try {
                return parseInternal(jn);
            } finally {
                stProxy.endTrace(traceHandle);
            }
        }
    }
}
