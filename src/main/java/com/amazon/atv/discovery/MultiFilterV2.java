/*
 * Holds a filter made of a list of filter values and an optional selection type, on top of the
 * text, type, version and filter key set through FilterBase's builder. It reads this filter from
 * JSON either as a token stream or as an already built tree. Both parse paths fill a mutable
 * Builder field by field and log, then carry on, when one field's value breaks the contract. They
 * check the required fields before Builder.build() runs the private constructor. The constructor
 * turns a missing selection into an absent Optional and rejects a null value list, so a built
 * instance always has a list.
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
import com.amazon.avod.util.json.SimpleParsers.StringParser;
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

import javax.annotation.Nonnull;

/**
 * Immutable once built: both fields are final, and new instances come only from Builder.build()
 * because the constructor is private.
 */
public class MultiFilterV2 extends FilterBase{
    /**
     * Get filter value list.
     */
    @Nonnull
    public final ImmutableList<FilterValueBase> filterValueList;

    /**
     * Get selection. This attribute is optional.
     */
    @Nonnull
    public final Optional<SelectionType> selection;




    /**
     * The builder goes to FilterBase first, so the inherited fields are taken from the same
     * builder. Guava's checkNotNull throws NullPointerException with the given message when
     * filterValueList was never set, while a null selection just becomes Optional.absent().
     */
    private MultiFilterV2(@Nonnull final MultiFilterV2.Builder builder) {
        super(builder);
        this.filterValueList = Preconditions.checkNotNull(builder.filterValueList, "Unexpected null field: filterValueList");
        this.selection = Optional.fromNullable(builder.selection);
    }

    /**
     * Standard immutable class "equals" methods
     *
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        // The test uses instanceof rather than comparing classes, so any subclass instance gets
        // past it and is then compared on the inherited fields and the two fields below.
        if (!(object instanceof MultiFilterV2)) {
            return false;
        }
        final MultiFilterV2 that = (MultiFilterV2)object;
        // super.equals covers the FilterBase fields. The lists must hold equal elements in the
        // same order, and two absent selections count as equal.
        return super.equals(object)  &&
                this.filterValueList.equals(that.filterValueList)  &&
                this.selection.equals(that.selection);
    }

    /**
     * Standard immutable class "hashCode" method
     *
     */
    @Override
    public int hashCode() {
        // Mixes the parent's hash with this class's two fields, so instances that are equal under
        // equals above also hash alike.
        return Objects.hashCode(super.hashCode(), this.filterValueList, this.selection);
    }

    @Nonnull
    @Override
    public String toString() {
        // Prints only this class's two fields, not the inherited ones; an absent selection prints
        // as Optional.absent().
        return MoreObjects.toStringHelper(this)
        .add("filterValueList", this.filterValueList)
        .add("selection", this.selection)
        .toString();
    }


    /**
     * Reads a MultiFilterV2 from JSON. The field parsers are made once per Parser and reused on
     * every call, from either the stream or the tree entry point.
     */
    public static class Parser extends JacksonJsonParserBase<MultiFilterV2> {
        private final ListParser<FilterValueBase> mFilterValueBaseListParser;
        private final StringParser mStringParser;
        private final EnumParser<FilterType> mFilterTypeParser;
        private final EnumParser<SelectionType> mSelectionTypeParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            // Each list element is read by FilterValueBase's own parser, built with the same
            // ObjectMapper.
            mFilterValueBaseListParser = ListParser.newParser(new FilterValueBase.Parser(objectMapper));
            mStringParser = StringParser.INSTANCE;
            mFilterTypeParser = EnumParser.newParser(FilterType.class);
            mSelectionTypeParser = EnumParser.newParser(SelectionType.class);
        }

