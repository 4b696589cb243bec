/*
 * Defines a pagination action that adds an optional paginationType to the fields of
 * PaginationActionBase, along with a parser for streaming and tree JSON input. Each parse path
 * fills a Builder field by field and reports any field that throws JsonContractException, then
 * keeps reading. It then requires api, type and version before calling build. The public parse
 * methods put each parse inside a trace span. The private constructor means instances come only
 * from Builder.build.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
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
 * A pagination action describing what should occur when a paging event occurs, with an optional pagination type.
 */
public class PaginationActionV2 extends PaginationActionBase {

    /**
     * The type of pagination to be performed.
     */
    public final Optional<PaginationType> paginationType;

    /**
     * Private, so every instance is created by Builder.build and passes the base-class checks.
     */
    private PaginationActionV2(Builder builder) {

        super(builder);

        // Absent when the builder's paginationType was never set or was set to null.
        this.paginationType = Optional.fromNullable(builder.paginationType);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        // Requiring a PaginationActionV2 keeps a plain PaginationAction with the same base fields
        // from comparing equal.
        if (!(obj instanceof PaginationActionV2)) {
            return false;
        }

        final PaginationActionV2 other = (PaginationActionV2) obj;

        // Two instances are equal only if the inherited fields match and both have the same
        // paginationType, or both lack one.
        return (super.equals(obj)) && Objects.equal(this.paginationType, other.paginationType);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the base hash together with paginationType, so equal objects produce equal hashes.
        return Objects.hashCode(result, paginationType);
    }

    @Override
    public String toString() {
        // Shows only paginationType, for example
        // PaginationActionV2{paginationType=Optional.of(ITEMS)}; the inherited fields are not
        // printed.
        return MoreObjects.toStringHelper(this).add("paginationType", paginationType).toString();
    }

    public static class Builder extends PaginationActionBase.Builder {

        /**
         * Optional; left null, it becomes Optional.absent() in the built object.
         */
        public PaginationType paginationType;

