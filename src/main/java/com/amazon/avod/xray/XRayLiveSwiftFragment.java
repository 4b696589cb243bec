/*
 * Models the live variant of an X-Ray swift fragment and builds it from JSON. Parser reads either
 * a streaming JsonParser or a finished JsonNode tree and writes each recognized field into a
 * Builder. It then checks parameters and version, and build() hands the Builder to the private
 * constructor, which copies its values into final fields. Reference fields become absent Optionals
 * when their Builder value is null, while the long intervals stay 0 when not set. A field whose
 * value fails to parse is logged and skipped so the rest of the object can still be read.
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

/**
 * All fields are final and assigned only from a Builder, so instances come from Builder.build(),
 * which Parser calls once every field has been read.
 */
public class XRayLiveSwiftFragment extends XRaySwiftFragment {
    /**
     * Present only when the JSON gave a non-null liveFragmentMap; keys are the JSON object's field
     * names and values are read by XrayLiveFragmentMapEntry.Parser.
     */
    public final Optional<ImmutableMap<String, XrayLiveFragmentMapEntry>> liveFragmentMap;

    /**
     * Stays 0 when the field is missing from the JSON or when its null value was rejected during
     * parsing.
     */
    public final long activePollingIntervalMillis;

    public final Optional<ImmutableList<String>> cdnNamePreferenceList;

    public final long passivePollingIntervalMillis;

    /**
     * Absent when the JSON omits url or gives it as null.
     */
    @Deprecated
    public final Optional<String> url;

    /**
     * Like the other long intervals, this is 0 when the field is missing or its null value was
     * rejected.
     */
    @Deprecated
    public final long pollingInterval;


