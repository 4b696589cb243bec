/*
 * Holds four optional values (a token, a name, a channel id and a list of SyeFrontendUrl entries)
 * and reads them from JSON through either a streaming JsonParser or a JsonNode tree. Both paths
 * fill a mutable Builder and call build(), which wraps each field in an Optional, so fields that
 * are missing, null or fail to parse end up absent. The frontendUrls array is handed to a
 * ListParser wrapping SyeFrontendUrl.Parser. Any JsonContractException that reaches this class
 * from that list parser costs the whole frontendUrls field, not a single entry.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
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

/**
 * Value type with final fields, compared, hashed and printed over all four fields.
 */
public class SyeDomain {
    public final Optional<String> token;
    /**
     * Absent when the JSON omits frontendUrls or holds null for it.
     */
    public final Optional<ImmutableList<SyeFrontendUrl>> frontendUrls;
    public final Optional<String> name;
    public final Optional<String> channelId;

    /**
     * fromNullable maps each unset builder field to Optional.absent().
     */
    private SyeDomain(Builder builder) {
        token = Optional.<String>fromNullable(builder.token);
        frontendUrls = Optional.<ImmutableList<SyeFrontendUrl>>fromNullable(builder.frontendUrls);
        name = Optional.<String>fromNullable(builder.name);
        channelId = Optional.<String>fromNullable(builder.channelId);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof SyeDomain)) {
            return false;
        }

        final SyeDomain other = (SyeDomain)obj;
        return Objects.equal(this.token, other.token)
            && Objects.equal(this.frontendUrls, other.frontendUrls)
            && Objects.equal(this.name, other.name)
            && Objects.equal(this.channelId, other.channelId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.token,
            this.frontendUrls,
            this.name,
            this.channelId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("token", this.token)
            .add("frontendUrls", this.frontendUrls)
            .add("name", this.name)
            .add("channelId", this.channelId)
            .toString();
    }

    /**
     * Null means unset; a repeated JSON field overwrites the earlier value, so the last occurrence
     * wins.
     */
    public static class Builder {
        public String token;
        public ImmutableList<SyeFrontendUrl> frontendUrls;
        public String name;
        public String channelId;

        public SyeDomain build() {
            return new SyeDomain(this);
        }
    }

    /**
     * Keeps both child parsers for its lifetime; the list parser is built once per Parser
     * instance.
     */
    public static class Parser extends JacksonJsonParserBase<SyeDomain> {
        private final ListParser<SyeFrontendUrl> mSyeFrontendUrlListParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // The element parser receives the same ObjectMapper as this parser and its base class.
            this.mSyeFrontendUrlListParser = ListParser.newParser(new SyeFrontendUrl.Parser(objectMapper));
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming entry, traced as "SyeDomain:Parse"; endTrace runs in finally whether
         * parseInternal returns or throws.
         */
        @Override
        public SyeDomain parse (final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = serviceTypesProxy.beginTrace("SyeDomain:Parse");
            try {
                return this.parseInternal(jsonParser);
            } finally {
                serviceTypesProxy.endTrace(traceHandle);
            }
        }

        private SyeDomain parseInternal (final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonToken currentToken;
            // Requires the parser to be positioned on this object's START_OBJECT. The context
            // captured next marks the level that the catch block unwinds back to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            while (JsonValidator.isInsideObject(currentToken = jsonParser.nextToken())) {
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = jsonParser.getCurrentName();
                // Moves from the field name onto its value, so for frontendUrls the list parser
                // begins at the array's START_ARRAY token.
                jsonParser.nextToken();
                currentToken = jsonParser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "token":
                            builder.token = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jsonParser);
                            break;
                        case "frontendUrls":
                            // A JSON null bypasses the list parser and leaves the field absent;
                            // any array, including an empty one, goes to the parser.
                            builder.frontendUrls = currentToken == JsonToken.VALUE_NULL ? null : this.mSyeFrontendUrlListParser.parse(jsonParser);
                            break;
                        case "name":
                            builder.name = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jsonParser);
                            break;
                        case "channelId":
                            builder.channelId = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jsonParser);
                            break;
                        default:
                            // Unrecognised fields, including nested objects or arrays, are passed
                            // over with skipChildren so the loop stays at this object's level.
                            jsonParser.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // The field keeps its previous value, null unless seen earlier, and parsing
                    // moves on to the next field.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SyeDomain so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree counterpart of the streaming parse, traced as "SyeDomain:ParseTree" with the same
         * endTrace guarantee.
         */
        @Override
        public SyeDomain parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = serviceTypesProxy.beginTrace("SyeDomain:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(traceHandle);
            }
        }

        private SyeDomain parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // A node that is not a JSON object is handed to throwIfNotObject before any field is
            // read.
            JsonParsingUtils.throwIfNotObject(node, "SyeDomain");
            final Builder builder = new Builder();
            // Iterates the in-memory node's field names; unknown names fall to the empty default
            // case and need no skipping.
            final Iterator<String> it = node.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                final JsonNode childNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "token":
                            builder.token = childNode.isNull() ? null : this.mStringParser.parse(childNode);
                            break;
                        case "frontendUrls":
                            builder.frontendUrls = childNode.isNull() ? null : this.mSyeFrontendUrlListParser.parse(childNode);
                            break;
                        case "name":
                            builder.name = childNode.isNull() ? null : this.mStringParser.parse(childNode);
                            break;
                        case "channelId":
                            builder.channelId = childNode.isNull() ? null : this.mStringParser.parse(childNode);
                            break;
                        default:
                            break;
                    }
                }
                catch (JsonContractException e) {
                    // The failure is reported and the loop continues, so one bad field, such as a
                    // malformed frontendUrls array, does not stop the others from being read.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SyeDomain so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }
}
