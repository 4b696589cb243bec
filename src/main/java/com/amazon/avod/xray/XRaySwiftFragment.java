/*
 * Models an X-Ray fragment that holds optional polling actions, a required string-to-string
 * parameter map and an optional initial page load action, on top of the fields it inherits from
 * XRayFragmentBase, such as version. Instances come from Builder.build, and the constructor turns
 * unset optional fields into absent Optionals and rejects a null parameter map. The nested Parser
 * reads the same JSON object either from a streaming JsonParser or from a JsonNode tree into a
 * Builder, one field at a time. It logs fields that fail to parse and carries on, then checks
 * parameters and version before building. Equality and hashing also take in the base class's
 * result.
 */
package com.amazon.avod.xray;

import com.amazon.atv.xrayv2.NavigationalActionBase;
import com.amazon.atv.xrayv2.PollingAction;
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * XRay fragment representation carrying polling actions, parameters and an initial page load action.
 */
public class XRaySwiftFragment extends XRayFragmentBase
{
    /**
     * Absent when the JSON left out the key or gave null; otherwise holds the list built by the
     * polling-action list parser.
     */
    public final Optional<ImmutableList<PollingAction>> pollingApiActions;
    public final ImmutableMap<String, String> parameters;
    public final Optional<NavigationalActionBase> initialPageLoadAction;

    /**
     * The builder fields are read once here, so reassigning them afterwards does not change this
     * fragment; Guava's Preconditions throws NullPointerException if parameters was never set.
     */
    protected XRaySwiftFragment(@Nonnull
    final XRaySwiftFragment.Builder builder) {
        super(builder);
        pollingApiActions = Optional.fromNullable(builder.pollingApiActions);
        parameters = Preconditions.checkNotNull(builder.parameters, "Unexpected null field: parameters");
        initialPageLoadAction = Optional.fromNullable(builder.initialPageLoadAction);
    }

