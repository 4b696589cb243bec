/*
 * Reads a JSON object into an immutable pair of optional strings, mode and urlSetId, with
 * value-based equality. The nested Parser accepts either a streaming JsonParser or an already
 * parsed JsonNode tree. Each public parse call opens a trace, hands off to a private parseInternal
 * overload and closes the trace. Both overloads fill a mutable Builder one key at a time, ignore
 * unknown keys, and log and carry on past a value that fails to parse. build then turns each null
 * into an absent Optional.
 */
package com.amazon.urlvending;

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

import java.io.IOException;
import java.util.Iterator;

/**
 * Represents the failover mode and URL set ID for a given asset.
 */
public class Failover {
    /**
     * Absent when the key was missing, held JSON null or failed to parse; present only once the
     * string parser returned a value.
     */
    public final Optional<String> mode;
    public final Optional<String> urlSetId;

    /**
     * Only reached through Builder.build. Optional.fromNullable maps a null builder field to
     * Optional.absent(), so neither field of a built instance is ever null.
     */
    private Failover(final Builder builder) {
        this.mode = Optional.fromNullable(builder.mode);
        this.urlSetId = Optional.fromNullable(builder.urlSetId);
    }

    /**
     * Compares the Optionals by value. Two instances parsed from {"mode":"a"} are equal, with
     * urlSetId absent in both. The instanceof test also admits subclasses.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Failover)) {
            return false;
        }
        final Failover other = (Failover) o;
        return Objects.equal(this.mode, other.mode)
            && Objects.equal(this.urlSetId, other.urlSetId);
    }

    /**
     * Hashes the same two fields that equals compares, so equal instances give equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.mode,
            this.urlSetId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("mode", this.mode)
            .add("urlSetId", this.urlSetId)
            .toString();
    }

    /**
     * A {@link com.amazon.avod.util.json.JsonParser} that supports streaming deserialization of a {@link Failover}
     */
     public static class Parser extends JacksonJsonParserBase<Failover> {
        /**
         * A shared singleton used for both fields in both parse paths.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

         public Parser(final ObjectMapper objectMapper) {
             super(objectMapper);
         }

        /**
         * The parser must already sit on the object's START_OBJECT token, and checkEqual tests
         * this before any key is read. Example: {"mode":null,"urlSetId":"abc","x":{"y":1}} gives
         * mode absent and urlSetId "abc", and the whole x value is skipped.
         */
        private Failover parseInternal(final JsonParser jsonParser)
            throws IOException, JsonParseException, JsonContractException {
            final Builder out = new Builder();

            // Try retrieve all possible fields from the data.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Kept so the error handler can tell when the parser is back at this object's own
            // nesting level.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                // Only a field name starts a key/value pair, so any other token at this level is
                // passed over.
                if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jsonParser.getCurrentName();
                // Steps onto the value, so the switch and the null test see its first token.
                jsonParser.nextToken();
                final JsonToken t = jsonParser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "mode":
                        // A JSON null skips the string parser. If a key repeats, the later value
                        // overwrites the earlier one.
                        out.mode = t == JsonToken.VALUE_NULL ? null : mStringParser.parse(jsonParser);
                        break;
                        case "urlSetId":
                        out.urlSetId = t == JsonToken.VALUE_NULL ? null : mStringParser.parse(jsonParser);
                        break;

                        default:
                        // Unknown key: for an object or array value this jumps to the matching end
                        // token. For a scalar it leaves the parser in place, so the next loop step
                        // reads the next key.
                        jsonParser.skipChildren();
                        break;
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // The failed field keeps whatever the builder already held, normally null, so
                    // it ends up absent and the rest of the object is still read.
                    final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
                    serviceTypes.exception(jce, fieldName + " failed to parse when parsing Failover so we may drop this"
                    + " from the response (if field was required). Will try to continue parsing.");
                }
            }

            return out.build();
        }

        /**
         * Tree form of the streaming overload, with the same rules for each key. Each value is a
         * detached node, so a failure needs no token recovery before moving to the next key.
         */
        private Failover parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "Failover");
            final Builder out = new Builder();

            // Try retrieve all possible fields from the data.
            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // Looked up by a name just taken from fieldNames, so the key is known to exist.
                final JsonNode value = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "mode":
                        out.mode = value.isNull() ? null : mStringParser.parse(value);
                        break;
                        case "urlSetId":
                        out.urlSetId = value.isNull() ? null : mStringParser.parse(value);
                        break;

                        // Unknown keys are ignored, as skipChildren does in the streaming path.
                        default:
                        // skip the child node
                        break;
                    }
                } catch (final JsonContractException jce) {
                    final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
                    serviceTypes.exception(jce, fieldName + " failed to parse when parsing Failover so we may drop this"
                    + " from the response (if field was required). Will try to continue parsing.");
                }
            }

            return out.build();
        }

        /**
         * The finally block ends the trace even when parsing throws, so every beginTrace token
         * gets its endTrace.
         */
        @Override
        public Failover parse(final JsonParser jsonParser) throws IOException, JsonParseException,
                JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object _token = serviceTypesProxy.beginTrace("Failover:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                serviceTypesProxy.endTrace(_token);
            }
        }

        @Override
        public Failover parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace label differs from the streaming path's, so the two entry points can be
            // told apart.
            final Object _token = serviceTypesProxy.beginTrace("Failover:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(_token);
            }
        }

    }

    /**
     * A builder for a {@link Failover}.
     */
    public static class Builder {

        /**
         * Public and mutable because the parser assigns these directly; null here becomes absent
         * in the built object.
         */
        public String mode;
        public String urlSetId;

        /**
         * Each call makes a new instance from the builder's current values. Later changes to the
         * builder do not affect instances already built.
         */
        public Failover build() {
            return new Failover(this);
        }

    }

}