        /**
         * Creates a new instance of {@link PaginationActionV2}.
         */
        public PaginationActionV2 build() {
            // The base-class constructor throws NullPointerException here if api was never set.
            return new PaginationActionV2(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<PaginationActionV2>
    {
        private final ListParser<SubstitutionParameter> mSubstitutionParameterListParser;
        private final MapParser<String, String> mStringMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final EnumParser<ActionType> mActionTypeParser;
        private final EnumParser<PaginationType> mPaginationTypeParser;
        private final SimpleParsers.StringParser mStringParser;
        /**
         * Builds each sub-parser once so the same Parser can be reused for many objects. The extra
         * enum parser for PaginationType is the only addition over the plain action's parser.
         */
        public Parser(ObjectMapper mapper)
        {
            super(mapper);
            mSubstitutionParameterListParser = ListParser.newParser(new SubstitutionParameter.Parser(mapper));
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mAnalyticsParser = new Analytics.Parser(mapper);
            mActionTypeParser = EnumParser.newParser(ActionType.class);
            mPaginationTypeParser = EnumParser.newParser(PaginationType.class);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private PaginationActionV2 parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            PaginationActionV2.Builder paginationActionV2$builder = new PaginationActionV2.Builder();
            
            // The parser must already sit on this object's START_OBJECT token; callers advance
            // onto it first.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured at the start of the object, this context is what the catch block rewinds to
            // after a failed field.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Advances one token per pass and stops as soon as JsonValidator.isInsideObject
            // rejects the token.
            while (JsonValidator.isInsideObject(parser.nextToken())) 
            {
                // Only field names start a field; any other token arriving here is passed over.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) 
                {
                    continue;
                }
            
                final String fieldName = parser.getCurrentName();
                // Moves onto the value so each case starts on its first token, which is the token
                // compared against VALUE_NULL.
                parser.nextToken();
                final JsonToken fieldValueToken = parser.getCurrentToken();
                try
                {
                    // Each case writes the builder field directly, so a repeated key keeps only
                    // its last value.
                    switch (fieldName)
                    {
                        case "paginationType":
                            // A null or missing paginationType is allowed; it is not among the
                            // required fields checked after the loop.
                            paginationActionV2$builder.paginationType = fieldValueToken != JsonToken.VALUE_NULL
                                    ? mPaginationTypeParser.parse(parser)
                                    : null;
                            break;
                        case "api":
                            // A JSON null leaves api null, which fails the api check after the
                            // loop just as a missing api does.
                            paginationActionV2$builder.api = fieldValueToken != JsonToken.VALUE_NULL
                                    ? mStringParser.parse(parser)
                                    : null;
                            break;
                        case "version":
                            // A null version is rejected outright with JsonContractException,
                            // which is caught and reported below like any other field failure.
                            if (fieldValueToken != JsonToken.VALUE_NULL)
                            {
                                paginationActionV2$builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            }
                            else
                            {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            break;
                        case "type":
                            // A null type is stored as null and left to the type check after the
                            // loop.
                            paginationActionV2$builder.type = fieldValueToken != JsonToken.VALUE_NULL
                                    ? mActionTypeParser.parse(parser)
                                    : null;
                            break;
                        case "parameters":
                            // A null map or list ends up as Optional.absent() through the
                            // base-class constructor.
                            paginationActionV2$builder.parameters = fieldValueToken != JsonToken.VALUE_NULL
                                    ? mStringMapParser.parse(parser)
                                    : null;
                            break;
                        case "substitutionParameters":
                            paginationActionV2$builder.substitutionParameters = fieldValueToken != JsonToken.VALUE_NULL
                                    ? mSubstitutionParameterListParser.parse(parser)
                                    : null;
                            break;
                        case "text":
                            // text and analytics are held in builder fields inherited from
                            // Action.Builder.
                            paginationActionV2$builder.text = fieldValueToken != JsonToken.VALUE_NULL
                                    ? mStringParser.parse(parser)
                                    : null;
                            break;
                        case "analytics":
                            paginationActionV2$builder.analytics = fieldValueToken != JsonToken.VALUE_NULL
                                    ? mAnalyticsParser.parse(parser)
                                    : null;
                            break;
                        // Handle unknown property
                        default:
                            // Skip child tokens if present
                            parser.skipChildren(); 
                            break;
                    }
                }
                catch (JsonContractException e)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // report the failed field and keep parsing the remaining ones
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PaginationActionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            // Checked only once the object is fully read, so field order is irrelevant, and a
            // required field whose parsing failed above fails again here.
            JsonParsingUtils.checkNotNull(paginationActionV2$builder.api, this, "api");
            JsonParsingUtils.checkNotNull(paginationActionV2$builder.type, this, "type");
            JsonParsingUtils.checkNotNull(paginationActionV2$builder.version, this, "version");
            
            return paginationActionV2$builder.build();
        }

        /**
         * Tree version of the parse with the same fields, null rules and required checks. Each
         * value is already a complete node, so there are no child tokens to skip and no position
         * to restore after a failure.
         */
        private PaginationActionV2 parseInternal(JsonNode node) throws IOException, JsonContractException
        {
            // Refuses a node that is not a JSON object before any field is looked at.
            JsonParsingUtils.throwIfNotObject(node, "PaginationActionV2");
            PaginationActionV2.Builder paginationActionV2$builder = new PaginationActionV2.Builder();
            Iterator<String> iterator = node.fieldNames();
            while (iterator.hasNext()) 
            {
                final String fieldName = iterator.next();
                // Cannot be null, since the name was read from this node; an explicit JSON null
                // comes back as a node whose isNull() is true.
                final JsonNode fieldValueToken = node.get(fieldName);
            
                try
                {
                    switch (fieldName)
                    {
                        case "paginationType":
                            paginationActionV2$builder.paginationType = !fieldValueToken.isNull()
                                    ? mPaginationTypeParser.parse(fieldValueToken)
                                    : null;
                            break;
                        case "api":
                            paginationActionV2$builder.api = !fieldValueToken.isNull()
                                    ? mStringParser.parse(fieldValueToken)
                                    : null;
                            break;
                        case "version":
                            if (!fieldValueToken.isNull())
                            {
                                paginationActionV2$builder.version = SimpleParsers.parsePrimitiveInt(fieldValueToken);
                            }
                            else
                            {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            break;
                        case "type":
                            paginationActionV2$builder.type = !fieldValueToken.isNull()
                                    ? mActionTypeParser.parse(fieldValueToken)
                                    : null;
                            break;
                        case "parameters":
                            paginationActionV2$builder.parameters = !fieldValueToken.isNull()
                                    ? mStringMapParser.parse(fieldValueToken)
                                    : null;
                            break;
                        case "substitutionParameters":
                            paginationActionV2$builder.substitutionParameters = !fieldValueToken.isNull()
                                    ? mSubstitutionParameterListParser.parse(fieldValueToken)
                                    : null;
                            break;
                        case "text":
                            paginationActionV2$builder.text = !fieldValueToken.isNull()
                                    ? mStringParser.parse(fieldValueToken)
                                    : null;
                            break;
                        case "analytics":
                            paginationActionV2$builder.analytics = !fieldValueToken.isNull()
                                    ? mAnalyticsParser.parse(fieldValueToken)
                                    : null;
                            break;
                        // Handle unknown property
                        default:
                            // Unknown keys are ignored without any skipping, because the tree is
                            // already fully read.
                            break;
                    }
                }
                catch (JsonContractException e)
                {
                    // report the failed field and keep parsing the remaining ones
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PaginationActionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            JsonParsingUtils.checkNotNull(paginationActionV2$builder.api, this, "api");
            JsonParsingUtils.checkNotNull(paginationActionV2$builder.type, this, "type");
            JsonParsingUtils.checkNotNull(paginationActionV2$builder.version, this, "version");
            
            return paginationActionV2$builder.build();
        }

        /**
         * Opens a trace span around the streaming parse; the finally block ends it whether parsing
         * returns or throws.
         */
        @Override
        public PaginationActionV2 parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object handle = proxy.beginTrace("PaginationActionV2:Parse");
            try
            {
                return parseInternal(parser);
            }
            finally
            {
                proxy.endTrace(handle);
            }
        }

        /**
         * Same span handling for tree input, recorded under the ParseTree trace name.
         */
        @Override
        public PaginationActionV2 parse(JsonNode node) throws IOException, JsonContractException
        {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object handle = proxy.beginTrace("PaginationActionV2:ParseTree");
            try
            {
                return parseInternal(node);
            }
            finally
            {
                proxy.endTrace(handle);
            }
        }
    }
}
