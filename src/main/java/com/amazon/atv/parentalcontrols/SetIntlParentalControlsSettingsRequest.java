/*
 * Request object with final fields that adds optional default international parental-control
 * settings, a list of per-client settings and a two-level map of country-specific features to the
 * InternationalCustomerRequest fields. Callers fill the public Builder fields and call build().
 * The constructor wraps each field in an Optional, so this class requires none of them. The nested
 * Parser builds its three sub-parsers once from the given ObjectMapper and uses them for both a
 * streaming JsonParser and a JsonNode tree. A field whose value breaks the contract is logged
 * through ServiceTypesProxy and left unset while parsing goes on, and both parse entry points run
 * inside a trace.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Request to set the customer's international parental controls settings.
 */
public class SetIntlParentalControlsSettingsRequest extends InternationalCustomerRequest
{
    /**
     * Absent when the Builder's defaultSettings was null, as happens for a missing key or an
     * explicit JSON null.
     */
    public final Optional<DefaultIntlParentalControlsSettings> defaultSettings;

    /**
     * Nothing is checked when fields are set; clientSettings and countrySpecificFeatures are Guava
     * immutable collection types, so the request holds them as given.
     */
    public static class Builder extends InternationalCustomerRequest.Builder
    {
        public DefaultIntlParentalControlsSettings defaultSettings;

        public ImmutableList<IntlClientParentalControlsSettings> clientSettings;

        /**
         * Outer keys map to inner string-to-string maps, e.g. {"a":{"b":"c"}} gives a one-entry
         * map whose value is the map b -> c.
         */
        public ImmutableMap<String, ImmutableMap<String, String>> countrySpecificFeatures;

        /**
         * This class adds no required-field check, so any mix of set and unset fields reaches the
         * constructor.
         */
        public SetIntlParentalControlsSettingsRequest build() {
            return new SetIntlParentalControlsSettingsRequest(this);
        }
    }

    /**
     * Present even when the list is empty; only a null Builder field makes it absent.
     */
    public final Optional<ImmutableList<IntlClientParentalControlsSettings>> clientSettings;

    /**
     * As with clientSettings, an empty map that has been set still counts as present.
     */
    public final Optional<ImmutableMap<String, ImmutableMap<String, String>>> countrySpecificFeatures;

