/*
 * Holds four required string fields of a page description and builds them from JSON, either
 * streamed token by token or from an already parsed tree. Both routes in Parser fill a mutable
 * Builder field by field, check that all four were set, and then call build(). The private
 * constructor behind build() rejects any null with a NullPointerException. A value that fails to
 * parse is reported through ServiceTypesProxy and parsing goes on with the next field, so one bad
 * value never stops the scan but still leaves its slot null. Each public parse call runs inside a
 * begin/end trace pair.
 */
package com.amazon.avod.xray.clickstream;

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

public class PageInfo {
    public final String subPageType;

    public final String pageTypeIdSource;

    public final String pageType;

    public final String pageTypeId;

    /**
     * Only reachable through Builder.build(); Guava's checkNotNull makes every instance carry four
     * non-null strings, so a Builder with any field left unset fails here.
     */
    private PageInfo(final Builder builder) {
        this.subPageType = Preconditions.checkNotNull(builder.subPageType, "Unexpected null field: subPageType");
        this.pageTypeIdSource = Preconditions.checkNotNull(builder.pageTypeIdSource, "Unexpected null field: pageTypeIdSource");
        this.pageType = Preconditions.checkNotNull(builder.pageType, "Unexpected null field: pageType");
        this.pageTypeId = Preconditions.checkNotNull(builder.pageTypeId, "Unexpected null field: pageTypeId");
    }

    /**
     * Compares all four fields; since none can be null after construction, Objects.equal here
     * reduces to String.equals.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PageInfo)) {
            return false;
        }
        PageInfo other = (PageInfo) obj;
        boolean result = true;
        result = result && Objects.equal(subPageType, other.subPageType);
        result = result && Objects.equal(pageTypeIdSource, other.pageTypeIdSource);
        result = result && Objects.equal(pageType, other.pageType);
        result = result && Objects.equal(pageTypeId, other.pageTypeId);
        return result;
    }

    /**
     * Uses the same four fields as equals, so equal instances always hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(subPageType, pageTypeIdSource, pageType, pageTypeId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("subPageType", subPageType)
                .add("pageTypeIdSource", pageTypeIdSource)
                .add("pageType", pageType)
                .add("pageTypeId", pageTypeId)
                .toString();
    }

    /**
     * Mutable holder whose public fields both parse paths assign directly; a later assignment
     * overwrites an earlier one, so a key repeated in streamed input keeps its last value.
     */
    static public class Builder {
        public String subPageType;

        public String pageTypeIdSource;

        public String pageType;

        public String pageTypeId;

        public Builder() {
        }

        public PageInfo build() {
            return new PageInfo(this);
        }
    }

    static public class Parser extends JacksonJsonParserBase<PageInfo> {
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * The trace is ended in finally, so it closes even when parseInternal throws.
         */
        @Override
        public PageInfo parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("PageInfo:Parse");
            try {
              return parseInternal(parser);
            } finally {
              proxy.endTrace(traceToken);
            }
        }

        @Override
        public PageInfo parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("PageInfo:ParseTree");
            try {
              return parseInternal(tree);
            } finally {
              proxy.endTrace(traceToken);
            }
        }

        private PageInfo parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();

            // The parser must already be on the object's START_OBJECT token, because the current
            // token is checked before anything is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The object's own context is kept so the error handler can compare against it by
            // reference. For "pageType": {"a": 1}, a failure while on START_OBJECT leaves the
            // parser in the inner context; the skip loop reads "a", 1 and the closing brace, and
            // stops once the context is the outer one again. For a scalar such as 5 the context
            // already matches and nothing is skipped.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Only a field-name token starts a key/value pair; any other token reached here is
                // passed over.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String name = parser.getCurrentName();
                // Moves onto the value so the null test and the parsers below see the value token,
                // not the key.
                parser.nextToken();
                final JsonToken currentToken = parser.getCurrentToken();
                try {
                    switch (name) {
                        case "subPageType":
                            // An explicit JSON null stores null without calling the string parser,
                            // which leaves the field in the same state as a missing key.
                            builder.subPageType = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "pageTypeIdSource":
                            builder.pageTypeIdSource = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "pageType":
                            builder.pageType = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "pageTypeId":
                            builder.pageTypeId = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        default:
                            // Unknown keys are ignored: skipChildren jumps past a nested object or
                            // array to its closing token and does nothing on a scalar, so the next
                            // nextToken lands on the following key.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing PageInfo so we may drop this from the response " +
                            "(if field was required). Will try to continue parsing.");
                }
            }

            // Runs after the whole object is read, so a required key may appear anywhere in it; a
            // field that was absent, null or failed to parse is still null here.
            JsonParsingUtils.checkNotNull(builder.subPageType, this, "subPageType");
            JsonParsingUtils.checkNotNull(builder.pageTypeIdSource, this, "pageTypeIdSource");
            JsonParsingUtils.checkNotNull(builder.pageType, this, "pageType");
            JsonParsingUtils.checkNotNull(builder.pageTypeId, this, "pageTypeId");

            return builder.build();
        }

        private PageInfo parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // Tree path: the node must be an object, and each value is already a complete node, so
            // no token skipping is needed on failure.
            JsonParsingUtils.throwIfNotObject(tree, "PageInfo");

            final Builder builder = new Builder();

            final Iterator<String> fieldNameIterator = tree.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode fieldValue = tree.get(fieldName);
                try {
                    switch (fieldName) {
                        case "subPageType":
                            builder.subPageType = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        case "pageTypeIdSource":
                            builder.pageTypeIdSource = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        case "pageType":
                            builder.pageType = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        case "pageTypeId":
                            builder.pageTypeId = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        default:
                            // Unknown fields are ignored.
                            break;
                    }
                } catch (final JsonContractException e) {
                    // The failing field stays null and the loop moves on to the next field name;
                    // unlike the stream path, nothing needs realigning.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PageInfo so we may drop this from the response " +
                            "(if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.subPageType, this, "subPageType");
            JsonParsingUtils.checkNotNull(builder.pageTypeIdSource, this, "pageTypeIdSource");
            JsonParsingUtils.checkNotNull(builder.pageType, this, "pageType");
            JsonParsingUtils.checkNotNull(builder.pageTypeId, this, "pageTypeId");

            return builder.build();
        }
    }
}
