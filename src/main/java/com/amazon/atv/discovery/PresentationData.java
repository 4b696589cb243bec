/*
 * Holds a required version string plus an optional template id and an optional timestamp, read
 * from JSON, with value-based equality over all three. The nested Parser has a streaming path and
 * a JsonNode tree path. Each fills a mutable Builder, stores null in a builder field for an
 * explicit JSON null, and then calls build(). The constructor wraps templateId and time in
 * Optional and requires version, so no instance can exist without one. Per-field contract failures
 * are logged and skipped rather than failing the whole object.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

public class PresentationData {

    public final String version;

    public final Optional<TemplateIdEnum> templateId;

    public final Optional<Date> time;

    private PresentationData(final Builder builder) {
        // Throws NullPointerException when the builder's version is null, whether the key was
        // absent, explicitly null or failed to parse.
        this.version = Preconditions.checkNotNull(builder.version, "Unexpected null field: version");
        // A JSON null and an absent key both become Optional.absent(), so callers cannot tell the
        // two apart.
        this.templateId = Optional.fromNullable(builder.templateId);
        this.time = Optional.fromNullable(builder.time);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof PresentationData)) {
            return false;
        }

        final PresentationData rhs = (PresentationData) obj;
        // The Optional fields compare by presence and contents, so two instances with no time are
        // equal on that field.
        return Objects.equal(this.version, rhs.version) &&
               Objects.equal(this.templateId, rhs.templateId) &&
               Objects.equal(this.time, rhs.time);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(version, templateId, time);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("version", version)
                          .add("templateId", templateId)
                          .add("time", time)
                          .toString();
    }

    public static class Parser extends JacksonJsonParserBase<PresentationData> {

        /**
         * Each Parser makes its own enum parser for TemplateIdEnum, while the date and string
         * parsers are shared INSTANCE objects.
         */
        private final EnumParser<TemplateIdEnum> mTemplateIdEnumParser = EnumParser.newParser(TemplateIdEnum.class);

        private final SimpleParsers.DateParser mTimestampParser = SimpleParsers.DateParser.INSTANCE;

        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * The finally block ends every trace this method begins, even when parseInternal throws.
         */
        @Override
        public PresentationData parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy asset = ServiceTypesProxy.getInstance();
            final Object trace = asset.beginTrace("PresentationData:Parse");
            try {
                return parseInternal(parser);
            } finally {
                asset.endTrace(trace);
            }
        }

        /**
         * Same tracing as the streaming overload, under a different trace label.
         */
        @Override
        public PresentationData parse(final JsonNode json)
                throws IOException, JsonContractException {
            final ServiceTypesProxy asset = ServiceTypesProxy.getInstance();
            final Object trace = asset.beginTrace("PresentationData:ParseTree");
            try {
                return parseInternal(json);
            } finally {
                asset.endTrace(trace);
            }
        }

        /**
         * Must be called with the parser on START_OBJECT, and reads tokens until that object
         * closes. Example: {"version":"2","templateId":null,"meta":{"a":1}} gives version "2", an
         * absent templateId and an absent time, and skips meta entirely.
         */
        private PresentationData parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            final String methodName = "PresentationData";
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The catch block compares against this reference, which marks this object's own
            // nesting level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(parser.nextToken())) {

                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();

                parser.nextToken(); // move to value, or START_OBJECT/START_ARRAY

                final JsonToken valueToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {

                        case "version":
                            // The token is checked for null first, so the string parser only sees
                            // real values. A null stored here makes build() fail later.
                            builder.version = valueToken == JsonToken.VALUE_NULL
                                            ? null
                                            : mStringParser.parse(parser);
                            break;

                        case "templateId":
                            // A JsonContractException from the enum parser leaves templateId null,
                            // which still yields a valid instance with an absent template id.
                            builder.templateId = valueToken == JsonToken.VALUE_NULL
                                               ? null
                                               : mTemplateIdEnumParser.parse(parser);
                            break;

                        case "time":
                            builder.time = valueToken == JsonToken.VALUE_NULL
                                         ? null
                                         : mTimestampParser.parse(parser);
                            break;

                        default:
                            // Unknown keys are skipped whole, including nested objects and arrays,
                            // so the loop stays aligned on this object's field names.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // If version itself failed here, it stays null and build() still throws.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + methodName + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Runs before build(). Whatever this helper does with a null version, the
            // constructor's Preconditions check throws if version reaches build() still null.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        /**
         * The tree form reads a fully built object, so there are no tokens to skip. Unknown keys
         * fall through default, and a failed field needs no recovery before the next name.
         */
        private PresentationData parseInternal(final JsonNode json)
                throws IOException, JsonContractException {
            final String methodName = "PresentationData";
            JsonParsingUtils.throwIfNotObject(json, methodName);
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = json.fieldNames();

            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // For an explicit null, Jackson's get returns a null node rather than Java null,
                // and isNull() below picks it out.
                final JsonNode fieldValue = json.get(fieldName);

                try {
                    switch (fieldName) {

                        case "version":
                            builder.version = fieldValue.isNull()
                                            ? null
                                            : mStringParser.parse(fieldValue);
                            break;

                        case "templateId":
                            builder.templateId = fieldValue.isNull()
                                               ? null
                                               : mTemplateIdEnumParser.parse(fieldValue);
                            break;

                        case "time":
                            builder.time = fieldValue.isNull()
                                         ? null
                                         : mTimestampParser.parse(fieldValue);
                            break;

                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + methodName + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }
    }

    public static class Builder {

        /**
         * Stays null until a version key is parsed, and build() fails while it is null.
         */
        public String version;

        public TemplateIdEnum templateId;

        public Date time;

        public PresentationData build() {
            return new PresentationData(this);
        }
    }
}
