/*
 * Represents a named step with an optional result and optional extra metadata, all strings, and
 * parses it from JSON tokens or from a JsonNode tree. Both parse paths fill a Builder and call
 * build, which wraps every field in Optional so that a missing, null or unparseable value reads as
 * absent. A field whose value raises JsonContractException is reported and left unset, and parsing
 * continues with the remaining keys. The public parse methods add tracing around the matching
 * parseInternal and end the trace in every case.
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
 * A named step with its result and additional metadata.
 */
public class DebStep {
    /**
     * None of these fields is ever null; absent means the key was missing, null or failed to
     * parse.
     */
    public final Optional<String> name;
    public final Optional<String> result;
    public final Optional<String> additionalMetadata;

    /**
     * fromNullable converts each unset builder field into absent.
     */
    private DebStep(final Builder builder) {
        name = Optional.fromNullable(builder.name);
        result = Optional.fromNullable(builder.result);
        additionalMetadata = Optional.fromNullable(builder.additionalMetadata);
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof DebStep)) {
            return false;
        }
        final DebStep that = (DebStep) object;

        // equal if all fields are equal
        return Objects.equal(this.name, that.name)
                && Objects.equal(this.result, that.result)
                && Objects.equal(this.additionalMetadata, that.additionalMetadata);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal steps hash alike.
        return Objects.hashCode(name, result, additionalMetadata);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("name", name)
                .add("result", result)
                .add("additionalMetadata", additionalMetadata)
                .toString();
    }

    /**
     * Public mutable fields assigned by the parsers; build copies their current values into a new
     * DebStep each time it is called.
     */
    public static class Builder {
        public String name;
        public String result;
        public String additionalMetadata;

        public DebStep build() {
            return new DebStep(this);
        }
    }



    /**
     * Parser. Will parse json into an object of this type.
     */
    public static class Parser extends JacksonJsonParserBase<DebStep> {
        /**
         * All three fields are plain strings, so one shared string parser handles each of them.
         */
        private final SimpleParsers.StringParser mStringParser =
                SimpleParsers.StringParser.INSTANCE;

        /**
         * Constructor.
         *
         * @param objectMapper The Jackson {@link ObjectMapper} to use for this parser.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * The current token must be the step's START_OBJECT, checked by checkEqual; each loop pass
         * reads one field name, advances onto its value and stores it by name.
         */
        private DebStep parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Recorded so that a failed value can be skipped back out to exactly this object's
            // level.
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken nextToken;
            while (JsonValidator.isInsideObject(nextToken = jp.nextToken())) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    String currentName = jp.getCurrentName();
                    // Positions the stream on the value's first token, which the VALUE_NULL test
                    // and the string parser both read.
                    jp.nextToken();
                    JsonToken currentValueToken = jp.getCurrentToken();
                    try {
                        switch (currentName) {
                            case "name":
                                // A JSON null leaves the field null, so it builds as absent; a
                                // repeated key keeps only its last value.
                                builder.name = currentValueToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(jp);
                                break;
                            case "result":
                                builder.result = currentValueToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(jp);
                                break;
                            case "additionalMetadata":
                                builder.additionalMetadata = currentValueToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(jp);
                                break;
                            default:
                                // Unknown keys are skipped: skipChildren passes a nested object or
                                // array, and a scalar is consumed by the next loop step.
                                jp.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // After the report the step is still built, with this field unset;
                        // IOException and JsonParseException are not caught and end the parse.
                        ServiceTypesProxy.getInstance().exception(e,
                                currentName + " failed to parse when parsing DebStep" +
                                        " so we may drop this from the response (if field was required)." +
                                        " Will try to continue parsing.");
                    }
                }
            }

            return builder.build();
        }

        private DebStep parseInternal(final JsonNode jsonNode)
                throws IOException, JsonContractException {
            // Rejects a node that is not an object before any field is read; each present key is
            // then handled on its own, with no stream state to restore.
            JsonParsingUtils.throwIfNotObject(jsonNode, "DebStep");

            final Builder builder = new Builder();
            final Iterator<String> itr = jsonNode.fieldNames();
            while (itr.hasNext()) {
                final String currentName = itr.next();
                // The key was just produced by the iterator, so the node exists; isNull separates
                // a JSON null from a string value.
                final JsonNode currentNode = jsonNode.get(currentName);
                try {
                    // Keys other than name, result and additionalMetadata fall through the switch
                    // and are ignored.
                    switch (currentName) {
                        case "name":
                            builder.name = currentNode.isNull()
                                    ? null
                                    : mStringParser.parse(currentNode);
                            break;
                        case "result":
                            builder.result = currentNode.isNull()
                                    ? null
                                    : mStringParser.parse(currentNode);
                            break;
                        case "additionalMetadata":
                            builder.additionalMetadata = currentNode.isNull()
                                    ? null
                                    : mStringParser.parse(currentNode);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Reported the same way as in the streaming path; the loop continues and the
                    // failed field builds as absent.
                    ServiceTypesProxy.getInstance().exception(e,
                        currentName + " failed to parse when parsing DebStep" +
                                " so we may drop this from the response (if field was required)." +
                                " Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public DebStep parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy sdbProxy = ServiceTypesProxy.getInstance();
            // endTrace in finally closes the trace even when parseInternal throws.
            final Object parserToken = sdbProxy.beginTrace("DebStep:Parse");
            try {
                return parseInternal(jp);
            } finally {
                sdbProxy.endTrace(parserToken);
            }
        }

        @Override
        public DebStep parse(final JsonNode jsonNode)
                throws IOException, JsonContractException  {
            final ServiceTypesProxy sdbProxy = ServiceTypesProxy.getInstance();
            // Tree parses are traced under their own label, separate from streaming ones.
            final Object parserToken = sdbProxy.beginTrace("DebStep:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                sdbProxy.endTrace(parserToken);
            }
        }
    }

}
