/*
 * Builds an immutable configuration made of a required size, padding and position, along with a
 * Builder and a JSON Parser that create it. The Parser accepts a streaming JsonParser or a
 * JsonNode tree. It sends each of the three known fields to its own sub-parser, skips other
 * fields, and reports a failing field through ServiceTypesProxy before continuing. All three
 * fields are checked twice: once by the parser after reading, and again by the private
 * constructor, which throws NullPointerException if any is null.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class RenderingComponentConfig {

    public final RenderingComponentSize size;
    public final RenderingComponentPadding padding;
    public final RenderingComponentPosition position;

    /**
     * Checks run in declaration order, so if both size and position are null the
     * NullPointerException message names size.
     */
    private RenderingComponentConfig(@Nonnull final Builder builder) {

        size = Preconditions.checkNotNull(builder.size, "Unexpected null field: size");
        padding = Preconditions.checkNotNull(builder.padding, "Unexpected null field: padding");
        position = Preconditions.checkNotNull(builder.position, "Unexpected null field: position");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof RenderingComponentConfig)) {
            return false;
        }

        RenderingComponentConfig rhs = (RenderingComponentConfig) obj;
        // All three fields must compare equal; the instanceof check above also lets a subclass
        // instance compare equal.
        return Objects.equal(size, rhs.size) &&
                Objects.equal(padding, rhs.padding) &&
                Objects.equal(position, rhs.position);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(size, padding, position);
    }

    @Override
    public String toString() {
        // Lists all three fields in declaration order.
        return MoreObjects.toStringHelper(this)
                .add("size", size)
                .add("padding", padding)
                .add("position", position)
                .toString();
    }

    /**
     * Fields start null and stay public so the Parser can set them one by one; nothing is
     * validated until build().
     */
    public static class Builder {

        public RenderingComponentSize size;
        public RenderingComponentPadding padding;
        public RenderingComponentPosition position;

        @Nonnull
        public RenderingComponentConfig build() {
            return new RenderingComponentConfig(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<RenderingComponentConfig> {

        /**
         * One sub-parser per field, built once in the constructor and reused for every object this
         * Parser reads.
         */
        private final RenderingComponentPadding.Parser mRenderingComponentPaddingParser;
        private final RenderingComponentSize.Parser mRenderingComponentSizeParser;
        private final RenderingComponentPosition.Parser mRenderingComponentPositionParser;
        /**
         * Initialize a new {@link RenderingComponentConfig.Parser}
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mRenderingComponentPaddingParser = new RenderingComponentPadding.Parser(objectMapper);
            mRenderingComponentSizeParser = new RenderingComponentSize.Parser(objectMapper);
            mRenderingComponentPositionParser = new RenderingComponentPosition.Parser(objectMapper);
        }

        private RenderingComponentConfig parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new RenderingComponentConfig.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured so that after a nested size, padding or position value fails, the catch
            // block can read tokens until the parser is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token == JsonToken.FIELD_NAME) {
            final String fieldName = parser.getCurrentName();
            parser.nextToken();
            final JsonToken fieldValueToken = parser.getCurrentToken();

                    try {
                        switch (fieldName) {
                            // A value is parsed only when it is not a JSON null; for example
                            // "padding":null leaves padding null, and the check after the loop
                            // then handles it.
                            case "size":
                                builder.size = fieldValueToken != JsonToken.VALUE_NULL ? mRenderingComponentSizeParser.parse(parser) : null;
                                break;
                            case "padding":
                                builder.padding = fieldValueToken != JsonToken.VALUE_NULL ? mRenderingComponentPaddingParser.parse(parser) : null;
                                break;
                            case "position":
                                builder.position = fieldValueToken != JsonToken.VALUE_NULL ? mRenderingComponentPositionParser.parse(parser) : null;
                                break;
                            default:
                                // Unknown keys are skipped whole: skipChildren jumps to the end of
                                // a nested object or array, so nextToken then finds the next field
                                // name.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Logged, not rethrown: the loop continues, and the failed field keeps its
                        // previous value, normally null.
                        ServiceTypesProxy.getInstance().exception(
                                e, fieldName + " failed to parse when parsing RenderingComponentConfig" +
                                        " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }

                }
            }

            // Runs after every key has been read, so an absent key, an explicit null and a failed
            // value are all caught here.
            JsonParsingUtils.checkNotNull(builder.size, this, "size");
            JsonParsingUtils.checkNotNull(builder.padding, this, "padding");
            JsonParsingUtils.checkNotNull(builder.position, this, "position");

            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method; unknown keys are ignored, and nothing needs
         * restoring after a failure because each value is its own node.
         */
        private RenderingComponentConfig parseInternal(@Nonnull final JsonNode objectTree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(objectTree, "RenderingComponentConfig");
            final Builder builder = new RenderingComponentConfig.Builder();

            for (Iterator<String> fieldIter = objectTree.fieldNames(); fieldIter.hasNext();) {
                final String fieldName = fieldIter.next();
                // get returns the value node for the key, a NullNode when the JSON holds null,
                // which the isNull tests below detect.
                final JsonNode node = objectTree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "size":
                            builder.size = !node.isNull() ? mRenderingComponentSizeParser.parse(node) : null;
                            break;
                        case "padding":
                            builder.padding = !node.isNull() ? mRenderingComponentPaddingParser.parse(node) : null;
                            break;
                        case "position":
                            builder.position = !node.isNull() ? mRenderingComponentPositionParser.parse(node) : null;
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(
                            e, fieldName + " failed to parse when parsing RenderingComponentConfig" +
                                    " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }

            }

            JsonParsingUtils.checkNotNull(builder.size, this, "size");
            JsonParsingUtils.checkNotNull(builder.padding, this, "padding");
            JsonParsingUtils.checkNotNull(builder.position, this, "position");

            return builder.build();
        }

        @Nonnull
        @Override
        public RenderingComponentConfig parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // Streaming parses are traced as Parse and tree parses as ParseTree; the finally block
            // closes the trace even when parsing throws.
            final Object c = stp.beginTrace("RenderingComponentConfig:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(c);
            }
        }

        @Nonnull
        @Override
        public RenderingComponentConfig parse(@Nonnull final JsonNode objectTree) throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object c = stp.beginTrace("RenderingComponentConfig:ParseTree");
            try {
                return parseInternal(objectTree);
            } finally {
                stp.endTrace(c);
            }
        }
    }
}
