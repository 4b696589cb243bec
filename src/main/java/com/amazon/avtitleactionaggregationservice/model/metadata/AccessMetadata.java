/*
 * Holds one access record read from JSON: an optional change date, a list of OtherSource entries,
 * a list of integer sequence numbers and a message id. The nested Parser fills a mutable Builder
 * one field at a time and then calls build(), which wraps each field in a Guava Optional. Parser
 * accepts either a streaming Jackson JsonParser or a JsonNode tree, and both entry points run
 * inside a ServiceTypesProxy trace. When one field fails with JsonContractException, the failure
 * is reported, that field is left unset and parsing goes on with the next key.
 */
package com.amazon.avtitleactionaggregationservice.model.metadata;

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
import java.util.Date;
import java.util.Iterator;

/**
 * The constructor is private, so instances come from Builder.build(). A field is absent both when
 * its key is missing and when its value is JSON null, and the built object cannot tell these two
 * cases apart.
 */
public class AccessMetadata {
    public final Optional<Date> accessChangeDate;
    public final Optional<ImmutableList<OtherSource>> otherSources;
    public final Optional<ImmutableList<Integer>> sequenceNumbers;
    public final Optional<String> messageId;

    private AccessMetadata(final Builder builder) {
        // Optional.fromNullable turns a null builder field into Optional.absent(), so none of the
        // four public fields is ever null itself.
        this.accessChangeDate = Optional.fromNullable(builder.accessChangeDate);
        this.otherSources = Optional.fromNullable(builder.otherSources);
        this.sequenceNumbers = Optional.fromNullable(builder.sequenceNumbers);
        this.messageId = Optional.fromNullable(builder.messageId);
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof AccessMetadata)) {
            return false;
        }

        final AccessMetadata other = (AccessMetadata) obj;

        // Two instances are equal only when all four Optionals match. Present values are compared
        // with equals, so dates match by millisecond time and lists by their elements in order.
        return (!Objects.equal(accessChangeDate, other.accessChangeDate)
             || !Objects.equal(otherSources, other.otherSources)
             || !Objects.equal(sequenceNumbers, other.sequenceNumbers)
             || !Objects.equal(messageId, other.messageId))
            ? false : true;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            accessChangeDate,
            otherSources,
            sequenceNumbers,
            messageId
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("accessChangeDate", accessChangeDate)
            .add("otherSources", otherSources)
            .add("sequenceNumbers", sequenceNumbers)
            .add("messageId", messageId)
            .toString();
    }

    public static class Builder {
        public Date accessChangeDate;
        public ImmutableList<OtherSource> otherSources;
        public ImmutableList<Integer> sequenceNumbers;
        public String messageId;
        
        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * be built again after more fields are set.
         */
        public AccessMetadata build() {
            return new AccessMetadata(this);
        }
    }

    /**
     * An instance builds its list and scalar parsers once, in the constructor, and reuses them for
     * every object it parses.
     */
    public static class Parser extends JacksonJsonParserBase<AccessMetadata> {

        private final ListParser<OtherSource> mOtherSourcesParser;
        private final ListParser<Integer> mSequenceNumbersParser;

        private final SimpleParsers.DateParser mDateTimeParser;
        private final SimpleParsers.StringParser mmessageIdParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);

            // The otherSources list parser gets an OtherSource.Parser built with the same mapper
            // for its elements, so nested entries follow OtherSource's own rules for nulls and bad
            // keys.
            mOtherSourcesParser = ListParser.newParser(new OtherSource.Parser(mapper));
            mSequenceNumbersParser = ListParser.newParser(SimpleParsers.IntegerParser.INSTANCE);

            mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
            mmessageIdParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * The parser's current token must be this record's START_OBJECT, and checkEqual verifies
         * this before anything is read. Reading then moves forward through the object's fields.
         */
        private AccessMetadata parseInternal(final JsonParser parser) throws IOException,
                JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            final String parsingClass = "AccessMetadata";

            JsonToken token;
            // Reads one token per pass and stops at the first token JsonValidator.isInsideObject
            // rejects. Non-field-name tokens are passed over, because each value is consumed
            // inside the switch.
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves from the field name onto its value, so each sub-parser starts on the
                // value's first token, such as START_ARRAY for a list.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                
                try {
                    // Each case assigns its builder field directly, so if a key appears twice the
                    // later value replaces the earlier one.
                    switch (fieldName) {
                        case "accessChangeDate":
                            // A JSON null leaves the builder field null, which gives the same
                            // absent Optional as a missing key. For example, {"accessChangeDate":
                            // null} yields an absent accessChangeDate.
                            builder.accessChangeDate = fieldToken != JsonToken.VALUE_NULL
                                                               ? mDateTimeParser
                                                                         .parse(parser)
                                                               : null;
                            break;
                        case "otherSources":
                            builder.otherSources = fieldToken != JsonToken.VALUE_NULL
                                                           ? mOtherSourcesParser
                                                                     .parse(parser)
                                                           : null;
                            break;
                        case "sequenceNumbers":
                            builder.sequenceNumbers = fieldToken != JsonToken.VALUE_NULL
                                                              ? mSequenceNumbersParser
                                                                        .parse(parser)
                                                              : null;
                            break;
                        case "messageId":
                            builder.messageId = fieldToken != JsonToken.VALUE_NULL
                                                        ? mmessageIdParser
                                                                  .parse(parser)
                                                        : null;
                            break;
                        default:
                            // For unknown keys, skipChildren passes over a whole object or array
                            // value; a scalar value is already consumed, so the call does nothing.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failed field keeps what the builder held before, which is null unless
                    // the key appeared earlier. So if messageId fails and sequenceNumbers parses,
                    // the result has messageId absent and sequenceNumbers present.
                    ServiceTypesProxy.getInstance()
                            .exception(e, fieldName
                                          + " failed to parse when parsing "
                                          + parsingClass
                                          + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // The result holds whatever was gathered, so an empty object {} gives an instance with
            // all four fields absent.
            return builder.build();
        }
        
        
        /**
         * Tree form of the streaming method, with the same field rules. Because the object is
         * already a node, no tokens must be skipped after an unknown or failed field.
         */
        private AccessMetadata parseInternal(final JsonNode obj)
                throws IOException, JsonContractException {
            // A node that is not an object, such as an array, is rejected here, outside the try
            // block. That failure reaches the caller instead of being reported per field.
            JsonParsingUtils.throwIfNotObject(obj, "AccessMetadata");

            final Builder builder = new Builder();
            
            for (final Iterator<String> it = obj.fieldNames(); it.hasNext();) {
                
                final String fieldName = it.next();
                final JsonNode fieldNode = obj.get(fieldName);
                final String parsingClass = "AccessMetadata";

                try {
                    switch (fieldName) {
                        case "accessChangeDate":
                            builder.accessChangeDate = !fieldNode.isNull()
                                                               ? mDateTimeParser
                                                                         .parse(fieldNode)
                                                               : null;
                            break;
                        case "otherSources":
                            builder.otherSources = !fieldNode.isNull()
                                                           ? mOtherSourcesParser
                                                                     .parse(fieldNode)
                                                           : null;
                            break;
                        case "sequenceNumbers":
                            builder.sequenceNumbers = !fieldNode.isNull()
                                                              ? mSequenceNumbersParser
                                                                        .parse(fieldNode)
                                                              : null;
                            break;
                        case "messageId":
                            builder.messageId = !fieldNode.isNull()
                                                        ? mmessageIdParser
                                                                  .parse(fieldNode)
                                                        : null;
                            break;
                        default:
                            break;
                            
                    }
                } catch (final JsonContractException e) {
                    // Reporting is all the recovery needed here: the iterator moves on to the next
                    // field name, and the failed field stays unset.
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
        public AccessMetadata parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace opens before parsing and closes in finally, so endTrace runs whether
            // parseInternal returns or throws.
            final Object closeableContext = proxy.beginTrace("AccessMetadata:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(closeableContext);
            }
        }

        @Override
        public AccessMetadata parse(final JsonNode obj)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses the same trace pattern under its own label, AccessMetadata:ParseTree, distinct
            // from the streaming entry point's label.
            final Object closeableContext = proxy.beginTrace("AccessMetadata:ParseTree");
            try {
                return parseInternal(obj);
            } finally {
                proxy.endTrace(closeableContext);
            }
        }
    }
}
