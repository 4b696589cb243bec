/*
 * Holds a linear station's image, rating list and localized name, and reads them from JSON. The
 * Parser accepts either a streaming JsonParser or a JsonNode tree and assigns each recognised key
 * to a mutable Builder. build then wraps each value with Optional.fromNullable, so missing or
 * JSON-null keys become absent. When a nested parser throws JsonContractException, the error is
 * reported through ServiceTypesProxy and the remaining keys are still read. Built instances have
 * final fields and compare by value over all three attributes.
 */
package com.amazon.atv.schedule.distribution;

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

public class LinearStation {
    public final Optional<Image> stationImage;

    public final Optional<ImmutableList<Rating>> stationRating;

    public final Optional<LocalizedString> stationName;

    /**
     * Copies the builder's three references once, so later assignments on the Builder do not reach
     * this instance.
     */
    private LinearStation(Builder builder) {
        stationImage = Optional.fromNullable(builder.stationImage);
        stationRating = Optional.fromNullable(builder.stationRating);
        stationName = Optional.fromNullable(builder.stationName);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinearStation)) {
            return false;
        }
        final LinearStation other = (LinearStation) obj;
        // Compares the three Optionals by content, so key order in the source JSON does not affect
        // equality.
        if (!Objects.equal(stationImage, other.stationImage)
            || !Objects.equal(stationRating, other.stationRating)
            || !Objects.equal(stationName, other.stationName)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal stations hash alike; a new field must be
        // added to equals, hashCode and toString together.
        return Objects.hashCode(
          stationImage,
          stationRating,
          stationName);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
          .add("stationImage", stationImage)
          .add("stationRating", stationRating)
          .add("stationName", stationName)
          .toString();
    }

    /**
     * Fields start null and are overwritten as keys arrive, so a repeated key in the streaming
     * path leaves the last value. Each build call returns a new instance from the current values.
     */
    public static class Builder {

        public Image stationImage;

        public ImmutableList<Rating> stationRating;

        public LocalizedString stationName;

        public LinearStation build() {
            return new LinearStation(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<LinearStation> {
        private final ListParser<Rating> mRatingListParser;
        private final Image.Parser mImageParser;
        private final LocalizedString.Parser mLocalizedStringParser;

        /**
         * The nested parsers are created once with the shared ObjectMapper and reused by both
         * parse paths.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mRatingListParser = ListParser.newParser(new Rating.Parser(objectMapper));
            mImageParser = new Image.Parser(objectMapper);
            mLocalizedStringParser = new LocalizedString.Parser(objectMapper);
        }

        /**
         * Must start on the object's START_OBJECT token. objectContext records this object's
         * nesting level, so recovery after a failed field can step back to it before the loop
         * reads the next key.
         */
        private LinearStation parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();

            // Validate that we are starting with a JSON object
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken token;
            // Only FIELD_NAME tokens are handled here. The nextToken after the name moves onto the
            // value, which the null check and the sub-parser then inspect.
            while (JsonValidator.isInsideObject(token = jp.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = jp.getCurrentName();
                token = jp.nextToken();

                try {
                    switch (fieldName) {

                        // JSON null bypasses the sub-parser and leaves the field null. For
                        // example, {"stationImage":null,"stationName":{...}} gives an absent
                        // stationImage and a present stationName.
                        case "stationImage":
                            final Image siField;
                            if (token == JsonToken.VALUE_NULL) {
                                siField = null;
                            } else {
                                siField = mImageParser.parse(jp);
                            }
                            builder.stationImage = siField;
                            break;
                        case "stationRating":
                            final ImmutableList<Rating> srField;
                            if (token == JsonToken.VALUE_NULL) {
                                srField = null;
                            } else {
                                srField = mRatingListParser.parse(jp);
                            }
                            builder.stationRating = srField;
                            break;
                        case "stationName":
                            final LocalizedString snField;
                            if (token == JsonToken.VALUE_NULL) {
                                snField = null;
                            } else {
                                snField = mLocalizedStringParser.parse(jp);
                            }
                            builder.stationName = snField;
                            break;
                        default:
                            // skipChildren consumes an unknown nested object or array entirely and
                            // leaves a scalar as the current token, so the loop continues at the
                            // next key.
                            jp.skipChildren();
                    }

                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failed field keeps its earlier builder value, usually null. Recovery
                    // also ends at end of input, when nextToken returns null. Other IOExceptions
                    // are not caught and leave parse.
                    ServiceTypesProxy
                            .getInstance()
                            .exception(e, fieldName + " failed to parse when parsing LinearStation so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // An empty object, or one whose fields all failed, still yields a station with three
            // absent fields.
            return builder.build();
        }

        /**
         * No token recovery is needed on a tree: a failed field is reported and skipped, and the
         * iterator continues with the remaining names.
         */
        private LinearStation parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jn, "LinearStation");

            Builder builder = new LinearStation.Builder();

            Iterator<String> fields = jn.fieldNames();

            while (fields.hasNext()) {
                String fieldName = fields.next();
                // node.isNull below separates an explicit JSON null from a real value.
                JsonNode node = jn.get(fieldName);

                try {
                    switch (fieldName)  {

                        case "stationImage":
                            final Image siField;
                            if (node.isNull()) {
                                siField = null;
                            } else {
                                siField = mImageParser.parse(node);
                            }
                            builder.stationImage = siField;
                            break;
                        case "stationRating":
                            final ImmutableList<Rating> srField;
                            if (node.isNull()) {
                                srField = null;
                            } else {
                                srField = mRatingListParser.parse(node);
                            }
                            builder.stationRating = srField;
                            break;
                        case "stationName":
                            final LocalizedString snField;
                            if (node.isNull()) {
                                snField = null;
                            } else {
                                snField = mLocalizedStringParser.parse(node);
                            }
                            builder.stationName = snField;
                            break;
                        default:
                            // Unknown names are ignored; continue applies to the while loop and so
                            // ends this iteration.
                            continue;
                    }

                } catch (JsonContractException e) {
                    ServiceTypesProxy
                            .getInstance()
                            .exception(e, fieldName + " failed to parse when parsing LinearStation so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Runs parseInternal inside the LinearStation:Parse trace and closes it in finally,
         * whether parsing returns or throws.
         */
        @Override
        public LinearStation parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("LinearStation:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Same tracing pattern as the streaming entry point, under a separate trace name for tree
         * input.
         */
        @Override
        public LinearStation parse(final JsonNode jn) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("LinearStation:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
