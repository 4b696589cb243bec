/*
 * Holds a source reference with an optional id and name, and parses it from JSON either as a token
 * stream or as a JsonNode tree. The Parser reads both keys as strings into a Builder, and build()
 * turns missing or null values into absent Optionals. Other keys are ignored. A
 * JsonContractException on either key is reported, that key is left unset, and parsing carries on
 * with the next one.
 */
package com.amazon.avtitleactionaggregationservice.model.metadata;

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
 * The constructor is private, so instances come from Builder.build(), and neither field is ever
 * null, only absent.
 */
public class OtherSource {
    public final Optional<String> sourceId;
    public final Optional<String> sourceName;

    private OtherSource(final Builder builder) {
        this.sourceId = Optional.fromNullable(builder.sourceId);
        this.sourceName = Optional.fromNullable(builder.sourceName);
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof OtherSource)) {
            return false;
        }

        final OtherSource other = (OtherSource) obj;

        // Two instances are equal when both Optionals match; two absent ids are equal to each
        // other.
        return (!Objects.equal(sourceId, other.sourceId)
             || !Objects.equal(sourceName, other.sourceName))
            ? false : true;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            sourceId,
            sourceName
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("sourceId", sourceId)
            .add("sourceName", sourceName)
            .toString();
    }

    /**
     * A field never set stays null and becomes absent when built.
     */
    public static class Builder {
        public String sourceId;
        public String sourceName;
        
        public OtherSource build() {
            return new OtherSource(this);
        }
    }

    /**
     * One StringParser is shared by both keys, since both values are strings.
     */
    public static class Parser extends JacksonJsonParserBase<OtherSource> {

        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);

            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private OtherSource parseInternal(final JsonParser parser) throws IOException,
                JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The current token must be the START_OBJECT of this record before parsing starts.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the recovery loop can stop once the stream is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            final String parsingClass = "OtherSource";

            JsonToken token;
            // Stops at the first token isInsideObject rejects. Non-field-name tokens are passed
            // over because the switch consumes values.
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves onto the value token that the null check and the StringParser read.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                
                try {
                    switch (fieldName) {
                        case "sourceId":
                            // A JSON null leaves sourceId null, so {"sourceId": null} and {} both
                            // give an absent sourceId. A repeated key overwrites the earlier
                            // value.
                            builder.sourceId = fieldToken != JsonToken.VALUE_NULL
                                                       ? mStringParser
                                                                 .parse(parser)
                                                       : null;
                            break;
                        case "sourceName":
                            builder.sourceName = fieldToken != JsonToken.VALUE_NULL
                                                         ? mStringParser
                                                                   .parse(parser)
                                                         : null;
                            break;
                        default:
                            // Unknown keys are passed over. skipChildren consumes the whole value
                            // when it is an object or array.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failed key stays at its earlier value, null if it was not set before. If
                    // sourceId fails and sourceName parses, only sourceName is present in the
                    // result.
                    ServiceTypesProxy.getInstance()
                            .exception(e, fieldName
                                          + " failed to parse when parsing "
                                          + parsingClass
                                          + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // An empty object yields both fields absent.
            return builder.build();
        }
        
        
        /**
         * Tree form with the same key rules. No token skipping is needed, because each key's value
         * is a separate node.
         */
        private OtherSource parseInternal(final JsonNode obj)
                throws IOException, JsonContractException {
            // A non-object node fails here, outside the try, and so reaches the caller.
            JsonParsingUtils.throwIfNotObject(obj, "OtherSource");

            final Builder builder = new Builder();
            
            for (final Iterator<String> it = obj.fieldNames(); it.hasNext();) {
                
                final String fieldName = it.next();
                final JsonNode fieldNode = obj.get(fieldName);
                final String parsingClass = "OtherSource";

                try {
                    switch (fieldName) {
                        case "sourceId":
                            builder.sourceId = !fieldNode.isNull()
                                                       ? mStringParser
                                                                 .parse(fieldNode)
                                                       : null;
                            break;
                        case "sourceName":
                            builder.sourceName = !fieldNode.isNull()
                                                         ? mStringParser
                                                                   .parse(fieldNode)
                                                         : null;
                            break;
                        default:
                            // Unknown keys are passed over.
                            break;
                            
                    }
                } catch (final JsonContractException e) {
                    // After reporting, iteration continues with the next field name.
                    ServiceTypesProxy.getInstance()
                            .exception(e, fieldName
                                          + " failed to parse when parsing "
                                          + parsingClass
                                          + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public OtherSource parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // endTrace runs in finally, so the trace closes even if parsing throws.
            final Object closeableContext = proxy.beginTrace("OtherSource:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(closeableContext);
            }
        }

        @Override
        public OtherSource parse(final JsonNode obj)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Same trace pattern, under the ParseTree label used for tree input.
            final Object closeableContext = proxy.beginTrace("OtherSource:ParseTree");
            try {
                return parseInternal(obj);
            } finally {
                proxy.endTrace(closeableContext);
            }
        }
    }
}
