/*
 * Models an ad title card as an immutable value and builds it from JSON, either by streaming
 * tokens from a Jackson JsonParser or by walking a JsonNode tree. Both parse paths fill the public
 * fields of a Builder one JSON field at a time. Nested values go to sub-parsers for titles,
 * navigational actions, analytics, item types and string maps, and then the required fields are
 * checked before build is called. A field whose value throws JsonContractException is logged
 * through ServiceTypesProxy and left unset, and parsing moves on to the next field. The public
 * parse methods wrap each path in a trace that is begun before parsing and ended afterwards.
 */
package com.amazon.atv.discovery;

import com.amazon.atv.title.Title;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Card values, where a missing or JSON-null optional field is an absent Optional, while titleId
 * and text are always present once built.
 */
public class AdsTitleCard extends Item {
    /** An optional decorated title. */
    public final Optional<Title> decoratedTitle;

    /** Text for extra information, specific to this title card. */
    public final Optional<String> subtext;

    /** Optional link from the title card. */
    public final Optional<NavigationalAction> link;

    /** Id of the title. */
    public final String titleId;

    /** Literal text for this title. */
    public final String text;

    /**
     * Only reached through Builder.build; it reads the builder's fields once, so later assignments
     * to the builder do not change this card.
     */
    private AdsTitleCard(final Builder builder) {
        super(builder);

        this.decoratedTitle = Optional.fromNullable(builder.decoratedTitle);
        this.subtext = Optional.fromNullable(builder.subtext);
        this.link = Optional.fromNullable(builder.link);
        // Checked here as well as in the parsers, so a Builder used directly still cannot produce
        // a card without titleId or text; a null throws NullPointerException with the given
        // message.
        this.titleId = Preconditions.checkNotNull(builder.titleId, "Unexpected null field: titleId");
        this.text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
    }

    /**
     * Compares the Item part through super.equals and then each field of this class; the result
     * flag is folded with &&, so the comparison stops at the first mismatch, and two absent
     * Optionals count as equal.
     */
    public boolean equals(final Object o) {
        boolean result = true;

        if (o == this) {
            return true;
        }

        if (!(o instanceof AdsTitleCard)) {
            return false;
        }

        AdsTitleCard _o = (AdsTitleCard) o;

        result = result && super.equals(o);
        result = result && Objects.equal(this.decoratedTitle, _o.decoratedTitle);
        result = result && Objects.equal(this.subtext, _o.subtext);
        result = result && Objects.equal(this.link, _o.link);
        result = result && Objects.equal(this.titleId, _o.titleId);
        result = result && Objects.equal(this.text, _o.text);

        return result;
    }

