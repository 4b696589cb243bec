/*
 * Turns a JSON object of subtitle rendering settings into an immutable value with twelve optional
 * fields. The nested Parser has two public entry points, one for a streaming JsonParser and one
 * for a JsonNode tree. Each opens a trace, delegates to its parseInternal, and ends the trace in a
 * finally block. parseInternal fills a mutable Builder one field at a time; build hands the
 * Builder to the private constructor, which wraps each nullable value in an Optional. A field that
 * fails with a JsonContractException is reported and left unset, and parsing goes on with the next
 * field.
 */
package com.amazon.atvsubtitlepresets;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

import java.io.IOException;
import java.util.Iterator;

/**
 * Data Holder for the following key SubtitlePreset :
 *
 * <ul>
 * <li>bgColor ({@code Optional<String>})</li>
 * <li> bgOpacity ({@code Optional<Double>})</li>
 * <li> customized ({@code Optional<Boolean>})</li>
 * <li> transition ({@code Optional<String>})</li>
 * <li> txtColor ({@code Optional<String>})</li>
 * <li> txtEdge ({@code Optional<String>})</li>
 * <li> txtFont ({@code Optional<String>})</li>
 * <li> txtOpacity ({@code Optional<Double>})</li>
 * <li> txtSize ({@code Optional<Double>})</li>
 * <li> uri ({@code Optional<String>})</li>
 * <li> winColor ({@code Optional<String>})</li>
 * <li> winOpacity ({@code Optional<Double>})</li>
 * </ul>
 */
public class SubtitlePreset {

    /**
     * Builder class is used to create a new instance of {@link SubtitlePreset}.
     */
    public static class Builder {

        /**
         * A string representing the background color to use when rendering subtitles.
         */
        public String bgColor;

        /**
         * A number representing the opacity of the background color to use when rendering subtitles.
         */
        public Double bgOpacity;

        /**
         * A boolean value representing whether this subtitle preset is customized.
         */
        public Boolean customized;

        /**
         * A string representing the transition behavior between text cues when rendering subtitles.
         */
        public String transition;

        /**
         * A string representing the color to use when rendering subtitle text.
         */
        public String txtColor;

        /**
         * A string representing the edge style to use for text when rendering subtitles.
         */
        public String txtEdge;

        /**
         * A string representing the font to use when rendering text.
         */
        public String txtFont;

        /**
         * A number representing the opacity of text when rendering subtitles.
         */
        public Double txtOpacity;

        /**
         * A number representing the size of text to use when rendering subtitles.
         */
        public Double txtSize;

        /**
         * A URI of this subtitle preset.
         */
        public String uri;

        /**
         * A string representing the window color to use when rendering subtitles.
         */
        public String winColor;

        /**
         * A number representing the window opacity to use when rendering subtitles.
         */
        public Double winOpacity;

        /**
         * Each call makes a new instance from the builder's current field values, so one builder
         * can produce several presets; null fields come out as Optional.absent().
         */
        public SubtitlePreset build() {
            return new SubtitlePreset(this);
        }
    }

    /**
     * Holds no per-call state of its own: each parse call makes a fresh Builder, so the only
     * shared members are the final parser references below.
     */
    public static class Parser extends JacksonJsonParserBase<SubtitlePreset> {

        /**
         * Each field gets its own reference to a shared INSTANCE singleton of the matching type:
         * boolean for customized, double for size and the three opacities, and string for the
         * rest.
         */
        private final SimpleParsers.BooleanParser mcustomizedParser = SimpleParsers.BooleanParser.INSTANCE;
        private final SimpleParsers.StringParser mtransitionParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.DoubleParser mtxtSizeParser = SimpleParsers.DoubleParser.INSTANCE;
        private final SimpleParsers.DoubleParser mbgOpacityParser = SimpleParsers.DoubleParser.INSTANCE;
        private final SimpleParsers.DoubleParser mtxtOpacityParser = SimpleParsers.DoubleParser.INSTANCE;
        private final SimpleParsers.DoubleParser mwinOpacityParser = SimpleParsers.DoubleParser.INSTANCE;
        private final SimpleParsers.StringParser muriParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mtxtColorParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mtxtEdgeParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mtxtFontParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mbgColorParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mwinColorParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * The mapper is only passed to the base class; nothing in this class reads it.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * The token from beginTrace must be passed back to endTrace. The finally block closes the
         * trace even when parseInternal throws.
         */
        @Override
        public SubtitlePreset parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object token = stp.beginTrace("SubtitlePreset:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                stp.endTrace(token);
            }
        }