    private SetIntlParentalControlsSettingsRequest(final SetIntlParentalControlsSettingsRequest.Builder builder)
    {
        super(builder);
        // Each field is wrapped on its own, so any combination of present and absent settings is
        // allowed.
        this.defaultSettings = Optional.fromNullable(builder.defaultSettings);
        this.clientSettings = Optional.fromNullable(builder.clientSettings);
        this.countrySpecificFeatures = Optional.fromNullable(builder.countrySpecificFeatures);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SetIntlParentalControlsSettingsRequest)) return false;
        final SetIntlParentalControlsSettingsRequest that = (SetIntlParentalControlsSettingsRequest)o;
        // Each Optional compares the value it wraps with equals, two absent values are equal, and
        // the superclass fields must match too.
        return super.equals(o)
               && Objects.equal(this.defaultSettings, that.defaultSettings)
               && Objects.equal(this.clientSettings, that.clientSettings)
               && Objects.equal(countrySpecificFeatures, that.countrySpecificFeatures);
    }
    @Override
    public int hashCode() {
        // Hashes the same parts that equals compares, so equal requests give equal hashes.
        return Objects.hashCode(super.hashCode(), this.defaultSettings, this.clientSettings, this.countrySpecificFeatures);
    }
    @Override
    public String toString() {
        // Prints the three Optionals only; superclass fields are not listed.
        return MoreObjects.toStringHelper(this).
                add("defaultSettings", defaultSettings).
                add("clientSettings", clientSettings).
                add("countrySpecificFeatures", countrySpecificFeatures).
                toString();
    }

    /**
     * JSON parser.
     */
    public static class Parser extends JacksonJsonParserBase<SetIntlParentalControlsSettingsRequest>
    {
        /**
         * The sub-parsers are created once in the constructor and reused by every parse call, in
         * both the streaming and the tree path.
         */
        private final DefaultIntlParentalControlsSettings.Parser mDefaultIntlParentalControlsSettingsParser;
        private final ListParser<IntlClientParentalControlsSettings> mIntlParentalControlsClientSettingsListParser;
        private final MapParser<String, ImmutableMap<String, String>> mCountrySpecificFeaturesParser;

        /**
         * Creates a new parser given a Jackson mapper.
         *
         * @param mapper A Jackson ObjectMapper.
         */
        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
            this.mDefaultIntlParentalControlsSettingsParser = new DefaultIntlParentalControlsSettings.Parser(mapper);
            // The list parser hands each element to a client-settings parser built with the same
            // mapper.
            this.mIntlParentalControlsClientSettingsListParser  = ListParser.newParser(new IntlClientParentalControlsSettings.Parser(mapper));
            // The value parser is itself a map parser, which gives the String -> (String ->
            // String) shape, with all keys and inner values read as strings.
            this.mCountrySpecificFeaturesParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                    MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE));
        }

        /**
         * Performs the actual parsing work.
         *
         * @param parser A Jackson JsonParser to read.
         * @return A SetIntlParentalControlsSettingsRequest object.
         * @throws IOException If an I/O error occurs while reading the JSON stream.
         * @throws JsonParseException If the JSON stream is malformed.
         * @throws JsonContractException If the JSON stream is valid but does not match the expected schema.
         */
        private SetIntlParentalControlsSettingsRequest parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final Builder setIntlParentalControlsSettingsRequestBuilder = new Builder();

            // The caller must already have moved the parser onto START_OBJECT; checkEqual compares
            // that with the current token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Recorded while on START_OBJECT, this is the context the recovery loop in the catch
            // waits to return to.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Only a key starts a field; any other token the loop lands on is passed over.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) continue;

                final String fieldName = parser.getCurrentName();
                // Steps onto the value so the sub-parser begins at its first token, e.g.
                // START_ARRAY for clientSettings.
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "defaultSettings":
                            // A JSON null leaves the field null without calling the nested parser;
                            // a repeated key overwrites the earlier value.
                            setIntlParentalControlsSettingsRequestBuilder.defaultSettings = valueToken == JsonToken.VALUE_NULL ? null
                                    : mDefaultIntlParentalControlsSettingsParser.parse(parser);
                            break;
                        case "clientSettings":
                            setIntlParentalControlsSettingsRequestBuilder.clientSettings = valueToken == JsonToken.VALUE_NULL ? null
                                    : mIntlParentalControlsClientSettingsListParser.parse(parser);
                            break;
                        case "countrySpecificFeatures":
                            setIntlParentalControlsSettingsRequestBuilder.countrySpecificFeatures = valueToken == JsonToken.VALUE_NULL ? null
                                    : mCountrySpecificFeaturesParser.parse(parser);
                            break;
                        default:
                            // skipChildren moves past a nested object or array and does nothing on
                            // a scalar, so the next nextToken lands on the following key.
                            parser.skipChildren();
                    }
                } catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Because no field is required here, a field that failed to parse usually just
                    // ends up as an absent Optional in the built request.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing SetIntlParentalControlsSettingsRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Unlike the age-band request, no required-field check comes before build, so an empty
            // object gives three absent Optionals.
            final SetIntlParentalControlsSettingsRequest setIntlParentalControlsSettingsRequest = setIntlParentalControlsSettingsRequestBuilder.build();

            return setIntlParentalControlsSettingsRequest;
        }

        /**
         * Perform parsing work given a JsonNode tree instead of a parser.
         *
         * @param node tree of JsonNode to be parsed
         * @return A SetIntlParentalControlsSettingsRequest object.
         * @throws IOException If an I/O error occurs while parsing.
         * @throws JsonContractException If the tree does not match the expected schema.
         */
        private SetIntlParentalControlsSettingsRequest parseInternal(final JsonNode node) throws IOException, JsonContractException
        {
            // Takes the place of the START_OBJECT check and context tracking used in the streaming
            // path.
            JsonParsingUtils.throwIfNotObject(node, "SetIntlParentalControlsSettingsRequest");
            final SetIntlParentalControlsSettingsRequest.Builder setIntlParentalControlsSettingsRequestBuilder =
                    new SetIntlParentalControlsSettingsRequest.Builder();

            // Missing keys are never visited and stay null; unrecognised keys reach the empty
            // default and are dropped.
            for (Iterator<String> iter = node.fieldNames(); iter.hasNext();) {
                final String fieldName = iter.next();
                final JsonNode valueToken = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "defaultSettings":
                            // isNull() matches only an explicit JSON null node; any other node
                            // goes to the nested tree parser.
                            setIntlParentalControlsSettingsRequestBuilder.defaultSettings = valueToken.isNull() ? null
                                    : mDefaultIntlParentalControlsSettingsParser.parse(valueToken);
                            break;
                        case "clientSettings":
                            setIntlParentalControlsSettingsRequestBuilder.clientSettings = valueToken.isNull()
                                    ? null
                                    : mIntlParentalControlsClientSettingsListParser.parse(valueToken);
                            break;
                        case "countrySpecificFeatures":
                            setIntlParentalControlsSettingsRequestBuilder.countrySpecificFeatures = valueToken.isNull() ? null
                                    : mCountrySpecificFeaturesParser.parse(valueToken);
                            break;
                        default:
                            // (no-op) dropping unknown field
                    }
                } catch (JsonContractException jce) {
                    // A tree has no cursor to repair, so logging the error and moving on is all
                    // the recovery needed.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName
                            + " failed to parse when parsing SetIntlParentalControlsSettingsRequest so we may drop this"
                            + " from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Gives the same result as the streaming path: fields that were missing, null or
            // failed to parse come out absent.
            return setIntlParentalControlsSettingsRequestBuilder.build();
        }

        @Override
        public SetIntlParentalControlsSettingsRequest parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The token from beginTrace goes back to endTrace in the finally block, so the trace
            // closes even when parsing throws.
            final Object stpToken = stp.beginTrace("SetIntlParentalControlsSettingsRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(stpToken);
            }
        }

        @Override
        public SetIntlParentalControlsSettingsRequest parse(final JsonNode node)
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // Named ParseTree so that tree parses are traced apart from streaming ones.
            final Object stpToken = stp.beginTrace("SetIntlParentalControlsSettingsRequest:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(stpToken);
            }
        }
    }
}
