/*
 * Holds a linear schedule program's eight optional attributes and reads them from JSON. The Parser
 * accepts either a streaming JsonParser or a JsonNode tree. It fills a mutable Builder key by key
 * and then calls build, which wraps each builder value with Optional.fromNullable, so a missing or
 * JSON-null key becomes absent. When a nested parser throws JsonContractException, the failure is
 * reported through ServiceTypesProxy, that field is left unset, and parsing continues with the
 * next key. Built instances have final fields and compare by value over all eight attributes.
 */
package com.amazon.atv.schedule.distribution;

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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class LinearProgram {
    /**
     * Each field is absent when its key was missing, held JSON null, or failed to parse; a present
     * value is exactly what the nested parser returned.
     */
    public final Optional<LocalizedString> description;

    public final Optional<ImmutableList<Rating>> ratings;

    public final Optional<ImmutableList<ParentDetails>> parentDetails;

    public final Optional<LinearProgramType> programType;

    public final Optional<String> programId;

    public final Optional<ImmutableMap<ImagePlacement, Image>> images;

    public final Optional<LocalizedString> title;

    public final Optional<ReleaseDetails> releaseDetails;

    /**
     * Copies each builder reference once, so assigning to the Builder afterwards does not change
     * this instance, although the referenced objects themselves are shared with it.
     */
    private LinearProgram(Builder builder) {
        description = Optional.fromNullable(builder.description);
        ratings = Optional.fromNullable(builder.ratings);
        parentDetails = Optional.fromNullable(builder.parentDetails);
        programType = Optional.fromNullable(builder.programType);
        programId = Optional.fromNullable(builder.programId);
        images = Optional.fromNullable(builder.images);
        title = Optional.fromNullable(builder.title);
        releaseDetails = Optional.fromNullable(builder.releaseDetails);
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut; the instanceof test below also returns false for null.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinearProgram)) {
            return false;
        }
        final LinearProgram other = (LinearProgram) obj;
        // Optional equality compares contents, so two programs parsed from the same JSON with keys
        // in a different order are equal.
        if (!Objects.equal(description, other.description)
            || !Objects.equal(ratings, other.ratings)
            || !Objects.equal(parentDetails, other.parentDetails)
            || !Objects.equal(programType, other.programType)
            || !Objects.equal(programId, other.programId)
            || !Objects.equal(images, other.images)
            || !Objects.equal(title, other.title)
            || !Objects.equal(releaseDetails, other.releaseDetails)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal instances share a hash code;
        // a new field has to be added to equals, hashCode and toString together.
        return Objects.hashCode(
          description,
          ratings,
          parentDetails,
          programType,
          programId,
          images,
          title,
          releaseDetails);
    }

    @Override
    public String toString() {
        // Prints the Optionals themselves, so an unset field shows as Optional.absent() rather
        // than null.
        return MoreObjects.toStringHelper(this)
          .add("description", description)
          .add("ratings", ratings)
          .add("parentDetails", parentDetails)
          .add("programType", programType)
          .add("programId", programId)
          .add("images", images)
          .add("title", title)
          .add("releaseDetails", releaseDetails)
          .toString();
    }

    /**
     * A mutable holder with no validation: every field starts null and the parser assigns fields
     * as keys arrive, so in the streaming path a repeated key overwrites the earlier value. build
     * can be called more than once, and each call returns a new instance from the current values.
     */
    public static class Builder {

        public LocalizedString description;

        public ImmutableList<Rating> ratings;

        public ImmutableList<ParentDetails> parentDetails;

        public LinearProgramType programType;

        public String programId;

        public ImmutableMap<ImagePlacement, Image> images;

        public LocalizedString title;

        public ReleaseDetails releaseDetails;

        public LinearProgram build() {
            return new LinearProgram(this);
        }
    }

    /**
     * One sub-parser per field type is created in the constructor and reused by both parse entry
     * points and across calls.
     */
    public static class Parser extends JacksonJsonParserBase<LinearProgram> {
        private final ListParser<Rating> mRatingListParser;
        private final ListParser<ParentDetails> mParentDetailsListParser;
        private final MapParser<ImagePlacement, Image> mImageMapParser;
        private final EnumParser<LinearProgramType> mLinearProgramTypeParser;
        private final SimpleParsers.StringParser mStringParser;
        private final ReleaseDetails.Parser mReleaseDetailsParser;
        private final LocalizedString.Parser mLocalizedStringParser;

        /**
         * The same ObjectMapper is passed to every nested parser. The image map uses an enum
         * parser for its ImagePlacement keys and Image.Parser for its values, while description
         * and title share one LocalizedString parser.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mRatingListParser = ListParser.newParser(new Rating.Parser(objectMapper));
            mParentDetailsListParser = ListParser.newParser(new ParentDetails.Parser(objectMapper));
            mImageMapParser = MapParser.newParser(EnumParser.newParser(ImagePlacement.class), new Image.Parser(objectMapper));
            mLinearProgramTypeParser = EnumParser.newParser(LinearProgramType.class);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mReleaseDetailsParser = new ReleaseDetails.Parser(objectMapper);
            mLocalizedStringParser = new LocalizedString.Parser(objectMapper);
        }

        /**
         * Expects the parser to be positioned on the object's START_OBJECT token and reads tokens
         * until JsonValidator.isInsideObject ends the loop. objectContext records the object's own
         * nesting level, so error recovery in the catch block can return to it.
         */
        private LinearProgram parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();

            // Validate that we are starting with a JSON object
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken token;
            // Tokens other than FIELD_NAME at this level are passed over. After a name is read,
            // nextToken moves onto its value, so both the null check and the nested parser see the
            // value token.
            while (JsonValidator.isInsideObject(token = jp.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = jp.getCurrentName();
                token = jp.nextToken();

                try {
                    switch (fieldName) {

                        // Each known key first checks for JSON null, which leaves the builder
                        // field null without calling the sub-parser. For example,
                        // {"title":null,"programId":"p1"} yields an absent title and a programId
                        // of p1.
                        case "description":
                            final LocalizedString dField;
                            if (token == JsonToken.VALUE_NULL) {
                                dField = null;
                            } else {
                                dField = mLocalizedStringParser.parse(jp);
                            }
                            builder.description = dField;
                            break;
                        case "ratings":
                            final ImmutableList<Rating> rField;
                            if (token == JsonToken.VALUE_NULL) {
                                rField = null;
                            } else {
                                rField = mRatingListParser.parse(jp);
                            }
                            builder.ratings = rField;
                            break;
                        case "parentDetails":
                            final ImmutableList<ParentDetails> pField;
                            if (token == JsonToken.VALUE_NULL) {
                                pField = null;
                            } else {
                                pField = mParentDetailsListParser.parse(jp);
                            }
                            builder.parentDetails = pField;
                            break;
                        case "programType":
                            final LinearProgramType ptField;
                            if (token == JsonToken.VALUE_NULL) {
                                ptField = null;
                            } else {
                                ptField = mLinearProgramTypeParser.parse(jp);
                            }
                            builder.programType = ptField;
                            break;
                        case "programId":
                            final String piField;
                            if (token == JsonToken.VALUE_NULL) {
                                piField = null;
                            } else {
                                piField = mStringParser.parse(jp);
                            }
                            builder.programId = piField;
                            break;
                        case "images":
                            final ImmutableMap<ImagePlacement, Image> iField;
                            if (token == JsonToken.VALUE_NULL) {
                                iField = null;
                            } else {
                                iField = mImageMapParser.parse(jp);
                            }
                            builder.images = iField;
                            break;
                        case "title":
                            final LocalizedString tField;
                            if (token == JsonToken.VALUE_NULL) {
                                tField = null;
                            } else {
                                tField = mLocalizedStringParser.parse(jp);
                            }
                            builder.title = tField;
                            break;
                        case "releaseDetails":
                            final ReleaseDetails rdField;
                            if (token == JsonToken.VALUE_NULL) {
                                rdField = null;
                            } else {
                                rdField = mReleaseDetailsParser.parse(jp);
                            }
                            builder.releaseDetails = rdField;
                            break;
                        // Unknown keys are consumed with skipChildren. It passes over a whole
                        // nested object or array and leaves a scalar as the current token, so the
                        // next nextToken reads the following key.
                        default:
                            jp.skipChildren();
                    }

                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failed field keeps whatever the builder held before, which is null
                    // unless an earlier duplicate key set it. The recovery loop also stops at end
                    // of input, when nextToken returns null. Only JsonContractException is caught
                    // here; IOException and JsonParseException propagate out of parse.
                    ServiceTypesProxy
                            .getInstance()
                            .exception(e, fieldName + " failed to parse when parsing LinearProgram so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // A program is still returned when the object is empty or every field failed; in that
            // case all eight Optionals are absent.
            return builder.build();
        }

        /**
         * Works on a tree that is already built, so no token recovery is needed: a failed field is
         * reported, its builder value stays unset, and the iterator moves to the next name.
         */
        private LinearProgram parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jn, "LinearProgram");

            Builder builder = new LinearProgram.Builder();

            Iterator<String> fields = jn.fieldNames();

            while (fields.hasNext()) {
                String fieldName = fields.next();
                // jn.get returns the child node for this name, and node.isNull below detects an
                // explicit JSON null.
                JsonNode node = jn.get(fieldName);

                try {
                    switch (fieldName)  {

                        case "description":
                            final LocalizedString dField;
                            if (node.isNull()) {
                                dField = null;
                            } else {
                                dField = mLocalizedStringParser.parse(node);
                            }
                            builder.description = dField;
                            break;
                        case "ratings":
                            final ImmutableList<Rating> rField;
                            if (node.isNull()) {
                                rField = null;
                            } else {
                                rField = mRatingListParser.parse(node);
                            }
                            builder.ratings = rField;
                            break;
                        case "parentDetails":
                            final ImmutableList<ParentDetails> pField;
                            if (node.isNull()) {
                                pField = null;
                            } else {
                                pField = mParentDetailsListParser.parse(node);
                            }
                            builder.parentDetails = pField;
                            break;
                        case "programType":
                            final LinearProgramType ptField;
                            if (node.isNull()) {
                                ptField = null;
                            } else {
                                ptField = mLinearProgramTypeParser.parse(node);
                            }
                            builder.programType = ptField;
                            break;
                        case "programId":
                            final String piField;
                            if (node.isNull()) {
                                piField = null;
                            } else {
                                piField = mStringParser.parse(node);
                            }
                            builder.programId = piField;
                            break;
                        case "images":
                            final ImmutableMap<ImagePlacement, Image> iField;
                            if (node.isNull()) {
                                iField = null;
                            } else {
                                iField = mImageMapParser.parse(node);
                            }
                            builder.images = iField;
                            break;
                        case "title":
                            final LocalizedString tField;
                            if (node.isNull()) {
                                tField = null;
                            } else {
                                tField = mLocalizedStringParser.parse(node);
                            }
                            builder.title = tField;
                            break;
                        case "releaseDetails":
                            final ReleaseDetails rdField;
                            if (node.isNull()) {
                                rdField = null;
                            } else {
                                rdField = mReleaseDetailsParser.parse(node);
                            }
                            builder.releaseDetails = rdField;
                            break;
                        default:
                            // Skips unrecognised names; inside the switch, continue applies to the
                            // enclosing while loop, so here it behaves like a break.
                            continue;
                    }

                } catch (JsonContractException e) {
                    ServiceTypesProxy
                            .getInstance()
                            .exception(e, fieldName + " failed to parse when parsing LinearProgram so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Runs parseInternal inside a trace named LinearProgram:Parse; endTrace sits in finally,
         * so the trace is closed whether parsing returns or throws.
         */
        @Override
        public LinearProgram parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("LinearProgram:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Same tracing pattern as the streaming entry point, under a separate trace name for tree
         * parsing.
         */
        @Override
        public LinearProgram parse(final JsonNode jn) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("LinearProgram:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
