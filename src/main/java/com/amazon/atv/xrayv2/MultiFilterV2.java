/*
 * Holds an immutable multi-select filter and reads it from JSON: an optional selection type and a
 * required list of filter values, on top of the fields its base class carries. The nested Builder
 * collects values, and its build method hands itself to the private constructor, which wraps the
 * optional selection and rejects a null value list. The nested Parser has two entry points, one
 * over a streaming JsonParser and one over a JsonNode tree. Each wraps its private parseInternal
 * in a trace, fills a fresh Builder field by field, logs a field that breaks its contract and
 * carries on, then checks the required fields before building.
 */
package com.amazon.atv.xrayv2;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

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

/**
 * Multi-select filter over a list of filter values.
 */
public class MultiFilterV2 extends FilterBase
{

    /**
     * Absent when the JSON had no selection key or an explicit null; equality compares the
     * Optional, so two absent selections match.
     */
    public final Optional<SelectionType> selection;

    /**
     * Never null once built: the constructor throws on a null list, and both parsers check it as
     * required before building.
     */
    public final ImmutableList<FilterValueBase> filterValueList;

    private MultiFilterV2(final Builder builder)
    {
        super(builder);

        // fromNullable turns an unset builder value into Optional.absent() instead of failing, so
        // selection is the one field here that may be left unset.
        this.selection = Optional.fromNullable(builder.selection);
        // Guava's checkNotNull throws NullPointerException with this message if the builder never
        // set the list, so a Builder used directly, without a parser, must set it.
        this.filterValueList = Preconditions.checkNotNull(builder.filterValueList, "Unexpected null field: filterValueList");
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof MultiFilterV2))
        {
            return false;
        }
        MultiFilterV2 other = (MultiFilterV2) obj;

        // super.equals is checked first, so fields held by the base class must match too; the
        // instanceof test above admits subclass instances as well.
        return super.equals(obj)
                && Objects.equal(this.selection, other.selection)
                && Objects.equal(this.filterValueList, other.filterValueList);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same fields that equals compares and folds in the base hash, so equal objects
        // give equal hashes.
        return Objects.hashCode(super.hashCode(), this.selection, this.filterValueList);
    }

    @Override
    public String toString()
    {
        // Prints only the two fields declared here; fields of the base class are not included.
        return MoreObjects.toStringHelper(this)
                .add("selection", this.selection)
                .add("filterValueList", this.filterValueList)
                .toString();
    }

    /**
     * Mutable holder with public fields that both parser paths fill one by one; text, type,
     * version and filterKey come from the inherited builder.
     */
    public static class Builder extends FilterBase.Builder
    {

        public SelectionType selection;

        public ImmutableList<FilterValueBase> filterValueList;

        /**
         * Performs no checks itself; the only validation at build time is the constructor's null
         * check on filterValueList.
         */
        public MultiFilterV2 build()
        {
            return new MultiFilterV2(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<MultiFilterV2>
    {

        private final EnumParser<SelectionType> mSelectionTypeParser;

        private final EnumParser<FilterType> mFilterTypeParser;

        /**
         * Built around a FilterValueBase parser that shares this mapper, and used for the
         * filterValueList array.
         */
        private final ListParser<FilterValueBase> mFilterValueBaseListParser;

        private final SimpleParsers.StringParser mStringParser;


        /**
         * Every sub-parser is created once here, so one Parser instance can be reused for many
         * objects.
         */
        public Parser(final ObjectMapper mapper)
        {
            super(mapper);

            mSelectionTypeParser = EnumParser.newParser(SelectionType.class);
            mFilterTypeParser = EnumParser.newParser(FilterType.class);
            mFilterValueBaseListParser = ListParser.newParser(new FilterValueBase.Parser(mapper));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * An overload of the parse function that uses streaming Json parsing.
         *
         * @param jp the parser positioned at the start of the object
         * @return MultiFilterV2
         */
        @Override
        public MultiFilterV2 parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
            // The trace object is ended in the finally block, so the trace closes whether parsing
            // returns or throws.
            final Object trace = tracer.beginTrace("MultiFilterV2:Parse");
            try
            {
                return parseInternal(jp);
            }
            finally
            {
                tracer.endTrace(trace);
            }
        }

        private MultiFilterV2 parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final MultiFilterV2.Builder builder = new MultiFilterV2.Builder();
            // The caller must have advanced the parser onto the object's opening brace; the
            // context captured next is the level that the error recovery returns to.
            JsonValidator.checkEqual(START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken token;
            // Each step reads one token, and the loop runs while that token is still inside this
            // object.
            while (JsonValidator.isInsideObject(token = jp.nextToken()))
            {
                // Only a field name starts a field; any other token met at this level is passed
                // over.
                if (token != FIELD_NAME)
                {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Moves onto the value, so peek is its first token: VALUE_NULL, a scalar, or
                // START_OBJECT or START_ARRAY for nested values.
                jp.nextToken();
                final JsonToken peek = jp.getCurrentToken();
                try
                {
                    // Each case simply assigns a builder field, so if a key repeats, the last
                    // occurrence wins; a JSON null leaves the field null instead of calling a
                    // sub-parser.
                    switch (fieldName)
                    {
                        case "selection":
                            builder.selection = (peek == VALUE_NULL) ? null : this.mSelectionTypeParser.parse(jp);
                            break;

                        case "filterValueList":
                            builder.filterValueList = (peek == VALUE_NULL) ? null : this.mFilterValueBaseListParser.parse(jp);
                            break;

                        case "text":
                            builder.text = (peek == VALUE_NULL) ? null : mStringParser.parse(jp);
                            break;

                        case "type":
                            builder.type = (peek == VALUE_NULL) ? null : this.mFilterTypeParser.parse(jp);
                            break;

                        case "version":
                            if (peek == VALUE_NULL)
                            {
                                // version has no null form, so an explicit null is a contract
                                // error; the catch below logs it and version keeps whatever the
                                // builder held.
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;

                        case "filterKey":
                            builder.filterKey = (peek == VALUE_NULL) ? null : mStringParser.parse(jp);
                            break;

                        default:
                            // For a scalar value skipChildren does nothing, which is enough
                            // because the scalar token is already current.
                            jp.skipChildren(); // This also skips if value is a nested object...
                    }
                }
                catch (final JsonContractException ex)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Logs the failure and continues with the next field instead of aborting the
                    // whole object; whether a missing required field is acceptable is left to the
                    // checks after the loop.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing MultiFilterV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Required-field checks run only after every key is read. Example: input with text,
            // type, version and filterKey set but "filterValueList": null leaves that builder
            // field null, and the filterValueList check below is the one that sees it.
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.filterValueList, this, "filterValueList");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.filterKey, this, "filterKey");
            return builder.build();
        }

        /**
         * A parse method for MultiFilterV2 that uses Jackson to read an entire MultiFilterV2 (and nested fields).
         *
         * @param node The JsonNode for MultiFilterV2.
         * @return MultiFilterV2
         */
        @Override
        public MultiFilterV2 parse(final JsonNode node) throws IOException, JsonContractException
        {
            final ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
            // Same trace bracketing as the streaming entry, under its own trace name for the tree
            // path.
            final Object trace = tracer.beginTrace("MultiFilterV2:ParseTree");
            try
            {
                return parseInternal(node);
            }
            finally
            {
                tracer.endTrace(trace);
            }
        }

        private MultiFilterV2 parseInternal(final JsonNode node) throws IOException, JsonContractException
        {
            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "MultiFilterV2");
            final MultiFilterV2.Builder builder = new MultiFilterV2.Builder();

            // Visits each key the node holds; the tree already holds each value whole, so no token
            // skipping is needed here or on failure.
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext())
            {
                final String fieldName = fieldNames.next();
                final JsonNode n = node.get(fieldName);

                try
                {
                    switch (fieldName)
                    {
                    case "selection":
                        // n.isNull() is true only for an explicit JSON null; such a value leaves
                        // selection absent after build.
                        builder.selection = n.isNull() ? null : this.mSelectionTypeParser.parse(n);
                        break;

                    case "filterValueList":
                        builder.filterValueList = n.isNull() ? null : this.mFilterValueBaseListParser.parse(n);
                        break;

                    case "text":
                        builder.text = n.isNull() ? null : mStringParser.parse(n);
                        break;

                    case "type":
                        builder.type = n.isNull() ? null : this.mFilterTypeParser.parse(n);
                        break;

                    case "version":
                        if (n.isNull())
                        {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(n);
                        break;

                    case "filterKey":
                        builder.filterKey = n.isNull() ? null : mStringParser.parse(n);
                        break;

                    default:
                        // We'll ignore any fields we don't know about.
                    }
                }
                catch (final JsonContractException ex)
                {
                    // Unlike the streaming path, no recovery step is needed, because the next key
                    // is read straight from the tree.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing MultiFilterV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same required set as the streaming path: text, type, filterValueList, version and
            // filterKey, which leaves selection as the only optional field here.
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.filterValueList, this, "filterValueList");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.filterKey, this, "filterKey");
            return builder.build();
        }

    }

}