    @Override
    public boolean equals(
        @Nullable
        final Object obj)
    {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof XRaySwiftFragment)) {
            return false;
        }

        final XRaySwiftFragment that = (XRaySwiftFragment) obj;
        // Checks the base class's fields first. Because the type test uses instanceof, an instance
        // of a subclass with equal fields also passes this check.
        return super.equals(obj)
                && Objects.equal(this.pollingApiActions, that.pollingApiActions)
                && Objects.equal(this.parameters, that.parameters)
                && Objects.equal(this.initialPageLoadAction, that.initialPageLoadAction);
    }

    @Override
    public int hashCode() {
        final int baseHashCode = super.hashCode();
        // Seeds the hash with the base class's hash, so fragments that differ only in inherited
        // fields still give different inputs.
        return Objects.hashCode(baseHashCode, pollingApiActions, parameters, initialPageLoadAction);
    }

    @Override
    public String toString() {
        // Lists only the three fields declared here; inherited fields such as version do not
        // appear.
        return MoreObjects.toStringHelper(this)
                .add("pollingApiActions", pollingApiActions)
                .add("parameters", parameters)
                .add("initialPageLoadAction", initialPageLoadAction)
                .toString();
    }

    /**
     * A mutable holder that the parser fills field by field; any field may be left null, but a
     * null parameters makes build fail.
     */
    public static class Builder extends XRayFragmentBase.Builder {
        @Nullable
        public ImmutableList<PollingAction> pollingApiActions;
        @Nullable
        public ImmutableMap<String, String> parameters;
        @Nullable
        public NavigationalActionBase initialPageLoadAction;

        /**
         * Each call makes a new fragment from the current field values, so one builder can yield
         * several instances.
         */
        @Nonnull
        public XRaySwiftFragment build() {
            return new XRaySwiftFragment(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<XRaySwiftFragment> {
        /**
         * The sub-parsers are made once per Parser and reused on every parse call; the parameter
         * map parser reads both keys and values as strings.
         */
        public Parser(@Nonnull
        final ObjectMapper mapper) {
            super(mapper);
            mPollingApiActionsParser = ListParser.newParser(new PollingAction.Parser(mapper));
            mXRayParameterMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mNavigationalActionBaseParser = new NavigationalActionBase.Parser(mapper);
            mFragmentVersionParser = EnumParser.newParser(FragmentVersion.class);
        }

        private final ListParser<PollingAction> mPollingApiActionsParser;

        private final MapParser<String, String> mXRayParameterMapParser;

        private final NavigationalActionBase.Parser mNavigationalActionBaseParser;

        private final EnumParser<FragmentVersion> mFragmentVersionParser;

        @Override
        public XRaySwiftFragment parse(@Nonnull
        final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // The trace starts before parsing and the finally block ends it even when parsing
            // throws, so each begin is matched by an end.
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object context = serviceTypesProxy.beginTrace("XRaySwiftFragment:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                serviceTypesProxy.endTrace(context);
            }
        }

        /**
         * Precondition: the parser must sit on this object's START_OBJECT token; on return the
         * builder holds the last value seen for each known key.
         */
        private XRaySwiftFragment parseInternal(@Nonnull
        final JsonParser parser) throws IOException, JsonParseException, JsonContractException{
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so that error recovery can tell when the parser is back at this object's level
            // rather than inside a nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (true) {
                // Ends the loop once the helper reports that the token is no longer inside this
                // object, for example at its closing brace.
                if (!JsonValidator.isInsideObject((token = parser.nextToken()))) {
                    break;
                }
                // Only a field name starts a field; any other token at this point is passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the value, so each case and each sub-parser starts from the value's
                // first token.
                parser.nextToken();
                JsonToken embeddedToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                    case "pollingApiActions":
                        // A JSON null clears the builder field. If a key appears twice, the last
                        // occurrence wins, even when that occurrence is null.
                        if (embeddedToken != JsonToken.VALUE_NULL) {
                            builder.pollingApiActions = mPollingApiActionsParser.parse(parser);
                        } else {
                            builder.pollingApiActions = null;
                        }
                        break;
                    case "parameters":
                        // For example, "parameters":{"a":"b"} gives a one-entry map from a to b.
                        if (embeddedToken != JsonToken.VALUE_NULL) {
                            builder.parameters = mXRayParameterMapParser.parse(parser);
                        } else {
                            builder.parameters = null;
                        }
                        break;
                    case "initialPageLoadAction":
                        if (embeddedToken != JsonToken.VALUE_NULL) {
                            builder.initialPageLoadAction = mNavigationalActionBaseParser.parse(parser);
                        } else {
                            builder.initialPageLoadAction = null;
                        }
                        break;
                    case "version":
                        // The enum parser maps the value onto FragmentVersion; a value it rejects
                        // goes to the catch below, and version stays unset.
                        if (embeddedToken != JsonToken.VALUE_NULL) {
                            builder.version = mFragmentVersionParser.parse(parser);
                        } else {
                            builder.version = null;
                        }
                        break;
                    default:
                        // For an unknown key, skipChildren jumps past a whole object or array
                        // value, and leaves a scalar for the next nextToken call to pass; for
                        // example, "extra":[1,[2]] is skipped in full.
                        parser.skipChildren();
                        break;
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failed field keeps whatever the builder already held, and parsing goes
                    // on with the next key instead of giving up on the whole fragment.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing XRaySwiftFragment so we may drop this from the response (if field was required). Will try to continue parsing.");
                }

            }
            // Runs only after the loop, so a later duplicate key can still fill a field. A field
            // that was missing, null or failed to parse reaches these checks as null.
            JsonParsingUtils.checkNotNull(builder.parameters, this, "parameters");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        @Override
        public XRaySwiftFragment parse(@Nonnull
        final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Uses a trace name of its own, so tree parsing can be told apart from stream parsing.
            final Object context = serviceTypesProxy.beginTrace("XRaySwiftFragment:ParseTree");
            try {
                return parseInternal(node);
            }
            finally {
                serviceTypesProxy.endTrace(context);
            }
        }

        /**
         * Mirrors the stream version over a tree that has already been read, so each value is its
         * own node and no token position has to be recovered.
         */
        private XRaySwiftFragment parseInternal(@Nonnull
        final JsonNode node) throws IOException, JsonContractException{
            // Fails before any builder work if the node is not a JSON object.
            JsonParsingUtils.throwIfNotObject(node, "XRaySwiftFragment");
            final Builder builder = new Builder();

            JsonNode embedded;
            // Walks the keys in the node's order. A tree holds one value per key, so duplicate
            // keys never reach this loop.
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                embedded = node.get(fieldName);

                try {
                    switch (fieldName) {
                    case "pollingApiActions":
                        if (!embedded.isNull()) {
                            builder.pollingApiActions = mPollingApiActionsParser.parse(embedded);
                        } else {
                            builder.pollingApiActions = null;
                        }
                        break;
                    case "parameters":
                        if (!embedded.isNull()) {
                            builder.parameters = mXRayParameterMapParser.parse(embedded);
                        } else {
                            builder.parameters = null;
                        }
                        break;
                    case "initialPageLoadAction":
                        if (!embedded.isNull()) {
                            builder.initialPageLoadAction = mNavigationalActionBaseParser.parse(embedded);
                        } else {
                            builder.initialPageLoadAction = null;
                        }
                        break;
                    case "version":
                        if (!embedded.isNull()) {
                            builder.version = mFragmentVersionParser.parse(embedded);
                        } else {
                            builder.version = null;
                        }
                        break;
                    default:
                        // Unknown keys are simply ignored, because nothing has to be consumed to
                        // move past them.
                        break;
                    }
                } catch (final JsonContractException ex) {
                    // Unlike the stream path, there is nothing to skip here; the builder field
                    // keeps its earlier value, if any.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing XRaySwiftFragment so we may drop this from the response (if field was required). Will try to continue parsing.");
                }

            }
            // The same required-field checks as the stream path, applied after every key has been
            // seen.
            JsonParsingUtils.checkNotNull(builder.parameters, this, "parameters");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }
    }
}
