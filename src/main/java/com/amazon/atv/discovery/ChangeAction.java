/*
 * Models an action that carries an api uri with optional substitution parameters and key-value
 * parameters; it is built through Builder and read from JSON by Parser. Parser has two entry
 * points, a streaming JsonParser and a JsonNode tree. Each wraps its work in a trace and hands off
 * to a matching parseInternal that fills a Builder field by field. A field whose value fails to
 * parse is logged and left unset, so parsing goes on. Afterwards api, type and version are checked
 * before build, and the constructor then rejects a null api and wraps the optional fields in
 * Optional.
 */
package com.amazon.atv.discovery;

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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Adds api and its parameters to the fields inherited from Action; instances are immutable and,
 * with a private constructor, are made only through Builder.build.
 */
public class ChangeAction extends Action {
    
    /**
     * The uri of the api.
     */
    public final String api;
    
    /**
     * The parameters to substitute into the api uri.
     */
    public final Optional<ImmutableList<SubstitutionParameter>> substitutionParameters;
    
    /**
     * The map of key value pairs of parameters.
     */
    public final Optional<ImmutableMap<String, String>> parameters;
    
    /**
     * @see #ChangeAction(Builder)
     */
    @Override
    public boolean equals(final Object object) {
        // Equality needs super.equals to match the inherited Action state and then compares the
        // three fields declared here; two absent Optionals compare as equal.
        if (object == this) {
            return true;
        }
        if (!(object instanceof ChangeAction)) {
            return false;
        }
        final ChangeAction that = (ChangeAction) object;
        return super.equals(object)
                && Objects.equal(this.api, that.api)
                && Objects.equal(this.substitutionParameters, that.substitutionParameters)
                && Objects.equal(this.parameters, that.parameters);
    }
    
    /**
     * @see #ChangeAction(Builder)
     */
    @Override
    public int hashCode() {
        // Folds the superclass hash in with the three fields, so objects that are equal under
        // equals hash alike.
        return Objects.hashCode(super.hashCode(), api, substitutionParameters, parameters);
    }
    
    /**
     * @see #ChangeAction(Builder)
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("api", api)
                .add("substitutionParameters", substitutionParameters)
                .add("parameters", parameters)
                .toString();
    }
    
    /**
     * Runs the Action constructor first, then copies the builder's values. A null api throws
     * NullPointerException with a message naming the field, while a null substitutionParameters or
     * parameters becomes Optional.absent().
     */
    private ChangeAction(final Builder builder) {
        super(builder);
        api = Preconditions.checkNotNull(builder.api, "Unexpected null field: %s", "api");
        substitutionParameters = Optional.fromNullable(builder.substitutionParameters);
        parameters = Optional.fromNullable(builder.parameters);
    }
    
    /**
     * Mutable holder whose public fields are set directly, by the parser or by a caller, before
     * build; api must be non-null by then, and the other fields declared here may stay null.
     */
    public static class Builder extends Action.Builder {
        /**
         * The uri of the api.
         */
        public String api;
        /**
         * The parameters to substitute into the api uri.
         */
        public ImmutableList<SubstitutionParameter> substitutionParameters;
        /**
         * The map of key value pairs of parameters.
         */
        public ImmutableMap<String, String> parameters;

        /**
         * Each call creates a new ChangeAction from the builder's current values, so one builder
         * can produce several objects.
         */
        public ChangeAction build() {
            return new ChangeAction(this);
        }
        
    }