        @Nonnull
        @Override
        public MultiFilterV2 parse(@Nonnull final JsonParser pParser) throws IOException, JsonParseException, JsonContractException {
            // Parse Json wire contract type into a java type...
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is ended in the finally block, so it is closed even when parseInternal
            // throws.
            final Object mTrace = serviceTypesProxy.beginTrace("MultiFilterV2:Parse");
            try {
                return parseInternal(pParser);
            } finally {
                serviceTypesProxy.endTrace(mTrace);
            }
        }

        @Nonnull
        private MultiFilterV2 parseInternal(@Nonnull final JsonParser pParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must leave the parser on the object's opening brace. The context captured
            // next marks this object's level, which the catch block uses to resynchronise after a
            // failed field.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, pParser.getCurrentToken(), pParser);
            final JsonStreamContext objectContext = pParser.getParsingContext();
            // Advances one token per step and acts only on field names. After a field's value has
            // been consumed, the next token is either another field name or the closing brace.
            while (JsonValidator.isInsideObject(pParser.nextToken())) {
                if (pParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentFieldName = pParser.getCurrentName();
                // Moves from the field name onto its value, so each case below starts with the
                // parser on the value's first token.
                pParser.nextToken();
                final JsonToken jsonToken = pParser.getCurrentToken();
                try {
                    switch(currentFieldName){
                        case "filterValueList": {
                            final ImmutableList<FilterValueBase> filterValueList;
                            // An explicit JSON null leaves the builder field null. Because
                            // filterValueList is required, the check after the loop then sees it
                            // unset.
                            if (jsonToken == JsonToken.VALUE_NULL){
                                filterValueList = null;
                            } else {
                                filterValueList = mFilterValueBaseListParser.parse(pParser);
                            }
                            // If the field appears more than once, each occurrence overwrites this
                            // assignment, so the last one wins.
                            builder.filterValueList = filterValueList;
                            break;
                        }
                        case "selection": {
                            final SelectionType selection;
                            if (jsonToken == JsonToken.VALUE_NULL){
                                selection = null;
                            } else {
                                // A null or missing selection becomes Optional.absent() in the
                                // constructor, so selection is not among the fields checked after
                                // the loop.
                                selection = mSelectionTypeParser.parse(pParser);
                            }
                            builder.selection = selection;
                            break;
                        }
                        case "text": {
                            final String text;
                            if (jsonToken == JsonToken.VALUE_NULL){
                                text = null;
                            } else {
                                text = mStringParser.parse(pParser);
                            }
                            builder.text = text;
                            break;
                        }
                        case "type": {
                            final FilterType type;
                            if (jsonToken == JsonToken.VALUE_NULL){
                                type = null;
                            } else {
                                type = mFilterTypeParser.parse(pParser);
                            }
                            builder.type = type;
                            break;
                        }
                        case "version":
                            // version is read as a primitive int, so a null is rejected at once.
                            // The exception is caught below and logged, version is not assigned,
                            // and the check after the loop then reports it.
                            if (jsonToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(pParser);
                            break;
                        case "filterKey":{
                            final String filterKey;
                            if (jsonToken == JsonToken.VALUE_NULL){
                                filterKey = null;
                            } else {
                                filterKey = mStringParser.parse(pParser);
                            }
                            builder.filterKey = filterKey;
                            break;
                        }
                        default:
                            // Unknown fields are ignored. skipChildren jumps past a nested object
                            // or array and does nothing for a scalar, so the next step lands on
                            // the following field name.
                            pParser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (pParser.getParsingContext() != objectContext && pParser.nextToken() != null) { }
                    // Reports the failure and moves on to the next field instead of rethrowing, so
                    // one bad value does not stop the rest of the object from being read. When the
                    // value that failed was a scalar, the context is already this object's and the
                    // skip loop above consumes nothing.
                    final ServiceTypesProxy ccmServiceProxy = ServiceTypesProxy.getInstance();
                    ccmServiceProxy.exception(e, currentFieldName + " failed to parse when parsing MultiFilterV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // These checks run only after every field has been read, so field order in the JSON
            // does not matter. filterValueList, text, type, version and filterKey are required
            // here; selection is not.
            JsonParsingUtils.checkNotNull(builder.filterValueList, this, "filterValueList");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.filterKey, this, "filterKey");

            return builder.build();
        }

        @Nonnull
        @Override
        public MultiFilterV2 parse(@Nonnull final JsonNode pJsonNode) throws IOException,  JsonContractException {
            // Parse Json wire contract type into a java type...
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object mTrace = serviceTypesProxy.beginTrace("MultiFilterV2:ParseTree");
            try {
                return parseInternal(pJsonNode);
            } finally {
                serviceTypesProxy.endTrace(mTrace);
            }
        }

        @Nonnull
        private MultiFilterV2 parseInternal(@Nonnull final JsonNode pJsonNode) throws IOException,  JsonContractException {
            // The tree form needs no token bookkeeping. Each field's value is its own node, so a
            // failed field needs no skipping and the catch block only logs.
            JsonParsingUtils.throwIfNotObject(pJsonNode, "MultiFilterV2");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = pJsonNode.fieldNames();
            while(fieldNames.hasNext()){
                final String currentFieldName = fieldNames.next();
                final JsonNode jsonNode = pJsonNode.get(currentFieldName);
                try {
                    switch(currentFieldName){
                        case "filterValueList": {
                            final ImmutableList<FilterValueBase> filterValueList;
                            // Same null handling as the stream path: null leaves the builder field
                            // unset for the required-field checks.
                            if (jsonNode.isNull()) {
                                filterValueList = null;
                            } else {
                                filterValueList = mFilterValueBaseListParser.parse(jsonNode);
                            }
                            builder.filterValueList = filterValueList;
                            break;
                        }
                        case "selection": {
                            final SelectionType selection;
                            if (jsonNode.isNull()) {
                                selection = null;
                            } else {
                                selection = mSelectionTypeParser.parse(jsonNode);
                            }
                            builder.selection = selection;
                            break;
                        }
                        case "text": {
                            final String text;
                            if (jsonNode.isNull()) {
                                text = null;
                            } else {
                                text = mStringParser.parse(jsonNode);
                            }
                            builder.text = text;
                            break;
                        }
                        case "type": {
                            final FilterType type;
                            if (jsonNode.isNull()) {
                                type = null;
                            } else {
                                type = mFilterTypeParser.parse(jsonNode);
                            }
                            builder.type = type;
                            break;
                        }
                        case "version":
                            // Same rule as the stream path: a null version throws, is logged
                            // below, and leaves version unassigned.
                            if (jsonNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jsonNode);
                            break;
                        case "filterKey": {
                            final String filterKey;
                            if (jsonNode.isNull()) {
                                filterKey = null;
                            } else {
                                filterKey = mStringParser.parse(jsonNode);
                            }
                            builder.filterKey = filterKey;
                            break;
                        }
                        default:
                            // Unknown fields are ignored. Nothing needs skipping because the value
                            // is a separate node.
                            break;
                    }
                } catch (final JsonContractException e) {
                    final ServiceTypesProxy ccmServiceProxy = ServiceTypesProxy.getInstance();
                    ccmServiceProxy.exception(e, currentFieldName + " failed to parse when parsing MultiFilterV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same required-field checks as the stream path, so both entry points enforce the same
            // set of required fields.
            JsonParsingUtils.checkNotNull(builder.filterValueList, this, "filterValueList");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.filterKey, this, "filterKey");

            return builder.build();
        }



    }

    /**
     * Mutable holder filled by the parsers. The FilterBase fields are set on it directly as well,
     * and each build() call makes a new instance from the values it holds at that moment.
     */
    public static class Builder extends FilterBase.Builder {
        public ImmutableList<FilterValueBase> filterValueList;
        public SelectionType selection;

        @Nonnull
        public MultiFilterV2 build() {
            // filterValueList is validated in the constructor, so build() throws
            // NullPointerException when it was never set.
            return new MultiFilterV2(this);
        }
    }
}