    /**
     * Each nullable Builder reference is wrapped with Optional.fromNullable, so a null map, list
     * or string becomes Optional.absent() rather than a null field; the superclass constructor
     * takes the inherited values.
     */
    private XRayLiveSwiftFragment(final Builder builder) {
        super(builder);
        this.liveFragmentMap = com.google.common.base.Optional.fromNullable(builder.liveFragmentMap);
        this.activePollingIntervalMillis = builder.activePollingIntervalMillis;
        this.cdnNamePreferenceList = com.google.common.base.Optional.fromNullable(builder.cdnNamePreferenceList);
        this.passivePollingIntervalMillis = builder.passivePollingIntervalMillis;
        this.url = com.google.common.base.Optional.fromNullable(builder.url);
        this.pollingInterval = builder.pollingInterval;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof XRayLiveSwiftFragment)) {
            return false;
        }

        final XRayLiveSwiftFragment obj = (XRayLiveSwiftFragment)other;

        // Two fragments are equal only if the inherited state and all six fields declared here
        // match; the long values are boxed for Objects.equal, which compares them by value.
        return super.equals(other)
            && Objects.equal(this.liveFragmentMap, obj.liveFragmentMap)
            && Objects.equal(this.activePollingIntervalMillis, obj.activePollingIntervalMillis)
            && Objects.equal(this.cdnNamePreferenceList, obj.cdnNamePreferenceList)
            && Objects.equal(this.passivePollingIntervalMillis, obj.passivePollingIntervalMillis)
            && Objects.equal(this.url, obj.url)
            && Objects.equal(this.pollingInterval, obj.pollingInterval);
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with the same six fields that equals compares, so equal
        // fragments always hash alike.
        return Objects.hashCode(super.hashCode(), liveFragmentMap, activePollingIntervalMillis, cdnNamePreferenceList, passivePollingIntervalMillis, url, pollingInterval);
    }

    @Override
    public String toString() {
        // Lists only the fields declared in this class.
        return MoreObjects.toStringHelper(this)
            .add("liveFragmentMap", liveFragmentMap)
            .add("activePollingIntervalMillis", activePollingIntervalMillis)
            .add("cdnNamePreferenceList", cdnNamePreferenceList)
            .add("passivePollingIntervalMillis", passivePollingIntervalMillis)
            .add("url", url)
            .add("pollingInterval", pollingInterval)
            .toString();
    }

    /**
     * Mutable holder that Parser fills field by field; references it never sets stay null and
     * longs it never sets stay 0.
     */
    public static class Builder extends XRaySwiftFragment.Builder {
        public ImmutableMap<String, XrayLiveFragmentMapEntry> liveFragmentMap;

        public long activePollingIntervalMillis;

        public ImmutableList<String> cdnNamePreferenceList;

        public long passivePollingIntervalMillis;

        @Deprecated
        public String url;

        @Deprecated
        public long pollingInterval;


        /**
         * No checks happen here, so any combination of fields can be built; Parser does its
         * required-field checks before it calls this.
         */
        @Override
        public XRayLiveSwiftFragment build() {
            return new XRayLiveSwiftFragment(this);
        }
    }

    /**
     * Each sub-parser is created once per Parser instance and reused for every object it parses.
     */
    public static class Parser extends JacksonJsonParserBase<XRayLiveSwiftFragment> {
        private final ListParser<com.amazon.atv.xrayv2.PollingAction> mPollingApiActionsParser;

        private final MapParser<String, XrayLiveFragmentMapEntry> mXRayLiveFragmentMapParser;

        /**
         * Reads the parameters object as a map of string keys to string values.
         */
        private final MapParser<String, String> mXRayParameterMapParser = MapParser.newParser(StringParser.INSTANCE, StringParser.INSTANCE);

        private final NavigationalActionBase.Parser mNavigationalActionBaseParser;

        private final StringParser mStringParser = StringParser.INSTANCE;

        private final EnumParser<FragmentVersion> mFragmentVersionParser = EnumParser.newParser(FragmentVersion.class);

        private final ListParser<String> mSimpleStringListParser = ListParser.newParser(StringParser.INSTANCE);

        /**
         * Sub-parsers that need the ObjectMapper are created here; the string, enum, string-list
         * and string-map parsers are set where they are declared.
         */
        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
            mPollingApiActionsParser = ListParser.newParser(new PollingAction.Parser(mapper));
            mXRayLiveFragmentMapParser = MapParser.newParser(StringParser.INSTANCE, new XrayLiveFragmentMapEntry.Parser(mapper));
            mNavigationalActionBaseParser = new NavigationalActionBase.Parser(mapper);
        }

        /**
         * Expects the parser to sit on the object's START_OBJECT token, and records that object's
         * context so a failed field can be unwound back to this level.
         */
        private XRayLiveSwiftFragment parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Each pass reads one token; tokens other than FIELD_NAME are passed over, and the
            // loop ends when isInsideObject rejects the token.
            while (true) {
                final JsonToken token = parser.nextToken();

                if (!JsonValidator.isInsideObject(token))
                {
                    break;
                }
                else if (token != JsonToken.FIELD_NAME)
                {
                    continue;
                }

                // Consume field name token and advance to value token
                final String fieldName = parser.getCurrentName();
                parser.nextToken();

                final JsonToken currentToken = parser.getCurrentToken();

                try {
                    // Each known name is matched against the value token; a JSON null sets the
                    // reference to null without calling any sub-parser.
                    switch (fieldName) {
                        case "liveFragmentMap":
                            builder.liveFragmentMap = currentToken == VALUE_NULL ? null : mXRayLiveFragmentMapParser.parse(parser);
                            break;
                        case "pollingApiActions":
                            builder.pollingApiActions = currentToken == VALUE_NULL ? null : mPollingApiActionsParser.parse(parser);
                            break;
                        case "activePollingIntervalMillis":
                            // A primitive cannot hold null, so the null is rejected and logged by
                            // the catch below. For example, {"activePollingIntervalMillis": null}
                            // leaves the interval at 0, and reading continues with the next field.
                            if (currentToken == VALUE_NULL) {
                                throw new JsonContractException("primitive field activePollingIntervalMillis can't be null");
                            }
                            builder.activePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(parser);
                            break;
                        case "parameters":
                            builder.parameters = currentToken == VALUE_NULL ? null : mXRayParameterMapParser.parse(parser);
                            break;
                        case "cdnNamePreferenceList":
                            builder.cdnNamePreferenceList = currentToken == VALUE_NULL ? null : mSimpleStringListParser.parse(parser);
                            break;
                        case "passivePollingIntervalMillis":
                            if (currentToken == VALUE_NULL) {
                                throw new JsonContractException("primitive field passivePollingIntervalMillis can't be null");
                            }
                            builder.passivePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(parser);
                            break;
                        case "initialPageLoadAction":
                            builder.initialPageLoadAction = currentToken == VALUE_NULL ? null : mNavigationalActionBaseParser.parse(parser);
                            break;
                        case "url":
                            builder.url = currentToken == VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "pollingInterval":
                            if (currentToken == VALUE_NULL) {
                                throw new JsonContractException("primitive field pollingInterval can't be null");
                            }
                            builder.pollingInterval = SimpleParsers.parsePrimitiveLong(parser);
                            break;
                        case "version":
                            builder.version = currentToken == VALUE_NULL ? null : mFragmentVersionParser.parse(parser);
                            break;

                        default:
                            // Unknown fields are skipped together with any nested object or array,
                            // so the next nextToken() lands on the following field name.
                            parser.skipChildren();
                            break; }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Failures are logged rather than rethrown, so one bad field does not abort
                    // the whole fragment.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName +  " failed to parse when parsing XRayLiveSwiftFragment so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Required fields are checked only after the loop, so a required field that was
            // absent, null or failed to parse is caught here.
            JsonParsingUtils.checkNotNull(builder.parameters, this, "parameters");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        /**
         * Handles fields the same way as the streaming version, but the tree is already read, so
         * unknown fields need no skipping and a failed field needs no unwinding.
         */
        private XRayLiveSwiftFragment parseInternal(final JsonNode tree) throws IOException, JsonContractException
        {
            // Rejects a tree that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(tree, "XRayLiveSwiftFragment");

            final Builder builder = new Builder();

            final Iterator<String> iter = tree.fieldNames();

            while (iter.hasNext()) {
                final String fieldName = iter.next();
                final JsonNode value = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "liveFragmentMap":
                            builder.liveFragmentMap = value.isNull() ? null : mXRayLiveFragmentMapParser.parse(value);
                            break;
                        case "pollingApiActions":
                            builder.pollingApiActions = value.isNull() ? null : mPollingApiActionsParser.parse(value);
                            break;
                        case "activePollingIntervalMillis":
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field activePollingIntervalMillis can't be null");
                            }
                            builder.activePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(value);
                            break;
                        case "parameters":
                            builder.parameters = value.isNull() ? null : mXRayParameterMapParser.parse(value);
                            break;
                        case "cdnNamePreferenceList":
                            builder.cdnNamePreferenceList = value.isNull() ? null : mSimpleStringListParser.parse(value);
                            break;
                        case "passivePollingIntervalMillis":
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field passivePollingIntervalMillis can't be null");
                            }
                            builder.passivePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(value);
                            break;
                        case "initialPageLoadAction":
                            builder.initialPageLoadAction = value.isNull() ? null : mNavigationalActionBaseParser.parse(value);
                            break;
                        case "url":
                            builder.url = value.isNull() ? null : mStringParser.parse(value);
                            break;
                        case "pollingInterval":
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field pollingInterval can't be null");
                            }
                            builder.pollingInterval = SimpleParsers.parsePrimitiveLong(value);
                            break;
                        case "version":
                            builder.version = value.isNull() ? null : mFragmentVersionParser.parse(value);
                            break;

                        default:
                            break; }
                } catch (final JsonContractException ex) {
                    // Logged and skipped just as in the streaming path, leaving the field at its
                    // Builder default.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName +  " failed to parse when parsing XRayLiveSwiftFragment so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.parameters, this, "parameters");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        @Override
        public XRayLiveSwiftFragment parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();

            // The trace starts before parsing, and the finally block ends it even when
            // parseInternal throws.
            Object tracerEvent = serviceTypesProxy.beginTrace("XRayLiveSwiftFragment:Parse");

            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(tracerEvent);
            }
        }

        @Override
        public XRayLiveSwiftFragment parse(final JsonNode tree) throws IOException, JsonContractException
        {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();

            // Uses a different trace name from the streaming parse, so the two paths can be told
            // apart.
            Object tracerEvent = serviceTypesProxy.beginTrace("XRayLiveSwiftFragment:ParseTree");

            try {
                return parseInternal(tree);
            } finally {
                serviceTypesProxy.endTrace(tracerEvent);
            }
        }
    }
}