    /**
     * Parser for ChangeAction 
     */
    public static class Parser extends JacksonJsonParserBase<ChangeAction> {
        /**
         * Sub-parsers are built once per Parser and reused for every object; each has a matching
         * case in both parseInternal methods.
         */
        private final EnumParser<ActionType> mActionTypeParser;
        private final ListParser<SubstitutionParameter> mSubstitutionParameterListParser;
        private final MapParser<String, String> mStringMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            // Turns the type value into an ActionType constant.
            mActionTypeParser = EnumParser.newParser(
                    ActionType.class);
            // Parses each element of the substitutionParameters array with
            // SubstitutionParameter.Parser, which shares the same ObjectMapper.
            mSubstitutionParameterListParser = ListParser.newParser(
                    new SubstitutionParameter.Parser(mapper));
            // Reads both the keys and the values of the parameters object as strings.
            mStringMapParser = MapParser.newParser(
                    SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mAnalyticsParser = new Analytics.Parser(
                    mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public ChangeAction parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes whether parseInternal returns or throws.
            final Object trace = proxy.beginTrace("ChangeAction:Parse");
            try {
                return this.parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }
        
        /**
         * Expects the parser to sit on this object's START_OBJECT token and reads tokens until
         * JsonValidator.isInsideObject reports that the object has ended.
         */
        private ChangeAction parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonToken token;
            // Any other current token fails this check before a field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Keeps the object's own context so that the error recovery below can tell when the
            // stream is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                // Only FIELD_NAME tokens start work here, because each value is consumed inside
                // its field case.
                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // advancing the token here so that first token within an object/array is read in the field
                    // parsing methods
                    token = parser.nextToken();
                    // Holds the value token just read, so a JSON null is detected before any
                    // sub-parser sees it; a null value stores null in the builder.
                    final JsonToken currentToken = parser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            // A null version throws inside the try, so the catch logs it like any
                            // other failure and the builder keeps whatever version it already
                            // held.
                            case "version":
                                // version is a primitive value and therefore cannot be set to null
                                if (currentToken == JsonToken.VALUE_NULL) {
                                  throw new JsonContractException(
                                    "primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                                break;
                            case "parameters":
                                builder.parameters =
                                        currentToken == JsonToken.VALUE_NULL ? null :
                                            mStringMapParser.parse(parser);
                                break;
                            case "substitutionParameters":
                                builder.substitutionParameters =
                                        currentToken == JsonToken.VALUE_NULL ? null :
                                            mSubstitutionParameterListParser.parse(parser);
                                break;
                            case "api":
                                builder.api =
                                        currentToken == JsonToken.VALUE_NULL ? null :
                                            mStringParser.parse(parser);
                                break;
                            case "text":
                                builder.text =
                                        currentToken == JsonToken.VALUE_NULL ? null :
                                            mStringParser.parse(parser);
                                break;
                            case "type":
                                builder.type =
                                        currentToken == JsonToken.VALUE_NULL ? null :
                                            mActionTypeParser.parse(parser);
                                break;
                            case "analytics":
                                builder.analytics =
                                        currentToken == JsonToken.VALUE_NULL ? null :
                                            mAnalyticsParser.parse(parser);
                                break;
                            default:
                                // Unknown fields are skipped whole. For an object or array value,
                                // skipChildren moves to its closing token; for a scalar it stays
                                // on the value. Either way, the next loop step reads the following
                                // field. For example, "extra":{"x":[1,2]} is skipped from its
                                // START_OBJECT to its END_OBJECT.
                                parser.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Example: if an element inside substitutionParameters fails, recovery
                        // reads tokens until the array's END_ARRAY returns the context to this
                        // object. The failure is then reported here, the field stays null, and the
                        // next FIELD_NAME is read normally.
                        ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing ChangeAction so we "
                            + "may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Required fields are checked only after every field is read, so they may appear in
            // any order, and an api or type left null by a JSON null or a logged failure reaches
            // these checks.
            JsonParsingUtils.checkNotNull(builder.api, this, "api");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        /**
         * Tree variant of parse, traced under its own name and closing the trace in finally.
         */
        @Override
        public ChangeAction parse(final JsonNode tree)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("ChangeAction:ParseTree");
            try {
                return this.parseInternal(tree);
            } finally {
                proxy.endTrace(trace);
            }
        }
        
        /**
         * Walks the field names of an already-parsed object node; no token positioning or recovery
         * is needed because each value is a separate JsonNode.
         */
        private ChangeAction parseInternal(final JsonNode tree)
                throws IOException, JsonContractException {
            // Rejects a non-object node before any field is read.
            JsonParsingUtils.throwIfNotObject(tree, "ChangeAction");
            final Builder builder = new Builder();
            final Iterator<String> fieldIterator = tree.fieldNames();
            while (fieldIterator.hasNext()) {
                final String fieldName = fieldIterator.next();
                // A JSON null arrives as a null node, which the isNull checks below turn into a
                // null builder field.
                final JsonNode node = tree.get(fieldName);
                try {
                    switch (fieldName) {
                        case "version":
                            // version is a primitive value and therefore cannot be set to null
                            if (node.isNull()) {
                              throw new JsonContractException(
                                "primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(node);
                            break;
                        case "parameters":
                            builder.parameters =
                                    node.isNull() ? null :
                                        mStringMapParser.parse(node);
                            break;
                        case "substitutionParameters":
                            builder.substitutionParameters =
                                    node.isNull() ? null :
                                        mSubstitutionParameterListParser.parse(node);
                            break;
                        case "api":
                            builder.api =
                                    node.isNull() ? null :
                                        mStringParser.parse(node);
                            break;
                        case "text":
                            builder.text =
                                    node.isNull() ? null :
                                        mStringParser.parse(node);
                            break;
                        case "type":
                            builder.type =
                                    node.isNull() ? null :
                                        mActionTypeParser.parse(node);
                            break;
                        case "analytics":
                            builder.analytics =
                                    node.isNull() ? null :
                                        mAnalyticsParser.parse(node);
                            break;
                        // Unknown fields are ignored; unlike the stream variant, nothing has to be
                        // skipped.
                        default:
                    }
                } catch (JsonContractException e) {
                    // Logs the failure and moves on to the next field name, leaving the failed
                    // field as it was in the builder.
                    ServiceTypesProxy.getInstance().exception(e,
                        fieldName + " failed to parse when parsing ChangeAction so we "
                        + "may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Runs the same three checks as the stream variant.
            JsonParsingUtils.checkNotNull(builder.api, this, "api");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }
    }

}