    /**
     * Mixes the Item hash with the same five fields that equals compares, so equal cards hash
     * alike.
     */
    public int hashCode() {
        return Objects.hashCode(
                Integer.valueOf(super.hashCode()),
                this.decoratedTitle,
                this.subtext,
                this.link,
                this.titleId,
                this.text);
    }

    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("decoratedTitle", this.decoratedTitle)
                .add("subtext", this.subtext)
                .add("link", this.link)
                .add("titleId", this.titleId)
                .add("text", this.text)
                .toString();
    }

    /**
     * Mutable holder whose public fields the parsers assign as fields arrive; optional fields left
     * null become absent, and each build call makes a new card from the current values.
     */
    public static class Builder extends Item.Builder {
        public Title decoratedTitle;
        public String subtext;
        public NavigationalAction link;
        public String titleId;
        public String text;

        public AdsTitleCard build() {
            return new AdsTitleCard(this);
        }
    }

    /**
     * Holds one sub-parser per nested type, all made from the ObjectMapper given to the
     * constructor; each parse starts a fresh Builder, so this class keeps no per-parse state of
     * its own.
     */
    public static class Parser extends JacksonJsonParserBase<AdsTitleCard> {
        private final Title.Parser mTitleParser;

        private final NavigationalAction.Parser mNavigationalActionParser;

        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);

        private final MapParser<String, String> mStringMapParser =
                MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);

        private final Analytics.Parser mAnalyticsParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            this.mTitleParser = new Title.Parser(objectMapper);
            this.mNavigationalActionParser = new NavigationalAction.Parser(objectMapper);
            this.mAnalyticsParser = new Analytics.Parser(objectMapper);
        }

        /**
         * Precondition: the parser is on the card's START_OBJECT token. Reads field after field
         * until JsonValidator.isInsideObject reports that the object has ended, then checks the
         * required fields and builds.
         */
        private AdsTitleCard parseInternal(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final AdsTitleCard.Builder builder = new AdsTitleCard.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Saved so that the recovery in the catch block can tell when the parser is back at
            // this object's own nesting level.
            final JsonStreamContext objectContext = p.getParsingContext();

            while (JsonValidator.isInsideObject(p.nextToken())) {
                final JsonToken currentToken = p.getCurrentToken();

                // Only a field name starts a field; any other token seen here is passed over.
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = p.getCurrentName();
                // Steps onto the value so that each case starts at the value's first token;
                // valueToken lets a JSON null be told apart before any sub-parser runs.
                p.nextToken();
                final JsonToken valueToken = p.getCurrentToken();

                try {
                    // A repeated field name overwrites the earlier value, so the last occurrence
                    // wins; for every field but version, a JSON null leaves the builder field
                    // null, exactly as if the field were missing.
                    switch (fieldName) {
                        case "decoratedTitle":
                            builder.decoratedTitle =
                                    valueToken == JsonToken.VALUE_NULL ? null : this.mTitleParser.parse(p);
                            break;
                        case "subtext":
                            builder.subtext =
                                    valueToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(p);
                            break;
                        case "type":
                            builder.type =
                                    valueToken == JsonToken.VALUE_NULL ? null : this.mItemTypeParser.parse(p);
                            break;
                        case "version":
                            // version has no null form: a JSON null throws here and is caught
                            // below like any other field failure, and the version check after the
                            // loop then decides whether the card can be built.
                            if (valueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(p);
                            break;
                        case "link":
                            builder.link =
                                    valueToken == JsonToken.VALUE_NULL
                                            ? null
                                            : this.mNavigationalActionParser.parse(p);
                            break;
                        case "metadata":
                            builder.metadata =
                                    valueToken == JsonToken.VALUE_NULL ? null : this.mStringMapParser.parse(p);
                            break;
                        case "titleId":
                            builder.titleId =
                                    valueToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(p);
                            break;
                        case "text":
                            builder.text =
                                    valueToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(p);
                            break;
                        case "analytics":
                            builder.analytics =
                                    valueToken == JsonToken.VALUE_NULL ? null : this.mAnalyticsParser.parse(p);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes =
                                    valueToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(p);
                            break;
                        default:
                            // Unknown fields are passed over: skipChildren jumps past a whole
                            // nested object or array and does nothing for a scalar, which the next
                            // nextToken then steps past.
                            p.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                    // The failure is logged and not rethrown, so a bad value costs only that
                    // field; if the field was required, the checks after the loop catch its
                    // absence.
                    ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    String errorMessage =
                            fieldName
                                    + " failed to parse when parsing AdsTitleCard so we may drop this from the response (if field was required). Will try to continue parsing.";
                    serviceTypesProxy.exception(e, errorMessage);
                }
            }

            // Required fields are checked only after the whole object is read, because JSON fields
            // may come in any order; for example, an object with titleId, text and version but no
            // type reads every field and then fails here on type.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");

            return builder.build();
        }

        /**
         * Tree form of the streaming parse, with the same field cases and required checks; values
         * are fetched by name from an object node, so no token positioning or error recovery is
         * needed.
         */
        private AdsTitleCard parseInternal(final JsonNode n)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(n, "AdsTitleCard");

            final AdsTitleCard.Builder builder = new AdsTitleCard.Builder();

            Iterator<String> it = n.fieldNames();

            while (it.hasNext()) {
                final String fieldName = it.next();
                final JsonNode valueNode = n.get(fieldName);

                try {
                    // There is no default case: names not listed are ignored, since a tree has
                    // nothing to skip.
                    switch (fieldName) {
                        case "decoratedTitle":
                            builder.decoratedTitle =
                                    valueNode.isNull() ? null : this.mTitleParser.parse(valueNode);
                            break;
                        case "subtext":
                            builder.subtext =
                                    valueNode.isNull() ? null : this.mStringParser.parse(valueNode);
                            break;
                        case "type":
                            builder.type =
                                    valueNode.isNull()
                                            ? null
                                            : this.mItemTypeParser.parse(valueNode);
                            break;
                        case "version":
                            if (valueNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(valueNode);
                            break;
                        case "link":
                            builder.link =
                                    valueNode.isNull()
                                            ? null
                                            : this.mNavigationalActionParser.parse(valueNode);
                            break;
                        case "metadata":
                            builder.metadata =
                                    valueNode.isNull() ? null : this.mStringMapParser.parse(valueNode);
                            break;
                        case "titleId":
                            builder.titleId =
                                    valueNode.isNull() ? null : this.mStringParser.parse(valueNode);
                            break;
                        case "text":
                            builder.text =
                                    valueNode.isNull() ? null : this.mStringParser.parse(valueNode);
                            break;
                        case "analytics":
                            builder.analytics =
                                    valueNode.isNull()
                                            ? null
                                            : this.mAnalyticsParser.parse(valueNode);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes =
                                    valueNode.isNull() ? null : this.mStringParser.parse(valueNode);
                            break;
                    }

                } catch (JsonContractException e) {
                    // As in the streaming path, the error is logged and the loop goes on with the
                    // next field name.
                    ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    String errorMessage =
                            fieldName
                                    + " failed to parse when parsing AdsTitleCard so we may drop this from the response (if field was required). Will try to continue parsing.";
                    serviceTypesProxy.exception(e, errorMessage);
                }
            }

            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");

            return builder.build();
        }

        /**
         * Wraps the streaming parse in a trace; the finally block ends the trace even when parsing
         * throws.
         */
        public AdsTitleCard parse(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();

            Object traceToken = serviceTypesProxy.beginTrace("AdsTitleCard:Parse");
            try {
                return parseInternal(p);
            } finally {
                serviceTypesProxy.endTrace(traceToken);
            }
        }

        /**
         * Uses its own trace name, so the tree path and the streaming path can be told apart in
         * traces.
         */
        public AdsTitleCard parse(final JsonNode n) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();

            Object traceToken = serviceTypesProxy.beginTrace("AdsTitleCard:ParseTree");
            try {
                return parseInternal(n);
            } finally {
                serviceTypesProxy.endTrace(traceToken);
            }
        }
    }
}
