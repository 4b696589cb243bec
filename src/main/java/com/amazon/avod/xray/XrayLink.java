/*
 * Turns a JSON object into an immutable link value with nine string fields: four are required and
 * five are held as Guava Optional. The Parser has two entry points: one reads a streaming
 * JsonParser, the other an already built JsonNode tree. Each wraps its parseInternal in a
 * begin/end trace and fills a mutable Builder one field at a time. A field that fails to parse is
 * reported and skipped, and the rest are still read. The required fields are then checked and
 * build is called, so every instance passes through the private constructor and its null checks.
 */
package com.amazon.avod.xray;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class XrayLink {

    /**
     * Mutable holder filled by the parsers. Every field starts null. A null left in an optional
     * field becomes Optional.absent in the built object. A null left in widgetId, pageType,
     * serviceToken or pageId makes build throw a NullPointerException.
     */
    public static class Builder {
        public String pageSize;
        public String widgetId;
        public String itemId;
        public String sectionType;
        public String pageType;
        public String serviceToken;
        public String startIndex;
        public String instanceId;
        public String pageId;
        
        /**
         * Each call makes a new XrayLink from the field values at that moment, so later changes to
         * the Builder do not affect links already built.
         */
        public XrayLink build() {
            return new XrayLink(this);
        }
    }

    /**
     * Parser for XrayLink
     */
    public static class Parser extends JacksonJsonParserBase<XrayLink> {
      
        /*
         * Internal parsers that know how to parse fields inside this class
         */  
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
            
        public Parser(ObjectMapper mapper) {
          super(mapper);
        }

        
        /**
         * Does the actual work of parsing a Json stream.
         *
         * @param parser The Json stream reader.
         * @return XrayLink
         * @throws IOException
         * @throws JsonParseException
         * @throws JsonContractException
         */
        private XrayLink parseInternal(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            // A fresh Builder per call keeps parses independent; fields the JSON never names stay
            // null.
            final Builder builder = new Builder();
            
            // The stream must already sit on the object's START_OBJECT. The context captured here
            // is this object's level, which the error recovery in the catch block walks back to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            // The loop runs for as long as JsonValidator.isInsideObject accepts the next token.
            // Tokens other than field names are passed over, so a value the switch has not fully
            // consumed cannot be taken for a field.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves from the field name onto its value, which the switch then reads.
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                
                try {
                    switch (fieldName) {
                        // An explicit JSON null leaves the field null, the same outcome as a
                        // missing key, so "itemId": null and no itemId both end as
                        // Optional.absent. A repeated key overwrites the earlier value, so for
                        // {"pageId":"a","pageId":"b"} the result holds "b".
                        case "pageSize":
                            builder.pageSize =
                                    (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "widgetId":
                            builder.widgetId =
                                    (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "itemId":
                            builder.itemId =
                                    (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "sectionType":
                            builder.sectionType =
                                    (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "pageType":
                            builder.pageType =
                                    (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "serviceToken":
                            builder.serviceToken =
                                    (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "startIndex":
                            builder.startIndex =
                                    (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "instanceId":
                            builder.instanceId =
                                    (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "pageId":
                            builder.pageId =
                                    (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        default:
                            // Unknown fields are tolerated. For a scalar value skipChildren does
                            // nothing; for an object or array it jumps to the matching end token,
                            // so the unknown value's inner field names are not read as this
                            // object's.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failed field keeps whatever it held before (null if it was never set),
                    // and the loop goes on with the next field. If that field was required, the
                    // checks after the loop catch it.
                    final String errorMsg = fieldName + " failed to parse when parsing XrayLink " +
                            "so we may drop this from the response (if field was required). Will " +
                            "try to continue parsing.";
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e, errorMsg);
                }
            }

            // Required fields are checked only after every field is read, because JSON keys come
            // in any order. For example, {"widgetId":"w","pageType":"p","serviceToken":"s"}
            // reaches this point with pageId still null.
            JsonParsingUtils.checkNotNull(builder.widgetId, this, "widgetId");
            JsonParsingUtils.checkNotNull(builder.pageType, this, "pageType");
            JsonParsingUtils.checkNotNull(builder.serviceToken, this, "serviceToken");
            JsonParsingUtils.checkNotNull(builder.pageId, this, "pageId");

            return builder.build();
        }

        /**
         * Does the actual work of parsing a Json node.
         *
         * @param node The Json node to parse from.
         * @return XrayLink
         * @throws IOException
         * @throws JsonContractException
         */
        @SuppressWarnings("deprecation")
        private XrayLink parseInternal(JsonNode node)
                throws IOException, JsonContractException
        {
            // Only an object node is accepted. The tree is already fully read, so unlike the
            // stream path there is no position to track.
            JsonParsingUtils.throwIfNotObject(node, "XrayLink");
            final Builder builder = new Builder();

            // An object node holds each key once, so each field is visited a single time. node.get
            // returns the value node for a name taken from the node itself, never Java null.
            Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                String fieldName = fieldNames.next();
                JsonNode field = node.get(fieldName);
                
                try {
                    switch (fieldName) {
                        // field.isNull is true for a JSON null, which leaves the field null just
                        // as in the stream path.
                        case "pageSize":
                            builder.pageSize =
                                    (field.isNull()) ? null : mStringParser.parse(field);
                            break;
                        case "widgetId":
                            builder.widgetId =
                                    (field.isNull()) ? null : mStringParser.parse(field);
                            break;
                        case "itemId":
                            builder.itemId =
                                    (field.isNull()) ? null : mStringParser.parse(field);
                            break;
                        case "sectionType":
                            builder.sectionType =
                                    (field.isNull()) ? null : mStringParser.parse(field);
                            break;
                        case "pageType":
                            builder.pageType =
                                    (field.isNull()) ? null : mStringParser.parse(field);
                            break;
                        case "serviceToken":
                            builder.serviceToken =
                                    (field.isNull()) ? null : mStringParser.parse(field);
                            break;
                        case "startIndex":
                            builder.startIndex =
                                    (field.isNull()) ? null : mStringParser.parse(field);
                            break;
                        case "instanceId":
                            builder.instanceId =
                                    (field.isNull()) ? null : mStringParser.parse(field);
                            break;
                        case "pageId":
                            builder.pageId =
                                    (field.isNull()) ? null : mStringParser.parse(field);
                            break;
                        // Unknown keys are ignored; nothing needs skipping in a tree.
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // No recovery step is needed, since a failed field moves no cursor; the error
                    // is reported and iteration continues.
                    final String errorMsg = fieldName + " failed to parse when parsing XrayLink " +
                            "so we may drop this from the response (if field was required). Will " +
                            "try to continue parsing.";
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e, errorMsg);
                }
            }

            // The same four required-field checks as the stream path.
            JsonParsingUtils.checkNotNull(builder.widgetId, this, "widgetId");
            JsonParsingUtils.checkNotNull(builder.pageType, this, "pageType");
            JsonParsingUtils.checkNotNull(builder.serviceToken, this, "serviceToken");
            JsonParsingUtils.checkNotNull(builder.pageId, this, "pageId");

            return builder.build();
        }

        /**
         * The trace is ended in finally, so it is closed even when parsing throws; the label tells
         * stream parses apart from tree parses.
         */
        @Override
        public XrayLink parse(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("XrayLink:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }

        @Override
        public XrayLink parse(JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("XrayLink:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }
    }

    /**
     * Optional fields become Optional.absent when null. The four required fields go through
     * Guava's Preconditions.checkNotNull, which throws a NullPointerException with the given
     * message. So even a Builder filled outside the parser cannot produce an XrayLink missing
     * them.
     */
    private XrayLink(final Builder builder) {
        pageSize = Optional.fromNullable(builder.pageSize);
        widgetId = Preconditions.checkNotNull(builder.widgetId, "Unexpected null field: widgetId");
        itemId = Optional.fromNullable(builder.itemId);
        sectionType = Optional.fromNullable(builder.sectionType);
        pageType = Preconditions.checkNotNull(builder.pageType, "Unexpected null field: pageType");
        serviceToken = Preconditions.checkNotNull(builder.serviceToken, "Unexpected null field: serviceToken");
        startIndex = Optional.fromNullable(builder.startIndex);
        instanceId = Optional.fromNullable(builder.instanceId);
        pageId = Preconditions.checkNotNull(builder.pageId, "Unexpected null field: pageId");
    }

    /**
     * Two links are equal when all nine fields match. Optional fields compare by content, so two
     * absent values are equal, as are Optional.of("a") and Optional.of("a").
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof XrayLink))
        {
            return false;
        }
        final XrayLink that = (XrayLink) obj;
        return Objects.equal(this.pageSize, that.pageSize)
                && Objects.equal(this.widgetId, that.widgetId)
                && Objects.equal(this.itemId, that.itemId)
                && Objects.equal(this.sectionType, that.sectionType)
                && Objects.equal(this.pageType, that.pageType)
                && Objects.equal(this.serviceToken, that.serviceToken)
                && Objects.equal(this.startIndex, that.startIndex)
                && Objects.equal(this.instanceId, that.instanceId)
                && Objects.equal(this.pageId, that.pageId);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal links get equal hash codes.
        return Objects.hashCode(pageSize, widgetId, itemId, sectionType, pageType, serviceToken,
                startIndex, instanceId, pageId);
    }

    @Override
    public String toString() {
        // Optional fields print in Optional's own form, such as Optional.absent(), while required
        // fields print as plain strings.
        return MoreObjects.toStringHelper(this)
            .add("pageSize", pageSize)
            .add("widgetId", widgetId)
            .add("itemId", itemId)
            .add("sectionType", sectionType)
            .add("pageType", pageType)
            .add("serviceToken", serviceToken)
            .add("startIndex", startIndex)
            .add("instanceId", instanceId)
            .add("pageId", pageId)
            .toString();
    }

    /**
     * Required fields are plain non-null strings; the Optional fields are never null themselves
     * but may be absent.
     */
    public final Optional<String> pageSize;
    public final String widgetId;
    public final Optional<String> itemId;
    public final Optional<String> sectionType;
    public final String pageType;
    public final String serviceToken;
    public final Optional<String> startIndex;
    public final Optional<String> instanceId;
    public final String pageId;
}
