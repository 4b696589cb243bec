/*
 * Defines the plain pagination action, which adds no fields of its own to PaginationActionBase,
 * and a parser that builds one from either a streaming JsonParser or a JsonNode tree. Both parse
 * paths fill a Builder one field at a time. A field whose value throws JsonContractException is
 * reported and skipped, and the rest are still read. After the loop they check that api, type and
 * version were set, then call build. The public parse methods wrap the private parseInternal
 * overloads in a trace span named after the kind of input.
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

import java.io.IOException;
import java.util.Iterator;

/**
 * A pagination action describes what should occur when a paging event occurs.
 */
public class PaginationAction extends PaginationActionBase {

    /**
     * Mutable builder class. Use this class to create an instance of {@link PaginationAction}.
     * The build method will throw an exception if mandatory fields are unset.
     */
    public static class Builder extends PaginationActionBase.Builder {

        /**
         * Creates a new instance of {@link PaginationAction}.
         */
        public PaginationAction build() {
            // The base-class constructor runs here and throws NullPointerException if api is still
            // null, so build fails on a builder without an api.
            return new PaginationAction(this);
        }
    }

    /**
     * Private, so the only way to create an instance is through Builder.build and the base-class
     * constructor's checks.
     */
    private PaginationAction(Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        // Requiring a PaginationAction here keeps a PaginationActionV2 with matching base fields
        // from comparing equal, since super.equals alone only tests for PaginationActionBase.
        if (!(obj instanceof PaginationAction)) {
            return false;
        }

        final PaginationAction other = (PaginationAction) obj;

        return (super.equals(obj));
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Objects.hashCode of a single value returns 31 plus that value, so a base hash of 10
        // becomes 41; equal objects still get equal hashes because the base hash decides the
        // result.
        return Objects.hashCode(result);
    }

    @Override
    public String toString() {
        // Prints only the class name with empty braces, as PaginationAction{}, and none of the
        // inherited fields.
        return MoreObjects.toStringHelper(this).toString();
    }

