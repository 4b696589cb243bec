/*
 * Holds two optional, immutable lists of LanguageProperty, one for subtitles and one for audio,
 * built through a Builder and read from JSON by the nested Parser. Each list has its own
 * ListParser wrapping a LanguageProperty.Parser, so every entry follows LanguageProperty's own
 * field rules. Parsing either streams through a JsonParser or walks a JsonNode tree. Both routes
 * assign builder fields per key, skip unknown keys and continue past a key whose list fails.
 * build() turns each null list into an absent Optional, so a missing key, a JSON null and a failed
 * list all read as absent.
 */
package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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

import java.io.IOException;
import java.util.Iterator;

/** Audio and subtitle language properties */
public class LanguageProperties {
    /**
     * Present only when the subtitleProperties key held a value the list parser returned without
     * throwing.
     */
    public final Optional<ImmutableList<LanguageProperty>> subtitleProperties;
    /**
     * Independent of subtitleProperties; either list may be present while the other is absent.
     */
    public final Optional<ImmutableList<LanguageProperty>> audioProperties;

    private LanguageProperties(final LanguageProperties.Builder builder) {
        // Each list is taken from the Builder by reference; being ImmutableList, it cannot change
        // through the Builder afterwards.
        subtitleProperties = Optional.fromNullable(builder.subtitleProperties);
        audioProperties = Optional.fromNullable(builder.audioProperties);
    }




    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LanguageProperties)) {
            return false;
        }
        LanguageProperties rhs = (LanguageProperties)obj;
        // Both Optionals must match, and list equality compares entries in order using
        // LanguageProperty.equals, so the same entries in a different order are not equal.
        return Objects.equal(subtitleProperties, rhs.subtitleProperties)
                && Objects.equal(audioProperties, rhs.audioProperties);
    }

    @Override
    public int hashCode() {
        // Hashes the two Optionals in the order equals checks them, so equal instances hash alike.
        return Objects.hashCode(subtitleProperties, audioProperties);
    }

    @Override
    public String toString() {
        // Each list prints inside its Optional wrapper, with its entries shown through
        // LanguageProperty.toString.
        return MoreObjects.toStringHelper(this)
                          .add("subtitleProperties", subtitleProperties)
                          .add("audioProperties", audioProperties).toString();
    }

    /** Parser implementation for LanguageProperties. */
    public static class Parser extends JacksonJsonParserBase<LanguageProperties> {
        /**
         * Two separate list parsers, each wrapping its own LanguageProperty.Parser made from the
         * same ObjectMapper.
         */
        private final ListParser<LanguageProperty> mSubtitlePropertiesParser;
        private final ListParser<LanguageProperty> mAudioPropertiesParser;


        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Built once per Parser, so repeated parse calls reuse the same list and element
            // parsers.
            mSubtitlePropertiesParser =
                    ListParser.newParser(new LanguageProperty.Parser(objectMapper));
            mAudioPropertiesParser = ListParser.newParser(new LanguageProperty.Parser(objectMapper));
        }

        /**
         * Streaming route: requires p on START_OBJECT and stops on the first token isInsideObject
         * rejects, leaving p there for the caller.
         */
        private LanguageProperties parseInternal(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final LanguageProperties.Builder builder = new LanguageProperties.Builder();

            // Throws before any key is read when the current token is not START_OBJECT.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Recorded so the catch can advance p until it is back at this object's level, however
            // deep the failed list went.
            final JsonStreamContext objectContext = p.getParsingContext();
            JsonToken t;
            while (true) {
                t = p.nextToken();
                if (!JsonValidator.isInsideObject(t)) {
                    break;
                }

                switch (t) {
                    case FIELD_NAME: {
                        final String fieldName = p.getCurrentName();
                        // Advances onto the value so v is its first token, START_ARRAY for a list
                        // or VALUE_NULL for null.
                        p.nextToken();
                        final JsonToken v = p.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "subtitleProperties": {
                                    // If the list parser throws JsonContractException, the
                                    // assignment never happens and subtitleProperties keeps its
                                    // earlier value, null unless the key appeared before.
                                    builder.subtitleProperties =
                                            (v == JsonToken.VALUE_NULL)
                                                    ? null
                                                    : mSubtitlePropertiesParser.parse(p);
                                    break;
                                }
                                case "audioProperties": {
                                    // Handled the same way as subtitles but with a separate
                                    // parser, so a failure here leaves subtitleProperties
                                    // untouched.
                                    builder.audioProperties =
                                            (v == JsonToken.VALUE_NULL)
                                                    ? null
                                                    : mAudioPropertiesParser.parse(p);
                                    break;
                                }
                                default:
                                    // Skips an unknown key's value whole, so a nested object or
                                    // array under it cannot be mistaken for this object's keys.
                                    p.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException ex) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                            // Example: if the list parser fails inside the second of three
                            // entries, the loop above consumes tokens through that array's
                            // END_ARRAY, the failure is reported here, and the next key is read
                            // normally.
                            ServiceTypesProxy
                                    .getInstance()
                                    .exception(
                                            ex,
                                            fieldName
                                                    + " failed to parse when parsing LanguageProperties so we may"
                                                    + " drop this from the response (if field was required)."
                                                    + " Will try to continue parsing.");
                        }
                        break;
                    }
                    default:
                        // Tokens other than field names are ignored
                        break;
                }
            }

            // Builds even from {}, giving absent subtitle and audio lists.
            return builder.build();
        }

        /**
         * Tree route: the node is already in memory, so no token skipping or context tracking is
         * needed.
         */
        private LanguageProperties parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            // Rejects anything that is not a JSON object before a Builder is made.
            JsonParsingUtils.throwIfNotObject(node, "LanguageProperties");
            final LanguageProperties.Builder builder = new LanguageProperties.Builder();

            final Iterator<String> iter = node.fieldNames();
            while (iter.hasNext()) {
                final String fieldName = iter.next();
                final JsonNode child = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "subtitleProperties": {
                            // An explicit JSON null gives null; any other node goes to the list
                            // parser, and a JsonContractException from it is caught below.
                            builder.subtitleProperties =
                                    (child.isNull()) ? null : mSubtitlePropertiesParser.parse(child);
                            break;
                        }
                        case "audioProperties": {
                            builder.audioProperties =
                                    (child.isNull()) ? null : mAudioPropertiesParser.parse(child);
                            break;
                        }
                        default:
                            // ignore it
                            break;
                    }
                } catch (JsonContractException ex) {
                    // After reporting, the loop continues with the next name, so a bad audio list
                    // does not discard a good subtitle list.
                    ServiceTypesProxy
                            .getInstance()
                            .exception(
                                    ex,
                                    fieldName
                                            + " failed to parse when parsing LanguageProperties so we may"
                                            + " drop this from the response (if field was required)."
                                            + " Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public LanguageProperties parse(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace ends in finally, so it closes even when parseInternal throws.
            final Object trace = proxy.beginTrace("LanguageProperties:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public LanguageProperties parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The ParseTree label tells tree parses apart from streaming ones.
            final Object trace = proxy.beginTrace("LanguageProperties:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Builder object for LanguageProperties.
     */
    public static class Builder {
        /**
         * Written directly by the parsers; a list set here is kept by reference and reaches the
         * built instance unchanged.
         */
        public ImmutableList<LanguageProperty> subtitleProperties;
        public ImmutableList<LanguageProperty> audioProperties;

        /**
         * Constructs a LanguageProperties built from the values added to the builder.
         *
         * @return LanguageProperties object built from the provided arguments
         */
        public LanguageProperties build() {
            // Each call makes a new instance from the Builder's current lists, so one Builder can
            // build more than once.
            return new LanguageProperties(this);
        }
    }
}
