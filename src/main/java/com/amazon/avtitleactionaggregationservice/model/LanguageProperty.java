/*
 * Represents one language entry with four optional parts: an enum type plus locale, id and name
 * strings. An instance is built from a mutable Builder and read from JSON by the nested Parser.
 * The Parser streams through a JsonParser or walks a JsonNode tree, setting builder fields per
 * recognised key and skipping the rest. When one key's value fails, the parser hands the error to
 * ServiceTypesProxy and keeps going, so the other fields still fill. LanguageProperties creates
 * one such Parser per list, so every entry of its subtitle and audio lists passes through here.
 * build() turns each null into an absent Optional.
 */
package com.amazon.avtitleactionaggregationservice.model;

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

import java.io.IOException;
import java.util.Iterator;

/** A language property entry */
public class LanguageProperty {
    /**
     * Typed through LanguagePropertyType by an EnumParser; absent when the key was missing, JSON
     * null or rejected by that parser.
     */
    public final Optional<LanguagePropertyType> type;
    /**
     * locale, id and name are set independently, so any of them may be absent while the others are
     * present.
     */
    public final Optional<String> locale;
    public final Optional<String> id;
    public final Optional<String> name;

    private LanguageProperty(final LanguageProperty.Builder builder) {
        // Each field is wrapped on its own, so a Builder with only some fields set still builds.
        type = Optional.fromNullable(builder.type);
        locale = Optional.fromNullable(builder.locale);
        id = Optional.fromNullable(builder.id);
        name = Optional.fromNullable(builder.name);
    }




    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LanguageProperty)) {
            return false;
        }
        LanguageProperty rhs = (LanguageProperty)obj;
        // All four Optionals must match; since absent equals absent, two entries whose only value
        // is the same locale compare equal.
        return Objects.equal(type, rhs.type)
                && Objects.equal(locale, rhs.locale)
                && Objects.equal(id, rhs.id)
                && Objects.equal(name, rhs.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same four Optionals that equals compares, in the same order.
        return Objects.hashCode(type, locale, id, name);
    }

    @Override
    public String toString() {
        // Each part prints inside its Optional wrapper, so absent parts show as Optional.absent().
        return MoreObjects.toStringHelper(this)
                          .add("type", type)
                          .add("locale", locale)
                          .add("id", id)
                          .add("name", name).toString();
    }

    /** Parser implementation for LanguageProperty. */
    public static class Parser extends JacksonJsonParserBase<LanguageProperty> {
        /**
         * Created per Parser instance for LanguagePropertyType, so each LanguageProperty.Parser
         * carries its own enum parser.
         */
        private final EnumParser<LanguagePropertyType> mLanguagePropertyTypeParser =
                EnumParser.newParser(LanguagePropertyType.class);
        /**
         * One shared string parser serves locale, id and name.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;


        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Streaming route: requires p on START_OBJECT, and on return p rests on the first token
         * isInsideObject rejects.
         */
        private LanguageProperty parseInternal(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final LanguageProperty.Builder builder = new LanguageProperty.Builder();

            // Throws before reading any key when p is not on START_OBJECT.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Captured so the catch can bring p back to this object's level after a failed value.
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
                        // Moves onto the value so the null check and the value parsers see its
                        // first token.
                        p.nextToken();
                        final JsonToken v = p.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "type": {
                                    // If the enum parser throws JsonContractException, type keeps
                                    // its earlier value, null unless the key appeared before, and
                                    // parsing moves on; locale, id and name are unaffected.
                                    builder.type =
                                            (v == JsonToken.VALUE_NULL)
                                                    ? null
                                                    : mLanguagePropertyTypeParser.parse(p);
                                    break;
                                }
                                case "locale": {
                                    // A repeated locale key overwrites the earlier one, so the
                                    // last occurrence wins; the same holds for id and name.
                                    builder.locale =
                                            (v == JsonToken.VALUE_NULL) ? null : mStringParser.parse(p);
                                    break;
                                }
                                case "id": {
                                    // id uses the same string parser as locale and name, so its
                                    // null and failure handling match theirs.
                                    builder.id = (v == JsonToken.VALUE_NULL) ? null : mStringParser.parse(p);
                                    break;
                                }
                                case "name": {
                                    builder.name =
                                            (v == JsonToken.VALUE_NULL) ? null : mStringParser.parse(p);
                                    break;
                                }
                                default:
                                    // Unknown keys are skipped whole, including any nested object
                                    // or array, so only the four known keys are ever read.
                                    p.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException ex) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                            // The error is reported instead of rethrown, so the entry is still
                            // built from whatever fields did parse.
                            ServiceTypesProxy
                                    .getInstance()
                                    .exception(
                                            ex,
                                            fieldName
                                                    + " failed to parse when parsing LanguageProperty so we may"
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

            // Example: {"locale":"en-US","extra":[1,2],"name":null} yields a present locale and
            // absent type, id and name, with extra skipped.
            return builder.build();
        }

        /**
         * Tree route: operates on a materialised node, so unknown keys are simply passed over and
         * nothing needs skipping.
         */
        private LanguageProperty parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            // Throws for a node that is not a JSON object, naming LanguageProperty in the error.
            JsonParsingUtils.throwIfNotObject(node, "LanguageProperty");
            final LanguageProperty.Builder builder = new LanguageProperty.Builder();

            final Iterator<String> iter = node.fieldNames();
            while (iter.hasNext()) {
                final String fieldName = iter.next();
                // Never null, because fieldName was read from this node's own names.
                final JsonNode child = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "type": {
                            // An explicit JSON null gives null; any other node goes to the enum
                            // parser, and a JsonContractException it throws is caught below.
                            builder.type =
                                    (child.isNull()) ? null : mLanguagePropertyTypeParser.parse(child);
                            break;
                        }
                        case "locale": {
                            // locale, id and name follow the same rule: a JSON null stays null,
                            // and anything else goes through the string parser.
                            builder.locale = (child.isNull()) ? null : mStringParser.parse(child);
                            break;
                        }
                        case "id": {
                            builder.id = (child.isNull()) ? null : mStringParser.parse(child);
                            break;
                        }
                        case "name": {
                            builder.name = (child.isNull()) ? null : mStringParser.parse(child);
                            break;
                        }
                        default:
                            // ignore it
                            break;
                    }
                } catch (JsonContractException ex) {
                    // After reporting, iteration continues with the next name, so one bad value
                    // drops only its own field.
                    ServiceTypesProxy
                            .getInstance()
                            .exception(
                                    ex,
                                    fieldName
                                            + " failed to parse when parsing LanguageProperty so we may"
                                            + " drop this from the response (if field was required)."
                                            + " Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public LanguageProperty parse(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes even when parseInternal throws.
            final Object trace = proxy.beginTrace("LanguageProperty:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public LanguageProperty parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The ParseTree label keeps tree parses apart from streaming ones.
            final Object trace = proxy.beginTrace("LanguageProperty:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Builder object for LanguageProperty.
     */
    public static class Builder {
        /**
         * Public and mutable; the parsers assign these directly, and build() wraps each in an
         * Optional, null becoming absent.
         */
        public LanguagePropertyType type;
        public String locale;
        public String id;
        public String name;

        /**
         * Constructs a LanguageProperty built from the values added to the builder.
         *
         * @return LanguageProperty object built from the provided arguments
         */
        public LanguageProperty build() {
            // Each call makes a new instance from the Builder's current values, so the Builder can
            // be reused.
            return new LanguageProperty(this);
        }
    }
}
