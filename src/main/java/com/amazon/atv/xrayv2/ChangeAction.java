/*
 * Holds an immutable action that names an API to call, with optional string parameters,
 * substitution parameters and a payload, and builds it from JSON. Each Parser.parse overload wraps
 * its work in a trace and hands off to a parseInternal method, which fills a fresh Builder field
 * by field and then calls build. A field that breaks its contract is logged and left as it was so
 * parsing can go on. After the loop, type, api and version are checked, and the constructor
 * rejects a null api again. The Builder's fields stay public and mutable until build copies them
 * into final fields.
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Adds the API-call fields to the fields it inherits from Action, which are set through the
 * builder's type, analytics, version and text. Equality and hashing cover both the inherited
 * fields and these.
 */
public class ChangeAction extends Action {

    /**
     * A set of key-value pairs to be sent as parameters to the API.
     *
     * <br>Valid Values: Any set of key-value pairs.
     *
     * <br>Required: No
     */
    public final Optional<ImmutableMap<String, String>> parameters;

    /**
     * A list of SubstitutionParameter objects that define a parameter name and parser.
     */
    public final Optional<ImmutableList<SubstitutionParameter>> substitutionParameters;

    /**
     * The JSON payload to post to the given endpoint.
     * <br>Required: No <br>Type: String
     */
    public final Optional<String> payload;

    /**
     * The name of the API that this action will call.
     *
     * <br>Required: Yes
     */
    public final String api;

