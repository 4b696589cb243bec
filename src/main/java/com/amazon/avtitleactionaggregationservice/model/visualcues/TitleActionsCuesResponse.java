/*
 * Holds one title's cue data: optional metadata, a list of aggregation exceptions, acquisition,
 * entitlement and title attributes, each stored as a Guava Optional. A nested Parser reads it from
 * JSON, either by streaming through a JsonParser or by walking a JsonNode tree. Both paths
 * dispatch on the field name to one of five sub-parsers built once in the constructor, write the
 * result into a mutable Builder, and call build at the end. A JSON null or a missing field becomes
 * absent. A field that fails its contract is reported through ServiceTypesProxy and left unset,
 * and the loop goes on with the next field, so a partly bad entry still yields a result.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avtitleactionaggregationservice.model.TitleActionAggregationException;
import com.amazon.avtitleactionaggregationservice.model.visualcues.acquisition.Acquisition;
import com.amazon.avtitleactionaggregationservice.model.visualcues.entitlement.Entitlement;
import com.amazon.avtitleactionaggregationservice.model.visualcues.metadata.TitleMetadata;
import com.amazon.avtitleactionaggregationservice.model.visualcues.titleattributes.TitleAttributes;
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

public class TitleActionsCuesResponse {

    public final Optional<TitleMetadata> titleMetadata;
    /**
     * Present only if the JSON carried a non-null "exceptions" array; an empty array gives a
     * present, empty list, which is not the same as absent.
     */
    public final Optional<ImmutableList<TitleActionAggregationException>> exceptions;
    public final Optional<Acquisition> acquisition;
    public final Optional<Entitlement> entitlement;
    public final Optional<TitleAttributes> titleAttributes;

    /**
     * Every field is wrapped with fromNullable, so unset builder fields become absent and none of
     * the five public fields is ever null.
     */
    private TitleActionsCuesResponse(Builder builder) {
        this.titleMetadata = Optional.fromNullable(builder.titleMetadata);
        this.exceptions = Optional.fromNullable(builder.exceptions);
        this.acquisition = Optional.fromNullable(builder.acquisition);
        this.entitlement = Optional.fromNullable(builder.entitlement);
        this.titleAttributes = Optional.fromNullable(builder.titleAttributes);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TitleActionsCuesResponse)) {
            return false;
        }

        TitleActionsCuesResponse that = (TitleActionsCuesResponse) other;
        // All five Optionals take part, so two responses are equal only when each part has the
        // same presence and equal contents.
        return Objects.equal(this.titleMetadata, that.titleMetadata) &&
                Objects.equal(this.exceptions, that.exceptions) &&
                Objects.equal(this.acquisition, that.acquisition) &&
                Objects.equal(this.entitlement, that.entitlement) &&
                Objects.equal(this.titleAttributes, that.titleAttributes);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, in the same order, so equal objects hash alike.
        return Objects.hashCode(titleMetadata, exceptions, acquisition, entitlement, titleAttributes);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("titleMetadata", titleMetadata)
                .add("exceptions", exceptions)
                .add("acquisition", acquisition)
                .add("entitlement", entitlement)
                .add("titleAttributes", titleAttributes)
                .toString();
    }

    /**
     * Parsers set these fields directly; null means not seen, or seen as JSON null. A second
     * occurrence of a key replaces the first.
     */
    public static class Builder {
        public TitleMetadata titleMetadata;
        public ImmutableList<TitleActionAggregationException> exceptions;
        public Acquisition acquisition;
        public Entitlement entitlement;
        public TitleAttributes titleAttributes;

        public TitleActionsCuesResponse build() {
            return new TitleActionsCuesResponse(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<TitleActionsCuesResponse> {
        private final Acquisition.Parser mAcquisitionParser;
        private final TitleMetadata.Parser mTitleMetadataParser;
        private final ListParser<TitleActionAggregationException> mExceptionListParser;
        private final Entitlement.Parser mEntitlementParser;
        private final TitleAttributes.Parser mTitleAttributesParser;

        /**
         * Each sub-parser is created once here and reused for every object parsed, and all of them
         * share the given ObjectMapper.
         */
        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mAcquisitionParser = new Acquisition.Parser(objectMapper);
            mTitleMetadataParser = new TitleMetadata.Parser(objectMapper);
            // Wraps the element parser so that "exceptions" is read as a JSON array of
            // TitleActionAggregationException values.
            mExceptionListParser = ListParser.newParser(new TitleActionAggregationException.Parser(objectMapper));
            mEntitlementParser = new Entitlement.Parser(objectMapper);
            mTitleAttributesParser = new TitleAttributes.Parser(objectMapper);
        }

        /**
         * Streaming path: the parser must already sit on this object's START_OBJECT, and the loop
         * runs until the matching end of the object.
         */
        private TitleActionsCuesResponse parseInternal(JsonParser parser) throws IOException,
                JsonParseException, JsonContractException {
            Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The context of this object is kept so that the catch block can drain a half-read
            // nested value back to this level.
            JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    String fieldName = parser.getCurrentName();
                    // After this step, token is the value's first token; the null check below
                    // needs it, and each sub-parser expects the stream to start on its value.
                    parser.nextToken();
                    JsonToken token = parser.getCurrentToken();

                    try {
                        switch (fieldName) {
                        
                            case "titleMetadata":
                                
                            // A JSON null is stored as null without calling the sub-parser, which
                            // later makes titleMetadata absent.
                            builder.titleMetadata = token == JsonToken.VALUE_NULL ? null : mTitleMetadataParser.parse(parser);
                            break;
                    		
                            case "exceptions":
                                
                            // For example, "exceptions": [] passes through the list parser and
                            // yields a present, empty list, while "exceptions": null yields
                            // absent.
                            builder.exceptions = token == JsonToken.VALUE_NULL ? null : mExceptionListParser.parse(parser);
                            break;
                    		
                            case "acquisition":
                                
                            builder.acquisition = token == JsonToken.VALUE_NULL ? null : mAcquisitionParser.parse(parser);
                            break;
                    		
                            case "entitlement":
                                
                            builder.entitlement = token == JsonToken.VALUE_NULL ? null : mEntitlementParser.parse(parser);
                            break;
                    		
                            case "titleAttributes":
                                
                            builder.titleAttributes = token == JsonToken.VALUE_NULL ? null : mTitleAttributesParser.parse(parser);
                            break;
                    		
                            default:
                                // Unrecognised keys are skipped whole, nested objects and arrays
                                // included, so new fields in the payload do not break parsing.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Only JsonContractException is caught; IOException and JsonParseException
                        // still escape and end the parse of this object and any caller's.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TitleActionsCuesResponse so we may drop " +
                                "this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            return builder.build();
        }

        /**
         * Tree path: it reads the same five fields with the same null and error rules as the
         * streaming path, driven by the node's field names.
         */
        private TitleActionsCuesResponse parseInternal(JsonNode jsonNode) throws IOException,
                JsonContractException {
            // It rejects any node that is not a JSON object before the builder is created.
            JsonParsingUtils.throwIfNotObject(jsonNode, "TitleActionsCuesResponse");
            Builder builder = new Builder();

            Iterator<String> fieldIterator = jsonNode.fieldNames();
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                JsonNode childNode = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                    
                        case "titleMetadata":
                            
                        // isNull is true only for an explicit JSON null; any other node type goes
                        // to the sub-parser, which may throw a contract error that the catch below
                        // reports.
                        builder.titleMetadata = childNode.isNull() ? null : mTitleMetadataParser.parse(childNode);
                        break;
                		
                        case "exceptions":
                            
                        builder.exceptions = childNode.isNull() ? null : mExceptionListParser.parse(childNode);
                        break;
                		
                        case "acquisition":
                            
                        builder.acquisition = childNode.isNull() ? null : mAcquisitionParser.parse(childNode);
                        break;
                		
                        case "entitlement":
                            
                        builder.entitlement = childNode.isNull() ? null : mEntitlementParser.parse(childNode);
                        break;
                		
                        case "titleAttributes":
                            
                        builder.titleAttributes = childNode.isNull() ? null : mTitleAttributesParser.parse(childNode);
                        break;
                		
                        default:
                            // Unknown keys need no skipping here, because the tree has already
                            // been fully read.
                            break;
                    }
                } catch (JsonContractException e) {
                    // The failed field stays at its earlier builder value, usually null, and the
                    // iterator moves on to the next field name.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TitleActionsCuesResponse so we may drop " +
                            "this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public TitleActionsCuesResponse parse(final JsonParser in) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is closed in finally, so each beginTrace is matched by an endTrace even
            // when parsing throws.
            final Object traceObj1 = serviceTypesProxy.beginTrace("TitleActionsCuesResponse:Parse");
            try {
                return parseInternal(in);
            } finally {
                serviceTypesProxy.endTrace(traceObj1);
            }
        }

        @Override
        public TitleActionsCuesResponse parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // It uses a separate trace label from the streaming parse, so the two paths can be
            // told apart.
            final Object traceObj2 = serviceTypesProxy.beginTrace("TitleActionsCuesResponse:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(traceObj2);
            }
        }
    }
}