    public static class Parser extends JacksonJsonParserBase<PaginationAction>
    {
        private final ListParser<SubstitutionParameter> mSubstitutionParameterListParser;
        private final MapParser<String, String> mStringMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final EnumParser<ActionType> mActionTypeParser;
        private final SimpleParsers.StringParser mStringParser;
        /**
         * Builds each sub-parser once, so one Parser can be reused for many objects. The list
         * parser wraps a SubstitutionParameter parser on the same mapper, and the map parser reads
         * both keys and values as strings.
         */
        public Parser(ObjectMapper mapper)
        {
            super(mapper);
            mSubstitutionParameterListParser = ListParser.newParser(new SubstitutionParameter.Parser(mapper));
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mAnalyticsParser = new Analytics.Parser(mapper);
            mActionTypeParser = EnumParser.newParser(ActionType.class);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private PaginationAction parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            PaginationAction.Builder paginationAction$builder = new PaginationAction.Builder();
            
            // The parser must already sit on this object's START_OBJECT token, so callers advance
            // onto it before calling.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured while still on START_OBJECT, this is the object's own context, and the
            // error recovery in the catch block rewinds to it.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Each pass advances one token, and the loop stops as soon as
            // JsonValidator.isInsideObject rejects that token.
            while (JsonValidator.isInsideObject(parser.nextToken())) 
            {
                // Only a field name starts a field, so any other token that reaches this point is
                // passed over.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) 
                {
                    continue;
                }
            
                final String fieldName = parser.getCurrentName();
                // Steps onto the field's value, so every case below starts on the value's first
                // token, which is also the token the null checks look at.
                parser.nextToken();
                final JsonToken fieldValueToken = parser.getCurrentToken();
                try
                {
                    // Each case assigns the builder field directly, so if a key appears twice the
                    // later value overwrites the earlier one.
                    switch (fieldName)
                    {
                        case "api":
                            // A JSON null leaves api null, which fails the api check after the
                            // loop the same way a missing api does.
                            paginationAction$builder.api = fieldValueToken != JsonToken.VALUE_NULL
                                    ? mStringParser.parse(parser)
                                    : null;
                            break;
                        case "version":
                            // Unlike the other fields, a null version is rejected with
                            // JsonContractException rather than stored as null, and the catch
                            // below reports it like any other field failure.
                            if (fieldValueToken != JsonToken.VALUE_NULL)
                            {
                                paginationAction$builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            }
                            else
                            {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            break;
                        case "type":
                            // A null or unrecognised type is left to the type check after the loop
                            // rather than failing here.
                            paginationAction$builder.type = fieldValueToken != JsonToken.VALUE_NULL
                                    ? mActionTypeParser.parse(parser)
                                    : null;
                            break;
                        case "parameters":
                            // A null parameters map becomes Optional.absent() in the built object,
                            // the same as a missing key.
                            paginationAction$builder.parameters = fieldValueToken != JsonToken.VALUE_NULL
                                    ? mStringMapParser.parse(parser)
                                    : null;
                            break;
                        case "substitutionParameters":
                            // A null list likewise ends up as Optional.absent() in
                            // substitutionParameters.
                            paginationAction$builder.substitutionParameters = fieldValueToken != JsonToken.VALUE_NULL
                                    ? mSubstitutionParameterListParser.parse(parser)
                                    : null;
                            break;
                        case "text":
                            // text and analytics go into builder fields inherited from
                            // Action.Builder, since PaginationActionBase.Builder does not declare
                            // them.
                            paginationAction$builder.text = fieldValueToken != JsonToken.VALUE_NULL
                                    ? mStringParser.parse(parser)
                                    : null;
                            break;
                        case "analytics":
                            paginationAction$builder.analytics = fieldValueToken != JsonToken.VALUE_NULL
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
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PaginationAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            // These checks run only after the whole object is read, so field order does not
            // matter. A required field that failed and was reported above also ends up failing
            // here.
            JsonParsingUtils.checkNotNull(paginationAction$builder.api, this, "api");
            JsonParsingUtils.checkNotNull(paginationAction$builder.type, this, "type");
            JsonParsingUtils.checkNotNull(paginationAction$builder.version, this, "version");
            
            return paginationAction$builder.build();
        }

        /**
         * Tree counterpart of the streaming parse, with the same fields, null handling and
         * required checks. Because each value is already a complete JsonNode, unknown fields need
         * no skipping, and a failed field leaves no tokens to rewind.
         */
        private PaginationAction parseInternal(JsonNode node) throws IOException, JsonContractException
        {
            // Refuses anything that is not a JSON object, such as an array or a bare string,
            // before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "PaginationAction");
            PaginationAction.Builder paginationAction$builder = new PaginationAction.Builder();
            Iterator<String> iterator = node.fieldNames();
            while (iterator.hasNext()) 
            {
                final String fieldName = iterator.next();
                // Never null here, because the name came from this node's own field names; an
                // explicit JSON null arrives as a node whose isNull() is true.
                final JsonNode fieldValueToken = node.get(fieldName);
            
                try
                {
                    switch (fieldName)
                    {
                        case "api":
                            paginationAction$builder.api = !fieldValueToken.isNull()
                                    ? mStringParser.parse(fieldValueToken)
                                    : null;
                            break;
                        case "version":
                            if (!fieldValueToken.isNull())
                            {
                                paginationAction$builder.version = SimpleParsers.parsePrimitiveInt(fieldValueToken);
                            }
                            else
                            {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            break;
                        case "type":
                            paginationAction$builder.type = !fieldValueToken.isNull()
                                    ? mActionTypeParser.parse(fieldValueToken)
                                    : null;
                            break;
                        case "parameters":
                            paginationAction$builder.parameters = !fieldValueToken.isNull()
                                    ? mStringMapParser.parse(fieldValueToken)
                                    : null;
                            break;
                        case "substitutionParameters":
                            paginationAction$builder.substitutionParameters = !fieldValueToken.isNull()
                                    ? mSubstitutionParameterListParser.parse(fieldValueToken)
                                    : null;
                            break;
                        case "text":
                            paginationAction$builder.text = !fieldValueToken.isNull()
                                    ? mStringParser.parse(fieldValueToken)
                                    : null;
                            break;
                        case "analytics":
                            paginationAction$builder.analytics = !fieldValueToken.isNull()
                                    ? mAnalyticsParser.parse(fieldValueToken)
                                    : null;
                            break;
                        // Handle unknown property
                        default:
                            // Unknown keys are simply ignored; nothing has to be consumed when
                            // reading from a tree.
                            break;
                    }
                }
                catch (JsonContractException e)
                {
                    // report the failed field and keep parsing the remaining ones
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PaginationAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            JsonParsingUtils.checkNotNull(paginationAction$builder.api, this, "api");
            JsonParsingUtils.checkNotNull(paginationAction$builder.type, this, "type");
            JsonParsingUtils.checkNotNull(paginationAction$builder.version, this, "version");
            
            return paginationAction$builder.build();
        }

        /**
         * Wraps the streaming parse in a trace span, and the finally block closes the span even
         * when parsing throws.
         */
        @Override
        public PaginationAction parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object handle = proxy.beginTrace("PaginationAction:Parse");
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
         * Same wrapping for tree input, recorded under its own trace name, ParseTree.
         */
        @Override
        public PaginationAction parse(JsonNode node) throws IOException, JsonContractException
        {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object handle = proxy.beginTrace("PaginationAction:ParseTree");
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
