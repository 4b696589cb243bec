package com.amazon.urlvending;

import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Defines ad parameters related to ad tracking the customer and decide on optimal ad content.
 */
public class SyeAdSettings {
    /**
     * AdParams are key-value pairs.
     */
    @Nullable
    public final Optional<ImmutableMap<String, String>> adParams;

    /**
     * The ID used to track a customer across devices.
     */
    @Nullable
    public final Optional<String> advertisingId;

    /**
     * A flag from the operating system, signifying the user doesn't want to be tracked across devices (For better or
     * worse).
     */
    @Nullable
    public final Optional<String> optOutAdTracking;

    private SyeAdSettings(@Nonnull final SyeAdSettings.Builder builder) {
        // The map is stored as the builder's own ImmutableMap instance, so later changes to
        // builder.adParams replace the reference and leave this object unchanged.
        this.adParams = Optional.fromNullable(builder.adParams);
        this.advertisingId = Optional.fromNullable(builder.advertisingId);
        this.optOutAdTracking = Optional.fromNullable(builder.optOutAdTracking);
    }

    /**
     * Two settings are equal when all three Optionals match, so absent equals absent. An empty
     * adParams map is present and does not equal an absent one.
     */
    @Override
    public boolean equals(@Nonnull final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SyeAdSettings)) {
            return false;
        }
        SyeAdSettings other = (SyeAdSettings)o;
        return 
                Objects.equal(this.adParams, other.adParams) &&
                Objects.equal(this.advertisingId, other.advertisingId) &&
                Objects.equal(this.optOutAdTracking, other.optOutAdTracking);
    }

    /**
     * The hash is built from the same three fields that equals compares, which keeps it consistent
     * with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                this.adParams,
                this.advertisingId,
                this.optOutAdTracking);
    }

    /**
     * The output includes advertisingId, so any log of this object carries the tracking ID.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                    .add("adParams", adParams)
                    .add("advertisingId", advertisingId)
                    .add("optOutAdTracking", optOutAdTracking)
                .toString();
    }

    /** Builder class for {@see SyeAdSettings}. */ 
    public static class Builder {

        /**
        * AdParams are key-value pairs.
        */
        @Nullable
        public ImmutableMap<String, String> adParams;

        /**
        * The ID used to track a customer across devices.
        */
        @Nullable
        public String advertisingId;

        /**
        * A flag from the operating system, signifying the user doesn't want to be tracked across devices (For better or
        * worse).
        */
        @Nullable
        public String optOutAdTracking;

        /**
         * Build may be called more than once. Each call returns a new instance that snapshots the
         * builder's current values.
         */
        @Nonnull
        public SyeAdSettings build() {
            return new SyeAdSettings(this);
        }
    }

    /**
     * Reads SyeAdSettings either from a streaming JsonParser or from a JsonNode tree. Both paths
     * keep only adParams, advertisingId and optOutAdTracking, and they differ in how unknown keys
     * are handled.
     */
    public static class Parser extends JacksonJsonParserBase<SyeAdSettings> {
        /**
         * AdParams are key-value pairs.
         */
        private final MapParser<String, String> mAdParamMapParser =
            MapParser.newParser(
                SimpleParsers.StringParser.INSTANCE,
                SimpleParsers.StringParser.INSTANCE
            );

        /**
         * Parses the advertising ID and the opt-out flag.
         */
        private final SimpleParsers.StringParser mStringParser =
            SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * The parser must sit on START_OBJECT when this is called, or checkEqual rejects it. When
         * the loop ends, the parser has consumed the object's closing token.
         */
        @Nonnull
        private SyeAdSettings parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {

            SyeAdSettings.Builder builder = new SyeAdSettings.Builder();

            // Validate that we are at the beginning - "START_OBJECT"
            com.amazon.avod.util.json.JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // For each key in the JSON object
            while (com.amazon.avod.util.json.JsonValidator.isInsideObject(parser.nextToken())) {
                // Inside an object, nextToken lands on either a FIELD_NAME or the END_OBJECT that
                // ends the loop. The check below is defensive.
                JsonToken tok = parser.getCurrentToken();

                if (tok != JsonToken.FIELD_NAME) {
                    continue;
                }

                // Read name
                final String jsonFieldName = parser.getCurrentName();

                // Advance to value
                parser.nextToken();

                // Read value
                tok = parser.getCurrentToken();

                // Parse fields
                // Wrap parsing in a try/catch. This allows us to catch exceptions and handle errors in a custom way
                // for different fields.
                // - Can't indiscriminately log and swallow since some fields are required.
                // - Don't want one failed field to mess up parsing the rest of the structure. Catching exceptions in
                //   this context means that even if one field cannot be parsed, the rest of the structure should parse.
                try {
                    // If a key appears twice, the later value overwrites the earlier one in the
                    // builder. If the later value fails to parse, the earlier value survives.
                    switch (jsonFieldName) {
                        // An explicit JSON null clears the field to null without calling the map
                        // parser, so a null value never counts as a contract failure.
                        case "adParams":
                            builder.adParams =
                                ((tok == JsonToken.VALUE_NULL)
                                   ? null
                                   : mAdParamMapParser
                                       .parse(parser)
                                );
                            break;
                        case "advertisingId":
                            builder.advertisingId =
                                ((tok == JsonToken.VALUE_NULL)
                                   ? null
                                   : mStringParser
                                       .parse(parser)
                                );
                            break;
                        case "optOutAdTracking":
                            builder.optOutAdTracking =
                                ((tok == JsonToken.VALUE_NULL)
                                   ? null
                                   : mStringParser
                                       .parse(parser)
                                );
                            break;
                        // Unknown keys may hold objects or arrays. skipChildren moves past the
                        // whole value so that the next nextToken lands on the following key rather
                        // than inside the nested value.
                        default:
                            // Skip to the next token.
                            parser.skipChildren();
                    }
                } catch (final com.amazon.avod.util.json.JsonContractException e) {
                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                // Recover by just ignoring this field and move to the next token.
                    com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance()
                        .exception(e,
                            jsonFieldName + " failed to parse when parsing SyeAdSettings so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Return value
            return builder.build();
        }

        /**
         * Tree variant of parsing. Field order follows the node's fieldNames, and a duplicate key
         * cannot occur because a JsonNode object holds one value per name.
         */
        @Nonnull
        private SyeAdSettings parseInternal(@Nonnull final JsonNode node) throws IOException, com.amazon.avod.util.json.JsonContractException {

            com.amazon.avod.util.json.JsonParsingUtils.throwIfNotObject(node, "SyeAdSettings");

            // Create instance of type being parsed, the Builder
            SyeAdSettings.Builder builder = new SyeAdSettings.Builder();

            // For each key in the JSON object
            for (Iterator<String> jsonFieldNameIter = node.fieldNames(); jsonFieldNameIter.hasNext(); ) {
                // node.get returns the value for a name taken from fieldNames, so jsonValue is not
                // null here, and isNull is safe to call.
                final String jsonFieldName = jsonFieldNameIter.next();
                // Read value
                final JsonNode jsonValue = node.get(jsonFieldName);

                // Parse fields
                // Wrap parsing in a try/catch. This allows us to catch exceptions and handle errors in a custom way
                // for different fields.
                // - Can't indiscriminately log and swallow since some fields are required.
                // - Don't want one failed field to mess up parsing the rest of the structure. Catching exceptions in
                //   this context means that even if one field cannot be parsed, the rest of the structure should parse.
                try {
                    switch(jsonFieldName) {
                        case "adParams":
                            builder.adParams =
                                ((jsonValue.isNull())
                                   ? null
                                   : mAdParamMapParser
                                       .parse(jsonValue)
                                );
                            break;
                        case "advertisingId":
                            builder.advertisingId =
                                ((jsonValue.isNull())
                                   ? null
                                   : mStringParser
                                       .parse(jsonValue)
                                );
                            break;
                        case "optOutAdTracking":
                            builder.optOutAdTracking =
                                ((jsonValue.isNull())
                                   ? null
                                   : mStringParser
                                       .parse(jsonValue)
                                );
                            break;
                        // Unknown keys are ignored. Nothing needs skipping in a tree, unlike the
                        // streaming path.
                        default:
                    }
                } catch (final com.amazon.avod.util.json.JsonContractException e) {
                    // Recover by just ignoring this field and move to the next.
                    com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance()
                        .exception(e,
                            jsonFieldName + " failed to parse when parsing SyeAdSettings so we may drop this from the response (if field was required). Will try to continue parsing.");

                }
            }

            // returns parsed value
            return builder.build();
        }

        /**
         * The trace is ended in finally, so it closes even when parsing throws an IOException or a
         * contract exception that escapes parseInternal.
         */
        @Override
        @Nonnull
        public SyeAdSettings parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, com.amazon.avod.util.json.JsonContractException {
            final com.amazon.avod.servicetypes.ServiceTypesProxy tracer = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();
            final Object trace = tracer.beginTrace("SyeAdSettings:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                tracer.endTrace(trace);
            }
        }

        /**
         * This uses a separate trace name, ParseTree, so tree and streaming parses are timed
         * apart.
         */
        @Override
        @Nonnull
        public SyeAdSettings parse(@Nonnull final JsonNode node) throws IOException, com.amazon.avod.util.json.JsonContractException  {
            final com.amazon.avod.servicetypes.ServiceTypesProxy tracer = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();
            final Object trace = tracer.beginTrace("SyeAdSettings:ParseTree");
            try {
                return parseInternal(node);
            }
            finally {
                tracer.endTrace(trace);
            }
        }
    }

  }