        /**
         * Same pattern as the streaming entry point, but it uses a separate trace name so the two
         * paths can be told apart.
         */
        @Override
        public SubtitlePreset parse(final JsonNode rootNode) throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object token = stp.beginTrace("SubtitlePreset:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                stp.endTrace(token);
            }
        }

        /**
         * Precondition: the caller has already advanced the parser onto this object's
         * START_OBJECT. The method reads tokens up to the end of this object and returns a preset
         * even if every field is missing or fails.
         */
        private SubtitlePreset parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder instanceBuilder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // The context is captured so the catch block can tell when it has climbed back out of
            // a half-read nested value to this object's own level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            // Nested values are consumed by a field parser or by skipChildren, so this loop only
            // walks the field names and values of this object.
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                final JsonToken token = jp.getCurrentToken();
                // Any token that is not a field name is passed over without being read.
                if (token != JsonToken.FIELD_NAME) { continue; }
                final String fieldName = jp.getCurrentName();
                // Moves onto the value token; the field parsers and skipChildren below start from
                // the current token.
                jp.nextToken();
                final JsonToken fieldValueToken = jp.getCurrentToken();
                // A JSON null and an absent key both leave the builder field null, so both end as
                // Optional.absent(). If a key appears twice, the later value overwrites the
                // earlier one.
                try {
                    switch(fieldName){
                        case "customized":
                            // For example, "customized": true stores TRUE, "customized": null
                            // stores null, and a key that never appears leaves the field at its
                            // default null.
                            instanceBuilder.customized = fieldValueToken == JsonToken.VALUE_NULL ? null : mcustomizedParser.parse(jp);
                            break;
                        case "transition":
                            instanceBuilder.transition = fieldValueToken == JsonToken.VALUE_NULL ? null : mtransitionParser.parse(jp);
                            break;
                        case "txtSize":
                            instanceBuilder.txtSize = fieldValueToken == JsonToken.VALUE_NULL ? null : mtxtSizeParser.parse(jp);
                            break;
                        case "bgOpacity":
                            instanceBuilder.bgOpacity = fieldValueToken == JsonToken.VALUE_NULL ? null : mbgOpacityParser.parse(jp);
                            break;
                        case "txtOpacity":
                            instanceBuilder.txtOpacity = fieldValueToken == JsonToken.VALUE_NULL ? null : mtxtOpacityParser.parse(jp);
                            break;
                        case "winOpacity":
                            instanceBuilder.winOpacity = fieldValueToken == JsonToken.VALUE_NULL ? null : mwinOpacityParser.parse(jp);
                            break;
                        case "uri":
                            instanceBuilder.uri = fieldValueToken == JsonToken.VALUE_NULL ? null : muriParser.parse(jp);
                            break;
                        case "txtColor":
                            instanceBuilder.txtColor = fieldValueToken == JsonToken.VALUE_NULL ? null : mtxtColorParser.parse(jp);
                            break;
                        case "txtEdge":
                            instanceBuilder.txtEdge = fieldValueToken == JsonToken.VALUE_NULL ? null : mtxtEdgeParser.parse(jp);
                            break;
                        case "txtFont":
                            instanceBuilder.txtFont = fieldValueToken == JsonToken.VALUE_NULL ? null : mtxtFontParser.parse(jp);
                            break;
                        case "bgColor":
                            instanceBuilder.bgColor = fieldValueToken == JsonToken.VALUE_NULL ? null : mbgColorParser.parse(jp);
                            break;
                        case "winColor":
                            instanceBuilder.winColor = fieldValueToken == JsonToken.VALUE_NULL ? null : mwinColorParser.parse(jp);
                            break;
                        // skipChildren consumes a nested object or array value; for a scalar it
                        // moves nothing, and the next nextToken in the loop condition steps past
                        // it.
                        default:
                            // Unknown field; skip its value
                            jp.skipChildren();
                    }
                } catch (JsonContractException jcex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The field name is included in the report. The builder keeps whatever value
                    // the field had before, which is null unless an earlier duplicate key set it.
                    // IOException and other exception types are not caught here and end the whole
                    // parse.
                    ServiceTypesProxy.getInstance().exception(jcex,
                        fieldName + " failed to parse when parsing SubtitlePreset so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Fields the loop never reached or could not parse become absent in the built preset.
            return instanceBuilder.build();
        }

        /**
         * The tree form needs no cursor recovery: every value is already a separate node, so a
         * failure cannot leave tokens half-read.
         */
        private SubtitlePreset parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
            // Checks that the root is a JSON object before any field is read; the "SubtitlePreset"
            // argument names the type in the failure.
            JsonParsingUtils.throwIfNotObject(rootNode, "SubtitlePreset");
            final Builder instanceBuilder = new Builder();
            // Walks only the keys present in the node, so missing keys are never visited and stay
            // null in the builder.
            final Iterator<String> fieldNamesIter = rootNode.fieldNames();
            while(fieldNamesIter.hasNext()) {
                final String fieldName = fieldNamesIter.next();
                // isNull below is true only for an explicit JSON null, which is treated like a
                // missing key.
                final JsonNode field = rootNode.get(fieldName);
                try {
                    switch(fieldName) {
                        case "customized":
                            instanceBuilder.customized = field.isNull() ? null : mcustomizedParser.parse(field);
                            break;
                        case "transition":
                            instanceBuilder.transition = field.isNull() ? null : mtransitionParser.parse(field);
                            break;
                        case "txtSize":
                            instanceBuilder.txtSize = field.isNull() ? null : mtxtSizeParser.parse(field);
                            break;
                        case "bgOpacity":
                            instanceBuilder.bgOpacity = field.isNull() ? null : mbgOpacityParser.parse(field);
                            break;
                        case "txtOpacity":
                            instanceBuilder.txtOpacity = field.isNull() ? null : mtxtOpacityParser.parse(field);
                            break;
                        case "winOpacity":
                            instanceBuilder.winOpacity = field.isNull() ? null : mwinOpacityParser.parse(field);
                            break;
                        case "uri":
                            instanceBuilder.uri = field.isNull() ? null : muriParser.parse(field);
                            break;
                        case "txtColor":
                            instanceBuilder.txtColor = field.isNull() ? null : mtxtColorParser.parse(field);
                            break;
                        case "txtEdge":
                            instanceBuilder.txtEdge = field.isNull() ? null : mtxtEdgeParser.parse(field);
                            break;
                        case "txtFont":
                            instanceBuilder.txtFont = field.isNull() ? null : mtxtFontParser.parse(field);
                            break;
                        case "bgColor":
                            instanceBuilder.bgColor = field.isNull() ? null : mbgColorParser.parse(field);
                            break;
                        case "winColor":
                            instanceBuilder.winColor = field.isNull() ? null : mwinColorParser.parse(field);
                            break;
                        // An unknown key's node is simply not read; there is no cursor to advance,
                        // unlike the streaming form.
                        default:
                            // Unknown field; ignore it
                    }
                } catch (JsonContractException jcex) {
                    // The failed field stays null in the builder and iteration moves on to the
                    // next key.
                    ServiceTypesProxy.getInstance().exception(jcex,
                        fieldName + " failed to parse when parsing SubtitlePreset so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return instanceBuilder.build();
        }
    }

    /**
     * Optionals compare equal when both are absent or both hold equal values. The Double fields
     * use Double.equals, so 0.0 and -0.0 differ while NaN equals NaN. Because the check uses
     * instanceof, an instance of a subclass can compare equal to this one.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SubtitlePreset)) {
            return false;
        }
        SubtitlePreset that = (SubtitlePreset) obj;
        // Every one of the twelve fields must match; two presets that differ only in uri are not
        // equal.
        return Objects.equal(this.winColor, that.winColor) &&
               Objects.equal(this.uri, that.uri) &&
               Objects.equal(this.txtColor, that.txtColor) &&
               Objects.equal(this.winOpacity, that.winOpacity) &&
               Objects.equal(this.txtFont, that.txtFont) &&
               Objects.equal(this.bgOpacity, that.bgOpacity) &&
               Objects.equal(this.customized, that.customized) &&
               Objects.equal(this.txtOpacity, that.txtOpacity) &&
               Objects.equal(this.txtEdge, that.txtEdge) &&
               Objects.equal(this.bgColor, that.bgColor) &&
               Objects.equal(this.transition, that.transition) &&
               Objects.equal(this.txtSize, that.txtSize);    }

    /**
     * Hashes the same twelve fields that equals compares, so equal presets always have equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(winColor, uri, txtColor, winOpacity, txtFont, bgOpacity, customized, txtOpacity, txtEdge, bgColor, transition, txtSize);    }

    /**
     * Each value is printed through Optional's own toString, for example Optional.of(0.5) or
     * Optional.absent().
     */
    @Override
    public String toString() {
        // Lists all twelve fields under their JSON key names, in the same order that equals and
        // hashCode use.
        return MoreObjects.toStringHelper(this)
            .add("winColor", winColor)
            .add("uri", uri)
            .add("txtColor", txtColor)
            .add("winOpacity", winOpacity)
            .add("txtFont", txtFont)
            .add("bgOpacity", bgOpacity)
            .add("customized", customized)
            .add("txtOpacity", txtOpacity)
            .add("txtEdge", txtEdge)
            .add("bgColor", bgColor)
            .add("transition", transition)
            .add("txtSize", txtSize)
            .toString();
        }

    /**
     * An absent value can mean the key was missing, was JSON null, or failed to parse; these cases
     * cannot be told apart afterwards. The fields are final and set only by the constructor.
     */
    public final Optional<String> bgColor;
    public final Optional<Double> bgOpacity;
    public final Optional<Boolean> customized;
    public final Optional<String> transition;
    public final Optional<String> txtColor;
    public final Optional<String> txtEdge;
    public final Optional<String> txtFont;
    public final Optional<Double> txtOpacity;
    public final Optional<Double> txtSize;
    public final Optional<String> uri;
    public final Optional<String> winColor;
    public final Optional<Double> winOpacity;

    /**
     * Reachable only through Builder.build. For example, a builder with only txtSize set to 1.5
     * gives txtSize = Optional.of(1.5) and Optional.absent() for the other eleven fields.
     */
    private SubtitlePreset(final Builder instanceBuilder) {
        // fromNullable maps null to absent, so the Builder's null default becomes the "not
        // provided" state; the other eleven fields are wrapped the same way.
        winColor = Optional.fromNullable(instanceBuilder.winColor);
        uri = Optional.fromNullable(instanceBuilder.uri);
        txtColor = Optional.fromNullable(instanceBuilder.txtColor);
        winOpacity = Optional.fromNullable(instanceBuilder.winOpacity);
        txtFont = Optional.fromNullable(instanceBuilder.txtFont);
        bgOpacity = Optional.fromNullable(instanceBuilder.bgOpacity);
        customized = Optional.fromNullable(instanceBuilder.customized);
        txtOpacity = Optional.fromNullable(instanceBuilder.txtOpacity);
        txtEdge = Optional.fromNullable(instanceBuilder.txtEdge);
        bgColor = Optional.fromNullable(instanceBuilder.bgColor);
        transition = Optional.fromNullable(instanceBuilder.transition);
        txtSize = Optional.fromNullable(instanceBuilder.txtSize);    }
}
