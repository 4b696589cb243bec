/*
 * Represents a filter that adds an optional selection type and a required list of filter values to
 * the text, type, filterKey, debugAttribute and version fields carried by the inherited
 * Filter.Builder, and builds it from JSON. Parser reads either a streaming JsonParser or a
 * JsonNode tree. Both routes fill one MultiFilter.Builder, setting inherited and own fields side
 * by side, then require text, type, filterKey, filterValueList and version to be non-null before
 * calling build. A field that fails to parse is reported and left unset, so the parse fails only
 * when that field was required.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class MultiFilter extends Filter  {
        /**
         * Absent when the JSON had no selection or an explicit null; the field itself is never
         * null.
         */
        public final Optional<SelectionType> selection;

        public final ImmutableList<FilterValue> filterValueList;

        private MultiFilter(final MultiFilter.Builder builder) {
            // super(builder) runs first and takes the inherited fields from the same builder, so
            // one Builder carries the values for both Filter and MultiFilter.
            super(builder);
            this.selection = Optional.fromNullable(builder.selection);
            // Unlike selection, filterValueList is required: a null list throws
            // NullPointerException, while an empty list passes this check.
            this.filterValueList = Preconditions.checkNotNull(builder.filterValueList,
                    "Unexpected null field: filterValueList");
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof MultiFilter)) {
                return false;
            }
            final boolean rtn;
            // Filter.equals decides the inherited part first; only if it agrees are the two fields
            // declared here compared.
            if (!super.equals(o)) {
                return false;
            }
            final MultiFilter other = (MultiFilter) o;
            rtn =
                    Objects.equal(this.selection, other.selection) &&
                            Objects.equal(this.filterValueList, other.filterValueList);
            return rtn;
        }

        @Override
        public int hashCode() {
            // Mixes in super.hashCode so the hash follows the same inherited state that equals
            // checks through super.equals.
            return Objects.hashCode(
                    super.hashCode(),
                    this.selection,
                    this.filterValueList);
        }

        @Override
        public String toString() {
            // Prints only selection and filterValueList; inherited values such as text or
            // filterKey do not appear in the output.
            return MoreObjects.toStringHelper(this)
                    .add("selection", selection)
                    .add("filterValueList", filterValueList)
                    .toString();
        }

        /**
         * text, type, filterKey, debugAttribute and version come from Filter.Builder; the parsers
         * assign them directly next to the two fields declared here.
         */
        public static class Builder extends Filter.Builder{
            /**
             * Left null, this becomes Optional.absent() in the built filter.
             */
            public SelectionType selection;

            public ImmutableList<FilterValue> filterValueList;

            public MultiFilter build() {
                return new MultiFilter(this);
            }
        }

        public static class Parser extends JacksonJsonParserBase<MultiFilter> {
            private final ListParser<FilterValue> mFilterValueListParser;

            private final SimpleParsers.StringParser mStringParser;

            private final EnumParser<FilterType> mFilterTypeParser;

            private final EnumParser<SelectionType> mSelectionTypeParser;

            public Parser(final ObjectMapper objectMapper) {
                super(objectMapper);
                // filterValueList goes through a ListParser built around a FilterValue.Parser that
                // shares this ObjectMapper.
                mFilterValueListParser = ListParser.newParser(new FilterValue.Parser(objectMapper));
                mStringParser = SimpleParsers.StringParser.INSTANCE;
                mFilterTypeParser = EnumParser.newParser(FilterType.class);
                mSelectionTypeParser = EnumParser.newParser(SelectionType.class);
            }

            private MultiFilter parseInternal(final JsonParser parser)
                    throws IOException, JsonParseException, JsonContractException {
                final Builder builder = new Builder();
                // The caller must leave the parser on this object's opening brace; objectContext
                // records this level for the recovery loop in the catch block.
                JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
                final JsonStreamContext objectContext = parser.getParsingContext();
                JsonToken parserToken;
                // Stops at this object's closing token; tokens that are not field names are passed
                // over.
                while (JsonValidator.isInsideObject(parserToken = parser.nextToken())) {
                    if (parserToken != JsonToken.FIELD_NAME) {
                        continue;
                    }
                    final String fieldName = parser.getCurrentName();
                    // Steps onto the value so the chosen parser starts at its first token. An
                    // explicit JSON null then leaves the field null without calling a parser, and
                    // for a required field that fails later at the checks.
                    parser.nextToken();
                    parserToken = parser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "text":
                                builder.text = parserToken == JsonToken.VALUE_NULL ?
                                        null : mStringParser.parse(parser);
                                break;
                            case "type":
                                builder.type = parserToken == JsonToken.VALUE_NULL ?
                                        null : mFilterTypeParser.parse(parser);
                                break;
                            case "filterKey":
                                builder.filterKey = parserToken == JsonToken.VALUE_NULL ?
                                        null : mStringParser.parse(parser);
                                break;
                            case "debugAttribute":
                                builder.debugAttribute = parserToken == JsonToken.VALUE_NULL ?
                                        null : mStringParser.parse(parser);
                                break;
                            case "selection":
                                builder.selection = parserToken == JsonToken.VALUE_NULL ?
                                        null : mSelectionTypeParser.parse(parser);
                                break;
                            case "filterValueList":
                                // A filterValueList given as JSON null is accepted here but
                                // rejected after the loop, since the field is required.
                                builder.filterValueList = parserToken == JsonToken.VALUE_NULL ?
                                        null : mFilterValueListParser.parse(parser);
                                break;
                            case "version":
                                builder.version = parserToken == JsonToken.VALUE_NULL ?
                                        null : mStringParser.parse(parser);
                                break;
                            default:
                                // Unknown keys are skipped whole, nested objects and arrays
                                // included, so their contents are not read as this filter's
                                // fields.
                                parser.skipChildren();
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The failed field keeps its earlier builder value. For example, a failing
                        // selection stays null and the filter is still built with selection
                        // absent, while a failing type stops the parse at the checks below.
                        ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when " +
                                "parsing MultiFilter so we may drop this from the response (if field " +
                                "was required). Will try to continue parsing.");
                    }
                }
                // debugAttribute and selection are the only fields left unchecked, so either may
                // be missing; JSON holding only text, type, filterKey, filterValueList and version
                // builds a filter with selection absent.
                JsonParsingUtils.checkNotNull(builder.text, this, "text");
                JsonParsingUtils.checkNotNull(builder.type, this, "type");
                JsonParsingUtils.checkNotNull(builder.filterKey, this, "filterKey");
                JsonParsingUtils.checkNotNull(builder.filterValueList, this, "filterValueList");
                JsonParsingUtils.checkNotNull(builder.version, this, "version");
                return builder.build();
            }

            private MultiFilter parseInternal(final JsonNode tree)
                    throws IOException, JsonContractException {
                // Tree route: fields are read by name from the in-memory object, so unknown keys
                // fall through the empty default and a failure needs no token recovery.
                JsonParsingUtils.throwIfNotObject(tree, "MultiFilter");
                final Builder builder = new Builder();
                final Iterator<String> fieldNames = tree.fieldNames();
                while (fieldNames.hasNext()) {
                    final String fieldName = fieldNames.next();
                    final JsonNode fieldValue = tree.get(fieldName);
                    try {
                        switch (fieldName) {
                            case "text":
                                builder.text = fieldValue.isNull() ?
                                        null : mStringParser.parse(fieldValue);
                                break;
                            case "type":
                                builder.type = fieldValue.isNull() ?
                                        null : mFilterTypeParser.parse(fieldValue);
                                break;
                            case "filterKey":
                                builder.filterKey = fieldValue.isNull() ?
                                        null : mStringParser.parse(fieldValue);
                                break;
                            case "debugAttribute":
                                builder.debugAttribute = fieldValue.isNull() ?
                                        null : mStringParser.parse(fieldValue);
                                break;
                            case "selection":
                                builder.selection = fieldValue.isNull() ?
                                        null : mSelectionTypeParser.parse(fieldValue);
                                break;
                            case "filterValueList":
                                builder.filterValueList = fieldValue.isNull() ?
                                        null : mFilterValueListParser.parse(fieldValue);
                                break;
                            case "version":
                                builder.version = fieldValue.isNull() ?
                                        null : mStringParser.parse(fieldValue);
                                break;
                            default:
                        }
                    } catch (final JsonContractException jce) {
                        // Reported the same way as in the streaming route; parsing moves on to the
                        // next field name.
                        ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when " +
                                "parsing MultiFilter so we may drop this from the response (if field " +
                                "was required). Will try to continue parsing.");
                    }
                }
                // The required fields are the same as in the streaming route.
                JsonParsingUtils.checkNotNull(builder.text, this, "text");
                JsonParsingUtils.checkNotNull(builder.type, this, "type");
                JsonParsingUtils.checkNotNull(builder.filterKey, this, "filterKey");
                JsonParsingUtils.checkNotNull(builder.filterValueList, this, "filterValueList");
                JsonParsingUtils.checkNotNull(builder.version, this, "version");
                return builder.build();
            }

            @Override
            public MultiFilter parse(final JsonParser parser)
                    throws IOException, JsonParseException, JsonContractException {
                final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                // endTrace in the finally block runs on return and on any thrown exception, so the
                // trace started here is always closed.
                final Object tracingHandle = serviceTypesProxy.beginTrace("MultiFilter:Parse");
                try {
                    return parseInternal(parser);
                } finally {
                    serviceTypesProxy.endTrace(tracingHandle);
                }
            }

            @Override
            public MultiFilter parse(final JsonNode jsonNode)
                    throws IOException, JsonContractException {
                final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                // Named apart from the streaming route's trace so the two kinds of parse can be
                // told apart.
                final Object tracingHandle = serviceTypesProxy.beginTrace("MultiFilter:ParseTree");
                try {
                    return parseInternal(jsonNode);
                } finally {
                    serviceTypesProxy.endTrace(tracingHandle);
                }
            }
        }
}
