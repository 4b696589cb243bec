/*
 * Models another source as an optional id and name and reads it from JSON. AccessMetadata's parser
 * uses it for the elements of its otherSources list. The Parser fills a Builder from a Jackson
 * token stream or a JsonNode tree and uses one string parser for both fields. Builder.build then
 * wraps each value as an Optional that is absent when null. Each parse entry point runs inside a
 * ServiceTypesProxy trace, and a field that fails to parse is reported and left unset while the
 * rest of the object is still read.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.metadata;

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
 * Both fields are final; a missing or JSON-null value ends up as Optional.absent().
 */
public class OtherSource {

    public final Optional<String> sourceId;

    public final Optional<String> sourceName;

    private OtherSource(final Builder builder) {
        // fromNullable turns each null builder field into absent.
        sourceId = Optional.<String>fromNullable(builder.sourceId);
        sourceName = Optional.<String>fromNullable(builder.sourceName);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof OtherSource)) {
            return false;
        } else {
            OtherSource other = (OtherSource) obj;
            // Compares the Optional wrappers, so two sources that both lack an id are equal on
            // that field.
            return Objects.equal(sourceId, other.sourceId) && Objects.equal(sourceName, other.sourceName);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(sourceId, sourceName);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).
                add("sourceId", sourceId).
                add("sourceName", sourceName).
                toString();
    }

    /**
     * Parses an JSON object into an in-memory representation.
     */
    public static class Parser extends JacksonJsonParserBase<OtherSource> {
        /**
         * A single string parser instance serves both fields.
         */
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Create instance out of a json token stream.
         */
        private OtherSource parseInternal(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Parsing must start with the stream on this object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Saved so the error recovery can tell when the stream is back at this object's level.
            final JsonStreamContext objectContext = p.getParsingContext();
            JsonToken token = null;
            // Only FIELD_NAME tokens are acted on; the loop ends once isInsideObject rejects a
            // token.
            while (JsonValidator.isInsideObject(token = p.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = p.getCurrentName();
                // Moves onto the value so the JSON null check sees the value token and not the
                // name.
                p.nextToken();
                token = p.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "sourceId":
                            // JSON null stores null and becomes absent; a repeated name overwrites
                            // the earlier value.
                            builder.sourceId = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(p); break;
                        case "sourceName":
                            builder.sourceName = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(p); break;
                        // skipChildren passes over a whole object or array value and is a no-op on
                        // scalars, so unknown fields never leave the stream inside a nested value.
                        default: p.skipChildren(); break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                    // Reports the failure and continues, so the other field can still be read.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing OtherSource so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Create instance out of json encoded node.
         */
        private OtherSource parseInternal(final JsonNode root)
                throws IOException, JsonContractException {

            // Rejects a non-object node before reading fields.
            JsonParsingUtils.throwIfNotObject(root, "OtherSource");

            final Builder builder = new Builder();

            // Iterates a complete tree, so no skipping or context recovery is needed.
            for (final Iterator<String> itr = root.fieldNames(); itr.hasNext(); /**/) {
                final String fieldName = itr.next();

                final JsonNode value = root.get(fieldName);
                try {
                    switch (fieldName) {
                        case "sourceId":
                            builder.sourceId = value.isNull() ? null : mStringParser.parse(value); break;
                        case "sourceName":
                            builder.sourceName = value.isNull() ? null : mStringParser.parse(value); break;
                        // Unknown names are ignored.
                        default: break;
                    }
                } catch (JsonContractException e) {
                    // Logs the failure and leaves that field unset.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing OtherSource so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public OtherSource parse(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is closed in finally even when parsing throws.
            Object trace = proxy.beginTrace("OtherSource:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public OtherSource parse(final JsonNode element)
                throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The ParseTree label separates tree parsing from stream parsing.
            Object trace = proxy.beginTrace("OtherSource:ParseTree");
            try {
                return parseInternal(element);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Builds an in-memory representation of a OtherSource.
     */
    public static class Builder {
        /**
         * Public and unchecked; any field left null becomes absent in the built object.
         */
        public String sourceId;
        public String sourceName;

        /**
         * Each call creates a new OtherSource from the current field values.
         */
        public OtherSource build() {
            return new OtherSource(this);
        }
    }
}