    /**
     * super(builder) runs first, so any check in Action happens before these. Each optional
     * builder field goes through fromNullable, so a null becomes an absent Optional and never a
     * null reference. A null api throws a NullPointerException that carries the given message.
     */
    private ChangeAction(final Builder builder) {
        super(builder);
        parameters = Optional.fromNullable(builder.parameters);
        substitutionParameters = Optional.fromNullable(builder.substitutionParameters);
        payload = Optional.fromNullable(builder.payload);
        api = Preconditions.checkNotNull(builder.api, "Unexpected null field: api");
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ChangeAction)) {
            return false;
        } else {
            final ChangeAction other = (ChangeAction) obj;
            // Calls super.equals first, so two actions that match on these fields but differ in
            // inherited state are unequal. Optional compares by content, so two absent payloads
            // count as equal.
            return super.equals(other)
                    && Objects.equal(parameters, other.parameters)
                    && Objects.equal(substitutionParameters, other.substitutionParameters)
                    && Objects.equal(payload, other.payload)
                    && Objects.equal(api, other.api);
        }
    }

    @Override
    public int hashCode() {
        // Mixes in super.hashCode to stay consistent with equals, which also compares the
        // superclass.
        return Objects.hashCode(super.hashCode(), parameters, substitutionParameters, payload, api);
    }

    @Override
    public String toString() {
        // Lists only the four fields declared here, so two unequal actions can print the same.
        return MoreObjects.toStringHelper(this)
                .add("parameters", parameters)
                .add("substitutionParameters", substitutionParameters)
                .add("payload", payload)
                .add("api", api)
                .toString();
    }

    /**
     * Creates one child parser per field kind once, in the constructor, and reuses them on every
     * call. The map parser uses the shared string parser for both keys and values.
     */
    public static class Parser extends JacksonJsonParserBase<ChangeAction> {
        private final ListParser<SubstitutionParameter> mSubstitutionParameterListParser;
        private final MapParser<String, String> mStringMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final EnumParser<ActionType> mActionTypeParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final  ObjectMapper om) {
            super(om);
            mSubstitutionParameterListParser = ListParser.newParser(new SubstitutionParameter.Parser(om));
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mAnalyticsParser = new Analytics.Parser(om);
            mActionTypeParser = EnumParser.newParser(ActionType.class);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * The parser must be sitting on the object's START_OBJECT token. The context saved here
         * lets the recovery loop in the catch tell when it is back at this object's level.
         * Iteration goes on for as long as JsonValidator.isInsideObject accepts the next token.
         */
        private ChangeAction parseInternal(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            final JsonStreamContext objectContext = p.getParsingContext();
            while(JsonValidator.isInsideObject(p.nextToken())) {
                // Only a field name starts a member, so any other token that reaches here is
                // passed over.
                if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = p.getCurrentName();
                // Moves onto the value, so tk is its first token, for example START_OBJECT for
                // parameters or VALUE_STRING for api.
                p.nextToken();
                final JsonToken tk = p.getCurrentToken();

                try {
                    switch(fieldName) {
                    case "type":
                        // An explicit JSON null leaves the builder field null without calling the
                        // child parser.
                        builder.type  =  tk == JsonToken.VALUE_NULL ? null : mActionTypeParser.parse(p);
                        break;
                    case "parameters":
                        builder.parameters  =  tk == JsonToken.VALUE_NULL ? null : mStringMapParser.parse(p);
                        break;
                    case "substitutionParameters":
                        builder.substitutionParameters  =
                                tk == JsonToken.VALUE_NULL ? null : mSubstitutionParameterListParser.parse(p);
                        break;
                    case "analytics":
                        builder.analytics  =  tk == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(p);
                        break;
                    case "payload":
                        builder.payload  =  tk == JsonToken.VALUE_NULL ? null : mStringParser.parse(p);
                        break;
                    case "api":
                        builder.api  =  tk == JsonToken.VALUE_NULL ? null : mStringParser.parse(p);
                        break;
                    case "version":
                        // Version is parsed as a primitive int, so it has no null form, and a JSON
                        // null is reported as a contract failure.
                        if (tk == JsonToken.VALUE_NULL) {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(p);
                        break;
                    case "text":
                        builder.text  =  tk == JsonToken.VALUE_NULL ? null : mStringParser.parse(p);
                        break;
                    default:
                        // Jumps past an unknown field's nested object or array, so its inner field
                        // names are not read as this object's fields. A scalar value needs no
                        // skipping.
                        p.skipChildren();
                    }
                } catch(final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                    // The failed field keeps its earlier builder value, so one bad optional field
                    // such as payload does not lose the whole action. A failed type or api stays
                    // null and is caught by the checks below.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing ChangeAction so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            // These checks run after the loop, so field order in the JSON does not matter; api,
            // for example, may come last.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.api, this, "api");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        /**
         * Does the same as the streaming version, but on a tree that has already been read. This
         * means it needs no token bookkeeping or skipping.
         */
        private ChangeAction parseInternal(final JsonNode node) throws
                IOException, JsonContractException {
                JsonParsingUtils.throwIfNotObject(node, "ChangeAction");
                final Builder builder = new Builder();

                for(final Iterator<String> fieldIt = node.fieldNames(); fieldIt.hasNext();) {
                    final String fieldName = fieldIt.next();
                    // Looks up the child by the name just read, so each field is visited once with
                    // its own value.
                    final JsonNode childNode = node.get(fieldName);
                    try {
                        switch(fieldName) {
                        case "type":
                            builder.type  =  childNode.isNull() ? null : mActionTypeParser.parse(childNode);
                            break;
                        case "parameters":
                            builder.parameters  =  childNode.isNull() ? null : mStringMapParser.parse(childNode);
                            break;
                        case "substitutionParameters":
                            builder.substitutionParameters  =
                                    childNode.isNull() ? null : mSubstitutionParameterListParser.parse(childNode);
                            break;
                        case "analytics":
                            builder.analytics  =  childNode.isNull() ? null : mAnalyticsParser.parse(childNode);
                            break;
                        case "payload":
                            builder.payload  =  childNode.isNull() ? null : mStringParser.parse(childNode);
                            break;
                        case "api":
                            builder.api  =  childNode.isNull() ? null : mStringParser.parse(childNode);
                            break;
                        case "version":
                            if (childNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version  =  SimpleParsers.parsePrimitiveInt(childNode);
                            break;
                        case "text":
                            builder.text  =  childNode.isNull() ? null : mStringParser.parse(childNode);
                            break;
                        // Unknown fields are simply ignored here, because the tree is already
                        // built and nothing needs to be consumed.
                        default:
                        }
                    } catch(final JsonContractException e) {
                        // No recovery loop is needed, because the iterator moves on to the next
                        // field whatever happened inside this one.
                        ServiceTypesProxy.getInstance().exception(
                                e,
                                fieldName + " failed to parse when parsing ChangeAction so we may drop this from the response "
                                + "(if field was required). Will try to continue parsing.");
                    }
                }

                JsonParsingUtils.checkNotNull(builder.type, this, "type");
                JsonParsingUtils.checkNotNull(builder.api, this, "api");
                JsonParsingUtils.checkNotNull(builder.version, this, "version");

                return builder.build();
            }

        @Override
        public ChangeAction parse(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy sp = ServiceTypesProxy.getInstance();
            // The handle from beginTrace is passed to endTrace in the finally block, so the trace
            // is closed even when parsing throws.
            final Object hnd = sp.beginTrace("ChangeAction:Parse");
            try {
                return parseInternal(p);
            } finally {
                sp.endTrace(hnd);
            }
        }

        @Override
        public ChangeAction parse(final JsonNode n) throws IOException, JsonContractException {
            final ServiceTypesProxy sp = ServiceTypesProxy.getInstance();
            // A separate trace name keeps tree parsing apart from streaming parsing in the trace
            // output.
            final Object hnd = sp.beginTrace("ChangeAction:ParseTree");
            try {
                return parseInternal(n);
            } finally {
                sp.endTrace(hnd);
            }
        }
    }

    /**
     * The Parser sets these fields directly, and nothing is checked until build. The same builder
     * can be changed and built again.
     */
    public static class Builder extends Action.Builder {

        public ImmutableMap<String, String> parameters;
        public ImmutableList<SubstitutionParameter> substitutionParameters;
        public String payload;
        public String api;

        public Builder() {
        }

        /**
         * Each call makes a new instance from the builder's current values and applies the
         * constructor's null check on api.
         */
        public ChangeAction build() {
            return new ChangeAction(this);
        }
    }
}
