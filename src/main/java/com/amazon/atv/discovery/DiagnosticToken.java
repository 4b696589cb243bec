/*
 * Holds a diagnostic token as an optional byte buffer plus an optional source string, and reads it
 * from JSON either as a token stream or as an already-parsed tree. Both Parser paths fill a
 * mutable Builder one field at a time, then call build, which wraps each builder field with
 * Optional.fromNullable. When a field's value fails to parse, the failure is logged through
 * ServiceTypesProxy, the field is left unset, and parsing continues with the remaining fields.
 * Each public parse call is wrapped in a ServiceTypesProxy trace.
 */
package com.amazon.atv.discovery;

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
import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * Diagnostic token: an optional opaque blob together with an optional source identifier.
 */
public class DiagnosticToken {

    //The opaque token data.
    public final Optional<ByteBuffer> token;

    //Source identifier
    public final Optional<String> source;

    /**
     * Wraps each builder field with Optional.fromNullable, so a null or never-set field becomes
     * absent rather than null; reassigning a builder field afterwards does not change this
     * instance.
     */
    private DiagnosticToken(final Builder builder) {
        this.token = Optional.fromNullable(builder.token);
        this.source = Optional.fromNullable(builder.source);
    }

    /**
     * Two tokens are equal when both Optionals match; for a present token this relies on
     * ByteBuffer.equals, which compares only the remaining bytes, so each buffer's position
     * affects the result.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DiagnosticToken)) {
            return false;
        }
        final DiagnosticToken o = (DiagnosticToken) obj;
        return Objects.equal(token, o.token) &&
        Objects.equal(source, o.source);
    }

    /**
     * Hashes the same two Optionals that equals compares, which keeps the equals and hashCode
     * contract.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                token, source);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("token", token)
                .add("source", source)
                .toString();
    }

    /** Builder class for DiagnosticToken. */
    public static class Builder {

        /**
         * Public and mutable with no defaults; leaving either field null yields an absent Optional
         * in the built token.
         */
        public ByteBuffer token;
        public String source;

        /**
         * May be called more than once; each call copies the fields' current values into a new
         * DiagnosticToken.
         */
        public DiagnosticToken build() {
            return new DiagnosticToken(this);
        }
    }

    /** Deserializes JSON content from given JSON parser into instances of {@link DiagnosticToken}. */
    @SuppressWarnings("unused")
    public static class Parser extends JacksonJsonParserBase<DiagnosticToken> {
        /**
         * Shared singleton parsers for the blob and string field values.
         */
        private final SimpleParsers.BlobParser mBlobParser = SimpleParsers.BlobParser.INSTANCE;
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        /** Constructor. */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Streaming path that expects the parser to sit on the object's START_OBJECT and walks
         * tokens until the object ends, dispatching on each field name. A repeated field
         * overwrites the earlier value, and unknown fields are skipped. For example
         * {"source":"a","extra":[1,2],"token":null} yields an absent token and the source "a".
         */
        private DiagnosticToken parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Fails fast unless the current token is START_OBJECT, so the caller must already have
            // advanced onto the object.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saves this object's parsing context so that the error recovery below can tell when
            // the stream is back at this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken curToken = jp.nextToken(); JsonValidator.isInsideObject(curToken); curToken = jp.nextToken()) {
                // Only field names start a field; any other token seen at this point is passed
                // over.
                if (curToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Move to value token
                jp.nextToken();
                final JsonToken fieldValueToken = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "token":
                                // A JSON null is stored as null, which the constructor turns into
                                // an absent token, instead of being handed to the blob parser.
                                builder.token = fieldValueToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mBlobParser.parse(jp);
                            break;
                        case "source":
                                builder.source = fieldValueToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(jp);
                            break;
                        default:
                            // Consumes an unknown field whole: skipChildren jumps past a nested
                            // object or array and leaves a scalar in place, so the next nextToken
                            // lands on the following field.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Logs the failure and continues; the failed field keeps whatever value the
                    // builder already held, which is null unless an earlier duplicate field set
                    // it.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DiagnosticToken so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // No field is required, so an empty object {} yields a token with both fields absent.
            return builder.build();
        }

        /**
         * Tree path with the same field handling over a JsonNode; since there is no stream cursor,
         * a failed field needs no recovery step.
         */
        private DiagnosticToken parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            // Rejects any node that is not a JSON object before reading its fields.
            JsonParsingUtils.throwIfNotObject(jn, "DiagnosticToken");

            final Builder builder = new Builder();

            final Iterator<String> fieldNameIter = jn.fieldNames();
            while (fieldNameIter.hasNext()) {
                final String fieldName = fieldNameIter.next();
                // For a JSON null the returned node is a NullNode, which the isNull checks below
                // catch.
                final JsonNode fieldValue = jn.get(fieldName);
                try {
                    switch (fieldName) {
                        case "token":
                                builder.token = fieldValue.isNull()
                                        ? null
                                        : mBlobParser.parse(fieldValue);
                            break;
                        case "source":
                                builder.source = fieldValue.isNull()
                                        ? null
                                        : mStringParser.parse(fieldValue);
                            break;
                        default: // skip
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DiagnosticToken so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Wraps the streaming parse in a trace named for this type; the finally block ends the
         * trace even when parsing throws.
         */
        @Override
        public DiagnosticToken parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("DiagnosticToken:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        @Override
        public DiagnosticToken parse(final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Uses its own trace name, so tree parses and streaming parses are recorded under
            // different names.
            final Object trace = serviceTypesProxy.beginTrace("DiagnosticToken:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }
    }
}
