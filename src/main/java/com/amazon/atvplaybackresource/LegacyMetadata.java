/*
 * Holds a single optional text title read from JSON. The Parser reads either a streaming
 * JsonParser that sits on the object's START_OBJECT or a JsonNode object, stores the textTitle
 * value in a Builder, and calls build, which wraps it in an Optional. Every other key is ignored.
 * A value that fails to parse is logged through ServiceTypesProxy and leaves the title unset
 * rather than ending the parse. Each public entry point surrounds the work with a trace.
 */
package com.amazon.atvplaybackresource;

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
 * Value class with one Optional field; the private constructor means Builder.build is the only way
 * to make one.
 */
public class LegacyMetadata {
    public final Optional<String> textTitle;
    private LegacyMetadata(final Builder builder) {
        // A null title from the builder, whether from a missing key or JSON null, becomes
        // Optional.absent.
        textTitle = Optional.fromNullable(builder.textTitle);
    }


    /**
     * The title may be assigned several times while parsing; the last assignment wins.
     */
    public static class Builder {
        public String textTitle;

        public LegacyMetadata build() {
            return new LegacyMetadata(this);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LegacyMetadata)) {
            return false;
        }
        final LegacyMetadata rhs = (LegacyMetadata)obj;
        // Equality rests only on the title, so absent equals absent and present titles compare as
        // strings.
        return
            Objects.equal(this.textTitle, rhs.textTitle);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.textTitle);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("textTitle", textTitle)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<LegacyMetadata> {
        /**
         * Only one field parser is needed, the shared StringParser.INSTANCE.
         */
        private final SimpleParsers.StringParser mstringTargetParser;
        public Parser(final ObjectMapper objectMapper) { 
            super(objectMapper);
            mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
        }

        private LegacyMetadata parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the current token must be START_OBJECT, checked before the loop starts
            // reading keys.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // This context marks the object's own level; the catch block reads forward until the
            // parser is back at it.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (true) {
                JsonToken jsonToken = jp.nextToken();
                if (!JsonValidator.isInsideObject(jsonToken)) {
                    break;
                }
                if (jsonToken != JsonToken.FIELD_NAME) {
                    // Non-name tokens are stepped over, so only keys reach the switch.
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                jp.nextToken();
                final JsonToken token = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "textTitle": 
                            // For example, {"textTitle":"A","textTitle":"B"} leaves "B", and
                            // {"textTitle":null} leaves the title absent.
                            builder.textTitle = token == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(jp);
                            break;
                        default: 
                            // Other keys are skipped whole, including nested objects or arrays, so
                            // their contents are never taken as this object's keys.
                            jp.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // After the log call the loop reads the next token; the title stays null
                    // unless an earlier textTitle set it.
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        fieldName + " failed to parse when parsing LegacyMetadata so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree variant: the object check runs first, and then only the textTitle key is looked at
         * among the node's field names.
         */
        private LegacyMetadata parseInternal(final JsonNode jsonObject) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonObject, "LegacyMetadata");
            final Builder builder = new Builder();
            for (final Iterator<String> it = jsonObject.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();
                final JsonNode value = jsonObject.get(fieldName);
                try {
                    switch (fieldName) {
                        case "textTitle": 
                            builder.textTitle = value.isNull() ? null : mstringTargetParser.parse(value);
                            break;
                        default: 
                            break;
                    }
                }
                catch (JsonContractException ex) {
                    // Logging here replaces the exception, so a bad title still yields an
                    // instance, with the title absent.
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        fieldName + " failed to parse when parsing LegacyMetadata so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public LegacyMetadata parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("LegacyMetadata:Parse");
            try {
                return parseInternal(jp);
            }
            finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public LegacyMetadata parse(final JsonNode jsonObject) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("LegacyMetadata:ParseTree");
            try {
                return parseInternal(jsonObject);
            }
            finally {
                proxy.endTrace(token);
            }
        }
    }
}
