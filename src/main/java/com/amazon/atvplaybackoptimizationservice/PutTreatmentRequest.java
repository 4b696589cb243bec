/*
 * Holds a request made of two required strings, payload and name, and builds it from JSON. The
 * nested Parser fills a mutable Builder field by field, from either a streaming JsonParser or a
 * JsonNode tree, and then calls build(). The private constructor rejects a null field, so only
 * complete instances exist. A field whose value throws JsonContractException is reported to
 * ServiceTypesProxy and left unset, and parsing goes on with the next field. Both public parse
 * methods wrap their parseInternal counterpart in a trace.
 */
package com.amazon.atvplaybackoptimizationservice;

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

public class PutTreatmentRequest {

    public final String payload;

    public final String name;

    /**
     * Preconditions.checkNotNull throws NullPointerException with the field's name, checking
     * payload before name, so no instance ever holds a null field.
     */
    private PutTreatmentRequest(@Nonnull final Builder builder) {
        payload = Preconditions.checkNotNull(builder.payload, "Unexpected null field: payload");
        name = Preconditions.checkNotNull(builder.name, "Unexpected null field: name");
    }

    /**
     * The builder.
     */
    public static class Builder {

        /**
         * Stays null until assigned; build() fails if payload or name is still null.
         */
        public String payload;

        public String name;

        @Nonnull
        public PutTreatmentRequest build() {
            // Each call makes a new instance from the builder's current values, so one builder can
            // be changed and built again.
            return new PutTreatmentRequest(this);
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof PutTreatmentRequest)) {
            return false;
        }

        final PutTreatmentRequest that = (PutTreatmentRequest) other;

        // Compare the values
        if (Objects.equal(this.payload, that.payload)
            && Objects.equal(this.name, that.name)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so equal requests get equal hash
        // codes.
        return Objects.hashCode(payload, name);
    }

    @Override
    @Nonnull
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("payload", payload)
            .add("name", name)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<PutTreatmentRequest> {

        private final SimpleParsers.StringParser stringParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            stringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Nonnull
        private PutTreatmentRequest parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Tokens that are not field names are passed over. After a field name, one nextToken
            // call lands on that field's value.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                parser.nextToken();

                final JsonToken token = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "payload":
                            // A JSON null leaves payload null, so the check after the loop reports
                            // it. A repeated key overwrites the earlier value.
                            builder.payload = token == JsonToken.VALUE_NULL ? null : stringParser.parse(parser);
                            break;
                        case "name":
                            builder.name = token == JsonToken.VALUE_NULL ? null : stringParser.parse(parser);
                            break;
                        default:
                            // skipChildren jumps past a whole object or array and does nothing on
                            // a scalar, so either way the next step reaches the following field
                            // name.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The assignment never ran, so the field keeps its earlier value. For example,
                    // if name fails in {"payload":"p","name":…}, name stays null and is flagged
                    // below.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                        + " failed to parse"
                        + " when parsing PutTreatmentRequest"
                        + " so we may drop this from the response (if field was required)."
                        + " Will try to continue parsing.");
                }
            }

            // These checks run before build(), so JsonParsingUtils handles a missing or null
            // required field, named with this parser, before the constructor's Preconditions check
            // could.
            JsonParsingUtils.checkNotNull(builder.payload, this, "payload");
            JsonParsingUtils.checkNotNull(builder.name, this, "name");

            return builder.build();
        }

        @Nonnull
        private PutTreatmentRequest parseInternal(@Nonnull final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "PutTreatmentRequest");

            final Builder builder = new Builder();

            Iterator<String> fieldNames = jsonNode.fieldNames();
            // Reads the tree by key, so there is no cursor to resynchronise: unknown keys are
            // simply ignored, and a failed field is only logged.
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode currentNode = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "payload":
                            builder.payload = currentNode.isNull() ? null : stringParser.parse(currentNode);
                            break;
                        case "name":
                            builder.name = currentNode.isNull() ? null : stringParser.parse(currentNode);
                            break;
                        default:
                            // Do nothing
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                        + " failed to parse"
                        + " when parsing PutTreatmentRequest"
                        + " so we may drop this from the response (if field was required)."
                        + " Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.payload, this, "payload");
            JsonParsingUtils.checkNotNull(builder.name, this, "name");

            return builder.build();
        }

        @Override
        @Nonnull
        public PutTreatmentRequest parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes even when parseInternal throws. The
            // Parse label separates streaming parses from the ParseTree ones.
            Object trace = serviceTypes.beginTrace("PutTreatmentRequest:Parse");

            try {
                return parseInternal(parser);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }

        @Override
        @Nonnull
        public PutTreatmentRequest parse(@Nonnull final JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            Object trace = serviceTypes.beginTrace("PutTreatmentRequest:ParseTree");

            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }
    }

}
